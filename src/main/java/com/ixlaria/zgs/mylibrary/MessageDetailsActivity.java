/*
 * Shows one message or article detail from a Parcelable bean passed under the "bean" extra, with
 * the screen title from the "title" extra. setTitle reads both extras and initData uses the bean,
 * so setTitle must run first. A banner image is sized and loaded unless the title is "财富学堂".
 */
package com.ixlaria.zgs.mylibrary;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.CommonIndexBean;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.WindowUtils;

@Route(path = "/lib/MessageDetailsActivity")
public class MessageDetailsActivity extends BaseTitleBarActivity {

    private TextView msgDetailTitle, msgDetailTime, msgDetailUser;
    private ImageView ivBanner;
    CommonIndexBean.FinancialAdvisorysBean bean;

    @Override
    public int bindLayout() {
        return R.layout.lib_messagedetail_layout;
    }

    @Override
    public String setTitle() {
        ARouter.getInstance().inject(this);
        // initData reads this field, so it has to be set before initData runs.
        bean = getIntent().getParcelableExtra("bean");
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {

        msgDetailTitle = (TextView) findViewById(R.id.msg_detail_title);
        msgDetailTime = (TextView) findViewById(R.id.msg_detail_time);
        ivBanner = (ImageView) findViewById(R.id.iv_banner);
        msgDetailUser = (TextView) findViewById(R.id.msg_detail_user);
    }

    @Override
    protected void initData() {

        // The content is rendered as HTML, not shown as plain text.
        msgDetailUser.setText(Html.fromHtml(bean.getContent()));
        msgDetailTitle.setText(bean.getTitle());
        msgDetailTime.setText(DateUtils.formatData(Long.valueOf(bean.getInsertTime())));
        // For "财富学堂" the banner is left as the layout defines it. Otherwise it is sized and loaded
        // when titleUrl is non-empty, and hidden when it is empty.
        if (!getIntent().getStringExtra("title").equals("财富学堂")) {
            if (!StringUtils.isEmpty(bean.getTitleUrl())) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivBanner.getLayoutParams();
                // Screen width minus 24dp, at a 3:1 ratio. For example, 1080px at density 3 gives
                // 1080 - 72 = 1008 wide and 336 high.
                int bannerWidth = WindowUtils.getWidth() - WindowUtils.dip2px(24f);
                int bannerHeight = bannerWidth / 3;
                lp.width = bannerWidth;
                lp.height = bannerHeight;
                ivBanner.setLayoutParams(lp);
                Glide.with(this).load(bean.getTitleUrl()).into(ivBanner);
            } else {
                ivBanner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    protected void iniLogic() {

    }


}
