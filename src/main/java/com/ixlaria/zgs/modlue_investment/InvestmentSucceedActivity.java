/*
 * Shows the result of a completed payment: the amount passed in as "price", today's date, and
 * links to invite friends, keep investing or return to the main screen. The PaySuccessBean from
 * the "bean" extra is read once in initView. If it reports a membership level-up, iniLogic builds
 * and shows a dialog for the new level. The title bar's left element and the listed links open
 * MainActivity by class name, and back does the same, instead of returning to the previous screen.
 */
package com.ixlaria.zgs.modlue_investment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.PaySuccessBean;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;

import java.util.Date;

/**
 * <p/>描述：支付成功页面
 */
@Route(path = "/investment/index/InvestmentSucceedActivity")
public class InvestmentSucceedActivity extends BaseTitleBarActivity {

    /**
     * tvInviteFriends and tv_invite_friends below are found from the same id and so refer to the
     * same view.
     */
    private TextView tvDate, tvGoOn, tvPrice, tvInviteFriends;

    /**
     * Payment result from the "bean" extra; null when the screen is started without it.
     */
    private PaySuccessBean payResult;

    @Override
    public int bindLayout() {
        return R.layout.investment_ac_investment_succeed;
    }

    @Override
    protected void initView() {
        // initData and iniLogic use the views found here, so this must run before them.
        payResult = getIntent().getParcelableExtra("bean");
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvGoOn = (TextView) findViewById(R.id.tv_go_on);
        tvInviteFriends = (TextView) findViewById(R.id.tv_invite_friends);
        tv_back_main = (TextView) findViewById(R.id.tv_back_main);
        tv_invite_friends = (TextView) findViewById(R.id.tv_invite_friends);
    }

    @Override
    protected void initData() {
        // The amount is shown exactly as passed, with no formatting.
        tvPrice.setText(getIntent().getStringExtra("price"));
        // The date shown is the current time, not a value from the payment result.
        tvDate.setText(DateUtils.formatData(new Date().getTime()));

        tv_invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared web screen at the invite page with status 1 and the given
                // title; the query parameter "b" is appended with no value.
                ARouter.getInstance().build("/lib/CommonWebActivity")
                        .withInt("status", 1)
                        .withString("url", Urls.INVITE_FRIENDS + "?b=")
                        .withString("title", "邀请好友")
                        .navigation();
            }
        });

        // llLeft comes from the base title bar; its click opens MainActivity, matching the back
        // key below.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(InvestmentSucceedActivity.this, "com.ixlaria.zgs.modlue_main.ui.index.MainActivity");
                startActivity(intent);
            }
        });
    }

    @Override
    public String setTitle() {
        return "支付结果";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity instead of returning to the pay screen, and this activity is not
        // finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.ixlaria.zgs.modlue_main.ui.index.MainActivity");
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private TextView tv_back_main, tv_invite_friends;

    @Override
    protected void iniLogic() {
        tv_back_main.setText(Html.fromHtml("<u>返回首页</u>"));
        tvGoOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(InvestmentSucceedActivity.this, "com.ixlaria.zgs.modlue_main.ui.index.MainActivity");
                // The status extra of 1 sets this "go on" path apart from the plain return to the
                // main screen below.
                intent.putExtra("status", 1);
                startActivity(intent);
            }
        });
        tv_back_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(InvestmentSucceedActivity.this, "com.ixlaria.zgs.modlue_main.ui.index.MainActivity");
                startActivity(intent);
            }
        });
        // Any exception here, including one from a null payResult, is swallowed, so the page still
        // shows without the dialog.
        try {
            // The upgrade flag is compared as the string "true".
            if ("true".equals(payResult.getUpLevel())) {
                // The new level is kept in vipLevel and also passed to the dialog builder.
                vipLevel = payResult.getToLevel();
                createvipDialog(vipLevel);
                dialogvip.show();
            }
        } catch (Exception e) {

        }
    }

    private AlertDialog dialogvip;

    /**
     * -1 until an upgrade is reported.
     */
    private int vipLevel = -1;

    /**
     * Builds the dialog but does not show it; the caller shows it. Levels 1 to 4 pick the silver,
     * gold, platinum and diamond image and text; any other value leaves the layout's defaults.
     */
    private void createvipDialog(final int levelType) {
        //创建一个builder
        dialogvip = new AlertDialog.Builder(this).create();
        dialogvip.getWindow().setGravity(Gravity.CENTER);
        dialogvip.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Only the close image or the details link dismiss it.
        dialogvip.setCanceledOnTouchOutside(false);
        //获取到dialog布局
        final View view = View.inflate(this, R.layout.vip_dialog, null);
        //将获取到的布局填充到Dialog中
        dialogvip.setView(view);
        TextView levelText = (TextView) view.findViewById(R.id.tv_level);
        TextView lookText = (TextView) view.findViewById(R.id.tv_look);
        ImageView closeImg = (ImageView) view.findViewById(R.id.close);
        ImageView levelImg = (ImageView) view.findViewById(R.id.iv_level);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogvip.dismiss();
            }
        });
        lookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看详情
                ARouter.getInstance().build("/private/VipCenterActivity")
                        .navigation();
                // The dialog closes after navigation to the VIP centre is started.
                dialogvip.dismiss();
            }
        });
        switch (levelType) {
            case 1:
                levelImg.setBackground(ContextCompat.getDrawable(this, R.mipmap.zda_byimember_tcimg));
                levelText.setText("白银会员");
                break;
            case 2:
                levelImg.setBackground(ContextCompat.getDrawable(this, R.mipmap.zda_hjmember_tcimg));
                levelText.setText("黄金会员");
                break;
            case 3:
                levelImg.setBackground(ContextCompat.getDrawable(this, R.mipmap.zda_bjimember_tcimg));
                levelText.setText("铂金会员");
                break;
            case 4:
                levelImg.setBackground(ContextCompat.getDrawable(this, R.mipmap.zda_zshmember_tcimg));
                levelText.setText("钻石会员");
                break;
            default:
                break;
        }
    }

    /**
     * Empty; this screen makes no request.
     */
    @Override
    protected void httpRequest() {
    }

}
