/*
 * Loads fund records of one type, a page at a time, from /pay/getFundRecord and shows them in the
 * refreshable list supplied by BaseRefreshFragment. getValue builds the query from pageIndex and
 * the type argument, httpResponse merges each page into productList, and baseQuickAdapterConvert
 * draws each row. Paging state is shared with the base class through pageIndex, productList,
 * adapter and rv. lastMonth persists between pages so that month headers stay correct across page
 * boundaries. Tapping a row opens BillDetailsActivity with that record.
 */
package com.ixlaria.zgs.modlue_private.billdetails;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshFragment;
import com.ixlaria.zgs.mylibrary.bean.DealDetailBean;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;

import java.util.HashMap;

/**
 * 描述 :      账单记录列表
 */
public class BillAllFragment extends BaseRefreshFragment<DealDetailBean.InfoBean> {
    private DealDetailBean bean;
    private String lastMonth;
    private boolean isRes = true;
    @Override
    public int getLayoutItemView() {
        return R.layout.private_fg_bill_item;
    }
    //-----------------------------------------------------------------------
    @Override
    public HashMap getValue() {

        HashMap<String, Object> map = new HashMap<>();
        // Page size is sent as the text 10, while currentPage is the base class counter. The type
        // comes from the Bundle set by BillRecordActivity, so the fragment needs its arguments
        // before any request is made.
        map.put("pageSize","10");
        map.put("currentPage",pageIndex);
        map.put("type",getArguments().getString("type"));

        return map;
    }
    //-----------------------------------------------------------------------
    @Override
    public void httpResponse(String t) {
        bean = GsonUtil.GsonToBean(t, DealDetailBean.class);
        // Page 1 means a fresh load or a refresh, so the old rows and the month tracking are
        // dropped before the new rows are merged.
        if (pageIndex == 1){
            lastMonth = "";
            productList.clear();
        }
        if (bean.getInfo().size() >0){
            // 同一月份只在第一条记录上显示月份
            for (int i = 0; i < bean.getInfo().size(); i ++){
                // lastMonth carries the last month shown across pages, so a month that continues onto
                // the next page is not shown again. For example, months A, A, B become A, "", B.
                // Blanking openMonth is what tells the item view to hide the month header.
                if (bean.getInfo().get(i).getOpenMonth().equals(lastMonth)){
                    bean.getInfo().get(i).setOpenMonth("");
                }else{
                    lastMonth = bean.getInfo().get(i).getOpenMonth();
                }
            }
            // Rows are appended only after repeated months are blanked, because the item view
            // reads the blanked openMonth.
            productList.addAll(bean.getInfo());
            adapter.notifyDataSetChanged();
            adapter.loadMoreComplete();
        }else{
            // An empty first page shows the empty layout, while an empty later page marks the end
            // of paging.
            if (pageIndex == 1){
                // The view is inflated against the list's parent without being attached, so its
                // layout params fit and the adapter can add it itself.
                View view = getActivity().getLayoutInflater().inflate(R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
                adapter.notifyDataSetChanged();
                adapter.setEmptyView(view);
            }else{
                adapter.loadMoreEnd();
            }
        }
        // This runs after every response, so a first page shorter than the screen does not trigger
        // load-more.
        adapter.disableLoadMoreIfNotFullPage(rv);
    }
    //-----------------------------------------------------------------------
    @Override
    public void onClick(View v) {

    }
    //-----------------------------------------------------------------------
    @Override
    public String setTitle() {
        return null;
    }
    //-----------------------------------------------------------------------
    @Override
    public void baseQuickAdapterConvert(BaseViewHolder helper, DealDetailBean.InfoBean item) {
        String sign = "";
        TextView type = helper.getView(R.id.tv_type);
        TextView month = helper.getView(R.id.tv_month);
        // Type codes map to a label and an icon: cz is 充值, back is 返款, tx is 提现 and tz is 投资. Any
        // other code leaves the recycled type views as they were.
        if ("cz".equals(item.getType())){
            type.setText("充值");
            helper.setImageResource(R.id.iv_img_type,R.mipmap.zdjf_zdjl_cz_icon);
        }
        if ("back".equals(item.getType())){
            type.setText("返款");
            helper.setImageResource(R.id.iv_img_type,R.mipmap.zdjf_zdjl_fk_icon);
        }
        if ("tx".equals(item.getType())){
            type.setText("提现");
            helper.setImageResource(R.id.iv_img_type,R.mipmap.zdjf_zdjl_tx_icon);
        }
        if ("tz".equals(item.getType())){
            type.setText("投资");
            helper.setImageResource(R.id.iv_img_type,R.mipmap.zdjf_zdjl_tz_icon);
        }
        // Status 0 adds a plus prefix to the amount and status 1 adds a minus prefix; any other
        // status gives no sign.
        if ("0".equals(item.getStatus())){
            sign = "+";
        }else if("1".equals(item.getStatus())){
            sign = "-";
        }

        helper.setText(R.id.tv_msg,item.getOperateStatus());
        helper.setText(R.id.tv_date, DateUtils.formatData(Long.valueOf(item.getInsertTime())));
        helper.setText(R.id.tv_price,sign+StringUtils.stringDoubleDigit(item.getMoney()+""));
        // An empty openMonth, set by httpResponse for a repeated month, hides the header. Both
        // branches set visibility because row views are recycled.
        if (item.getOpenMonth().equals("")){
            month.setVisibility(View.GONE);
        }else{
            month.setVisibility(View.VISIBLE);
            month.setText(item.getOpenMonth());
        }
    }
    //-----------------------------------------------------------------------
    @Override
    protected void iniLogic() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent();
                // The record itself goes into the intent under bean, and BillDetailsActivity reads
                // it back with getParcelableExtra.
                intent.putExtra("bean",productList.get(i));
                intent.setClass(getActivity(),BillDetailsActivity.class);
                startActivity(intent);
            }
        });
    }
    //-----------------------------------------------------------------------
    @Override
    public String httpUrl() {
        return "/pay/getFundRecord";
    }
}
