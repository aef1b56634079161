/*
 * Serves as the abstract base for this library's activities. onCreate locks portrait orientation,
 * registers the activity with ViewManager and sets the layout from getLayoutId. It then calls the
 * subclass hooks addViewLayout, initView, initData, iniLogic and httpRequest in that fixed order,
 * so later hooks can use views found by earlier ones. onDestroy hands the activity back to
 * ViewManager.finishActivity. Beyond that lifecycle it offers a share sheet built on OnekeyShare,
 * keyboard dismissal on touch, toolbar setup with an up arrow that acts as Back, and thin wrappers
 * over the support FragmentManager.
 */
package com.ixlaria.zgs.mylibrary.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.ixlaria.zgs.mylibrary.R;
import com.ixlaria.zgs.mylibrary.utils.Utils;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;

public  abstract class BaseActivity extends AutoLayoutActivity {

    /**
     * Holds the share sheet built by the latest showShare call; each call replaces it with a new
     * instance.
     */
    private OnekeyShare oks;

/*
 * 父类定义了生命周期函数，子类只需要实现相应的函数就可以了，执行流程已经在父类里写好
 *
 *
 * 针对跳转页面的传值，在执行通用的一些操作后，直接进行加载数据的操作，也就是调用httpRequest()方法
 * 子类只要实现httpRequest()方法就可以了
 *
 * */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass is locked to portrait here unless it requests another orientation after
        // super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Registered before the layout is inflated; onDestroy passes this same instance to
        // finishActivity.
        ViewManager.getInstance().addActivity (this);
        //执行网络请求前的预处理
        setContentView (getLayoutId ());
        // addViewLayout runs right after setContentView, so it sees the inflated layout, and
        // before initView looks views up.
        addViewLayout ();


        //初始化View
        initView ();
        //初始化数据
        initData ();
        //初始化逻辑
        iniLogic ();

