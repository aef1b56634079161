package com.ixlaria.zgs.modlue_investment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlaria.zgs.mylibrary.base.BaseFragment;

/**
 * 常见问题: shows the page at the "url" argument.
 */

public class Investment02Tablayout02Fragment extends BaseFragment {
    private WebView webView;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.investment_fg02_tablayout_02;
    }

    @Override
    protected void initView(View view) {
        webView = (WebView) view.findViewById(R.id.web_view);
        // Page address put under "url" by Investment02Fragemt.
        url = getArguments().getString("url");
    }

    @Override
    protected void addViewLayout(View view) {

    }

    @Override
    protected void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in the system browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void iniLogic() {
        webView.loadUrl(url);
    }

    @Override
    protected void httpRequest() {

    }
}
