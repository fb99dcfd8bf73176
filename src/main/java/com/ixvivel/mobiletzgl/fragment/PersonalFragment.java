/*
 * Builds the personal page of the app: it inflates the layout, wires each settings row to one
 * click handler, and switches the page between a logged-in and a logged-out view based on the
 * shared Constants user fields. Login state is read from Constants.USER_ID. Logging out clears
 * those fields and the matching SharedPreferences keys, then broadcasts event 25 through
 * AppObserverUtils. Event 33 redraws the logged-in view, and event 49 opens the phone-binding
 * screen. Sharing goes through a ShareDialog whose clicks call the QQ, Qzone or WeChat SDKs, while
 * cache clearing runs on a worker thread and reports back through a Handler.
 */
package com.ixvivel.mobiletzgl.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvivel.activity.login.BindingPhoneActivity;
import com.ixvivel.activity.login.EditPwActivity;
import com.ixvivel.activity.login.LoginActivity;
import com.ixvivel.activity.login.ReplacePhoneActivity;
import com.ixvivel.commonlib.dialog.ShareDialog;
import com.ixvivel.commonlib.interfaces.ObserverListener;
import com.ixvivel.commonlib.util.AppObserverUtils;
import com.ixvivel.commonlib.util.CacheDataManager;
import com.ixvivel.commonlib.util.PhoneUtil;
import com.ixvivel.commonlib.util.PreferenceUtil;
import com.ixvivel.commonlib.view.PullScrollView;
import com.ixvivel.commonlib.view.SimpleDialog;
import com.ixvivel.mobiletzgl.R;
import com.ixvivel.mobiletzgl.activity.AboutUsActivity;
import com.ixvivel.xmxtcommonlib.Constants;
import com.ixvivel.xmxtcommonlib.activity.HelpActivity;
import com.ixvivel.xmxtcommonlib.net.ServerConst;
import com.ixvivel.xmxtcommonlib.update.CheckAppUpdate;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the click listener for every row on the page and as the pull listener of the scroll
 * view.
 */
public class PersonalFragment extends Fragment implements PullScrollView.OnTurnListener, View.OnClickListener {