        //请求网络
        httpRequest ();
    }

    /**
     * Called once at the end of onCreate with no delay; subclasses may call it again to reload.
     */
    protected abstract void httpRequest();

    /**
     * 显示分享界面
     *
     * @param title  分享主题
     * @param pageUrl 分享跳转URL
     * @param content 分享的内容
     * @param imaUrl 分享的图片
     */
    public void showShare(final String title, final String content, final String pageUrl, final String imaUrl) {
        // A fresh OnekeyShare is built on each call, so settings from an earlier share do not
        // carry over.
        oks = new OnekeyShare ();

        //关闭sso授权
        oks.disableSSOWhenAuthorize ();
        // The callback fills the share parameters per platform when the user picks one; for
        // platform names other than the four checked below, the parameters are left untouched by
        // this callback.
        oks.setShareContentCustomizeCallback (new ShareContentCustomizeCallback () {
            @Override
            public void onShare(final Platform platform, final Platform.ShareParams paramsToShare) {
                // Wechat and WechatMoments take the page URL through setUrl and are marked
                // SHARE_WEBPAGE, so the share is sent as a web page with title, text and image.
                if ("Wechat".equals (platform.getName ())) {
                    paramsToShare.setTitle (title);
                    paramsToShare.setUrl (pageUrl);
                    paramsToShare.setText (content);
                    paramsToShare.setImageUrl (imaUrl);
                    paramsToShare.setShareType (Platform.SHARE_WEBPAGE);
                    Log.d ("ShareSDK", paramsToShare.toMap ().toString ());
                }
                if ("WechatMoments".equals (platform.getName ())) {
                    paramsToShare.setTitle (title);
                    paramsToShare.setUrl (pageUrl);
                    paramsToShare.setText (content);
                    paramsToShare.setImageUrl (imaUrl);
                    paramsToShare.setShareType (Platform.SHARE_WEBPAGE);
                }
                // QQ and QZone instead carry the page URL as the title link via setTitleUrl and
                // set no share type.
                if ("QQ".equals (platform.getName ())) {
                    paramsToShare.setTitle (title);
                    paramsToShare.setTitleUrl (pageUrl);
                    paramsToShare.setText (content);
                    paramsToShare.setImageUrl (imaUrl);
                }
                if ("QZone".equals (platform.getName ())) {
                    paramsToShare.setTitle (title);
                    paramsToShare.setTitleUrl (pageUrl);
                    paramsToShare.setText (content);
                    paramsToShare.setImageUrl (imaUrl);
                }
            }
        });
        // The listener only logs the outcome; nothing is reported back to the caller of showShare,
        // and no activity state changes on success, error or cancel.
        oks.setCallback (new PlatformActionListener () {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d ("ShareLogin", "onComplete ---->  分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d ("ShareLogin", "onError ---->  失败" + throwable.getStackTrace ());
                Log.d ("ShareLogin", "onError ---->  失败" + throwable.getMessage ());
                throwable.printStackTrace ();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d ("ShareLogin", "onCancel ---->  分享取消");
            }
        });
        // 启动分享GUI
        oks.show (this);
    }



    /**
     * Activity.onTouchEvent is reached only by touches that no view consumed, so tapping empty
     * space hides the soft keyboard; the event still goes on to the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService (Activity.INPUT_METHOD_SERVICE));
        if (event.getAction () == MotionEvent.ACTION_DOWN) {
            // Guards against there being no focused view, or a focused view not yet attached to a
            // window.
            if (getCurrentFocus () != null && getCurrentFocus ().getWindowToken () != null) {
                manager.hideSoftInputFromWindow (getCurrentFocus ().getWindowToken (),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent (event);
    }

    //初始化数据
    protected abstract void initData();

    //初始化view
    protected abstract void initView();

    /**
     * Runs after initData and before httpRequest in onCreate.
     */
    protected abstract void iniLogic();

    //获取布局id
    protected abstract int getLayoutId();

    /**
     * 设置topbar样式布局
     *
     * @param toolbar
     * @param hideTitle 是否隐藏title
     */
    protected void setupToolBar(Toolbar toolbar, boolean hideTitle) {
        // After setSupportActionBar the action bar wraps this toolbar; the null check covers the
        // case where none is returned.
        setSupportActionBar (toolbar);
        ActionBar actionBar = getSupportActionBar ();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator (R.drawable.ic_arrow_back);
            actionBar.setDisplayHomeAsUpEnabled (true);
            actionBar.setDisplayShowHomeEnabled (true);
            // With hideTitle false the title display is left as it was, not forced on.
            if (hideTitle) {
                actionBar.setDisplayShowTitleEnabled (false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
        ViewManager.getInstance ().finishActivity (this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow set in setupToolBar behaves exactly like the Back key; returning true marks
        // the navigation as handled.
        onBackPressed ();
        return true;
    }

    /**
     * 添加fragment, 将fragment作为activity内容展示.
     *
     * @param fragment fragment实例.
     */
    protected void addFragment(final BaseFragment fragment, @IdRes int containerViewId) {
        // Added without a back-stack entry and tagged with the fragment's simple class name, so
        // Back does not undo it and two fragments of one class share a tag.
        Utils.checkNotNull (fragment);
        getSupportFragmentManager ().beginTransaction ()
                .add (containerViewId, fragment,
                        fragment.getClass ().getSimpleName ()).commit ();
    }

    /**
     * 替换fragment.
     *
     * @param fragment 新的fragment.
     */
    protected void replaceFragment(final BaseFragment fragment, @IdRes int containerViewId) {
        Utils.checkNotNull (fragment);
        // Unlike addFragment, each replace pushes a back-stack entry named after the class, and
        // popFragment later counts these entries.
        getSupportFragmentManager ().beginTransaction ()
                .replace(containerViewId, fragment, fragment.getClass ().getSimpleName ())
                .addToBackStack (fragment.getClass ().getSimpleName ()).commit ();
    }

    protected void hideFragment(final BaseFragment fragment) {
        Utils.checkNotNull (fragment);
        getSupportFragmentManager ().beginTransaction ().hide (fragment).commit ();
    }

    protected void showFragment(final BaseFragment fragment) {
        Utils.checkNotNull (fragment);
        getSupportFragmentManager ().beginTransaction ().show (fragment).commit ();
    }

    protected void removeFragment(final BaseFragment fragment) {
        Utils.checkNotNull (fragment);
        getSupportFragmentManager ().beginTransaction ().remove (fragment).commit ();
    }

    /**
     * Fragment退出栈.
     */
    protected void popFragment() {
        // Example: after two replaceFragment calls the count is 2, so one pop returns to the first
        // replaced fragment; at a count of 1 or 0 the activity finishes instead, leaving the last
        // entry in place.
        int fragmentCnt = getSupportFragmentManager ().getBackStackEntryCount ();

        if (fragmentCnt > 1) {
            getSupportFragmentManager ().popBackStack ();
        } else {
            this.finish ();
        }
    }

    /**
     * Called once from onCreate, between setContentView and initView.
     */
    protected abstract void addViewLayout();
}
