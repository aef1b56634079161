/*
 * Shows a paged, load-more list of the user's investments that are requested with type "1", and
 * lets the user switch automatic reinvestment on or off for held items. httpResponse parses each
 * page and appends it to the shared productList that backs the adapter, and
 * baseQuickAdapterConvert renders each row from it. Ticking a row's checkbox opens a confirmation
 * dialog, and agreeing posts an apply or cancel request. The reply then sets the checkbox and
 * writes the new status back into the list item, so later rebinds of that row keep the choice.
 * Tapping a row opens MyInvestmentDetalisActivity with that item as a parcel.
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
import com.ixlaria.zgs.mylibrary.utils.Arith;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 投资中
 */

public class MyInvestmentFragment01 extends BaseRefreshFragment<MyEarnRecordBean.InvestorsBean> {
    @Override
    public int getLayoutItemView() {
        return R.layout.investment_my_investment_item;
    }

    @Override
    public HashMap getValue() {
        HashMap map = new HashMap();
        // The page size of 10 must match the "< 10" last-page check in httpResponse.
        map.put("pageSize", 10);
        map.put("currentPage", pageIndex);
        map.put("type", "1");
        return map;
    }

    @Override
    public void httpResponse(String data) {
        MyEarnRecordBean bean = GsonUtil.GsonToBean(data, MyEarnRecordBean.class);
        // An empty first page only installs the empty view and returns, leaving the load-more
        // state untouched.
        if (pageIndex == 1 && bean.getInvestors().size() == 0) {
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
            adapter.setEmptyView(inflate);
            return;
        }
        if (bean.getInvestors().size() > 0) {
            // Pages accumulate in productList, and the same list is handed back to the adapter, so
            // item positions index productList directly.
            productList.addAll(bean.getInvestors());
            adapter.setNewData(productList);
            adapter.disableLoadMoreIfNotFullPage(rv);
            // A short page means there are no more pages: 7 items end loading, while exactly 10
            // mark loading as complete so the next page can be requested. A later page with 0
            // items also ends loading.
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
    public void baseQuickAdapterConvert(BaseViewHolder helper, final MyEarnRecordBean.InvestorsBean item) {
        // Row income is (clearMoney − inMoney) / 100, cut to two decimals: 105000 − 100000 = 5000
        // shows as 50.00.
        String earn = new BigDecimal(item.getClearMoney() + "").subtract(
                new BigDecimal(item.getInMoney() + "")).divide(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_DOWN) + "";
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_earnings = helper.getView(R.id.tv_earnings);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_t = helper.getView(R.id.tv_t);
        TextView tv_text = helper.getView(R.id.tv_text);
        TextView tv_price = helper.getView(R.id.tv_price);

        // Held items (status "1") get dark titles and red income, and may show the reinvest row.
        // Other items are all grey, show the settled marker and hide the reinvest row. Both paths
        // set the visibility because rows are reused.
        if (item.getInvestorStatus().equals("1")) {
            tv_text.setText("预期收益(元)");
            tv_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_333));
            tv_earnings.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_date.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_t.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_price.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_red));
            tv_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            helper.getView(R.id.iv).setVisibility(View.GONE);
            // Without a reinvest application, the reinvest row is hidden.
            if (item.getRepeatInvApply() == null) {
                helper.getView(R.id.ll_continue).setVisibility(View.GONE);
            } else {
                final CheckBox cb = (CheckBox) helper.getView(R.id.iv_echo);
                if (item.getRepeatInvApply().getStatus().equals("1")) {
                    cb.setChecked(true);
                } else if (item.getRepeatInvApply().getStatus().equals("2")) {
                    cb.setChecked(false);
                }
                helper.getView(R.id.ll_continue).setVisibility(View.VISIBLE);
                Double addRate = 0.0;
                // A stored add-rate of 1.2 or more is treated as 0. The next-period rate shown is
                // the add-rate plus 0.1, summed by Arith.add from strings: 0.5 shows as 0.6%, and
                // 1.5 shows as 0.1%.
                if (item.getRepeatInvApply().getAddRate() >= 1.2) {
                    addRate = 0.00;
                } else {
                    addRate = item.getRepeatInvApply().getAddRate();
                }
                helper.setText(R.id.tv_rate, "下一期为" + (Arith.add(addRate + "", 0.1 + "")) + "%");
                // The click arrives after the checkbox has already toggled. An unchecked box means
                // the user wants to leave, so the cancel dialog opens; a checked box opens the
                // apply dialog.
                helper.getView(R.id.iv_echo).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!cb.isChecked()) {
                            showCancelDlg(item.getRepeatInvApply().getInvId(), helper);
                        } else {
                            showApplyDlg(item.getRepeatInvApply().getInvId(), helper);
                        }

                    }
                });
            }

        } else {
            tv_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_earnings.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_date.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_t.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_price.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_text.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_999));
            tv_text.setText("获得收益(元)");
            helper.getView(R.id.iv).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_continue).setVisibility(View.GONE);
        }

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
                Bundle bundle = new Bundle();
                // The position indexes productList, which is the adapter's own data.
                bundle.putParcelable("bean", productList.get(position));
                // No "status" extra is sent, so the detail page reads the parcel as the
                // earn-record class, the same class used here.
                GoUtils.GoActivity(getActivity(), MyInvestmentDetalisActivity.class, "", bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public String setTitle() {
        return null;
    }

    //弹框
    private void showCancelDlg(final String invId, final BaseViewHolder helper) {

        // Asks to confirm leaving automatic investment; the message warns the user cannot rejoin
        // for 2 hours. Choosing to think again re-checks the box, undoing the toggle.
        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setMessage("您是否确定退出\"自动投资\"活动？\n(退出后2小时内不允许再参加)")
                .setNegativeButton("再想想",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ((CheckBox) helper.getView(R.id.iv_echo)).setChecked(true);
                            }
                        }).setPositiveButton("同意",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelRepeatInvs(invId, helper);

                            }
                        }).create();
        // The dialog cannot be dismissed without a button, so the box is either restored or the
        // request is sent.
        dlg.setCancelable(false);//点击其他不关弹框
        dlg.show();
    }

    /**
     * Posts inv_id with a waiting dialog. On "err" it shows the message and re-checks the box. On
     * "success" it unchecks the box, sets the item's status to "2" and redraws the row. Any other
     * code leaves the box as the user toggled it.
     */
    public void cancelRepeatInvs(String invId, final BaseViewHolder helper) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("inv_id", invId);
        RtHttp.with(getActivity())
                .setShowWaitingDialog(true)
                .setObservable(MobileApi.post("/pay/user/cancel_repeat_inv", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(final String string) {
                        MsgBean bean = GsonUtil.GsonToBean(string, MsgBean.class);
                        if ("err".equals(bean.getCode())) {
                            ToastUtils.showToast(bean.getMsg());
                            ((CheckBox) helper.getView(R.id.iv_echo)).setChecked(true);
                        }
                        if ("success".equals(bean.getCode())) {
                            ((CheckBox) helper.getView(R.id.iv_echo)).setChecked(false);
                            // The row position is read when the reply arrives, so it is the row's
                            // position at that moment.
                            productList.get(helper.getLayoutPosition()).getRepeatInvApply().setStatus("2");
                            adapter.notifyItemChanged(helper.getLayoutPosition());
                        }

                    }
                });
    }

    /**
     * Mirrors cancelRepeatInvs for joining. On "err" the box is unchecked; on "success" the item's
     * status becomes "1" and the row is redrawn.
     */
    private void applyRepeatInvs(String invId, final BaseViewHolder helper) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("inv_id", invId);
        RtHttp.with(getActivity())
                .setShowWaitingDialog(true)
                .setObservable(MobileApi.post("/pay/user/apply_repeat_inv", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(final String string) {
                        MsgBean bean = GsonUtil.GsonToBean(string, MsgBean.class);
                        if ("err".equals(bean.getCode())) {
                            ToastUtils.showToast(bean.getMsg());
                            ((CheckBox) helper.getView(R.id.iv_echo)).setChecked(false);
                        }
                        if ("success".equals(bean.getCode())) {
                            ((CheckBox) helper.getView(R.id.iv_echo)).setChecked(true);
                            productList.get(helper.getLayoutPosition()).getRepeatInvApply().setStatus("1");
                            adapter.notifyItemChanged(helper.getLayoutPosition());
                        }

                    }
                });
    }

    /**
     * Asks to confirm joining automatic investment. Declining unchecks the box, and the dialog
     * cannot be dismissed without a button.
     */
    private void showApplyDlg(final String invId, final BaseViewHolder helper) {

        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setMessage("您是否同意参加\"自动投资\"活动？")
                .setNegativeButton("不需要",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ((CheckBox) helper.getView(R.id.iv_echo)).setChecked(false);
                            }
                        }).setPositiveButton("同意",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                applyRepeatInvs(invId, helper);
                            }
                        }).create();
        dlg.setCancelable(false);//点击其他不关弹框
        dlg.show();


    }

    /**
     * Endpoint for the investment list; getValue supplies its paging and type parameters.
     */
    @Override
    public String httpUrl() {
        return "/User/getInvestors";
    }
}
