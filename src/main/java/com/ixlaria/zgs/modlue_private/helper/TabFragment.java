package com.ixlaria.zgs.modlue_private.helper;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;

/**
 * 帮助中心的一页: shows the page of its "url" argument.
 */
public class TabFragment extends BaseFragment {

    private WebView web;

    @Override
    protected int getLayoutId() {
        return R.layout.private_fg_helper_tab;
    }

    @Override
    protected void addViewLayout(View view) {

    }

    @Override
    protected void initView(View view) {
        web = (WebView) view.findViewById(R.id.web);
    }

    @Override
    protected void initData() {
        //链接在页面内打开,不调用系统浏览器
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getArguments().getString("url"));
    }

    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {

    }
}
