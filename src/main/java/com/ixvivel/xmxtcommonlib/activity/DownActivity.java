/*
 * Opens a web page for another app inside a WebView, chosen by the "tagnew" intent extra. setViews
 * must run before the tag lookup, because loadUrl needs webView. A tag matching none of the names
 * loads nothing.
 */
package com.ixvivel.xmxtcommonlib.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixvivel.commonlib.activity.BaseActivity;
import com.ixvivel.xmxtcommonlib.R;

public class DownActivity extends BaseActivity {
    private WebView webView;
    private String tag;
    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down);
        setViews();

        // Each known tag loads a fixed page whose query names a package built from that tag.
        tag = getIntent().getStringExtra("tagnew");
        if(tag.equals("mobilecloudzljc")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobilecloudzljc");
        } else if(tag.equals("mobilexcsy")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobilexcsy");
        }else if(tag.equals("mobilesgjl")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobilesgjl");
        } else if(tag.equals("mobilefhyslib")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobilefhyslib");
        }else if(tag.equals("cloudaqjc")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.cloudaqjc");
        }else if(tag.equals("mobile_xmxt")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobile_xmxt");
        }else if(tag.equals("mobilecloudzljc")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobilecloudzljc");
        }else if(tag.equals("mobilejlpz")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.mobilejlpz");
        }else if(tag.equals("molilejzqy")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.molilejzqy");
        }else if(tag.equals("zlys")){
            webView.loadUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.ixvivel.zlys");
        }

        // Turns on JavaScript for the same WebView.
        setSetttings();
    }

    private void setSetttings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    private void setViews() {
        setTitle(getResources().getString(R.string.down_load));
        // Binds the WebView that both loadUrl and setSetttings use.
        webView = (WebView) findViewById(R.id.webViewss);
    }
}
