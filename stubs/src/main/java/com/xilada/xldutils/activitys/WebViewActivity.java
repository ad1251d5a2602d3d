/*
 * Replacement for the absent com.xilada.xldutils library (outside code that can't be had),
 * written from its callers in this app: a web page screen. It loads the
 * "url" extra in a WebView under the "title" extra, through HttpUtils' "clbicycle.server" address rewrite;
 * the back key goes back in the page history.
 */
package com.xilada.xldutils.activitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xilada.xldutils.R;
import com.xilada.xldutils.network.HttpUtils;

public class WebViewActivity extends TitleBarActivity {

    private WebView webView;

    @Override
    protected int setContentLayout() {
        return R.layout.xld_activity_web_view;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        webView = bind(R.id.xld_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(HttpUtils.target(getIntent().getStringExtra("url")));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
