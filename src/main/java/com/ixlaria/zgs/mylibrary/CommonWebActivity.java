/*
 * Shows a web page in a WebView under a title bar, opened through a route that supplies url, title
 * and status. setTitle injects those route arguments, so url, title and status are filled only
 * after it runs. onResume calls initWeb, which configures the WebView and loads the page; it calls
 * it again only when the stored auth value has changed since the last load. Pages from the app's
 * own hosts, and relative paths, get the stored user name and auth added to their query. The
 * page's JavaScript can call the postValue methods through the "android" bridge to open other
 * screens.
 */
package com.ixlaria.zgs.mylibrary;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;

@Route(path = "/lib/CommonWebActivity")
public class CommonWebActivity extends BaseTitleBarActivity {

    WebView web;

    ProgressBar myProgressBar;
    TextView tv_share;
    ImageView iv_share;
    @Autowired
    String url;
    @Autowired
    String title;
    @Autowired
    int status;
    /**
     * Auth value used for the last load; it stays null until the first onResume, and
     * auth.equals(null) is false, so the first resume always loads the page.
     */
    private String loadedAuth;

    @Override
    public int bindLayout() {
        return R.layout.lib_common_web;
    }

    @Override
    public String setTitle() {
        // Fills url, title and status from the intent extras; with no title the bar shows "网页".
        ARouter.getInstance().inject(this);
        if (title != null) {
            return getIntent().getStringExtra("title");
        } else {
            return "网页";
        }
    }

    @Override
    protected void initView() {
        myProgressBar = findViewById(R.id.myProgressBar);
        web = findViewById(R.id.web);
        tv_share = findViewById(R.id.tv_share);
        iv_share = findViewById(R.id.iv_share);
    }

