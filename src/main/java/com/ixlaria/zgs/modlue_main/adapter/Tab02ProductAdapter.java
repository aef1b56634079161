/*
 * Binds a product card like Tab01ProductAdapter, but with a single badge whose text depends on
 * type and status. Rates print in their default string form. A type of "1" or "2" labels
 * tv_product_sign only while the status is "0". Status "0" or "1" picks normal or greyed text
 * colours and whether iv shows. Colours are read through Utils.getContext().
 */
package com.ixlaria.zgs.modlue_main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.util.List;

public class Tab02ProductAdapter extends BaseQuickAdapter<Tab02Bean.ProductBean , BaseViewHolder> {
    public Tab02ProductAdapter(@LayoutRes int layoutResId, @Nullable List<Tab02Bean.ProductBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Tab02Bean.ProductBean item) {

        TextView tvTitle = helper.getView(R.id.tv_titile);
        TextView tvProductSign = helper.getView(R.id.tv_product_sign);
        TextView tvContinue = helper.getView(R.id.tv_continue);
        TextView tvBaseEarn = helper.getView(R.id.tv_baseearn);
        TextView tvJiangliEarn = helper.getView(R.id.tv_jiangliearn);
        TextView tvQitouPrice = helper.getView(R.id.tv_qitou_price);
        TextView tvInvDays = helper.getView(R.id.tv_invdays);
        TextView tvText = helper.getView(R.id.tv_text);
        TextView tvText2 = helper.getView(R.id.tv_text_2);
        ImageView ivImg = helper.getView(R.id.iv);

        helper.setText(R.id.tv_titile, item.getTitle());
        // Rates are joined to "%" as they are, with no fixed number of decimals. A zero bonus rate
        // shows nothing instead of a plus sign.
        helper.setText(R.id.tv_baseearn, item.getBaseEarnings() + "%");
        helper.setText(R.id.tv_jiangliearn,
                item.getJiangLiEarnings() == 0 ? "" : "+" + item.getJiangLiEarnings() + "%");
        helper.setText(R.id.tv_qitou_price, StringUtils.stringDoubleDigit(item.getAtleastMoney() + "") + "元起投");
        helper.setText(R.id.tv_invdays, item.getLcqx() + "天");

        // equals is called on isRepeatInv, so it must not be null. Both branches set the tag's
        // visibility, so recycled rows are reset.
        if (item.getIsRepeatInv().equals("0")) {
            helper.getView(R.id.tv_continue).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_continue).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_continue, "续投加息");
        }
        // A null type throws NullPointerException here. Types "1" and "2" first make the badge
        // visible, then hide it again unless the status is "0". For example, type "2" with status
        // "1" ends hidden, while type "2" with status "0" shows 活动.
        switch (item.getCgcpType()) {
            case "0":
                helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                break;
            case "1":
                helper.getView(R.id.tv_product_sign).setVisibility(View.VISIBLE);
                if ("0".equals(item.getProductStatus())) {
                    helper.setText(R.id.tv_product_sign, "爆款");
                } else {
                    helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                }

                break;
            case "2":
                helper.getView(R.id.tv_product_sign).setVisibility(View.VISIBLE);
                if ("0".equals(item.getProductStatus())) {
                    helper.setText(R.id.tv_product_sign, "活动");
                } else {
                    helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                }
                break;
            default:
                helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                break;
        }

        // Only statuses "0" and "1" change text colours and iv, so other values keep the recycled
        // row's earlier styling. Unlike Tab01ProductAdapter, tag backgrounds are never set here.
        switch (item.getProductStatus()) {
            case "0":
                tvTitle.setTextColor(Utils.getContext().getColor(R.color.text_333));
                tvBaseEarn.setTextColor(Utils.getContext().getColor(R.color.text_red));
                tvJiangliEarn.setTextColor(Utils.getContext().getColor(R.color.text_red));
                tvInvDays.setTextColor(Utils.getContext().getColor(R.color.text_red));
                tvText2.setTextColor(Utils.getContext().getColor(R.color.text_333));
                tvQitouPrice.setTextColor(Utils.getContext().getColor(R.color.text_999));
                tvText.setTextColor(Utils.getContext().getColor(R.color.text_999));

                ivImg.setVisibility(View.GONE);
                break;
            case "1":
                tvTitle.setTextColor(Utils.getContext().getColor(R.color.text_ccc));
                tvBaseEarn.setTextColor(Utils.getContext().getColor(R.color.text_ccc));
                tvJiangliEarn.setTextColor(Utils.getContext().getColor(R.color.text_ccc));
                tvInvDays.setTextColor(Utils.getContext().getColor(R.color.text_ccc));
                tvText2.setTextColor(Utils.getContext().getColor(R.color.text_ccc));
                tvQitouPrice.setTextColor(Utils.getContext().getColor(R.color.text_ccc));
                tvText.setTextColor(Utils.getContext().getColor(R.color.text_ccc));
                ivImg.setVisibility(View.VISIBLE);
                break;

        }

    }

}
