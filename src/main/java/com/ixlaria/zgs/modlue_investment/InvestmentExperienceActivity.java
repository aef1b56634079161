/*
 * Presents the trial investment product and lets the user invest in it with the pay password. Each
 * time the screen resumes it fetches the user's info and, once that arrives, the product details,
 * filling the rate and minimum amount. The button either opens a password dialog or, when the user
 * has no pay password yet, requests storage permissions and then sends them to set one. The dialog
 * enables its confirm button once the password input reports it is complete, posts the password to
 * "/pay/freshpro", and on success opens the success screen and closes this one. While the dialog
 * shows, the activity window is dimmed, and the dialog's dismiss listener restores it.
 */
package com.ixlaria.zgs.modlue_investment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.NewStandardBean;
import com.ixlaria.zgs.mylibrary.bean.PaySuccessBean;
import com.ixlaria.zgs.mylibrary.bean.UserInfoBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.widget.PswInputView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * <p/>描述：体验标
 */
@Route(path = "/investment/index/InvestmentExperienceActivity")
public class InvestmentExperienceActivity extends BaseTitleBarActivity {
    /**
     * 按钮
     */
    private Button macardDetailBtn;

    /**
     * View fields found in initView and filled by onResume and initData.
     */
    private TextView percent;
    private TextView atleast;
    private TextView time;
    /**
     * Date labels for today and the next two days: month.day in time1 to time3 and the year in
     * time1_1 to time3_3.
     */
    private TextView time1, time2, time3;
    private TextView time1_1, time2_2, time3_3;
    private TextView point1;
    private TextView tvQt;
    private TextView point2;
    private TextView tvSy;

    /**
     * Set only when the user info response arrives; the button click ignores taps while it is null
     * and reads the pay password from it.
     */
    private UserInfoBean beanUser;

    /**
     * 密码输入框
     */
    private PswInputView messageView;

    /**
     * 支付密码
     */
    private String payPwd;

    /**
     * 创建的dialog
     */
    private AlertDialog dialog;

    @Override
    public int bindLayout() {
        return R.layout.investment_ac_experience;
    }


    @Override
    public String setTitle() {
        return "体验标";
    }

    /**
     * Runs on every resume, so coming back from the password setup screen refetches the user info
     * and sees a newly set pay password. The product request starts only inside the user info
     * callback, so the two responses are always handled in that order. The same empty requestMap
     * is sent to both endpoints.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> requestMap = new HashMap<>();
        //获取个人信息
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/User/getUserInfo", requestMap))
                .subscriber(new ApiSubscriber() {

                    @Override
                    public void onMyNext(String response) {
                        beanUser = GsonUtil.GsonToBean(response, UserInfoBean.class);

                        //获取新手标详情
                        RtHttp.with(InvestmentExperienceActivity.this)
                                .setShowWaitingDialog(false)
                                .setObservable(MobileApi.post("/Product/freshpro/info", requestMap))
                                .subscriber(new ApiSubscriber() {

                                    @Override
                                    public void onMyNext(String response) {
                                        NewStandardBean bean = GsonUtil.GsonToBean(response, NewStandardBean.class);
                                        // The rate is rounded half up to two places, e.g. 8.125
                                        // becomes 8.13.
                                        percent.setText("" + new BigDecimal("" + bean.getProduct().getAnnualEarnings()).setScale(2, BigDecimal.ROUND_HALF_UP));
                                        // The minimum amount is divided by 100, e.g. 10000 shows
                                        // as 100. Dividing by 100 always gives a terminating
                                        // decimal, so divide without a scale cannot throw here.
                                        atleast.setText("" + new BigDecimal("" + bean.getProduct().getAtleastMoney()).divide(new BigDecimal(100)));
                                        // Same value as the minimum amount shown above.
                                        tvQt.setText("" + new BigDecimal("" + bean.getProduct().getAtleastMoney()).divide(new BigDecimal(100)));
                                        // Fixed text, not taken from the response.
                                        tvSy.setText("4.11");
                                    }
                                });
                    }
                });
    }

    @Override
    protected void initView() {
        percent = (TextView) findViewById(R.id.percent);
        atleast = (TextView) findViewById(R.id.atleast);
        time = (TextView) findViewById(R.id.time);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        time1_1 = (TextView) findViewById(R.id.time1_1);
        time2_2 = (TextView) findViewById(R.id.time2_2);
        time3_3 = (TextView) findViewById(R.id.time3_3);
        point1 = (TextView) findViewById(R.id.point1);
        tvQt = (TextView) findViewById(R.id.tv_qt);
        point2 = (TextView) findViewById(R.id.point2);
        tvSy = (TextView) findViewById(R.id.tv_sy);

        macardDetailBtn = (Button) findViewById(R.id.macard_detail_btn);
    }

    @Override
    protected void initData() {
        // The three dates are today, today plus 86,400,000 ms, and today plus two days, formatted
        // as MM.dd. Each year label is its own date's year.
        Calendar systemTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        time1.setText(sdf.format(systemTime.getTimeInMillis()));
        // 24 * 60 * 60 * 1000 is computed in int and fits within its range; adding it to the long
        // millisecond value widens it before formatting.
        time2.setText(sdf.format(systemTime.getTimeInMillis() + 24 * 60 * 60 * 1000));
        time3.setText(sdf.format(systemTime.getTimeInMillis() + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000));
        // For example, on December 31 the third pair of labels reads 01.02 and the following year.
        SimpleDateFormat year = new SimpleDateFormat("yyyy");
        time1_1.setText(year.format(systemTime.getTimeInMillis()) + "年");
        time2_2.setText(year.format(systemTime.getTimeInMillis() + 24 * 60 * 60 * 1000) + "年");
        time3_3.setText(year.format(systemTime.getTimeInMillis() + 24 * 60 * 60 * 1000 + 24 * 60 * 60 * 1000) + "年");
    }

    @Override
    protected void iniLogic() {
        macardDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null pay password opens the pay dialog. Without one, storage permissions
                // are requested first, and only a grant leads to the password setup screen. Until
                // the user info has arrived the tap does nothing.
                if (beanUser == null) return;
                if (beanUser.getUsers().getPayPassword() != null) {
                    payDialog();
                } else {
                    new RxPermissions(InvestmentExperienceActivity.this)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    // With RxPermissions' request, aBoolean is true only when both
                                    // permissions are granted.
                                    if (aBoolean) {
                                        ToastUtils.showToast("请先设置支付密码");
                                        ARouter.getInstance().build("/private/center/DealPaaWordActivity")
                                                .navigation();
                                    } else {
                                        Toast.makeText(InvestmentExperienceActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 创建dialog
     */
    private void payDialog() {
        //创建一个builder
        dialog = new AlertDialog.Builder(this).create();
        // Window settings are applied before show, centring the dialog on a transparent background
        // so only the inflated layout is visible.
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Touching outside does not close it; only the close image or a server answer to pay()
        // does.
        dialog.setCanceledOnTouchOutside(false);
        //获取到dialog布局
        final View view = View.inflate(this, R.layout.lib_showpay_dialog, null);
        //将获取到的布局填充到Dialog中
        dialog.setView(view);
        // Kept in a field because hideInputKeyboard reads its window token.
        messageView = (PswInputView) view.findViewById(R.id.dialog_pwd_edit);
        messageView.setCursorVisible(false);
        TextView errorText = (TextView) view.findViewById(R.id.dialog_error_text);
        // The error text starts hidden, and nothing in this class shows it.
        errorText.setVisibility(View.INVISIBLE);
        // Confirm starts disabled, and the input callback toggles it. setOnClickListener below
        // makes the view clickable again, so only the enabled flag keeps it from reacting before
        // input is complete.
        positiveButton = (TextView) view.findViewById(R.id.positiveButton);
        positiveButton.setClickable(false);
        positiveButton.setEnabled(false);
        messageView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // Stores the finished password for pay(); until a new input finishes, payPwd keeps
                // the previous value.
                payPwd = result;
                positiveButton.setEnabled(true);
            }

