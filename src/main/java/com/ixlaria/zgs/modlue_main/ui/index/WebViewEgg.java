/*
 * Shows one web page full-screen: Urls.GOLDENEGG with the stored user name and auth value appended
 * as query parameters. The back image and the hardware back key both finish with result code 100,
 * so the caller gets the same result either way.
 */
package com.ixlaria.zgs.modlue_main.ui.index;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;

public class WebViewEgg extends Activity {
    WebView web;
    ImageView longBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_ac_webview);

        longBack = (ImageView) findViewById(R.id.long_back);
        web = (WebView) findViewById(R.id.web);

        // JavaScript and DOM storage are on and zoom is off. Both the HTTP cache and the app cache
        // are disabled, so each opening loads the page fresh from the network.
        WebSettings webSettings = web.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);//设置webview支持javascript；
        webSettings.setDomStorageEnabled(true);//启用DOM存储；
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setBuiltInZoomControls(false);//不启用内置的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);//使用宽视口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局自适应手机屏幕的大小
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置关闭加载本地缓存
        webSettings.setAppCacheEnabled(false);//不使用缓存
        web.setBackgroundColor(Color.TRANSPARENT);
        // The page receives the stored user name as u and the auth value as a. Both are read from
        // shared preferences and appended URL-encoded.
        String url = Urls.GOLDENEGG + "?u=" + Uri.encode((String) SharedpfTools.getInstance(WebViewEgg.this).get("user_name", ""))
                + "&a=" + Uri.encode((String) SharedpfTools.getInstance(WebViewEgg.this).get("auth", ""));
        web.loadUrl(url);


        longBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same code 100 as onKeyDown, so the caller cannot tell which way the
                // user left.
                setResult(100);
                finish();
            }
        });



    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it never steps back through the page's own history; it always
        // closes the activity. All other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            setResult(100);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
