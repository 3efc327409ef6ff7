/*
 * Shows a web page inside the app: the intent's "title" extra fills the title bar and its "url"
 * extra is loaded into a ProgressWebView with JavaScript turned on. The activity adds itself to
 * MainApplication's list in onCreate, removes itself in onDestroy, and reports each pause and
 * resume to MobclickAgent.
 */
package com.ixsalia.cc_drawproject.common.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsalia.cc_drawproject.R;
import com.ixsalia.cc_drawproject.app.MainApplication;
import com.ixsalia.cc_drawproject.common.titlebar.TitleBar;
import com.ixsalia.cc_drawproject.common.widget.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the title bar views and webview_progress, because initView looks
        // them up right after this.
        setContentView(R.layout.activity_web);
        MainApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        new TitleBar(this).setTitle(getIntent().getStringExtra("title"));
        ProgressWebView webView = findViewById(R.id.webview_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each clicked link itself instead of
                // handing it to another app.
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
