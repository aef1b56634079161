/*
 * Four-page full-screen onboarding pager. initData builds one ImageView per drawable in imgs and a
 * matching row of dot indicators with the first dot selected, then wraps the images in
 * GuideVpAdapter, which iniLogic attaches. The activity is its own page listener, so
 * onPageSelected moves the selected dot and shows the go button only on the last page. httpRequest
 * fetches start-page data into bean in the background. Tapping go records first_login=false and
 * opens the advert screen if that data contains a start page, and the main screen otherwise.
 */
package com.ixlaria.zgs.module_splash.splash;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.module_main.R;
import com.ixlaria.zgs.module_splash.adapter.GuideVpAdapter;
import com.ixlaria.zgs.mylibrary.base.BaseActivity;
import com.ixlaria.zgs.mylibrary.bean.AdvertBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;

@Route(path = "/splash/splash/GuideActivity")
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{

    private TextView tv_go;
    private ViewPager vPager;
    private LinearLayout dotLayout;
    private ViewPager viewpage;
    private ArrayList<ImageView> imageViews;
    private GuideVpAdapter adapter;
    private ImageView dotViews[];
    /**
     * These drawable ids fix both the number of pages and the number of dots, which is four of
     * each.
     */
    private static int[] imgs = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4};
    /**
     * Null until the getStartPage response arrives. Tapping go before then leads to the main
     * screen.
     */
    private AdvertBean bean;

    @Override
    protected int getLayoutId()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.splash_ac_guide;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed, so the guide can only be left through the go button.
        if (keyCode == event.KEYCODE_BACK)//监控/拦截/屏蔽返回键
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView()
    {
        viewpage = (ViewPager) findViewById(R.id.page);
        dotLayout = (LinearLayout) findViewById(R.id.dot_Layout);
        tv_go = (TextView)findViewById(R.id.tv_go);
    }

    @Override
    protected void initData()
    {
        initImages();
        initDots();
        // initImages must have filled imageViews before this adapter is built, because the adapter
        // holds that list.
        adapter = new GuideVpAdapter(imageViews);
    }

    @Override
    protected void iniLogic()
    {
        viewpage.setAdapter(adapter);
        // Page changes are reported to this activity's onPageSelected, which keeps the dots and
        // the go button in step with the pager.
        viewpage.setOnPageChangeListener(this);

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing false makes SplashActivity, which reads "first_login" with a default of
                // true, skip this guide on later launches.
                SharedpfTools.getInstance(GuideActivity.this).put("first_login",false);
                if(bean!=null && bean.getStart_page()!=null)
                ARouter.getInstance().build("/splash/splash/AdvertActivity").withString("img_url",bean.getStart_page().getImgUrl()).navigation();
                else
                ARouter.getInstance().build("/main/index/MainActivity").navigation();
            }
        });

    }

    private void initImages()
    {
        // One LayoutParams instance is shared by every page image.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        imageViews = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++)
        {
            ImageView view = new ImageView(this);
            view.setLayoutParams(params);
            view.setImageResource(imgs[i]);
            // FIT_XY stretches each guide image to fill the page, ignoring its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(view);
        }
    }

    private void initDots()
    {
        // Each dot is 6dp square with 5dp margins on the left and right, so dot centres sit 16dp
        // apart (6 + 5 + 5).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                WindowUtils.dip2px(6), WindowUtils.dip2px(6));
        params.setMargins(WindowUtils.dip2px(5), 0, WindowUtils.dip2px(5), 0);
        // The array is sized from imgs while the loop runs over imageViews. The two match because
        // initImages creates exactly one view per drawable and runs before this method.
        dotViews = new ImageView[imgs.length];
        for (int i = 0; i < imageViews.size(); i++)
        {
            ImageView view = new ImageView(this);
            view.setLayoutParams(params);
            // The selector drawable changes a dot's look according to its selected state, which
            // initDots and onPageSelected toggle.
            view.setImageResource(R.drawable.splash_guide_selector);
            if (i == 0)
            {
                view.setSelected(true);
            }
            else
            {
                view.setSelected(false);
            }
            dotViews[i] = view;
            dotLayout.addView(view);
        }
    }

    @Override
    protected void httpRequest()
    {
        HashMap<String, Object> map = new HashMap<>();
        // No waiting dialog is shown, so the guide stays usable while the request runs. The
        // parameter map is empty.
        RtHttp.with(GuideActivity.this).setShowWaitingDialog(false).setObservable(MobileApi.post("/Views/getStartPage", map)).
                subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        bean = GsonUtil.GsonToBean(s, AdvertBean.class);
                    }
                });
    }


    @Override
    protected void addViewLayout() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // With four dots the last index is 3. Landing on page 3 shows go, and swiping back to page
        // 2 hides it again.
        if (position == dotViews.length - 1)
        {
            tv_go.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_go.setVisibility(View.GONE);

        }
        // Only the dot at the current position is selected, and all others are cleared.
        for (int i = 0; i < dotViews.length; i++)
        {
            if (position == i)
            {
                dotViews[i].setSelected(true);
            }
            else
            {
                dotViews[i].setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

}
