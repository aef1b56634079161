/*
 * Product screen opened through the ARouter path below, with the product passed as the parcelable
 * extra "investment_details". setTitle reads that product into bean, initData builds two fragments
 * from it, and iniLogic attaches them to a vertical pager and wires the two buttons, so bean must
 * be set before initData runs. onResume fetches the user's info on every resume, and the "next"
 * button waits for it to decide between the details screen and a risk-evaluation prompt. The
 * calculator button opens a bottom dialog that computes the expected interest for the amount
 * entered against a fixed 0.3% current-account rate.
 */
package com.ixlaria.zgs.modlue_investment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.youngkaaa.yviewpager.YFragmentPagerAdapter;
import cn.youngkaaa.yviewpager.YViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseFragment;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.AppraisalBean;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.bean.UserInfoBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.WindowUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/investment/index/InvestmentActivity")
public class InvestmentActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private YViewPager mViewPager;
    private TextView tv_next;
    private List<BaseFragment> mFragments;
    /**
     * The product shown by this screen. It is read in setTitle and used by the fragments, the
     * "next" button and the calculator.
     */
    Tab02Bean.ProductBean bean;
    private AlertDialog dialog;
    private EditText edit;
    private TextView tv_yuqi, tv_huoqi;
    private RelativeLayout rv_calculator;
    /**
     * Stays null until the first user-info response arrives, and is replaced on each resume.
     */
    private UserInfoBean beanUser;

    @Override
    public int bindLayout() {
        return R.layout.investment_ac_imvestment;

    }

    @Override
    public String setTitle() {
        // ARouter injection and the product lookup run here because the title is the first thing
        // that needs the product.
        ARouter.getInstance().inject(this);
        bean = getIntent().getExtras().getParcelable("investment_details");
        if (bean != null)
            return bean.getTitle();
        else
            return "";
    }

    @Override
    protected void initView() {
        mViewPager = (YViewPager) findViewById(R.id.viewpager);
        tv_next = (TextView) findViewById(R.id.tv_next);
        rv_calculator = (RelativeLayout) findViewById(R.id.rv_calculator);
    }

    @Override
    protected void initData() {
        // The first fragment gets the whole product. The second gets its description URL, its id
        // and the product again under "bean". Their order in the list is their order in the pager.
        mFragments = new ArrayList<>();
        Investment01Fragemt fragemt = new Investment01Fragemt();
        Bundle bundle = new Bundle();
        bundle.putParcelable("investment_details", bean);
        fragemt.setArguments(bundle);

        Investment02Fragemt fragemt02 = new Investment02Fragemt();
        Bundle bundle02 = new Bundle();
        bundle02.putString("url", bean.getDescriptionUrl());
        bundle02.putString("id", bean.getId());
        bundle02.putParcelable("bean",bean);
        fragemt02.setArguments(bundle02);
        mFragments.add(fragemt);
        mFragments.add(fragemt02);
    }

    @Override
    public void onResume() {
        // Fetched again on every resume without a waiting dialog. A risk profile saved on another
        // screen is therefore seen by the next tap on "next".
        super.onResume();
        HashMap map = new HashMap();
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/User/getUserInfo", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String data) {
                        beanUser = GsonUtil.GsonToBean(data, UserInfoBean.class);

                    }
                });
    }

    @Override
    protected void httpRequest() {
    }

    @Override
    protected void iniLogic() {
        // The pager reads mFragments, so initData must already have filled it.
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));

        tv_next.setOnClickListener(this);
        rv_calculator.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // Users with a stored risk profile go straight to the details screen. Others get a
            // dialog offering the evaluation. Until the user info has arrived the tap does nothing.
            if (beanUser == null) return;
            if (beanUser.getUsers().getRiskInfo() != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("investment_details", bean);
                GoUtils.GoActivity(this, InvestmentDetailsActivity.class, "", bundle);
            } else {
                // The custom layout is set on the window after show(), once the dialog has built
                // its own content. The transparent background lets the layout's shape show.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setBackgroundDrawableResource(android.R.color.transparent);
                View view2 = LayoutInflater.from(this).inflate(R.layout.evaluating, null);
                TextView start = (TextView) view2.findViewById(R.id.tv_start);
                TextView cancle = (TextView) view2.findViewById(R.id.tv_cancle);
                window.setContentView(view2);

                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting the evaluation opens the risk evaluation screen and closes the
                        // prompt.
                        ARouter.getInstance().build("/private/risk/RiskEvaluationActivity").navigation();

                        alertDialog.dismiss();
                    }
                });

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling does not close straight away. A second dialog warns that
                        // skipping sets the profile to "保守型", and the first dialog is dismissed
                        // once the second is built.
                        AlertDialog alertDialog2 = new AlertDialog.Builder(InvestmentActivity.this).create();
                        alertDialog2.show();
                        Window window2 = alertDialog2.getWindow();
                        window2.setBackgroundDrawableResource(android.R.color.transparent);
                        View inflate2 = LayoutInflater.from(InvestmentActivity.this).inflate(R.layout.evaluating2, null);
                        TextView back = (TextView) inflate2.findViewById(R.id.tv_back);
                        TextView jump = (TextView) inflate2.findViewById(R.id.tv_jump);
                        TextView tv_msg = (TextView) inflate2.findViewById(R.id.tv_msg);
                        tv_msg.setText(Html.fromHtml("如果跳过测评,您的风险评估会自动设置为<font color='#333333'>“保守型”</font>"));

                        back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first dialog was only dismissed, not discarded, so "back"
                                // can show it again with its listeners still attached.
                                alertDialog.show();

                                alertDialog2.dismiss();
                            }
                        });

                        jump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skipping posts the fixed riskinfo value to "/User/riskEva". The
                                // server's answer then supplies the message and title for the risk
                                // result screen.
                                HashMap map = new HashMap();
                                map.put("riskinfo", "AAAAA");
                                RtHttp.with(InvestmentActivity.this)
                                        .setShowWaitingDialog(true)
                                        .setObservable(MobileApi.post("/User/riskEva", map))
                                        .subscriber(new ApiSubscriber() {
                                            @Override
                                            public void onMyNext(String data) {
                                                AppraisalBean bean = GsonUtil.GsonToBean(data, AppraisalBean.class);
                                                ARouter.getInstance().build("/private/risk/RiskResultActivity").withString("msg", bean.getRiskInfoMsg())
                                                        .withString("title", bean.getRiskInfoTitle()).navigation();

                                                alertDialog2.dismiss();
                                            }
                                        });


                            }
                        });
                        window2.setContentView(inflate2);

                        alertDialog.dismiss();
                    }
                });
            }
        }
        // Separate if rather than else-if: the ids differ, so at most one branch runs per click.
        if (v.getId() == R.id.rv_calculator) {
            showInputDialog();
        }
    }

    /**
     * 输入弹窗
     */
    private void showInputDialog() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(this, R.layout.investment_calculator, null);
        dialog.setView(view);
        // The back key dismisses the dialog. Returning false still lets the default back handling
        // run.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        // The width comes from WindowUtils.getWidth and the height wraps the content, so the sheet
        // sits across the bottom of the screen.
        dialog.getWindow().setLayout(WindowUtils.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        edit = (EditText) view.findViewById(R.id.calculator_edit);
        tv_yuqi = (TextView) view.findViewById(R.id.calculator_yuqi);
        tv_huoqi = (TextView) view.findViewById(R.id.calculator_huoqi);
        ImageView closeImg = (ImageView) view.findViewById(R.id.close_img);
        TextView tv = (TextView) view.findViewById(R.id.calculator_day);
        // The product term in days, which is also the day count the calculator multiplies by.
        tv.setText("" + bean.getLcqx() + "天");
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeybord(edit, InvestmentActivity.this);
                dialog.dismiss();
            }
        });

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (!"".equals(editable.toString())) {
                        BigDecimal price = new BigDecimal(editable.toString());
                        BigDecimal lcqx = new BigDecimal("" + bean.getLcqx());
                        BigDecimal baseEarnings = new BigDecimal("" + bean.getBaseEarnings());
                        BigDecimal jiangLiEarnings = new BigDecimal("" + bean.getJiangLiEarnings());
                        BigDecimal annualRate = baseEarnings.add(jiangLiEarnings);//基础利率和奖励利率相加
                        // A scale is required because 9 / 36500 does not terminate, and divide
                        // without one would throw ArithmeticException. Thirty digits, rounded
                        // down, keep the later multiplications accurate well past the cent.
                        BigDecimal dailyRate = annualRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN);
                        BigDecimal termRate = dailyRate.multiply(lcqx);
                        BigDecimal exactInterest = termRate.multiply(price);
                        // The result is truncated, never rounded up, to whole cents.
                        BigDecimal interest = exactInterest.setScale(2, BigDecimal.ROUND_DOWN);
                        BigDecimal huoqiRate = new BigDecimal("0.3");
                        BigDecimal huoqiDailyRate = huoqiRate.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN);//利率0.3除以36500
                        BigDecimal huoqiTermRate = huoqiDailyRate.multiply(lcqx);//乘以期限天数
                        BigDecimal exactHuoqiInterest = huoqiTermRate.multiply(price);//乘以投资额
                        BigDecimal huoqiInterest = exactHuoqiInterest.setScale(2, BigDecimal.ROUND_DOWN);
                        tv_yuqi.setText("¥" + interest);
                        tv_huoqi.setText("¥" + huoqiInterest);
                    } else {
                        // An empty field resets both results to zero instead of trying to parse
                        // "".
                        tv_yuqi.setText("¥0.00");
                        tv_huoqi.setText("¥0.00");
                    }
                } catch (Exception e) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Hides the soft keyboard using the window token of the given field.
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Pager adapter over the activity's mFragments list. The count and the items come straight
     * from that list, so it must be filled before the adapter is set.
     */
    class FragmentAdapter extends YFragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
