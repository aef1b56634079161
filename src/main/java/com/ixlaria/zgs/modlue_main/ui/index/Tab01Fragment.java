/*
 * Builds the home tab. One request to the index endpoint fills a banner, a featured
 * first-investment row, a product list, two lesson images and an information list, and it may also
 * prepare gift dialogs or open an egg page. Setup runs in a fixed order: initView looks up the
 * widgets, initData attaches click handling, adapters and the banner image loader, and iniLogic
 * adds the refresh, banner and item-click handlers. Each onResume and each pull-to-refresh calls
 * http(). Its answer is stored in commonIndexBean and passed to setIndexContent, and later clicks
 * read that stored response; whether a user_name is stored decides between signed-in and
 * signed-out behavior.
 */
package com.ixlaria.zgs.modlue_main.ui.index;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.modlue_main.adapter.Tab01InformationAdapter;
import com.ixlaria.zgs.modlue_main.adapter.Tab01ProductAdapter;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.bean.CommonIndexBean;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.Const;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This fragment is the single click listener for the eight header widgets wired in initData;
 * onClick tells them apart by view id.
 */
public class Tab01Fragment extends BaseFragment implements View.OnClickListener{

    private BGABanner banner_guide_content;
    private LinearLayout llXsfl;
    private LinearLayout llZckc;
    private LinearLayout llAqbz;
    private LinearLayout llHdzx;
    private LinearLayout llFirstInvestment;
    private RecyclerView rvProduct;
    private RecyclerView rvInformation;
    private ImageView ivCfxt01;
    private ImageView ivCfxt02;
    private SwipeRefreshLayout sw_refresh;
    /**
     * Holds the banner image URLs, one per hot activity in response order. The banner gets this
     * same list, so a banner position also indexes getHotActivity() in the click delegate.
     */
    private List<String> imgUrl;
    /**
     * Backs productAdapter and is filled from getIndexPros(), so an item position in the list is
     * also a position in the stored response's product list.
     */
    private List<Tab02Bean.ProductBean> productList;
    private Tab01ProductAdapter productAdapter;
    private Tab01InformationAdapter tab01InformationAdapter;
    /**
     * Backs tab01InformationAdapter and is filled from getFinancialAdvisorys(); the item click
     * reads the tapped entry straight from this list.
     */
    private List<CommonIndexBean.FinancialAdvisorysBean> lessonList;
    /**
     * Holds the most recent parsed index response. It stays null until the first request answers,
     * which is why several click branches return early on null.
     */
    private CommonIndexBean commonIndexBean;
    /**
     * Rebuilt by setIndexContent each time its condition holds; the dismiss calls in its handlers
     * act on the field, so they reach the latest instance.
     */
    private android.support.v7.app.AlertDialog registGiftDialog;
    private android.support.v7.app.AlertDialog birthdayDialog;
    private TextView tv_first_investment_title;
    private TextView tv_first_investment_rate;
    private TextView tv_more;

