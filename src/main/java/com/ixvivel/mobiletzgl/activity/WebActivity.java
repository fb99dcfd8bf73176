/*
 * Shows the page given by the "url" intent extra in a WebView, with a title chosen from the "tag"
 * extra. The WebView has JavaScript on, file access off, the cache unused, and zoom without
 * on-screen buttons. Links open in the same view, and both the hardware back key and the title-bar
 * back button step back through the page history before closing the screen.
 */
package com.ixvivel.mobiletzgl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.mobiletzgl.R;

/**
 * 网页展示页
 */
public class WebActivity extends BaseActivity {

    private WebView wv_content;
    private String url;
    /**
     * A missing "tag" extra defaults to 0, which gives the 行业动态 title.
     */
    private int mTag; //tag决定标题  0、行业动态  3、应用软件  4、服务协议  其他、推荐
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        context = this;
        init();
    }

    private void init() {
        context = this;
        url = getIntent().getStringExtra("url");
        mTag = getIntent().getIntExtra("tag", 0);
        findView();
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void findView() {
        wv_content = (WebView) findViewById(R.id.wv_content);
        if (mTag == 0) {
            setTitle("行业动态");
        } else if (mTag == 3) {
            String name = getIntent().getStringExtra("appName");
            // If "appName" is absent, Java string concatenation puts the text "null" before the
            // suffix.
            setTitle(name + "应用软件");
        } else if (mTag == 4) {
            setTitle("服务协议");
        } else {
            setTitle("推荐");
        }
        //启用支持JavaScript
        WebSettings settings = wv_content.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        //缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //设置可以支持缩放
        settings.setSupportZoom(true);

        //设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        //隐藏webview缩放按钮
        settings.setDisplayZoomControls(false);

        wv_content.loadUrl(url);
        //覆盖 WebView 默认使用第三方或系统默认浏览器打开网页的行为，使网页用 WebView 打开
        wv_content.setWebViewClient(new WebViewClient() {
            //  重写 shouldOverrideUrlLoading 方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps the navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back one page while history exists and otherwise finishes. The method returns
        // false after finishing and for every other key, so default key handling still runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_content.canGoBack()) {
            wv_content.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_common_back) {
            // Going back returns early, so super.onClick is skipped; when the screen finishes,
            // super.onClick still runs.
            if (wv_content.canGoBack()) {
                wv_content.goBack();
                return;
            } else {
                finish();
            }
        }
        super.onClick(v);
    }
}