            @Override
            public void onCleanResult() {
                positiveButton.setEnabled(false);
            }
        });

        /**
         * 关闭按钮
         */
        ImageView closeButton = (ImageView) view.findViewById(R.id.close_dialog_img);
        /**
         * 确认支付按钮
         */
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new pay request with the stored password.
                pay();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first, while messageView is still attached, and then the
                // dialog closes.
                hideInputKeyboard();
                dissmissPayDialog();
            }
        });
        // However the dialog is dismissed, the window's full opacity is restored.
        dialog.setOnDismissListener(new poponDismissListener());
        // Dims the activity window behind the dialog.
        backgroundAlpha(0.5f);
        dialog.show();
    }

    /**
     * Confirm button of the current pay dialog; replaced each time payDialog runs.
     */
    private TextView positiveButton;

    /**
     * Sends only the stored password; the request carries no product or amount fields.
     */
    private void pay() {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put("payPwd", payPwd);
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/pay/freshpro", requestMap))
                .subscriber(new ApiSubscriber() {

                    @Override
                    public void onMyNext(String response) {
                        PaySuccessBean bean = GsonUtil.GsonToBean(response, PaySuccessBean.class);
                        // Only the "success" code proceeds; any other code shows the server
                        // message and leaves the user here to try again.
                        if ("success".equals(bean.getCode())) {
                            Bundle bundle = new Bundle();
                            // The success screen reads the result from "bean" and its displayed
                            // amount from "price", which is the fixed text "8888" here.
                            bundle.putParcelable("bean", bean);
                            bundle.putString("price","8888");
                            ARouter.getInstance().build("/investment/index/InvestmentSucceedActivity")
                                    .with(bundle)
                                    .navigation();
                            // Finishing removes this screen, so it is not left on the stack behind
                            // the success screen.
                            finish();
                        } else {
                            ToastUtils.showToast(bean.getMsg());
                        }
                        // Runs for both outcomes, so the keyboard and dialog close after every
                        // answer from the server.
                        hideInputKeyboard();
                        dissmissPayDialog();
                    }
                });
    }

    /**
     * Does nothing when no dialog exists or it is already closed.
     */
    public void dissmissPayDialog() {
        if ((dialog != null) && (dialog.isShowing())) {
            dialog.dismiss();
        }
    }

    /**
     * 隐藏打开的键盘
     */
    public void hideInputKeyboard() {
        // Needs messageView, which is set only in payDialog; before the first dialog is built this
        // call throws on the null view.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(messageView.getWindowToken(), 0);
        }
    }

    /**
     * 打开与关闭键盘
     */
    public void switchInputKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flips the keyboard between shown and hidden, whatever its current state.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sets the alpha of the whole activity window, from 0 transparent to 1 opaque; 0.5 dims it and
     * 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Inner class, so it can call backgroundAlpha on this activity.
     */
    class poponDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            backgroundAlpha(1f);
        }
    }

    /**
     * Empty; this screen makes its requests in onResume and pay.
     */
    @Override
    protected void httpRequest() {
    }
}
