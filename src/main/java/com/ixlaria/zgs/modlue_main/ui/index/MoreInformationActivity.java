/*
 * Shows a paged list of financial news items by filling in BaseRefreshActivity's hooks: httpUrl
 * and getValue describe the request for the current pageIndex, httpResponse appends each page to
 * productList and sets the adapter's load-more state, and baseQuickAdapterConvert binds one row.
 * Tapping a row opens the shared message detail screen with that item.
 */
package com.ixlaria.zgs.modlue_main.ui.index;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshActivity;
import com.ixlaria.zgs.mylibrary.bean.CommonIndexBean;
import com.ixlaria.zgs.mylibrary.bean.MoreInformationBean;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.util.HashMap;

@Route(path = "/main/index/MoreInformationActivity")
public class MoreInformationActivity extends BaseRefreshActivity<CommonIndexBean.FinancialAdvisorysBean> {
    @Override
    public int getLayoutItemView() {
        return R.layout.main_fg_tab01_fx_item;
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public HashMap getValue() {
        HashMap hashMap = new HashMap();
        hashMap.put("type", "6");
        // The page size of 10 must match the 10 checked in httpResponse to tell a last page from a
        // full one.
        hashMap.put("pageSize", 10);
        hashMap.put("currentPage", pageIndex);
        return hashMap;
    }

    @Override
    public void httpResponse(String json) {
        MoreInformationBean bean = GsonUtil.GsonToBean(json, MoreInformationBean.class);
        // The empty view is set only when the first page comes back empty; an empty later page
        // just ends loading.
        if (pageIndex == 1 && bean.getFinancialAdvisorys().size() == 0) {
            View emptyView = getLayoutInflater().inflate(R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
            adapter.setEmptyView(emptyView);
        } else {
            if (bean.getFinancialAdvisorys().size() > 0) {
                // Pages accumulate in productList, so row positions line up with list indexes for
                // the click handler.
                productList.addAll(bean.getFinancialAdvisorys());
                adapter.setNewData(productList);
                adapter.disableLoadMoreIfNotFullPage(rv);
                // Example with 23 items: pages of 10 and 10 call loadMoreComplete, and the page of
                // 3 calls loadMoreEnd.
                if (bean.getFinancialAdvisorys().size() < 10) {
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
        return "理财资讯";
    }

    @Override
    public void baseQuickAdapterConvert(BaseViewHolder helper, CommonIndexBean.FinancialAdvisorysBean item) {
        ImageView mIvImg = helper.getView(R.id.iv_img);
        Glide.with(Utils.getContext()).load(item.getTitleUrl()).into(mIvImg);
        helper.setText(R.id.tv_title,item.getTitle() );
        // insertTime arrives as a string and is parsed to a long before being formatted as a date.
        helper.setText(R.id.tv_time, DateUtils.formatData(Long.valueOf(item.getInsertTime())));
    }

    @Override
    protected void iniLogic() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter ad, View view, int position) {
                //资讯
                Bundle bundle = new Bundle();
                // The tapped item is passed as a Parcelable, under the same "bean" key the main
                // screen's announcements use.
                bundle.putParcelable("bean",productList.get(position));
                ARouter.getInstance().build("/lib/MessageDetailsActivity")
                        .with(bundle)
                        .withString("title","资讯详情")
                        .navigation();
            }
        });
    }

    @Override
    public String httpUrl() {
        return "/Notice/getFinancialAdvisory";
    }
}
