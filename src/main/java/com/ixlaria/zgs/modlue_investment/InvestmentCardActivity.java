/*
 * Shows a paged list of coupons the user can apply to an investment and returns the one tapped to
 * the calling screen. The product id and amount arrive through ARouter injection and go into each
 * request to "/User/getCanUseCoupons". Each JSON response is appended to productList, ten items
 * per page. Each row is styled by its coupon type, and a tap sends the chosen coupon back with
 * result code 100 and closes the screen.
 */
package com.ixlaria.zgs.modlue_investment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshActivity;
import com.ixlaria.zgs.mylibrary.bean.CardBean;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.util.HashMap;

/**
 * <p/>功能：卡券
 */
@Route(path = "/investment/index/InvestmentCardActivity")
public class InvestmentCardActivity extends BaseRefreshActivity<CardBean.CommonCouponsBean> {

    /**
     * Product id from the "proId" extra, sent unchanged with each page request.
     */
    @Autowired
    String proId;
    /**
     * Investment amount as text from the "invMoney" extra; getValue parses it as a whole number,
     * so it must hold digits only.
     */
    @Autowired
    String invMoney;
    private CardBean bean;
    @Override
    public int getLayoutItemView() {
        // ARouter injection runs here, when the base class asks for the item layout, and getValue
        // relies on proId and invMoney, so this call must happen before the first request is
        // built.
        ARouter.getInstance().inject(this);
        return R.layout.lib_card_item;
    }

    @Override
    public String setTitle() {
        return "卡票";
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public HashMap getValue() {
        HashMap requestMap = new HashMap<>();
        requestMap.put("pageSize", "10");
        requestMap.put("currentPage", pageIndex);
        requestMap.put("proId", proId);
        // The amount is sent in hundredths: "500" becomes 50000. A null, empty or decimal value
        // such as "500.5" makes parseInt throw NumberFormatException.
        requestMap.put("invMoney", Integer.parseInt(invMoney)*100);
        return requestMap;
    }

    @Override
    public void httpResponse(String response) {
        bean = GsonUtil.GsonToBean(response, CardBean.class);

        if (bean.getCommonCoupons() != null) {
            // An empty first page shows the empty view; an empty later page only ends load-more in
            // the branch below.
            if (pageIndex == 1 && bean.getCommonCoupons().size() == 0) {
                View notLoadingView = getLayoutInflater().inflate(R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
                adapter.setEmptyView(notLoadingView);
            } else {
                if (bean.getCommonCoupons().size() > 0) {
                    productList.addAll(bean.getCommonCoupons());
                    adapter.setNewData(productList);
                    adapter.disableLoadMoreIfNotFullPage(rv);
                    // Pages hold up to ten items, matching pageSize, so a shorter page is the last
                    // one. A page of 7 ends load-more, while a page of 10 allows another request.
                    if (bean.getCommonCoupons().size() < 10) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    adapter.loadMoreEnd();
                }
            }
        } else {
            // A response without a coupon list is shown as empty, whatever the page.
            View notLoadingView = getLayoutInflater().inflate(R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
            adapter.setEmptyView(notLoadingView);
        }
    }

    @Override
    public void baseQuickAdapterConvert(BaseViewHolder helper, CardBean.CommonCouponsBean item) {
        helper.setText(R.id.tv_title, item.getNote());
        // isAlways "1" means no expiry; any other value formats overTime, which must parse as a
        // long. A null isAlways or type throws, since equals is called on it.
        if (item.getIsAlways().equals("1")) {
            helper.setText(R.id.tv_date, "有效期至： 永久有效");
        } else {
            helper.setText(R.id.tv_date, "有效期至：" + DateUtils.formatData(Long.valueOf(item.getOverTime())));
        }

        // Type codes are "1" cash, "2" interest rate shown as a percentage, "3" principal and "-1"
        // trial funds; any other type leaves the row's colours, price and background unchanged.
        if (item.getType().equals("1")) {
            //现金票
            helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(),R.color.xjj_color));
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(),R.color.xjj_color));
            helper.setText(R.id.tv_price, StringUtils.stringDoubleDigit("" + item.getMoney()));
            helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_xjq_bj);
            helper.setText(R.id.tv_type, "现金票(元)");
        } else if (item.getType().equals("2")) {
            //加息票
            helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(),R.color.jxj_color));
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(),R.color.jxj_color));
            helper.setText(R.id.tv_price, item.getInterestRate() + "%");
            helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_jxq_bj);
            helper.setText(R.id.tv_type, "加息票");
        } else if (item.getType().equals("3")) {
            //本金票
            helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(),R.color.bjj_color));
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(),R.color.bjj_color));
            helper.setText(R.id.tv_price, StringUtils.stringDoubleDigit("" + item.getMoney()));
            helper.setText(R.id.tv_price, "" + StringUtils.stringDoubleDigit("" + item.getMoney()));
            helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_bjq_bj);
            helper.setText(R.id.tv_type, "本金票(元)");
        } else if (item.getType().equals("-1")) {
            helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(),R.color.yellow));
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(),R.color.yellow));
            helper.setText(R.id.tv_price, "" + StringUtils.stringDoubleDigit("" + item.getMoney()));
            //体验金
            helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_tyj_bj);
            helper.setText(R.id.tv_type, "体验金(元)");
        }

    }

    @Override
    public String httpUrl() {
        return "/User/getCanUseCoupons";
    }

    @Override
    protected void iniLogic() {
        // The clicked position indexes productList, the same list handed to the adapter, so the
        // parcel sent back under "bean" is the row the user saw.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("bean", productList.get(i));
                Intent intent = new Intent();
                intent.putExtras(mBundle);
                setResult(100, intent);
                finish();
            }
        });
    }


}
