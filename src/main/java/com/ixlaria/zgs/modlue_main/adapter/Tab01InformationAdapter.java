/*
 * Binds one financial advisory item per row: the image from its title URL, its title, and its
 * insert time formatted by DateUtils.
 */
package com.ixlaria.zgs.modlue_main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.bean.CommonIndexBean;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.util.List;

public class Tab01InformationAdapter extends BaseQuickAdapter<CommonIndexBean.FinancialAdvisorysBean, BaseViewHolder>{

    public Tab01InformationAdapter(@LayoutRes int layoutResId, @Nullable List<CommonIndexBean.FinancialAdvisorysBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonIndexBean.FinancialAdvisorysBean item) {

        ImageView iv = helper.getView(R.id.iv_img);
        // Glide gets the app-wide context from Utils rather than an activity, so the image load
        // follows the application's lifecycle and not a screen's.
        Glide.with(Utils.getContext()).load(item.getTitleUrl()).into(iv);
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_time , DateUtils.formatData(Long.valueOf(item.getInsertTime())));
    }
}
