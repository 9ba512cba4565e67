/*
 * Shows a page in a WebView, with the title and URL taken from the launching intent's extras.
 * JavaScript, DOM storage and database storage are on, and caching is off. Links whose URL starts
 * with http stay in the view; a link with any other scheme is turned into an intent and launched,
 * and the screen closes.
 */
package com.milalia.tracker.user.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milalia.tracker.R;
import com.milalia.tracker.util.StringUtil;
import com.welrevo.mvpbase.presentation.BaseActivity;
import com.welrevo.mvpbase.presentation.BlankPresenter;
import com.welrevo.mvpbase.presentation.lce.ToolbarManager;
import com.sum.xlog.core.XLog;

/**
 * 显示网页信息
 */
public class WebActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    /**
     * Both extras are read back in onCreate, the title by initToolbar and the URL by loadUrl; a
     * missing extra reads back as null.
     */
    public static Intent getWebIntent(Context context, String title, String url) {
        return new Intent(context, WebActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initToolbar();
        WebView webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // 不保存密码
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Password saving is switched off only on API 18 and below.
            webSettings.setSavePassword(false);
        }

        // 启用数据库存储
        webSettings.setDatabaseEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                XLog.d("=== load : %s ===", url);
                // http链接交由WebView加载
                if (url.startsWith("http")) {
                    // The prefix check matches both http and https.
                    return false;
                }
                // 其他协议解析为Intent跳转
                try {
                    Intent intent = StringUtil.parseIntent(url);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector leaves only the parsed action, data and
                    // categories to pick the target activity.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                    // The screen closes only after startActivity returns; if parsing or launching
                    // throws, the error is logged and the page stays.
                    finish();
                }catch (Exception e) {
                    XLog.e(e);
                }
                // Returning true stops the WebView from loading the non-http URL itself, whether
                // the launch worked or not.
                return true;
            }
        });
        webView.loadUrl(getWebUrl());
    }

    @Override
    public BlankPresenter createPresenter() {
        return BlankPresenter.INSTANCE;
    }

    private void initToolbar() {
        ToolbarManager.with(this)
                .title(getWebTitle())
                .setNavigationIcon(R.mipmap.back, view -> finish());
    }

    private String getWebTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    private String getWebUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }
}
