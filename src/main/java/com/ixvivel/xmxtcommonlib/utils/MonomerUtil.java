/*
 * Looks up a parent project in the local user database and works with its child projects.
 * setMonomer picks one child as an id and name pair, and showMonomerListPop lists all children in
 * a drop-down PopupWindow built from the inner TypeSelectAdapter. Tapping a row dismisses the
 * popup held in the shared popupWindow field, then passes that child's id and name to the listener
 * set through setOnMonomerClickListener. Rows only exist after showMonomerListPop has created the
 * popup, and each call replaces the previous popup in that field.
 */
package com.ixvivel.xmxtcommonlib.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvivel.xmxtcommonlib.R;
import com.ixvivel.xmxtcommonlib.adapter.AbstractListViewAdapter;
import com.ixvivel.xmxtcommonlib.bean.Project;
import com.ixvivel.xmxtcommonlib.db.UserDBOperationXMXTCommom;

import java.util.ArrayList;
import java.util.List;

public class MonomerUtil {
    private Context context;
    /**
     * Assigned by each showMonomerListPop call and dismissed by the adapter's row click.
     */
    PopupWindow popupWindow;
    private OnMonomerClickListener listener;

    /**
     * Returns a two-element array of child id then child name. Both stay null when the parent is
     * missing or has no id, has no children, or when monomerid matches no child. With an empty
     * monomerid the first child from getProjectsByPid is chosen, so children [A, B] yield A's id
     * and name.
     */
    public String[] setMonomer(String projectid, String monomerid) {
        String[] monomer = new String[2];
        Project project = UserDBOperationXMXTCommom.getInstance().getProjectById(projectid);
        List<Project> projects = new ArrayList<Project>();
        if (project == null || TextUtils.isEmpty(project.getId())) {
            return monomer;
        }
        // Children are fetched with the stored parent's id rather than the projectid argument.
        projects = UserDBOperationXMXTCommom.getInstance().getProjectsByPid(project.getId());
        if (projects == null || projects.size() <= 0) {
            return monomer;
        }
        if (!TextUtils.isEmpty(monomerid)) {
            for (Project p : projects) {
                if (TextUtils.equals(monomerid, p.getId())) {
                    monomer[0] = p.getId();
                    monomer[1] = p.getProjectName();
                    // Stops at the first child whose id matches.
                    break;
                }
            }
        } else {
            monomer[0] = projects.get(0).getId();
            monomer[1] = projects.get(0).getProjectName();
        }

        return monomer;
    }

    public MonomerUtil(Context context) {
        this.context = context;
    }

    /**
     * With an empty projectid or no children the list stays empty and the longest-name text stays
     * "".
     */
    public void showMonomerListPop(String projectid, View v) {
        List<Project> projects = new ArrayList<Project>();
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_unitpop, null);
        TextView tv_maxlength = (TextView) contentView.findViewById(R.id.tv_maxlength);
        String maxlengthunit = "";
        if (!TextUtils.isEmpty(projectid)) {
            projects = UserDBOperationXMXTCommom.getInstance().getProjectsByPid(projectid);
            if (projects != null && projects.size() > 0) {
                for (Project p : projects) {
                    String pname = p.getProjectName();
                    // Only a strictly longer name replaces the current one, so the first of
                    // equal-length names is kept; for "A1", "B12", "C34" the result is "B12".
                    if (pname.length() > maxlengthunit.length()) {
                        maxlengthunit = pname;
                    }
                }
            }
        }
        // The longest name is written into the layout before the content is measured and wrapped,
        // so the measured width can take that name into account.
        tv_maxlength.setText(maxlengthunit);
        contentView.measure(0, 0);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView lv_units = (ListView) contentView.findViewById(R.id.lv_units);
        lv_units.setAdapter(new TypeSelectAdapter(context, projects));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // A background drawable is set along with outside-touchable so taps outside the popup can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(v, 10000, 0);
    }

    /**
     * Binds each child project to a recycled row, reading the project at the row's position from
     * the base class's lists.
     */
    class TypeSelectAdapter extends AbstractListViewAdapter<Project> {
        public TypeSelectAdapter(Context context, List<Project> lists) {
            super(context, lists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; otherwise its holder is
            // read back from the tag set here.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_unit_item, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String uName = ((Project) lists.get(position)).getProjectName();
            final String uId = ((Project) lists.get(position)).getId();
            holder.text.setText(uName);
            convertView.setBackgroundResource(R.drawable.selector_commonjyp_item_bg);
            // A fresh listener is attached on every bind so a recycled row reports the project now
            // at its position, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed even when no listener is registered.
                    popupWindow.dismiss();
                    if (listener != null) {
                        listener.onMonomerClick(uId, uName);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text;
        }
    }

    public void setOnMonomerClickListener(OnMonomerClickListener listener) {
        this.listener = listener;
    }

    public interface OnMonomerClickListener {
        void onMonomerClick(String id, String name);
    }
}