    @Override
    protected void addViewLayout(View view) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fg_tab01;
    }

    @Override
    protected void initView(View view) {
        // Looks up every widget once. initData and iniLogic dereference these fields, so this must
        // run before them.
        banner_guide_content = view.findViewById(R.id.banner_guide_content);
        sw_refresh = view.findViewById(R.id.sw_refresh);
        llXsfl = view.findViewById(R.id.ll_xsfl);
        llZckc = view.findViewById(R.id.ll_zckc);
        llAqbz = view.findViewById(R.id.ll_aqbz);
        llHdzx = view.findViewById(R.id.ll_hdzx);
        llFirstInvestment = view.findViewById(R.id.ll_first_investment2);
        rvProduct = view.findViewById(R.id.rv_product);
        rvInformation = view.findViewById(R.id.rv_information);
        tv_first_investment_title = view.findViewById(R.id.tv_first_investment_title);
        tv_first_investment_rate = view.findViewById(R.id.tv_first_investment_rate);
        tv_more = view.findViewById(R.id.tv_more);
        ivCfxt01 = view.findViewById(R.id.iv_cfxt_01);
        ivCfxt02 = view.findViewById(R.id.iv_cfxt_02);
    }

    /**
     * Left empty: loading is done by http(), which onResume and pull-to-refresh call.
     */
    @Override
    protected void httpRequest() {
    }

    @Override
    protected void initData() {
        // Routes all eight header widgets to onClick.
        llXsfl.setOnClickListener(this);
        llZckc.setOnClickListener(this);
        llAqbz.setOnClickListener(this);
        llHdzx.setOnClickListener(this);
        ivCfxt01.setOnClickListener(this);
        ivCfxt02.setOnClickListener(this);
        llFirstInvestment.setOnClickListener(this);
        tv_more.setOnClickListener(this);

        imgUrl = new ArrayList<>();
        productList = new ArrayList<>();
        // The adapter keeps this list reference, so http() clears it and setIndexContent refills
        // it in place before notifyDataSetChanged redraws.
        productAdapter = new Tab01ProductAdapter(R.layout.main_fg_tab01_licai_item, productList, getActivity());
        rvProduct.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProduct.setAdapter(productAdapter);

        lessonList = new ArrayList<>();
        tab01InformationAdapter = new Tab01InformationAdapter(R.layout.main_fg_tab01_fx_item, lessonList);
        rvInformation.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvInformation.setAdapter(tab01InformationAdapter);
        //显示图片
        banner_guide_content.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // Each banner slot loads its URL string from imgUrl through Glide, center-cropped
                // and without the fade animation.
                Glide.with(getActivity()).load(model)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);
            }
        });



    }

    @Override
    protected void iniLogic() {
        // Needs initData to have created productAdapter and tab01InformationAdapter first, since
        // item clicks are registered on them below.
        sw_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits one second on a timer, then on the main thread hides the spinner and
                // reloads. The spinner therefore shows for at least a second, and the reload
                // starts only after it is hidden.
                Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                sw_refresh.setRefreshing(false);
                                http();
                            }
                        });
            }
        });

        banner_guide_content.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // Signed out (no user_name stored) passes b=0; signed in passes the bank-binding
                // flag from the stored response. The position lines up with getHotActivity()
                // because imgUrl was built from that list in the same order.
                if (SharedpfTools.getInstance(getActivity()).get("user_name", "").equals("")){
                    ARouter.getInstance().build("/lib/CommonWebActivity").withString("title", commonIndexBean.getHotActivity().get(position).getTitle())
                            .withString("url", commonIndexBean.getHotActivity().get(position).getHdUrl() + "?b=" + 0).withInt("status",1).navigation();
                }else {
                    ARouter.getInstance().build("/lib/CommonWebActivity").withString("title", commonIndexBean.getHotActivity().get(position).getTitle())
                            .withString("url", commonIndexBean.getHotActivity().get(position).getHdUrl() + "?b=" + commonIndexBean.getUsersInfo().getIsBindBank()).withInt("status",1).navigation();
                }

            }
        });

        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Signed in, the product at this position of the stored response is passed as a
                // Parcelable to the product detail page. Signed out, login opens with login_go 0;
                // the first-investment row uses 1 instead.
                if (!SharedpfTools.getInstance(getActivity()).get("user_name", "").equals("")){
                    Tab02Bean.ProductBean bean = commonIndexBean.getIndexPros().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("investment_details", bean);
                    ARouter.getInstance().build("/investment/index/InvestmentActivity").with(bundle).navigation();
                }else {
                    ARouter.getInstance().build("/login/index/LoginActivity").withInt("login_go",0).navigation();
                }
            }
        });

        tab01InformationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped entry is passed whole as a Parcelable under the key bean.
                bundle.putParcelable("bean", lessonList.get(position));
                ARouter.getInstance().build("/lib/MessageDetailsActivity").with(bundle).withString("title","资讯详情").navigation();
            }
        });

        // Turns off nested scrolling for both lists, so their scrolling is not dispatched to a
        // nested-scrolling parent.
        rvInformation.setNestedScrollingEnabled(false);
        rvProduct.setNestedScrollingEnabled(false);

    }

    private void dialogInit() {
        // Called from three of the four outcomes of the egg check in setIndexContent; the only
        // case that skips it is a set egg flag with the egg not yet open.
        MainActivity.showToast();

    }

    /**
     * Fills the page from one index response. Lists are appended here, so http()'s answer clears
     * them first.
     */
    private void setIndexContent(CommonIndexBean bean) {
        // Const.One.isShowRegistGift is a shared flag. Clearing it before building means later
        // responses skip this block until it is set true again.
        if (Const.One.isShowRegistGift) {
            Const.One.isShowRegistGift = false;
            registGiftDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
            registGiftDialog.getWindow().setGravity(Gravity.CENTER);
            registGiftDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            registGiftDialog.setCanceledOnTouchOutside(false);
            View view = View.inflate(getActivity(), R.layout.register_gift, null);
            ImageView ivCancel = view.findViewById(R.id.iv_cancel);
            TextView tv_look = view.findViewById(R.id.tv_look);
            tv_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the card list page and closes the dialog.
                    ARouter.getInstance().build("/private/coupon/MyCardActivity").navigation();
                    registGiftDialog.dismiss();
                }
            });
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Simulates a back press instead of dismissing directly, so the dialog's key
                    // listener runs its back handling and default back processing closes the
                    // dialog. sendKeyDownUpSync waits for the event to be handled, so the key is
                    // sent from a new thread rather than from the UI thread.
                    new Thread() {
                        public void run() {
                            try {
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                            } catch (Exception e) {
                                Log.e("Exception when onBack", e.toString());
                            }
                        }
                    }.start();
                }
            });
            registGiftDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Reacts only on key release, so one back press, real or simulated, calls
                    // showToast once. Returning false leaves the event to normal back handling.
                    if (keyCode == event.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {//返回键事件
                        MainActivity.showToast();
                    }

                    return false;
                }
            });
            registGiftDialog.setView(view);
            // The dialog is built with its view but not shown here; it is instead registered in
            // Const.mapDialog with the value true.
            Const.mapDialog.put(registGiftDialog, true);
        }

        if (bean.getBirthdayGift() != null) {

            //获取系统的日期
            //年
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Holds the last year this dialog was prepared; the default 0 means it never was.
            int birthday = (int) SharedpfTools.getInstance(getActivity()).get("birthday", 0);
            // Limits the dialog to once per calendar year. A stored 0 or any earlier year passes
            // and the current year is saved at the end, while a stored year equal to the current
            // one skips the whole block.
            if (birthday == 0 || year > birthday) {
                // Clearing isShowEgg here stops the egg check further down from opening the egg
                // page in the same response as this dialog.
                Const.One.isShowEgg = false;
                birthdayDialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).create();
                birthdayDialog.getWindow().setGravity(Gravity.CENTER);
                birthdayDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                birthdayDialog.setCanceledOnTouchOutside(false);
                View view = View.inflate(getActivity(), R.layout.birthday_dialog, null);
                ImageView ivCancel = view.findViewById(R.id.iv_cancel);
                TextView tv_look = view.findViewById(R.id.tv_look);
                TextView tv_msg = view.findViewById(R.id.tv_msg);
                TextView tv_price = view.findViewById(R.id.tv_price);
                // The message and the amount arrive as HTML and are rendered with Html.fromHtml.
                tv_msg.setText(Html.fromHtml(bean.getBirthdayGift().getMsg()));
                tv_price.setText(Html.fromHtml(bean.getBirthdayGift().getMoney()));
                tv_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/private/coupon/MyCardActivity").navigation();
                        birthdayDialog.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same simulated back press as the gift dialog's close button.
                        new Thread() {
                            public void run() {
                                try {
                                    Instrumentation inst = new Instrumentation();
                                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                                } catch (Exception e) {
                                    Log.e("Exception when onBack", e.toString());
                                }
                            }
                        }.start();
                    }
                });
                birthdayDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == event.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {//返回键事件
                            MainActivity.showToast();
                        }

                        return false;
                    }
                });
                birthdayDialog.setView(view);
                Const.mapDialog.put(birthdayDialog, true);
                // Reads the year from the same Calendar that was compared above, so the saved
                // value equals the year just checked.
                int currentYear = c.get(Calendar.YEAR);
                SharedpfTools.getInstance(getActivity()).put("birthday", currentYear);
            }

        }

        // A null egg info, a false flag or an already open egg each call dialogInit. Only a set
        // flag with isOpen false opens WebViewEgg, and only while Const.One.isShowEgg is still
        // true; the flag is cleared first, so the page launches once.
        if (bean.getEggInfoFlag() != null) {
            if (bean.getEggInfoFlag().isEggInfoFlag()) {
                if (!bean.getEggInfoFlag().isOpen()) {
                    if (Const.One.isShowEgg) {
                        Const.One.isShowEgg = false;
                        startActivityForResult(new Intent(getActivity(), WebViewEgg.class), 0);
                    }
                } else {
                    dialogInit();
                }

            } else {
                dialogInit();
            }
        } else {
            dialogInit();
        }

        // Appends one banner URL per hot activity and relies on http() having cleared imgUrl
        // first. setData then hands the list to the banner with null tips.
        for (int i = 0; i < bean.getHotActivity().size(); i ++) {
            imgUrl.add(bean.getHotActivity().get(i).getTitleUrl());
        }
        banner_guide_content.setData(imgUrl, null);

        // The first fresh product fills the featured row, with its rate shown as baseEarnings plus
        // a percent sign, so 8.5 becomes 8.5%. With no fresh products the row is set to GONE,
        // which also keeps it from being tapped.
        if (bean.getFreshPros() != null && bean.getFreshPros().size() > 0) {
            llFirstInvestment.setVisibility(View.VISIBLE);
            tv_first_investment_title.setText(bean.getFreshPros().get(0).getTitle());
            tv_first_investment_rate.setText(bean.getFreshPros().get(0).getBaseEarnings() + "%");
        } else {
            llFirstInvestment.setVisibility(View.GONE);
        }



        productList.addAll(bean.getIndexPros());
        productAdapter.notifyDataSetChanged();

        // Both lesson images load only when there are at least two lessons (size above 1); with 0
        // or 1 lessons they keep whatever they showed before.
        if (bean.getLessonFinances().size() > 1) {
            Glide.with(getActivity()).load(bean.getLessonFinances().get(0).getTitleUrl()).into(ivCfxt01);
            Glide.with(getActivity()).load(bean.getLessonFinances().get(1).getTitleUrl()).into(ivCfxt02);
        }
        lessonList.addAll(bean.getFinancialAdvisorys());
        tab01InformationAdapter.notifyDataSetChanged();
    }



    @Override
    public void onClick(View v) {
        // Signed out, this branch opens login with a toast; signed in, it builds the page URL with
        // the bank-binding flag, guarded against a missing response.
        if (v.getId() == R.id.ll_xsfl) {
            if (SharedpfTools.getInstance(getActivity()).get("user_name", "").equals("")){
                ARouter.getInstance().build("/login/index/LoginActivity").navigation();
                ToastUtils.showToast("请先登录");
            }else {
                // The bank binding flag is added to the URL as the b parameter, taken from the
                // last index response; before the first one the tap does nothing.
                if (commonIndexBean == null) return;
                ARouter.getInstance().build("/lib/CommonWebActivity").withString("url", Urls.XSFL_URL + "?b=" + commonIndexBean.getUsersInfo().getIsBindBank())
                        .withString("title", "新手福利").navigation();
            }
        }
        if (v.getId() == R.id.ll_zckc) {
            if (SharedpfTools.getInstance(getActivity()).get("user_name", "").equals("")){
                ARouter.getInstance().build("/login/index/LoginActivity").navigation();
                ToastUtils.showToast("请先登录");
            }else {
                // Appends b= with no value, unlike the branches that append the bank-binding flag.
                ARouter.getInstance().build("/lib/CommonWebActivity").withString("url", Urls.INVITE_FRIENDS + "?b=")
                        .withString("title", "邀请好友").withInt("status",1).navigation();
            }

        }
        if (v.getId() == R.id.ll_aqbz) {
            if (SharedpfTools.getInstance(getActivity()).get("user_name", "").equals("")){
                // Unlike its neighbors, this branch opens the page even when signed out, passing
                // b=0 instead of sending the user to login.
                ARouter.getInstance().build("/lib/CommonWebActivity").withString("url", Urls.HDZX_URL + "?b=" + 0)
                        .withString("title", "活动中心").navigation();
            }else {
                if (commonIndexBean == null) return;
                ARouter.getInstance().build("/lib/CommonWebActivity").withString("url", Urls.HDZX_URL + "?b=" + commonIndexBean.getUsersInfo().getIsBindBank())
                        .withString("title", "活动中心").navigation();
            }

        }
        if (v.getId() == R.id.ll_hdzx) {
            if (SharedpfTools.getInstance(getActivity()).get("user_name", "").equals("")){
                ARouter.getInstance().build("/login/index/LoginActivity").navigation();
                ToastUtils.showToast("请先登录");
            }else {
                ARouter.getInstance().build("/lib/CommonWebActivity").withString("url", Urls.KLHB_URL + "?b=")
                        .withString("title", "口令红包").navigation();
            }

        }
        if (v.getId() == R.id.iv_cfxt_01) {
            // Returns unless the stored response has at least one lesson; the second image's
            // branch below requires two.
            if (commonIndexBean == null || commonIndexBean.getLessonFinances().size() < 1) return;
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean", commonIndexBean.getLessonFinances().get(0));
            ARouter.getInstance().build("/lib/MessageDetailsActivity").with(bundle).withString("title","财富学堂").navigation();
        }

        if (v.getId() == R.id.iv_cfxt_02) {
            if (commonIndexBean == null || commonIndexBean.getLessonFinances().size() < 2) return;
            Bundle bundle = new Bundle();
            bundle.putParcelable("bean",  commonIndexBean.getLessonFinances().get(1));
            ARouter.getInstance().build("/lib/MessageDetailsActivity").with(bundle).withString("title","财富学堂").navigation();
        }

        if (v.getId() == R.id.ll_first_investment2) {
            // Signed in, opens the first fresh product, which is the one shown in this row; signed
            // out, opens login with login_go 1.
            if (!SharedpfTools.getInstance(getActivity()).get("user_name", "").equals("")){
                Bundle bundle = new Bundle();
                bundle.putParcelable("investment_details", commonIndexBean.getFreshPros().get(0));
                ARouter.getInstance().build("/investment/index/InvestmentActivity").with(bundle).navigation();
            }else {
                ARouter.getInstance().build("/login/index/LoginActivity").withInt("login_go",1).navigation();
            }
        }

        if (v.getId() == R.id.tv_more) {
            ARouter.getInstance().build("/main/index/MoreInformationActivity").navigation();
        }
    }

    @Override
    public void onResume() {
        // Restarts banner autoplay and reloads, so returning to this tab refreshes its content;
        // onStop stops the autoplay again.
        super.onResume();
        banner_guide_content.startAutoPlay();
        http();
    }

    /**
     * Each answer clears all three lists just before setIndexContent appends and notifies, so it
     * replaces the previous page instead of stacking onto it, also when two requests overlap. The
     * adapters and banner keep references to these same lists, so they must be cleared in place,
     * never reassigned.
     */
    private void http() {
        // The only request parameter is phone_type set to 1, and no waiting dialog is shown during
        // the call.
        HashMap<String, Object> map = new HashMap<>();
        map.put("phone_type", "1");
        RtHttp.with(getActivity()).setShowWaitingDialog(false)
                .setObservable(MobileApi.get("/Views/indexUser", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String json) {
                        // Stores the parsed response before the lists are refilled, so the click
                        // handlers read the same data the lists show.
                        commonIndexBean = GsonUtil.GsonToBean(json, CommonIndexBean.class);
                        imgUrl.clear();
                        productList.clear();
                        lessonList.clear();
                        setIndexContent(commonIndexBean);
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the startAutoPlay call in onResume, so the banner only cycles while the
        // fragment is visible.
        banner_guide_content.stopAutoPlay();
    }
}
