/*
 * Shows a paged list of fixed-term products and, when the reply has one, a header card for the
 * first fresh product. httpUrl and getValue give the request path and parameters. httpResponse
 * parses each reply into bean, fills the header, appends the page's products to the shared
 * productList and drives the load-more state. baseQuickAdapterConvert styles each row by the
 * product's status and tags. iniLogic must run before the first httpResponse, because the header
 * view that httpResponse writes into stays null until iniLogic inflates it.
 */
package com.ixlaria.zgs.modlue_main.ui.index;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshFragment;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Tab2 理财
 */

public class Tab02Fragment extends BaseRefreshFragment<Tab02Bean.ProductBean> {
    /**
     * Latest parsed reply, replaced on every response; only httpResponse reads it.
     */
    private Tab02Bean bean;
    /**
     * Header view, inflated once in iniLogic and reused by every response, so text and click
     * target written by one reply stay until a later reply with a fresh product overwrites them.
     */
    View view;

    @Override
    public HashMap getValue() {
        // Page size 10 here must match the 10 that httpResponse uses to detect the last page.
        // usersId falls back to "0" when no user_id is stored.
        HashMap map = new HashMap();
        map.put("pageSize", 10);
        map.put("currentPage", pageIndex);
        map.put("type", "0");
        map.put("usersId", (String) SharedpfTools.getInstance(getActivity()).get("user_id", "0"));

        return map;
    }

    //  解析列表数据，有新手产品时显示头部
    @Override
    public void httpResponse(String s) {
        bean = GsonUtil.GsonToBean(s, Tab02Bean.class);
        // With no fresh product the header is left as it is: neither hidden nor re-added, and it
        // keeps its old rate and target.
        if (bean.getFreshPros().size() > 0) {
            ((TextView) view.findViewById(R.id.tv_first_investment_rate)).setText(bean.getFreshPros().get(0).getBaseEarnings() + "%");
            // Removing before adding keeps a single header copy when a refresh or a later page
            // delivers another fresh product.
            adapter.removeHeaderView(view);
            adapter.addHeaderView(view);
            // The listener keeps the product this response put in the header, so a later response
            // without one still opens what the header shows.
            final Tab02Bean.ProductBean freshPro = bean.getFreshPros().get(0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The double negation is true only when the stored user_name equals the empty
                    // default. In that case the click routes to login with login_go 1 and returns
                    // without opening details.
                    if (!(!SharedpfTools.getInstance(getActivity()).get("user_name", "").equals(""))) {
                        ARouter.getInstance().build("/login/index/LoginActivity").withInt("login_go", 1).navigation();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("investment_details", freshPro);
                    ARouter.getInstance().build("/investment/index/InvestmentActivity")
                            .with(bundle)
                            .navigation();
                }
            });
        }