    /**
     * Views are looked up once in initView and hasLogin toggles their visibility, so initView must
     * run before any hasLogin call.
     */
    private View mView, mHeightView, mRelatePhoneView, mUserUnitView, mUserDutyView, mImageHeadView;
    private ImageView mHeadImg;
    private PullScrollView mScrollView;
    private TextView mNameTv, mUserUnitTv, mUserDutyTv, mLogutTv, mClearCacheTv;
    private View mLogoutRl, mEditPsdView;
    /**
     * Both clients are created in onCreateView; wxShare uses wxApi, and the QQ share runnables
     * skip their call when mTencent is null.
     */
    private IWXAPI wxApi;
    private Tencent mTencent;
    /**
     * Set by showShareDialog before the dialog shows, so mOnClickListener can dismiss it when an
     * option is clicked.
     */
    private Dialog mShareDialog;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_personal, container, false);

        //注册微信分享
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        // Registration uses the same id that was passed to createWXAPI, and wxShare later sends
        // its requests through this instance.
        wxApi.registerApp("YOUR_WX_APP_ID");
        //创建QQ分享实例
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity().getApplicationContext());

        //初始化控件
        initView();
        //监听登录成功事件
        AppObserverUtils.registerObserver(33, new ObserverListener() {
            @Override
            public void notifyChange(Bundle bundle, Object o) {
                // Event 33 is handled as a login: the listener re-reads Constants and shows the
                // logged-in rows.
                hasLogin(true);
            }
        });

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The login (33) and second-device (49) listeners belong to this view alone.
        AppObserverUtils.unRegisterObserver(33);
        AppObserverUtils.unRegisterObserver(49);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    public void initView() {

        mHeadImg = (ImageView) mView.findViewById(R.id.background_img);
        mScrollView = (PullScrollView) mView.findViewById(R.id.scroll_view);
        // The header image is handed to the pull scroll view, and this fragment receives its turn
        // callback.
        mScrollView.setHeader(mHeadImg);
        mScrollView.setOnTurnListener(this);
        mHeightView = mView.findViewById(R.id.view_height);
        mClearCacheTv = (TextView) mView.findViewById(R.id.clear_cache_tv);
        //计算缓存大小
        try {
            // The size label is hidden only when the reported string is exactly 0.0Byte; any other
            // text, such as 12.5KB, is shown as is. An exception from the lookup is printed and
            // leaves the label as laid out.
            String totalCacheSize = CacheDataManager.getTotalCacheSize(getActivity());
            if (totalCacheSize.equals("0.0Byte")) {
                mClearCacheTv.setVisibility(View.GONE);
            } else {
                mClearCacheTv.setVisibility(View.VISIBLE);
                mClearCacheTv.setText(totalCacheSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRelatePhoneView = mView.findViewById(R.id.rl_related_phone);
        mLogutTv = (TextView) mView.findViewById(R.id.tv_logout);
        mNameTv = (TextView) mView.findViewById(R.id.tv_name);
        mUserUnitTv = (TextView) mView.findViewById(R.id.tv_user_unit);
        mUserDutyTv = (TextView) mView.findViewById(R.id.tv_user_duty);
        mUserDutyView = mView.findViewById(R.id.ll_user_duty);
        mUserUnitView = mView.findViewById(R.id.ll_user_unit);
        // Every lookup must finish before the hasLogin call below, which writes to these views.
        mLogoutRl = mView.findViewById(R.id.rl_logout);
        mImageHeadView = mView.findViewById(R.id.img_head);
        mEditPsdView = mView.findViewById(R.id.rl_edit_pw);
        //修改关联手机号
        mRelatePhoneView.setOnClickListener(this);
        //点击退出登录
        mLogoutRl.setOnClickListener(this);
        //编辑密码
        mEditPsdView.setOnClickListener(this);
        //分享给好友
        mView.findViewById(R.id.rl_share).setOnClickListener(this);
        //版本更新
        mView.findViewById(R.id.rl_update).setOnClickListener(this);
        //关于我们
        mView.findViewById(R.id.rl_about_us).setOnClickListener(this);
        //帮助
        mView.findViewById(R.id.rl_help).setOnClickListener(this);
        //清除缓存
        mView.findViewById(R.id.rl_clear_cache).setOnClickListener(this);

        // An empty USER_ID means logged out, and hasLogin(false) then also resets the stored user
        // data, so old preference values are cleared even on first display.
        if (TextUtils.isEmpty(Constants.USER_ID)) {
            hasLogin(false);
        } else {
            hasLogin(true);
        }
        // Registered again here under key 33, the same key used in onCreateView; onDestroyView
        // removes listeners by key.
        AppObserverUtils.registerObserver(33, new ObserverListener() {
            @Override
            public void notifyChange(Bundle bundle, Object object) {
                hasLogin(true);
            }
        });

        // Event 49 opens BindingPhoneActivity; like 33, it is removed in onDestroyView.
        AppObserverUtils.registerObserver(49, new ObserverListener() {
            @Override
            public void notifyChange(Bundle bundle, Object object) {
                Intent intent = new Intent(getActivity(),
                        BindingPhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 是否已经登录,调用者传递true说明已经登录,传递false说明未登录
     */
    private void hasLogin(boolean boo) {
        if (boo) {
            //如果选择的是个人用户
            if (Constants.IS_PERSONAL) {
                // Personal users get no duty or unit rows, while other users see both, filled from
                // Constants.
                mUserDutyView.setVisibility(View.GONE);
                mUserUnitView.setVisibility(View.GONE);
            } else {
                mUserDutyView.setVisibility(View.VISIBLE);
                mUserDutyTv.setText(Constants.USER_DUTY);
                mUserUnitView.setVisibility(View.VISIBLE);
                mUserUnitTv.setText(Constants.USER_NUIT);
            }
            mRelatePhoneView.setVisibility(View.VISIBLE);
            mHeightView.setVisibility(View.VISIBLE);
            mLogutTv.setText(getResources().getString(R.string.exit_login));
            mLogoutRl.setVisibility(View.VISIBLE);
            mNameTv.setText(getResources().getString(R.string.user_name) + Constants.USER_NAME);
            mEditPsdView.setVisibility(View.VISIBLE);
            // Clearing the avatar listener stops the avatar from opening the login screen while a
            // user is logged in.
            mImageHeadView.setOnClickListener(null);
        } else {
            // The logged-out branch hides every account row and makes the avatar open
            // LoginActivity through onClick.
            mHeightView.setVisibility(View.GONE);
            mEditPsdView.setVisibility(View.GONE);
            mLogoutRl.setVisibility(View.GONE);
            mRelatePhoneView.setVisibility(View.GONE);
            mUserDutyView.setVisibility(View.GONE);
            mUserUnitView.setVisibility(View.GONE);
            mImageHeadView.setOnClickListener(this);
            mNameTv.setText(getResources().getString(R.string.no_login));

            // Resets the in-memory user fields to the logged-out defaults: empty strings, a
            // personal user and user type 1.
            Constants.USER_ID = "";
            Constants.USER_NAME = "";
            Constants.IS_PERSONAL = true;
            Constants.USER_TYPE = 1;
            Constants.PROJECT_ID = "";
            Constants.MONOMER_ID = "";
            Constants.USER_DUTY = "";
            Constants.USER_NUIT = "";
            Constants.USER_ZLYSCODE = "";
            Constants.USER_REMAININGDAYS = "";
            // The same defaults are written to the sp_Mobile_XMXT preferences, each key through
            // its own editor and a synchronous commit, so a restart does not bring back the old
            // user.
            SharedPreferences sp = getActivity().getSharedPreferences("sp_Mobile_XMXT", getActivity().MODE_PRIVATE);
            //用户ID
            sp.edit().putString("user_id", "").commit();
            //当前选中的项目ID
            sp.edit().putString("project_id", "").commit();
            //当前选中的单体ID
            sp.edit().putString("monmer_id", "").commit();
            //当前选中的个人/职业用户
            sp.edit().putBoolean("u_isperson", true).commit();
            //当前用户的职务
            sp.edit().putString("user_duty", "").commit();
            //当前用户的单位
            sp.edit().putString("user_unit", "").commit();
            //用户类型，1:个人用户
            sp.edit().putInt("u_type", 1).commit();
            // These two keys hold the stored counterparts of USER_ZLYSCODE and USER_REMAININGDAYS,
            // which were cleared above.
            sp.edit().putString("sp_user_zlyscode", "").commit();
            sp.edit().putString("sp_remainingdays", "").commit();

            // Event 25 is sent with a null bundle and object, and only after both the fields and
            // the preferences are reset.
            AppObserverUtils.notifyDataChange(25, null, null);
        }
    }

    /**
     * 显示分享的Dialog
     */
    private void showShareDialog() {
        // A new ShareDialog is built on each call and routes its buttons to mOnClickListener; the
        // field keeps only the latest dialog.
        mShareDialog = new ShareDialog(getActivity(), mOnClickListener);
        mShareDialog.show();
    }

    /**
     * No action is taken when the scroll view reports a turn.
     */
    @Override
    public void onTurn() {

    }

    @Override
    public void onClick(View v) {
        // All rows share this handler and are told apart by view id; the avatar id has a listener
        // only while the user is logged out.
        if (v.getId() == R.id.img_head) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_edit_pw) {
            // Editing the password needs a user; without one, a toast asks the user to log in and
            // LoginActivity opens instead.
            if (TextUtils.isEmpty(Constants.USER_ID)) {
                Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            } else {
                // The stored account name from sp_user_account is passed as the userName extra, or
                // an empty string if none is stored.
                startActivity(new Intent(getActivity(), EditPwActivity.class)
                        .putExtra("userName",
                                PreferenceUtil.getString(
                                        "sp_user_account", "")));
            }
        } else if (v.getId() == R.id.rl_logout) {
            // The logout row is hidden while logged out, but a click with no USER_ID opens login
            // rather than the confirm dialog.
            if (TextUtils.isEmpty(Constants.USER_ID)) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                logOut();
            }
        } else if (v.getId() == R.id.rl_about_us) {
            Intent intent = new Intent(getActivity(), AboutUsActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_related_phone) {
            if (TextUtils.isEmpty(Constants.USER_ID)) {
                Toast.makeText(getActivity(), "您还没有登录，请先登录！", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ReplacePhoneActivity.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_update) {
            // Uses a local url rather than the field of the same name; CheckAppUpdate is run as a
            // Runnable on a new thread, not on the click thread.
            String url = ServerConst.getNewFullURL("/api/SYS/Update");
            //检查更新
            new Thread(new CheckAppUpdate(getActivity(), url, "39", true, 1)).start();
        } else if (v.getId() == R.id.rl_share) {
            showShareDialog();
        } else if (v.getId() == R.id.rl_help) {
            startActivity(new Intent(getActivity(), HelpActivity.class));
        } else if (v.getId() == R.id.rl_clear_cache) {
            // Clearing runs on a worker thread, and its result comes back through handler.
            new Thread(new clearCache()).start();
        }
    }

    private void logOut() {
        // On confirm, the logged-out reset runs first and then LoginActivity opens; cancel leaves
        // the user logged in.
        new SimpleDialog(getActivity(), "提示", "确定退出当前登录？", "取消", "确定", true)
                .SetOnMySimpleDialogListener(new SimpleDialog.OnMySimpleDialogListener() {

                    @Override
                    public void onMySure() {
                        hasLogin(false);
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onMyCancle() {
                    }
                });
    }

    /**
     * 监听分享，包括QQ、微信
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each option routes to its share call; the two WeChat options first check that the
            // client is installed and show a toast if it is not.
            if (v.getId() == R.id.tv_share_qq) {// 分享给QQ好友
                share2QQ();
            } else if (v.getId() == R.id.tv_share_qq_kj) {// 分享到QQ空间
                share2Qzone();
            } else if (v.getId() == R.id.tv_share_wx) {// 分享给微信好友
                if (PhoneUtil.isWeixinAvilible(getActivity())) {
                    wxShare(0);
                } else {
                    Toast.makeText(getActivity(), "对不起，当前设备没有安装微信！", Toast.LENGTH_LONG).show();
                }
            } else if (v.getId() == R.id.tv_share_wx_pyq) {// 分享到微信朋友圈
                if (PhoneUtil.isWeixinAvilible(getActivity())) {
                    wxShare(1);
                } else {
                    Toast.makeText(getActivity(), "对不起，当前设备没有安装微信！", Toast.LENGTH_LONG).show();
                }
            }
            // The dialog is dismissed after any click, even on an id that none of the branches
            // match.
            mShareDialog.dismiss();
        }
    };

    private void share2QQ() {
        // The bundle is final so the posted runnable can capture it and pass it to shareToQQ
        // unchanged.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "图纸管理");
        params.putString("targetUrl", "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobiletzgl");
        params.putString("summary", "图纸管理APP是为方便施工现场图纸查看、管理而设计的软件，图纸管理分门别类、变更洽商随时添加、施工蓝图拍照导入、电子图纸自导自查。");
        params.putString("imageUrl", "http://images.example:11082/Images/logo/tzgl.png");
        // The share call is posted to the main handler from ThreadManager and skipped when
        // mTencent is null; its outcome arrives at BaseUiListener.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQQ(getActivity(), params, BaseUiListener);
                }
            }
        });
    }

    /**
     * Shared by the QQ and Qzone share calls and by onActivityResult, and each outcome is shown to
     * the user as a toast.
     */
    IUiListener BaseUiListener = new IUiListener() {
        @Override
        public void onCancel() {
            Toast.makeText(getActivity(), "取消分享！", Toast.LENGTH_SHORT).show();
        }

        protected void doComplete(JSONObject values) {
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(getActivity(), "分享成功！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getActivity(), "分享失败！", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are forwarded to Tencent.onActivityResultData, so results
        // from other activities never reach BaseUiListener.
        if (requestCode == 10104
                || requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    BaseUiListener);
        }
    }

    private void share2Qzone() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "图纸管理");
        params.putString("summary", "图纸管理APP是为方便施工现场图纸查看、管理而设计的软件，图纸管理分门别类、变更洽商随时添加、施工蓝图拍照导入、电子图纸自导自查。");
        params.putString("targetUrl", "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobiletzgl");
        // Unlike share2QQ, the Qzone image is passed as a list of URLs under the imageUrl key.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("http://images.example:11082/Images/logo/tzgl.png");
        params.putStringArrayList("imageUrl", imageUrls);
        doShareToQzone(params);
    }

    private void doShareToQzone(final Bundle params) {
        // As in share2QQ, the call runs on the main handler and is skipped if mTencent is null.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQzone(getActivity(), params, BaseUiListener);
                }
            }
        });
    }

    /**
     * 创建一个类型的唯一的标识符
     */
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, or uses the time alone when type
        // is null; for example, type webpage at 12345 ms gives webpage12345.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void wxShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://sj.qq.com/myapp/detail.htm?apkName=com.ixvivel.mobiletzgl";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "图纸管理";
        msg.description = "图纸管理APP是为方便施工现场图纸查看、管理而设计的软件，图纸管理分门别类、变更洽商随时添加、施工蓝图拍照导入、电子图纸自导自查。";
        // The thumbnail is decoded from the bundled logo_tzgl drawable, not fetched from the image
        // URL that the QQ shares use.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo_tzgl);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // flag 0 sends to a chat session; any other value, such as the 1 passed by the moments
        // option, sends to the timeline.
        req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Runs off the UI thread, so it touches only the cache and the handler and never the views
     * directly.
     */
    class clearCache implements Runnable {

        @Override
        public void run() {
            try {
                //清理缓存
                CacheDataManager.clearAllCache(getActivity());
                // Waits 2000 ms, measures again, and posts message 0 only if the new size string
                // starts with 0.
                Thread.sleep(2000);
                String totalCacheSize = CacheDataManager.getTotalCacheSize(getActivity());
                if (totalCacheSize.startsWith("0")) {
                    handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, ends the task silently, with no
                // toast and the label left unchanged.
                return;
            }

        }
    }

    /**
     * Created without a looper argument, so it handles messages on the thread that builds the
     * fragment; message 0 is the only case handled, and any other value is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Shows the done toast and hides the size label, which initView shows again
                    // only when the fragment's view is next created.
                    Toast.makeText(getActivity(), "清理完成", Toast.LENGTH_SHORT).show();
                    mClearCacheTv.setVisibility(View.GONE);
                    break;
            }
        }

    };

    /**
     * 下载监听，交给系统打开下载链接
     */
    class MyDownloadStart implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Hands the download URL to whatever activity handles ACTION_VIEW for it, rather than
            // downloading inside the app.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

}
