/*
 * Runs a two-step bank-card top-up. On load it fetches the linked card and its limits. The code
 * button sends the amount in hundredths to create a charge record, which also sends an SMS code.
 * The submit button confirms that record with the code, waits 2 s, then queries the record status.
 * On success it opens the success screen and closes. bean and chargeGetSmsBean carry state between
 * the steps, so the card must load before a code can be requested, and a record must exist before
 * submit does anything.
 */
package com.ixlaria.zgs.modlue_private.recharge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.BankInfoBean;
import com.ixlaria.zgs.mylibrary.bean.ChargeGetSmsBean;
import com.ixlaria.zgs.mylibrary.bean.ChargeGetSmsErrBean;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@Route(path = "/private/recharge/RechargeActivity")
public class RechargeActivity extends BaseTitleBarActivity {
    private TextView bankText, bankTailText, interestText, tv_get_msg, tvBtn, tv_right;
    private EditText etInputPrice, et_code;
    /**
     * 60 s countdown ticking once a second; it is started before the code request and cancelled if
     * that request fails or the screen is destroyed.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60 * 1000, 1000);
    /**
     * Set by httpRequest. The code request needs it for the account id, and the success step needs
     * it for the bank name and card tail.
     */
    private BankInfoBean bean;
    /**
     * Set by a code request. Submit acts only when it holds a non-null czRecord.
     */
    private ChargeGetSmsBean chargeGetSmsBean;
    /**
     * Created on each submit and dismissed on confirmation failure or when the 2 s wait ends.
     */
    private ProgressDialog waitingDialog;
    /**
     * The 2 s wait before the status query; disposed with the screen.
     */
    private Disposable queryTimer;

    @Override
    public String setTitle() {
        return "充值";
    }

    @Override
    public int bindLayout() {
        return R.layout.private_ac_recharge;
    }

