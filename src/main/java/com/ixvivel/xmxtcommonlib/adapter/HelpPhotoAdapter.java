/*
 * Shows the picked photos followed by one extra add cell, holding at most three photos. Tapping
 * the add cell opens a bottom menu that hands camera or gallery selection to the shared
 * CreateBmpFactory. Tapping a photo opens a dialog with a larger preview and a delete button that
 * removes it from the list. Thumbnails and previews are decoded by GetBitmapTask, which reads the
 * file path from the target ImageView's tag.
 */
package com.ixvivel.xmxtcommonlib.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvivel.commonlib.util.BitmapHelp;
import com.ixvivel.commonlib.util.CreateBmpFactory;
import com.ixvivel.commonlib.util.PermissionUtil;
import com.ixvivel.commonlib.view.MyPopBottom;
import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.bean.PushPhoto;

import java.util.List;

public class HelpPhotoAdapter extends BaseAdapter {

    private List<PushPhoto> pictures;
    private Context context;
    private CreateBmpFactory mCreateBmpFactory;

    public HelpPhotoAdapter(List<PushPhoto> pictures, CreateBmpFactory mCreateBmpFactory, Context context) {
        this.pictures = pictures;
        this.mCreateBmpFactory = mCreateBmpFactory;
        this.context = context;
    }

    /**
     * Swaps the list reference and redraws; later deletions act on this new list, which is the
     * caller's own object.
     */
    public void setData(List<PushPhoto> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra cell is the add button: with two photos there are three cells, 0 and 1 are
        // photos and 2 is the add cell; an empty list shows only the add cell.
        return pictures.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for photo positions; the trailing add cell has no item behind it.
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_help_picture, parent, false);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iconImageView);
            holder.ly_add_pic = (LinearLayout) convertView.findViewById(R.id.ly_add_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The index one past the last photo is the add cell.
        if (position == pictures.size()){
            holder.iv_icon.setVisibility(View.GONE);
            holder.ly_add_pic.setVisibility(View.VISIBLE);
        } else {
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.ly_add_pic.setVisibility(View.GONE);
            // GetBitmapTask reads the path from this tag, so the tag must be set before the task
            // is executed.
            holder.iv_icon.setTag(pictures.get(position).getPath());
            new GetBitmapTask().execute(holder.iv_icon);
        }

        // The listener captures this bind's position, and each bind replaces the listener left on
        // a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == pictures.size()) {
                    // At three or more photos the add cell shows a toast instead of the picker,
                    // which caps the list at three.
                    if (pictures != null && pictures.size() >= 3) {
                        Toast.makeText(context, "最多可以添加三张图片！", Toast.LENGTH_SHORT).show();
                    } else {
                        new MyPopBottom(context, "取消", new String[]{"拍照", "从图库中选择"}, true).setOnMyPopClickListener(new MyPopBottom.MyPopClickListener() {
                            @Override
                            public void myListItemClick(int itemPosition, String itemContent) {
                                // Item 0 is the first menu entry and opens the camera only when
                                // PermissionUtil grants access; any other item opens the gallery.
                                // The cast requires context to be an Activity.
                                if (itemPosition == 0) {
                                    if (PermissionUtil.isGrantExternalCamera((Activity) context)) {
                                        mCreateBmpFactory.OpenCamera();
                                    }
                                } else {
                                    mCreateBmpFactory.OpenGallery();
                                }
                            }

                            @Override
                            public void myCancleClick(String cancleContent) {

                            }
                        });
                    }
                } else {
                    // Tapping a picture shows it larger, decoded reduced in the background, with
                    // the option to delete it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("查看大图");
                    // Inflated without a parent because the dialog becomes its container.
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_img_dialog, null);
                    ImageView bigPhoto = (ImageView) view.findViewById(R.id.bigPic);
                    bigPhoto.setTag(pictures.get(position).getPath());
                    new GetBitmapTask().execute(bigPhoto);
                    builder.setView(view).setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes by the captured position, then redraws so the remaining
                            // cells rebind with shifted positions and the add cell reappears if
                            // the list drops below three.
                            pictures.remove(position);
                            notifyDataSetChanged();
                        }
                    }).setNegativeButton("返回", null).create().show();
                }
            }
        });

        return convertView;
    }

    /**
     * Each bind starts its own task: the decode runs off the main thread and onPostExecute applies
     * the result on the main thread.
     */
    class GetBitmapTask extends AsyncTask<ImageView, Void, ImageView> {
        Bitmap bitmap = null;
        ImageView view = null;

        @Override
        protected ImageView doInBackground(ImageView... params) {
            // The view and bitmap are kept in fields so onPostExecute can use the bitmap decoded
            // here.
            view = params[0];
            String path = view.getTag().toString();
            bitmap = BitmapHelp.getSmallBitmap(path);
            return view;
        }

        @Override
        protected void onPostExecute(ImageView v) {
            // Runs on the main thread, the only place the decoded bitmap is set on the view.
            v.setImageBitmap(bitmap);
            super.onPostExecute(v);
        }
    }

    class ViewHolder {
        ImageView iv_icon;
        LinearLayout ly_add_pic;
    }
}
