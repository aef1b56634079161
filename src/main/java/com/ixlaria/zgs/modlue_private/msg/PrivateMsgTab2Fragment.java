/*
 * Loads the user's personal messages a page at a time through BaseRefreshFragment, the same way
 * the notice tab does. Only the endpoint, the request parameters, the response type and the detail
 * title differ. httpResponse appends each page of userMessages to the shared productList. The
 * click listener opens the tapped element in the detail screen.
 */
package com.ixlaria.zgs.modlue_private.msg;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshFragment;
import com.ixlaria.zgs.mylibrary.bean.CommonIndexBean;
import com.ixlaria.zgs.mylibrary.bean.PrivateMsg02Bean;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;

import java.util.HashMap;

/**
 * 个人消息列表
 */

public class PrivateMsgTab2Fragment extends BaseRefreshFragment<CommonIndexBean.FinancialAdvisorysBean> {


    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutItemView() {
        return R.layout.private_msg_item;
    }

    @Override
    public String httpUrl() {
        return "/User/getUserMessage";
    }

    @Override
    public HashMap getValue() {
        // No "type" key here, unlike the notice tab. The page size of 10 must match the "< 10"
        // end-of-data test in httpResponse.
        HashMap map = new HashMap();
        map.put("pageSize", 10);
        map.put("currentPage", pageIndex);
        return map;
    }

    @Override
    public void httpResponse(String str) {
        PrivateMsg02Bean resp = GsonUtil.GsonToBean(str, PrivateMsg02Bean.class);
        // Only an empty first page shows the empty view. An empty later page calls loadMoreEnd
        // instead.
        if (pageIndex == 1 && resp.getUserMessages().size() == 0) {
            View emptyView = getActivity().getLayoutInflater().inflate(R.layout.lib_adapter_empty,
                    (ViewGroup) rv.getParent(), false);
            adapter.notifyDataSetChanged();
            adapter.setEmptyView(emptyView);
        } else {
            // Pages accumulate in productList. Fewer than 10 items, for example 4, marks the last
            // page, while exactly 10 leaves load-more open.
            if (resp.getUserMessages().size() > 0) {
                productList.addAll(resp.getUserMessages());
                adapter.setNewData(productList);
                adapter.disableLoadMoreIfNotFullPage(rv);
                if (resp.getUserMessages().size() < 10) {
                    adapter.loadMoreEnd();
                } else adapter.loadMoreComplete();
            } else adapter.loadMoreEnd();
        }
    }

    @Override
    public void baseQuickAdapterConvert(BaseViewHolder helper, CommonIndexBean.FinancialAdvisorysBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_centent, Html.fromHtml(item.getContent()));
        // insertTime must be a numeric string, since Long.valueOf parses it before formatting.
        helper.setText(R.id.tv_date, DateUtils.formatData(Long.valueOf(item.getInsertTime())));
    }

    @Override
    protected void iniLogic() {
        // The position is used as an index into productList, so it assumes the adapter's data is
        // that list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle b = new Bundle();
                // The tapped bean goes to the detail screen as a Parcelable under "bean", with the
                // personal-message label as the title.
                b.putParcelable("bean", productList.get(position));
                ARouter.getInstance()
                        .build("/lib/MessageDetailsActivity")
                        .with(b)
                        .withString("title", "个人消息")
                        .navigation();
            }
        });
    }
}