    @Override
    protected void initData() {

        // The text share button shows only on the invite page, matched by its exact title.
        if ("邀请好友".equals(this.title)) {
            tv_share.setVisibility(View.VISIBLE);
        } else
            tv_share.setVisibility(View.GONE);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("邀请好友".equals(CommonWebActivity.this.title)) {
                    // Invite link built from the stored user_id and a fixed channel, with the
                    // current millis appended. For example, user 42 gives
                    // SHARE_REGIST?p=42&channel=9999&<millis>. The image URL also gets a fresh
                    // timestamp, so each click yields a different URL.
                    String registurl = Urls.SHARE_REGIST + "?p=" + SharedpfTools.getInstance(CommonWebActivity.this).get("user_id", "") + "&channel=9999&" + new Date().getTime();
                    showShare("8888元体验金注册领取，新手专享年利16.88%", "活动礼包不停送,更有188元领取,升级会员还可享专属优惠", registurl, Urls.SHARE_REGIST_IMG + "?" + new Date().getTime());
                } else {
                    showShare("8888元体验金注册领取，新手专享年利16.88%", "活动礼包不停送,更有188元领取,升级会员还可享专属优惠", CommonWebActivity.this.url, Urls.SHARE_REGIST_IMG + "?" + new Date().getTime());
                }
            }
        });
        // With any other status the icon keeps the visibility set in the layout.
        if (status == 1) {
            iv_share.setVisibility(View.VISIBLE);
        }
        // The icon does the same as the text button: the invite page shares a personal link, other
        // pages share their own url.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("邀请好友".equals(CommonWebActivity.this.title)) {
                    String url = Urls.SHARE_REGIST + "?p=" + SharedpfTools.getInstance(CommonWebActivity.this).get("user_id", "") + "&channel=9999&" + new Date().getTime();
                    showShare("8888元体验金注册领取，新手专享年利16.88%", "活动礼包不停送,更有188元领取,升级会员还可享专属优惠", url, Urls.SHARE_REGIST_IMG + "?" + new Date().getTime());
                } else {
                    showShare("8888元体验金注册领取，新手专享年利16.88%", "活动礼包不停送,更有188元领取,升级会员还可享专属优惠", CommonWebActivity.this.url, Urls.SHARE_REGIST_IMG + "?" + new Date().getTime());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loaded again only when the login changed meanwhile, so the page keeps its place
        String auth = (String) SharedpfTools.getInstance(this).get("auth", "");
        if (!auth.equals(loadedAuth)) {
            loadedAuth = auth;
            initWeb();
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and leaves the screen only when there is none.
        if (web.canGoBack())
            web.goBack();
        else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same history logic and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void httpRequest() {

    }

    private void initWeb() {
        //声明WebSettings子类,设置参数
        WebSettings webSettings = web.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);//设置支持js
        webSettings.setDomStorageEnabled(true);//设置开启DOM
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Both branches register the same bridge as "android"; only older versions also remove
        // searchBoxJavaBridge_ first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            web.addJavascriptInterface(new postValue(), "android");
        } else {
            web.removeJavascriptInterface("searchBoxJavaBridge_");
            web.addJavascriptInterface(new postValue(), "android");
        }
        // Three cases. The test is contains, not a prefix check. A full URL on another host loads
        // unchanged. A full URL under htmlUrl or imgUrl gets &u, &a and the Date text appended
        // with "&", joining an existing query. Anything else is treated as a path under SOURCE_URL
        // and starts a query with "?". For example, "page.html" becomes SOURCE_URL +
        // "page.html?u=<name>&a=<auth>&<date>".
        if (url.contains("http") && !url.startsWith(Urls.htmlUrl + "/") && !url.startsWith(Urls.imgUrl + "/")) {
            // a page of another host than the app's gets no login
            web.loadUrl(url);
        } else if (url.contains("http")) {
            web.loadUrl(url + "&u=" + Uri.encode((String) SharedpfTools.getInstance(this).get("user_name", "")) + "&a=" + Uri.encode((String) SharedpfTools.getInstance(this).get("auth", "")) + "&" + new Date());
        } else {
            web.loadUrl(Urls.SOURCE_URL + url + "?u=" + Uri.encode((String) SharedpfTools.getInstance(this).get("user_name", "")) + "&a=" + Uri.encode((String) SharedpfTools.getInstance(this).get("auth", "")) + "&" + new Date());
        }

        // Downloads are not handled in the WebView; the link is handed to another app through an
        // ACTION_VIEW intent.
        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        //设置webview不调用系统浏览器
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in the WebView. Other schemes, such as tel:, go to an
                // outside app. If no app can take the intent, the exception is swallowed. true is
                // still returned, so the WebView never tries to load that link itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                }
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Once a load reaches 100 the bar is hidden, and nothing here shows it again, so
                // later reloads run without a visible bar.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    myProgressBar.setProgress(newProgress);
                }
                Log.e("wby", "进度：" + newProgress);
            }
        });
    }

    @Override
    protected void iniLogic() {
        // llLeft comes from the base activity; the title bar's back control uses the same
        // history-aware back logic.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public class postValue {
        @JavascriptInterface
        public void gotoRegister() {
            // RxPermissions emits true only when every requested permission is granted, so
            // registration opens only after both storage permissions are allowed.
            new RxPermissions(CommonWebActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        ARouter.getInstance().build("/login/index/RegistActivity").navigation();
                    }
                }
            });
        }

        @JavascriptInterface
        public void gotoprolist() {
            // Opens the main screen with goto_main set to 1 and closes this page. gotoBound also
            // closes the page, but gotoLogin leaves it open, so on return onResume reloads it if
            // the auth value changed.
            ARouter.getInstance().build("/main/index/MainActivity")
                    .withInt("goto_main", 1).navigation();
            CommonWebActivity.this.finish();
        }

        @JavascriptInterface
        public void gotoLogin() {
            ARouter.getInstance().build("/login/index/LoginActivity").navigation();
        }

        @JavascriptInterface
        public void gotoBound() {
            ARouter.getInstance().build("/private/bankcard/BindCardAvtivity").navigation();
            CommonWebActivity.this.finish();
        }
    }

}
