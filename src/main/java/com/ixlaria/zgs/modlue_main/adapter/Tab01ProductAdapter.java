/*
 * Binds one product card per row: the title, the base and bonus rates with two decimals, the
 * minimum amount, the term in days, a repeat-investment tag, and badges picked by the product
 * type. The product status then picks a colour scheme. Status "0" uses dark, red and grey texts
 * and coloured tag backgrounds, with iv hidden. Status "1" greys every text and tag background and
 * shows iv. Colours mostly come from the context passed to the constructor.
 */
package com.ixlaria.zgs.modlue_main.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class Tab01ProductAdapter extends BaseQuickAdapter<Tab02Bean.ProductBean , BaseViewHolder> {
    /**
     * Resolves colour resources while binding. One call in the status "0" branch uses
     * Utils.getContext() instead.
     */
    private Context context;

    public Tab01ProductAdapter(@LayoutRes int layoutResId, @Nullable List<Tab02Bean.ProductBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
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

        // "0.00" always prints two decimals and keeps a zero integer part. For example, 12.3
        // becomes "12.30" and 0.5 becomes "0.50". Rounding is HALF_EVEN.
        DecimalFormat df = new DecimalFormat("0.00");



        helper.setText(R.id.tv_baseearn, df.format(item.getBaseEarnings()) + "%");
        // A zero bonus rate shows nothing rather than "+0.00%".
        helper.setText(R.id.tv_jiangliearn,
                item.getJiangLiEarnings() == 0 ? "" : "+" + df.format(item.getJiangLiEarnings()) + "%");
        helper.setText(R.id.tv_qitou_price, StringUtils.stringDoubleDigit(item.getAtleastMoney() + "") + "元起投");
        helper.setText(R.id.tv_invdays, item.getLcqx() + "天");

        // equals is called on isRepeatInv, so it must not be null. Any value other than "0" shows
        // the tag. Visibility is set in both branches so a recycled row does not keep the previous
        // product's state.
        if (item.getIsRepeatInv().equals("0")) {
            helper.getView(R.id.tv_continue).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_continue).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_continue, "续投加息");
        }
        // A null type throws NullPointerException, because a switch on a String dereferences it.
        switch (item.getCgcpType()) {
            // Type "1" shows only tv_product_bk and type "2" shows only tv_product_sign. Type "0"
            // and any unknown type hide both badges.
            case "0":
                helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                helper.getView(R.id.tv_product_bk).setVisibility(View.GONE);

                break;
            case "1":
                helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                helper.getView(R.id.tv_product_bk).setVisibility(View.VISIBLE);
                break;
            case "2":
                helper.getView(R.id.tv_product_sign).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_product_bk).setVisibility(View.GONE);
                break;
            default:
                helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                helper.getView(R.id.tv_product_bk).setVisibility(View.GONE);
                break;
        }
        // Only statuses "0" and "1" set colours, backgrounds and iv. With any other status the
        // recycled row keeps whatever the previous product left, and a null status throws as the
        // type switch does.
        switch (item.getProductStatus()) {
            case "0":

                tvTitle.setTextColor(ContextCompat.getColor(context,R.color.text_333));
                tvBaseEarn.setTextColor(ContextCompat.getColor(context,R.color.text_red));
                tvJiangliEarn.setTextColor(ContextCompat.getColor(context,R.color.text_red));
                tvInvDays.setTextColor(ContextCompat.getColor(context,R.color.text_red));
                tvText2.setTextColor(ContextCompat.getColor(context,R.color.text_333));
                tvQitouPrice.setTextColor(ContextCompat.getColor(context,R.color.text_999));
                tvText.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_999));

                ivImg.setVisibility(View.GONE);

                // Tag backgrounds are restored here because the status "1" branch paints them
                // grey, and a reused view would otherwise keep grey tags on an active product.
                helper.setBackgroundRes(R.id.tv_continue, R.color.org);
                helper.setBackgroundRes(R.id.tv_product_sign, R.color.yellow);
                helper.setBackgroundRes(R.id.tv_product_bk, R.color.bk_color);
                break;
            case "1":
                tvTitle.setTextColor(ContextCompat.getColor(context,R.color.text_ccc));
                tvBaseEarn.setTextColor(ContextCompat.getColor(context,R.color.text_ccc));
                tvJiangliEarn.setTextColor(ContextCompat.getColor(context,R.color.text_ccc));
                tvInvDays.setTextColor(ContextCompat.getColor(context,R.color.text_ccc));
                tvText2.setTextColor(ContextCompat.getColor(context,R.color.text_ccc));
                tvQitouPrice.setTextColor(ContextCompat.getColor(context,R.color.text_ccc));
                tvText.setTextColor(ContextCompat.getColor(context,R.color.text_ccc));

                ivImg.setVisibility(View.VISIBLE);
                helper.setBackgroundRes(R.id.tv_continue, R.color.text_ccc);
                helper.setBackgroundRes(R.id.tv_product_sign, R.color.text_ccc);
                helper.setBackgroundRes(R.id.tv_product_bk, R.color.text_ccc);
                break;

        }

    }

}