        // The empty view is used only on the first page. An empty later page instead reaches the
        // final else and ends load-more, so rows already shown stay.
        if (pageIndex == 1 && bean.getProduct().size() == 0) {
            View notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
            adapter.setEmptyView(notLoadingView);
        } else {
            if (bean.getProduct().size() > 0) {
                // productList accumulates across pages, and the same list is handed back to the
                // adapter after each append.
                productList.addAll(bean.getProduct());
                adapter.setNewData(productList);
                // Turns load-more off when the rows do not fill the RecyclerView, so a short first
                // page does not ask for more.
                adapter.disableLoadMoreIfNotFullPage(rv);
                // A page shorter than pageSize is taken as the last: 7 items call loadMoreEnd.
                // Exactly 10 call loadMoreComplete, so another page may be requested; if it comes
                // back empty, the empty branch ends load-more.
                if (bean.getProduct().size() < 10) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            } else {
                adapter.loadMoreEnd();
            }

        }

    }

    //  部分 控件显示与隐藏
    @Override
    public void baseQuickAdapterConvert(BaseViewHolder helper, Tab02Bean.ProductBean item) {
        TextView tvTitile = helper.getView(R.id.tv_titile);
        TextView tvProductSign = helper.getView(R.id.tv_product_sign);
        TextView tvContinue = helper.getView(R.id.tv_continue);
        TextView tvBaseearn = helper.getView(R.id.tv_baseearn);
        TextView tvJiangliearn = helper.getView(R.id.tv_jiangliearn);
        TextView tvQitouPrice = helper.getView(R.id.tv_qitou_price);
        TextView tvInvdays = helper.getView(R.id.tv_invdays);
        TextView tvText = helper.getView(R.id.tv_text);
        TextView tvText2 = helper.getView(R.id.tv_text_2);
        ImageView iv = helper.getView(R.id.iv);

        helper.setText(R.id.tv_titile, item.getTitle());

        // "0.00" always keeps two decimals and the leading zero: 8 becomes "8.00" and 0.5
        // becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        helper.setText(R.id.tv_baseearn, df.format(item.getBaseEarnings()) + "%");
        // A reward rate of exactly zero shows nothing instead of "+0.00%".
        helper.setText(R.id.tv_jiangliearn, item.getJiangLiEarnings() == 0.00 ? "" : "+" + df.format(item.getJiangLiEarnings()) + "%");
        // The minimum amount is turned into a string first, then passed through
        // StringUtils.stringDoubleDigit before the unit text is appended.
        helper.setText(R.id.tv_qitou_price, StringUtils.stringDoubleDigit(item.getAtleastMoney() + "") + "元起投");
        helper.setText(R.id.tv_invdays, item.getLcqx() + "天");

        // Only "0" hides the renewal label; any other value shows it with fixed text.
        if (item.getIsRepeatInv().equals("0")) {//不可续投加息
            helper.getView(R.id.tv_continue).setVisibility(View.GONE);
        } else {//可续投加息
            helper.getView(R.id.tv_continue).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_continue, "续投加息");
        }

        // Each case sets both badge views explicitly, because rows are recycled and a badge left
        // visible by an earlier item would otherwise remain.
        switch (item.getCgcpType()) {//0表示无；1表示爆款；2表示报新
            case "0"://无
                helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                helper.getView(R.id.tv_product_bk).setVisibility(View.GONE);
                break;
            case "1"://爆款
                helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                helper.getView(R.id.tv_product_bk).setVisibility(View.VISIBLE);
                break;
            case "2"://报新
                helper.getView(R.id.tv_product_sign).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_product_bk).setVisibility(View.GONE);
                break;
            default://其他
                helper.getView(R.id.tv_product_sign).setVisibility(View.GONE);
                helper.getView(R.id.tv_product_bk).setVisibility(View.GONE);
                break;
        }
        // Every view touched in one case is reset in the other. A status other than "0" or "1"
        // changes nothing, so a recycled row keeps the colours and image visibility of the item it
        // showed before.
        switch (item.getProductStatus()) {//0：售卖中，1：售罄
            case "0"://售卖中
                tvTitile.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_333));
                tvBaseearn.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_red));
                tvJiangliearn.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_red));
                tvInvdays.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_red));
                tvText2.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_333));
                tvQitouPrice.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_999));
                tvText.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_999));
                iv.setVisibility(View.GONE);
                helper.setBackgroundRes(R.id.tv_continue, R.color.org);
                helper.setBackgroundRes(R.id.tv_product_sign, R.color.yellow);
                helper.setBackgroundRes(R.id.tv_product_bk, R.color.bk_color);
                break;
            case "1"://售罄
                tvTitile.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
                tvBaseearn.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
                tvJiangliearn.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
                tvInvdays.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
                tvText2.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
                tvQitouPrice.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
                tvText.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_ccc));
                // The image view is shown only for sold-out items and hidden for items on sale.
                iv.setVisibility(View.VISIBLE);
                helper.setBackgroundRes(R.id.tv_continue, R.color.text_ccc);
                helper.setBackgroundRes(R.id.tv_product_sign, R.color.text_ccc);
                helper.setBackgroundRes(R.id.tv_product_bk, R.color.text_ccc);
                break;
        }
    }

    @Override
    public int getLayoutItemView() {
        // Row layout whose view ids are looked up in baseQuickAdapterConvert.
        return R.layout.main_fg_tab01_licai_item;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void iniLogic() {
        // Inflated with no parent; its click listener is attached later, in httpResponse, once a
        // reply supplies a product.
        view = View.inflate(getActivity(), R.layout.investment_head_item, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only status "0" opens the details screen. Any other status, "1" included, shows
                // the sold-out toast and performs no navigation.
                if ("0".equals(productList.get(position).getProductStatus())) {
                    // Same empty-user_name check as the header click: without a stored name the
                    // user is sent to login instead of the details.
                    if (!(!SharedpfTools.getInstance(getActivity()).get("user_name", "").equals(""))) {
                        ARouter.getInstance().build("/login/index/LoginActivity")
                                .withInt("login_go", 1)
                                .navigation();
                    } else {
                        Bundle bundle = new Bundle();
                        // The clicked product itself travels as the "investment_details"
                        // parcelable, matching the key the header click uses.
                        bundle.putParcelable("investment_details", productList.get(position));
                        ARouter.getInstance().build("/investment/index/InvestmentActivity")
                                .with(bundle)
                                .navigation();
                    }
                } else {
                    ToastUtils.showToast("产品已售罄");
                }
            }
        });
    }

    @Override
    public String setTitle() {
        return "理财";
    }

    @Override
    public String httpUrl() {
        // Relative path that getValue's parameters are sent with; each reply is parsed by
        // httpResponse as a Tab02Bean.
        return "/Views/fixedProducts";
    }
}
