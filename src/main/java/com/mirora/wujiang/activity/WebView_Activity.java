/*
 * Shows a web page inside the app, taking the title label and the page address from the launching
 * intent's extras "title" and "url".
 */
package com.mirora.wujiang.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mirora.wujiang.MyApplication;
import com.mirora.wujiang.R;

/**
 * 网页，标题和地址由intent传入
 */
public class WebView_Activity extends BaseActivity {

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_webview);
        MyApplication.addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webView);
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void Rback(View view) {
        finish();
    }
}
