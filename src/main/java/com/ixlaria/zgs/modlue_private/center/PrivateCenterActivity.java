/*
 * Personal center screen: shows the avatar passed as the "img_url" extra as a cropped circle.
 * Tapping the login password, deal password or about row opens that screen through its ARouter
 * path. The activity itself is the click listener for all three rows, and onClick tells them apart
 * by view id.
 */
package com.ixlaria.zgs.modlue_private.center;

import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.utils.CircleTransform;

/**
 * 个人中心: opened by tapping the avatar on 我的 with "img_url".
 */
@Route(path = "/private/center/PrivateCenterActivity")
public class PrivateCenterActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private ImageView ivHead;

    @Override
    public int bindLayout() {
        return R.layout.private_ac_center;
    }

    @Override
    public String setTitle() {
        return "个人中心";
    }

    @Override
    protected void initView() {
        ivHead = (ImageView) findViewById(R.id.iv_head);
    }

    @Override
    protected void initData() {
        // All three rows share this activity as listener, so each needs its own id check in
        // onClick or a tap does nothing.
        findViewById(R.id.rl_login_password).setOnClickListener(this);
        findViewById(R.id.rl_deal_password).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
    }

    @Override
    protected void iniLogic() {
        // Center-crops, caches both the source and the transformed image on disk, clips to a
        // circle with CircleTransform and fades the image in.
        Glide.with(this)
                .load(getIntent().getStringExtra("img_url"))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleTransform(this))
                .crossFade()
                .into(ivHead);
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public void onClick(View v) {
        // These are separate checks rather than else-if; the ids differ, so at most one branch
        // runs per tap.
        if (v.getId() == R.id.rl_login_password) {//修改登录密码
            ARouter.getInstance().build("/private/center/ModificationPassWordActivity").navigation();
        }
        if (v.getId() == R.id.rl_deal_password) {//交易密码
            ARouter.getInstance().build("/private/center/DealPaaWordActivity").navigation();
        }
        if (v.getId() == R.id.rl_about) {//关于
            ARouter.getInstance().build("/private/center/AboutActivity").navigation();
        }
    }
}