    @Override
    protected void initView() {
        bankText = (TextView) findViewById(R.id.bank_text);
        bankTailText = (TextView) findViewById(R.id.bank_tail_text);
        interestText = (TextView) findViewById(R.id.interest_text);
        etInputPrice = (EditText) findViewById(R.id.et_input_price);
        tv_get_msg = (TextView) findViewById(R.id.tv_get_msg);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("充值记录");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/private/billdetails/BillRecordActivity").navigation();
            }
        });
        //限制小数位数
        etInputPrice.addTextChangedListener(new MoneyTextWatcher(etInputPrice));
    }

    @Override
    protected void initData() {
        // Both fields share one watcher, so the submit button is enabled only while both have
        // text.
        etInputPrice.addTextChangedListener(mTextWatcher);
        et_code.addTextChangedListener(mTextWatcher);
        // The limit text doubles as a link to the bank list, opened with look = "1".
        interestText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/private/bankcard/SelectBankActivity")
                        .withString("look", "1")
                        .navigation();
            }
        });
    }

    @Override
    protected void iniLogic() {
        //获取验证码
        tv_get_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: amount present, at least 1, card info loaded. The later
                // checks parse the text, so the empty check has to come first.
                if (etInputPrice.getText().toString().length() > 0) {
                    if (Double.parseDouble(etInputPrice.getText().toString()) >= 1) {
                        if (bean == null) return;
                        // The countdown starts before the request so the button locks at once. The
                        // failure branch below cancels it again.
                        myCountDownTimer.start();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("acc_no", bean.getInfo().getId());
                        // The yuan amount is multiplied by 100 and formatted without grouping or
                        // trailing zeros, so 12.5 becomes "1250".
                        map.put("in_money", new DecimalFormat("###################.###########").format(Double.parseDouble(etInputPrice.getText().toString()) * 100));
                        RtHttp.with(RechargeActivity.this)
                                .setShowWaitingDialog(false)
                                .setObservable(MobileApi.post("/pay/user/charge", map))
                                .subscriber(new ApiSubscriber() {
                                    @Override
                                    public void onMyNext(String s) {
                                        chargeGetSmsBean = GsonUtil.GsonToBean(s, ChargeGetSmsBean.class);
                                        // A response without czRecord is read as failure. It is
                                        // parsed again as the error bean for its message, and the
                                        // code button is reset by hand because the timer was
                                        // cancelled.
                                        if (chargeGetSmsBean.getCzRecord() == null) {
                                            ToastUtils.showToast(GsonUtil.GsonToBean(s, ChargeGetSmsErrBean.class).getResp_msg());
                                            myCountDownTimer.cancel();
                                            tv_get_msg.setText("重新获取验证码");
                                            tv_get_msg.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_red));
                                            tv_get_msg.setClickable(true);
                                            ToastUtils.showToast("获取验证码失败");
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showToast("最低1元起");
                    }
                } else {
                    ToastUtils.showToast("请先输入金额");
                }
            }
        });
        //充值
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches show the same hint. Submit does nothing until a code request has
                // returned a charge record.
                if (chargeGetSmsBean != null) {
                    if (chargeGetSmsBean.getCzRecord() != null) {
                        waitingDialog = new ProgressDialog(RechargeActivity.this);
                        waitingDialog.setMessage("请稍后...");
                        waitingDialog.show();
                        HashMap<String, Object> map = new HashMap<>();
                        // The confirmation names the charge record from the code step and carries
                        // the SMS code typed by the user.
                        map.put("czRecord", chargeGetSmsBean.getCzRecord().getId());
                        map.put("sms_code", et_code.getText().toString());
                        RtHttp.with(RechargeActivity.this)
                                .setShowWaitingDialog(false)
                                .setObservable(MobileApi.post("/pay/user/charge/conf", map))
                                .subscriber(new ApiSubscriber() {
                                    @Override
                                    public void onMyNext(String s) {
                                        final MsgBean beanMsg = GsonUtil.GsonToBean(s, MsgBean.class);
                                        if ("success".equals(beanMsg.getCode())) {
                                            // The status query is held back 2 s, then run on the
                                            // main thread. The Disposable is kept so onDestroy can
                                            // drop it if the screen closes first.
                                            queryTimer = Observable.timer(2000, TimeUnit.MILLISECONDS)
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(new Consumer<Long>() {
                                                        @Override
                                                        public void accept(@NonNull Long aLong) throws Exception {
                                                            // The dialog closes when the wait ends, before the
                                                            // status query starts.
                                                            waitingDialog.dismiss();
                                                            //充值成功后 查询该笔交易状态
                                                            HashMap<String, Object> map = new HashMap<>();
                                                            // The id from the confirmation response identifies
                                                            // the record to query, with type "charge".
                                                            map.put("id", beanMsg.getId());
                                                            map.put("type", "charge");
                                                            RtHttp.with(RechargeActivity.this)
                                                                    .setShowWaitingDialog(false)
                                                                    .setObservable(MobileApi.post("/User/queryRecord", map))
                                                                    .subscriber(new ApiSubscriber() {
                                                                        @Override
                                                                        public void onMyNext(String s) {
                                                                            MsgBean bean = GsonUtil.GsonToBean(s, MsgBean.class);
                                                                            // Only a "success" status opens the success screen
                                                                            // with amount, bank name and card tail, then
                                                                            // finishes this screen. Any other code just shows
                                                                            // the server message.
                                                                            if ("success".equals(bean.getCode())) {
                                                                                Bundle b = new Bundle();
                                                                                b.putString("price", etInputPrice.getText().toString());
                                                                                // RechargeActivity.this.bean is needed here because
                                                                                // the local MsgBean named bean hides the field.
                                                                                b.putString("BankName", RechargeActivity.this.bean.getInfo().getBank().getBankName());
                                                                                b.putString("CardLast", RechargeActivity.this.bean.getInfo().getCardLast());
                                                                                GoUtils.GoActivity(RechargeActivity.this, RechargeSucceedActivity.class, "", b);
                                                                                RechargeActivity.this.finish();
                                                                            } else {
                                                                                ToastUtils.showToast(bean.getMsg());
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        } else {
                                            // If confirmation fails, the dialog is dismissed here.
                                            // On success it is dismissed only after the 2 s wait.
                                            waitingDialog.dismiss();
                                            ToastUtils.showToast("充值失败：" + beanMsg.getMsg());
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showToast("请先获取验证码");
                    }
                } else {
                    ToastUtils.showToast("请先获取验证码");
                }
            }
        });
    }

    @Override
    protected void httpRequest() {
        // The account request carries no parameters.
        HashMap<String, Object> map = new HashMap<>();
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/pay/getUserAccount", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        // The card data is kept in the field for the later steps, not only for
                        // display.
                        bean = GsonUtil.GsonToBean(s, BankInfoBean.class);
                        bankText.setText(bean.getInfo().getBank().getBankName());
                        bankTailText.setText("(" + bean.getInfo().getCardLast() + ")");
                        // Both limits are divided by 10000 and shown with a "w" suffix. For
                        // example, a single limit of 50000 shows "5.0w" and a daily limit of
                        // 200000 shows "20.0w".
                        interestText.setText(Html.fromHtml("<u>单笔限额" + Double.parseDouble("" + bean.getInfo().getBank().getLimitSingle()) / 10000 + "w " +
                                        "当日限额" + bean.getInfo().getBank().getLimitDay() / 10000.0 + "w" +
                                        "</u>"
                        ));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer touch views after the screen is
        // gone.
        myCountDownTimer.cancel();
        // Null until a confirmation has succeeded, so it is disposed only when it exists.
        if (queryTimer != null) {
            queryTimer.dispose();
        }
    }

    /**
     * Shared by the amount and code fields. It re-checks the submit button's enabled state after
     * every change to either one.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields must be non-empty. Clearing either one disables the button again.
            if (etInputPrice.getText().toString().length() > 0 && et_code.getText().toString().length() > 0) {
                tvBtn.setEnabled(true);
            } else {
                tvBtn.setEnabled(false);
            }
        }
    };
    /**
     * Locks the code button while counting down and unlocks it at the end. A new countdown can
     * only start once onFinish or the failure branch has made the button clickable again.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_msg.setClickable(false);
            tv_get_msg.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_999));
            // Shows whole seconds left, so 42500 ms reads "42s".
            tv_get_msg.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the same text, color and clickable state that the failure branch of the
            // code request sets.
            tv_get_msg.setText("重新获取验证码");
            tv_get_msg.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.text_red));
            tv_get_msg.setClickable(true);
        }
    }
}
