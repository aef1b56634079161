/*
 * Shows a paged list of investors in one product, loaded from "/Views/getProInvestors" ten at a
 * time, under a header with the total investor count and up to three avatars. iniLogic inflates
 * the header, stores its views in fields and attaches it to the adapter. getValue builds each
 * request from the base class's pageIndex and the "id" argument. httpResponse appends every
 * non-empty page to productList and sets the load-more state, and on page one it also fills the
 * header. httpResponse relies on iniLogic having set the header fields first;
 * baseQuickAdapterConvert binds one list row.
 */
package com.ixlaria.zgs.modlue_investment;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshFragment;
import com.ixlaria.zgs.mylibrary.bean.ProInvestRecordBean;
import com.ixlaria.zgs.mylibrary.utils.CircleTransform;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class Investment02Tablayout03Fragment extends BaseRefreshFragment<ProInvestRecordBean.InvestorsBean> {

    /**
     * Divisor that turns an investor's copies into the shown amount: 12345 copies become 123.45.
     * Dividing by 100 always terminates, so the divide call without a scale never throws here.
     */
    private BigDecimal hun = new BigDecimal(100);
    /**
     * Header views, all assigned in iniLogic and filled only when page one has data.
     */
    public View headerView;
    public TextView person1;
    private ProgressBar yo;
    private ImageView thirdIcon, secondIcon, firstIcon;


    @Override
    public String httpUrl() {
        return "/Views/getProInvestors";
    }

    @Override
    public int getLayoutItemView() {
        return R.layout.earn_detail_vertical2_secondtab_item;
    }


    /**
     * The page size of "10" must match the 10 that httpResponse compares against to detect the
     * last page. currentPage comes from the base class's pageIndex, and productid from the "id"
     * fragment argument.
     */
    @Override
    public HashMap getValue() {
        HashMap map = new HashMap();
        map.put("pageSize", "10");
        map.put("currentPage", pageIndex + "");
        map.put("productid", getArguments().getString("id"));
        return map;
    }

    @Override
    public void httpResponse(String json) {
        ProInvestRecordBean mBean = GsonUtil.GsonToBean(json, ProInvestRecordBean.class);

        // An empty first page drops the header and shows the empty layout instead. The return
        // skips the header code below, which has nothing to show.
        if (pageIndex == 1 && mBean.getInvestors().size() == 0) {
            adapter.removeAllHeaderView();
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.lib_adapter_empty, (ViewGroup) rv.getParent(), false);
            adapter.setEmptyView(inflate);
            return;
        } else if (mBean.getInvestors().size() > 0) {
            // productList keeps every page loaded so far, so the adapter is given the whole
            // accumulated list each time.
            productList.addAll(mBean.getInvestors());
            adapter.setNewData(productList);
            adapter.disableLoadMoreIfNotFullPage(rv);
            // A page shorter than 10, for example 7 items, means the server has no more, so
            // load-more ends. A full page keeps load-more open. If that was in fact the last page,
            // the next request returns 0 items and the branch below ends it.
            if (mBean.getInvestors().size() < 10) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // A later page that came back empty also ends load-more.
            adapter.loadMoreEnd();
        }

        // The header shows totals, so it is only refreshed from the first page.
        if (pageIndex == 1) {
            if (mBean.getInvestors().size() > 0) {
                // getCount is the server's total number of investors, not the size of this page.
                String strNumber = "" + mBean.getCount();
                person1.setText(Html.fromHtml("已有<font color='#f53e31'>" + strNumber
                        + "</font>人投资"));
                yo.setVisibility(View.GONE);
                // Index 0, the first returned investor, always goes to firstIcon at full opacity.
                // Older ones fade: 170 and 85 of 255 are about two thirds and one third.
                if (mBean.getInvestors().size()>=3){
                    Glide.with(getActivity()).load(mBean.getInvestors().get(2).getUserPhoto()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zdjf_tzjl_tx1_icon).transform(new CircleTransform(getActivity())).crossFade().into(thirdIcon);
                    Glide.with(getActivity()).load(mBean.getInvestors().get(1).getUserPhoto()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zdjf_tzjl_tx1_icon).transform(new CircleTransform(getActivity())).crossFade().into(secondIcon);
                    Glide.with(getActivity()).load(mBean.getInvestors().get(0).getUserPhoto()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zdjf_tzjl_tx1_icon).transform(new CircleTransform(getActivity())).crossFade().into(firstIcon);
                    // setImageAlpha sets the alpha of the drawable. Older platforms get the same
                    // effect through the deprecated ImageView.setAlpha(int).
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        //API16以上可以使用，API16以下代码报错
                        firstIcon.setImageAlpha(255);
                        secondIcon.setImageAlpha(170);
                        thirdIcon.setImageAlpha(85);
                    } else {
                        firstIcon.setAlpha(255);
                        secondIcon.setAlpha(170);
                        thirdIcon.setAlpha(85);
                    }
                }else if (mBean.getInvestors().size()==2){
                    Glide.with(getActivity()).load(mBean.getInvestors().get(1).getUserPhoto()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zdjf_tzjl_tx1_icon).transform(new CircleTransform(getActivity())).crossFade().into(secondIcon);
                    Glide.with(getActivity()).load(mBean.getInvestors().get(0).getUserPhoto()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zdjf_tzjl_tx1_icon).transform(new CircleTransform(getActivity())).crossFade().into(firstIcon);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        //API16以上可以使用，API16以下代码报错
                        firstIcon.setImageAlpha(255);
                        secondIcon.setImageAlpha(170);
                    } else {
                        firstIcon.setAlpha(255);
                        secondIcon.setAlpha(170);
                    }
                }else if (mBean.getInvestors().size()==1){
                    Glide.with(getActivity()).load(mBean.getInvestors().get(0).getUserPhoto()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zdjf_tzjl_tx1_icon).transform(new CircleTransform(getActivity())).crossFade().into(firstIcon);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        //API16以上可以使用，API16以下代码报错
                        firstIcon.setImageAlpha(255);
                    } else {
                       firstIcon.setAlpha(255);
                    }
                }else {
                    thirdIcon.setVisibility(View.GONE);
                    secondIcon.setVisibility(View.GONE);
                    firstIcon.setVisibility(View.GONE);
                }
            } else {
                adapter.removeAllHeaderView();
            }
        }
    }

    @Override
    public void baseQuickAdapterConvert(BaseViewHolder holder, ProInvestRecordBean.InvestorsBean item) {
        View itemView = View.inflate(getActivity(), R.layout.earn_detail_vertical2_secondtab_item, null);
        AutoUtils.autoSize(itemView);
        ImageView imageView = (ImageView) holder.getView(R.id.imageview);
        Glide.with(getActivity()).load(item.getUserPhoto()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.zdjf_tzjl_tx1_icon).transform(new CircleTransform(getActivity())).crossFade().into(imageView);

        // Copies divided by 100, truncated to two decimals: 5000 copies show as "50.00".
        holder.setText(R.id.number, "" + new BigDecimal(item.getCopies()).divide(hun).setScale(2, BigDecimal.ROUND_DOWN));
        holder.setText(R.id.phone, item.getUsernameHide());
        // insertTime is turned into a Date and shown as year.month.day in the device's default
        // time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String d = format.format(new Date(item.getInsertTime()));
        holder.setText(R.id.time, d);
        // A VIP rate of 0 hides the bonus block. Otherwise it reads "加息" plus the rate, for
        // example "加息1.5%". Both branches set visibility because row views are reused for other
        // items.
        if (item.getVipRate() == 0) {
            holder.getView(R.id.ll_vipjx).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_vipjx).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_addearn, "加息" + item.getVipRate() + "%");
        }
    }

    @Override
    protected void iniLogic() {
        // The header is inflated without a parent and then handed to the adapter as its header
        // view.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.investment_per_head_item, null);
        person1 = (TextView) headerView.findViewById(R.id.person1);
        yo = (ProgressBar) headerView.findViewById(R.id.yo);
        thirdIcon = (ImageView) headerView.findViewById(R.id.third_icon);
        secondIcon = (ImageView) headerView.findViewById(R.id.second_icon);
        firstIcon = (ImageView) headerView.findViewById(R.id.first_icon);
        adapter.setHeaderView(headerView);
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
