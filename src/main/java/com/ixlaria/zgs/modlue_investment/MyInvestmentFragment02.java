/*
 * Shows a paged list of the user's investment records with the earnings of each. getValue and
 * httpUrl describe the request for one page, and httpResponse takes the raw JSON reply. The
 * reply's records are appended to the shared productList, which also serves as the adapter's data,
 * and the load-more state is updated from the page size. Each row is bound in
 * baseQuickAdapterConvert, and a tap opens a detail screen for that record. Two dialog-and-request
 * pairs join or leave automatic reinvestment for one record, then set the row's checkbox and the
 * cached record's apply status from the server's reply code.
 */
package com.ixlaria.zgs.modlue_investment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshFragment;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.bean.MyEarnRecordBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;

public class MyInvestmentFragment02 extends BaseRefreshFragment<MyEarnRecordBean.InvestorsBean> {

    @Override
    public int getLayoutItemView() {
        return R.layout.investment_my_investment_item;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public String setTitle() {
        return null;
    }

    /**
     * Builds the query for one page: a page size of 10, the current pageIndex and a fixed type
     * value. The 10 here must match the 10 that httpResponse uses to detect the last page. With 20
     * per page, a page of 15 would still trigger one more empty request. With 5 per page, the
     * first full page would end loading.
     */
    @Override
    public HashMap getValue() {
        HashMap params = new HashMap();

        params.put("pageSize", 10);
        params.put("currentPage", pageIndex);
        params.put("type", "3");
        return params;
    }

    @Override
    public void httpResponse(String content) {
        MyEarnRecordBean bean = GsonUtil.GsonToBean(content, MyEarnRecordBean.class);
        // A first page with no records installs the empty-state layout and returns before touching
        // the load-more state. Inflating with attachToRoot false only borrows the layout params of
        // rv's parent, and setEmptyView places the view.
        if (pageIndex == 1 && bean.getInvestors().size() == 0) {
            View inflate = getActivity().getLayoutInflater().inflate(
                    R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
            adapter.setEmptyView(inflate);
            return;
        }

        if (bean.getInvestors().size() > 0) {
            // productList is passed back to the adapter as its data, so the positions given to
            // click and reply callbacks index straight into productList.
            productList.addAll(bean.getInvestors());
            adapter.setNewData(productList);
            // disableLoadMoreIfNotFullPage turns off load-more when the rows do not fill the
            // RecyclerView. Otherwise a page shorter than 10 is the last one: a reply of 7 ends
            // loading, while exactly 10 allows another request, which ends loading when it comes
            // back empty.
            adapter.disableLoadMoreIfNotFullPage(rv);
            if (bean.getInvestors().size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            adapter.loadMoreEnd();
        }
    }


    @Override
    public void baseQuickAdapterConvert(BaseViewHolder helper, MyEarnRecordBean.InvestorsBean item) {
        // earnings in yuan: (clearMoney - inMoney) / 100, truncated to two decimals
        BigDecimal clearMoney = new BigDecimal("" + item.getClearMoney());
        BigDecimal inMoney = new BigDecimal("" + item.getInMoney());
        // Dividing by 100 always gives a terminating decimal, so divide needs no rounding mode and
        // cannot throw. For example, 105057 - 100000 = 5057 gives 50.57, while a difference of
        // 5057.9 gives 50.579, which is cut to 50.57. ROUND_DOWN truncates toward zero, so -12.349
        // shows as -12.34.
        String earn = "" + clearMoney.subtract(inMoney).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN);

        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvEarnings = helper.getView(R.id.tv_earnings);
        TextView tvDate = helper.getView(R.id.tv_date);
        TextView tvT = helper.getView(R.id.tv_t);
        TextView tvText = helper.getView(R.id.tv_text);
        TextView tvPrice = helper.getView(R.id.tv_price);

        // The grey text, the shown iv and the hidden ll_continue are set on every bind, so a row
        // view reused from another item never keeps other styling.
        tvTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
        tvEarnings.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
        tvDate.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
        tvT.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
        tvPrice.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
        tvText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
        tvText.setText("获得收益(元)");


        helper.getView(R.id.iv).setVisibility(View.VISIBLE);
        helper.getView(R.id.ll_continue).setVisibility(View.GONE);

        helper.setText(R.id.tv_title, item.getFixedProductOpen().getTitle());
        helper.setText(R.id.tv_earnings, item.getAnnualEarnings() + "%");
        helper.setText(R.id.tv_price, earn);
        helper.setText(R.id.tv_date, DateUtils.formatData(Long.valueOf(item.getFinishTime())));
    }

    @Override
    protected void iniLogic() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped record travels as a Parcelable under the key "bean", taken from
                // productList at the adapter position.
                Bundle bundle = new Bundle();
                bundle.putParcelable("bean", productList.get(position));
                GoUtils.GoActivity(getActivity(), MyInvestmentDetalisActivity.class, "", bundle);
            }
        });

    }


    @Override
    public String httpUrl() {
        return "/User/getInvestors";
    }


    /**
     * Asks before leaving automatic reinvestment for one record. Declining sets the row's iv_echo
     * checkbox back to checked. Agreeing sends the cancel request, and its reply decides the final
     * checkbox state.
     */
    private void showCancelDlg(final String invId, BaseViewHolder helper) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("您是否确定退出\"自动投资\"活动？\n(退出后2小时内不允许再参加)")
                .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CheckBox checkView = helper.getView(R.id.iv_echo);
                        checkView.setChecked(true);
                    }
                }).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelRepeatInvs(invId, helper);
                    }
                }).create();
        dialog.show();
    }

    /**
     * Posts inv_id to the cancel endpoint while a waiting dialog shows. On "err" the server
     * message is toasted and the box is re-checked. On "success" the box is unchecked, the cached
     * record's apply status becomes "2", and notifyItemChanged rebinds the row. Any other code
     * leaves the box unchanged. The row is located by the holder's layout position when the reply
     * arrives.
     */
    public void cancelRepeatInvs(String invId, BaseViewHolder helper) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("inv_id", invId);

        RtHttp.with(getActivity())
                .setShowWaitingDialog(true)
                .setObservable(MobileApi.post("/pay/user/cancel_repeat_inv", map)).subscriber(new ApiSubscriber() {
            @Override
            public void onMyNext(String response) {
                MsgBean bean = GsonUtil.GsonToBean(response, MsgBean.class);
                if ("err".equals(bean.getCode())) {
                    ToastUtils.showToast(bean.getMsg());
                    CheckBox checkView = helper.getView(R.id.iv_echo);
                    checkView.setChecked(true);
                }
                if ("success".equals(bean.getCode())) {
                    CheckBox checkView = helper.getView(R.id.iv_echo);
                    checkView.setChecked(false);
                    productList.get(helper.getLayoutPosition())
                            .getRepeatInvApply().setStatus("2");
                    adapter.notifyItemChanged(helper.getLayoutPosition());
                }
            }
        });
    }

    /**
     * Mirror of showCancelDlg for joining: declining unchecks iv_echo, and agreeing calls
     * applyRepeatInvs.
     */
    private void showApplyDlg(final String invId, BaseViewHolder helper) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("您是否同意参加\"自动投资\"活动？")
                .setNegativeButton("不需要", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CheckBox checkView = helper.getView(R.id.iv_echo);
                        checkView.setChecked(false);
                    }
                }).setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyRepeatInvs(invId, helper);
                    }
                }).create();
        dialog.show();
    }

    /**
     * Follows the same flow as cancelRepeatInvs against the apply endpoint, with the outcomes
     * reversed. "err" toasts the message and unchecks the box, while "success" checks it and sets
     * the cached apply status to "1".
     */
    private void applyRepeatInvs(String invId, BaseViewHolder helper) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("inv_id", invId);

        RtHttp.with(getActivity())
                .setShowWaitingDialog(true)
                .setObservable(MobileApi.post("/pay/user/apply_repeat_inv", map)).subscriber(new ApiSubscriber() {
            @Override
            public void onMyNext(String response) {
                MsgBean bean = GsonUtil.GsonToBean(response, MsgBean.class);
                if ("err".equals(bean.getCode())) {
                    ToastUtils.showToast(bean.getMsg());
                    CheckBox checkView = helper.getView(R.id.iv_echo);
                    checkView.setChecked(false);
                }
                if ("success".equals(bean.getCode())) {
                    CheckBox checkView = helper.getView(R.id.iv_echo);
                    checkView.setChecked(true);
                    productList.get(helper.getLayoutPosition())
                            .getRepeatInvApply().setStatus("1");
                    adapter.notifyItemChanged(helper.getLayoutPosition());

                }
            }
        });
    }
}
