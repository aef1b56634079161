/*
 * Shows one coupon category as a paged list. getValue sends the tab's "type" argument together
 * with pageIndex and a page size of 10 to /User/getCoupons. httpResponse appends each page's
 * coupons to productList, and the adapter draws them through baseQuickAdapterConvert. A page with
 * fewer than 10 items, or an empty later page, ends load-more; an empty first page shows the empty
 * view. Tapping an unused coupon navigates to a screen chosen by its type. productList, pageIndex,
 * adapter and rv come from the base class and are shared by the request, response and click code.
 */
package com.ixlaria.zgs.modlue_private.coupon;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshFragment;
import com.ixlaria.zgs.mylibrary.bean.CardBean;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.HashMap;

public class MyCardFragment extends BaseRefreshFragment<CardBean.CommonCouponsBean> {

    /**
     * Holds only the latest parsed reply; it is replaced on each response.
     */
    private CardBean bean;

    @Override
    public int getLayoutItemView() {
        // ARouter injection runs each time this method is asked for the item layout, not in a
        // lifecycle method.
        ARouter.getInstance().inject(this);
        return R.layout.lib_card_item;
    }

    @Override
    public String httpUrl() {
        return "/User/getCoupons";
    }

    @Override
    public HashMap getValue() {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        // This 10 must match the short-page test in httpResponse, which ends load-more when a page
        // returns fewer than 10 items.
        stringObjectHashMap.put("pageSize", 10);
        stringObjectHashMap.put("currentPage", pageIndex);
        // Arguments must have been set, as MyCardActivity does for each tab; getArguments() would
        // otherwise return null here.
        stringObjectHashMap.put("type", getArguments().getString("type"));
        return stringObjectHashMap;
    }

    @Override
    protected void iniLogic() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only coupons with status "0" react to a tap. Type "-1" opens the experience
                // investment screen and any other type opens the main activity, both with
                // goto_main set to 1.
                if (productList.get(position).getStatus().equals("0")) {
                    //跳转到投资页面
                    if (productList.get(position).getType().equals("-1")) {
                        ARouter.getInstance().build("/investment/index/InvestmentExperienceActivity")
                                .withInt("goto_main", 1).navigation();
                    } else {
                        ARouter.getInstance().build("/main/index/MainActivity")
                                .withInt("goto_main", 1).navigation();
                    }
                }
            }
        });
    }

    @Override
    public void httpResponse(String data) {
        bean = GsonUtil.GsonToBean(data, CardBean.class);
        // An empty first page shows the empty view; the list, cleared by the base class, is redrawn.
        if (pageIndex == 1 && bean.getCommonCoupons().size() == 0) {
            // The empty layout is inflated against the RecyclerView's parent, without attaching
            // it, so it takes the list's layout params.
            View view = getActivity().getLayoutInflater().inflate(R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(view);
        } else {
            // On later pages, a full page of 10 keeps load-more on. A page of 1 to 9 items (for
            // example a second page of 4) ends it, and an empty later page also ends it.
            if (bean.getCommonCoupons().size() > 0) {
                productList.addAll(bean.getCommonCoupons());
                // The adapter is given the whole accumulated productList each time, not just the
                // new page.
                adapter.setNewData(productList);
                adapter.disableLoadMoreIfNotFullPage(rv);
                if (bean.getCommonCoupons().size() < 10) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public void baseQuickAdapterConvert(BaseViewHolder helper, CardBean.CommonCouponsBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.setText(R.id.tv_title, item.getNote());
        // When isAlways is "1" no end date is shown. Otherwise overTime is parsed with
        // Long.valueOf, so it must be a numeric string.
        if (item.getIsAlways().equals("1")) {
            helper.setText(R.id.tv_date, "有效期至： 永久有效");
        } else {
            helper.setText(R.id.tv_date, "有效期至：" + DateUtils.formatData(Long.valueOf(item.getOverTime())));
        }
        // An unused coupon gets type-specific colours, a background and a visible go label. Types
        // "1", "3" and "-1" show the money formatted by stringDoubleDigit, and "2" shows
        // interestRate followed by a percent sign. A type outside these four sets no price, type
        // text or background here.
        if (item.getStatus().equals("0")) {
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(Utils.getContext(), R.color.text_333));
            helper.setTextColor(R.id.tv_date, ContextCompat.getColor(Utils.getContext(), R.color.text_999));
            helper.setVisible(R.id.tv_go, true);
            if (item.getType().equals("1")) {
                helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(), R.color.xjj_color));
                helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(), R.color.xjj_color));
                helper.setText(R.id.tv_price, StringUtils.stringDoubleDigit(item.getMoney() + ""));
                helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_xjq_bj);
                helper.setText(R.id.tv_type, "现金票(元)");
            } else if (item.getType().equals("2")) {
                helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(), R.color.jxj_color));
                helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(), R.color.jxj_color));
                helper.setText(R.id.tv_price, item.getInterestRate() + "%");
                helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_jxq_bj);
                helper.setText(R.id.tv_type, "加息票");
            } else if (item.getType().equals("3")) {
                helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(), R.color.bjj_color));
                helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(), R.color.bjj_color));
                helper.setText(R.id.tv_price, StringUtils.stringDoubleDigit(item.getMoney() + ""));
                helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_bjq_bj);
                helper.setText(R.id.tv_type, "本金票(元)");
            } else if (item.getType().equals("-1")) {
                helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(), R.color.yellow));
                helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(), R.color.yellow));
                helper.setText(R.id.tv_price, StringUtils.stringDoubleDigit(item.getMoney() + ""));
                helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_tyj_bj);
                helper.setText(R.id.tv_type, "体验金(元)");
            }
        } else {
            // Any status other than "0" is drawn in grey with the go label hidden and one shared
            // background; only the price and type text still vary by type.
            helper.setTextColor(R.id.tv_date, ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
            helper.setTextColor(R.id.tv_title, ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
            helper.setVisible(R.id.tv_go, false);
            helper.setBackgroundRes(R.id.ll_background, R.drawable.zdjf_kq_zh_bj);
            helper.setTextColor(R.id.tv_price, ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
            helper.setTextColor(R.id.tv_type, ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
            if (item.getType().equals("1")) {
                helper.setText(R.id.tv_price, StringUtils.stringDoubleDigit(item.getMoney() + ""));
                helper.setText(R.id.tv_type, "现金票(元)");
            } else if (item.getType().equals("2")) {
                helper.setText(R.id.tv_price, item.getInterestRate() + "%");
                helper.setText(R.id.tv_type, "加息票");
            } else if (item.getType().equals("3")) {
                helper.setText(R.id.tv_price, StringUtils.stringDoubleDigit(item.getMoney() + ""));
                helper.setText(R.id.tv_type, "本金票(元)");
            } else if (item.getType().equals("-1")) {
                helper.setText(R.id.tv_price, StringUtils.stringDoubleDigit(item.getMoney() + ""));
                helper.setText(R.id.tv_type, "体验金(元)");
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

}
