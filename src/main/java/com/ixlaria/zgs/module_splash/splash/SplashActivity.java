/*
 * Launch screen that waits two seconds and then routes. On first launch (first_login missing or
 * true) it goes to GuideActivity. On later launches it goes to AdvertActivity with the start-page
 * image URL if the getStartPage response has arrived with a start page, and to the main screen
 * otherwise. The request runs alongside the timer, so if it has not answered within two seconds
 * bean is still null and the main screen opens. onDestroy disposes the timer subscription.
 */
package com.ixlaria.zgs.module_splash.splash;

import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.module_main.R;
import com.ixlaria.zgs.mylibrary.base.BaseActivity;
import com.ixlaria.zgs.mylibrary.bean.AdvertBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity
{
    private ImageView wel;
    private AdvertBean  bean;
    private boolean isGotoAdvert = false;
    /**
     * Holds the timer subscription so onDestroy can dispose it and stop the routing from firing
     * after the activity is gone.
     */
    private Disposable delay;

    @Override
    protected int getLayoutId()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return R.layout.splash_ac_splash;
    }

    @Override
    protected void addViewLayout()
    {

    }
    @Override
    protected void initView() {
        wel = (ImageView) findViewById(R.id.wel);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void iniLogic()
    {
        /**
         * 延时2秒后再跳转Activity
         */
        delay = Observable.timer(2000, TimeUnit.MILLISECONDS).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception
            {
                    // Defaults to true when the key has never been written, so a fresh install
                    // sees the guide until GuideActivity stores false.
                    boolean isFirstIn = (boolean)  SharedpfTools.getInstance(SplashActivity.this).
                            get("first_login",true);
                    //判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面
                    if(isFirstIn  ){
                        //跳转到引导页面
                        GoUtils.GoActivity(SplashActivity.this,GuideActivity.class);

                    }else{
                        // Example: with the response in hand and start_page set, the advert screen
                        // receives its imgUrl. With start_page null, or with no response yet, the
                        // main screen opens.
                        if(bean!=null){
                            if(bean.getStart_page()!=null)
                            ARouter.getInstance().build("/splash/splash/AdvertActivity").withString("img_url",bean.getStart_page().getImgUrl()).navigation();
                            else
                            ARouter.getInstance().build("/main/index/MainActivity").navigation();
                        }else
                        ARouter.getInstance().build("/main/index/MainActivity").navigation();

                    }

            }
        });
    }

    @Override
    protected void httpRequest()
    {
        HashMap<String, Object> map = new HashMap<>();
        RtHttp.with(SplashActivity.this).setShowWaitingDialog(false).setObservable(MobileApi.post("/Views/getStartPage", map)).
                subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        // The parsed response replaces bean and is read only when the timer fires,
                        // so an answer that arrives after two seconds does not affect the route.
                        bean = GsonUtil.GsonToBean(s, AdvertBean.class);
                        if(bean.getStart_page()==null)
                            isGotoAdvert=false;
                        else
                            isGotoAdvert=true;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a pending timer, so leaving the screen early never triggers
        // navigation.
        delay.dispose();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed, so the splash cannot be dismissed before it routes.
        if (keyCode == event.KEYCODE_BACK)//监控/拦截/屏蔽返回键
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
