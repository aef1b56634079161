/*
 * Full-screen advert screen that shows the image at the injected imgUrl for five seconds, with a
 * skip label that counts down. iniLogic loads the image and starts the timer. The main screen
 * opens either when the timer finishes or when the label is tapped, and a tap cancels the timer
 * first. The back key is swallowed, and onDestroy cancels the timer so it cannot navigate after
 * the screen is gone.
 */
package com.ixlaria.zgs.module_splash.splash;

import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.module_main.R;
import com.ixlaria.zgs.mylibrary.base.BaseActivity;
import com.ixlaria.zgs.mylibrary.utils.ImageUtils;

@Route(path = "/splash/splash/AdvertActivity")
public class AdvertActivity extends BaseActivity
{
    private ImageView ivAdver;
    private TextView tvAdver;
    @Autowired(name = "img_url")
    String imgUrl;
    @Override
    protected int getLayoutId()
    {
        // Injection fills imgUrl from the intent before iniLogic passes it to the image loader.
        // The window is also switched to full screen here.
        ARouter.getInstance().inject(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.splash_ac_advert;
    }

    @Override
    protected void initView()
    {
        ivAdver = (ImageView)findViewById(R.id.iv_adver);
        tvAdver = (TextView)findViewById(R.id.tv_adver);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initData()
    {
        tvAdver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before navigating stops onFinish from opening the main screen a
                // second time.
                timer.cancel();
                ARouter.getInstance().build("/main/index/MainActivity").navigation();
            }
        });
    }

    @Override
    protected void iniLogic() {
        ImageUtils.loadImageView(imgUrl,ivAdver);
        timer.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consuming the back key leaves only the skip label or the timer's end as ways off this
        // screen.
        if (keyCode == event.KEYCODE_BACK)//监控/拦截/屏蔽返回键
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    @Override
    protected void addViewLayout() {
    }

    @Override
    protected void httpRequest() {
    }

    /**
     * Runs for 5000 ms and ticks every 500 ms. The label shows whole seconds by integer division,
     * so 4600 ms left shows "跳过 4" ("skip 4") and 900 ms left shows "跳过 0".
     */
    CountDownTimer timer = new CountDownTimer(5000,500) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Guards against a tick arriving before initView has bound the label.
            if(tvAdver !=null)
            tvAdver.setText("跳过 "+millisUntilFinished/1000);
        }

        @Override
        public void onFinish() {
            timer.cancel();
            ARouter.getInstance().build("/main/index/MainActivity").navigation();
        }
    };

}
