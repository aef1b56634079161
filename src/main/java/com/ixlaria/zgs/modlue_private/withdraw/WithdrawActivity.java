/*
 * Screen where a user withdraws balance to a bound bank card. httpRequest loads the card into bean
 * and the user record into beanUser. The withdraw button checks the typed amount and the user's
 * state, and opens a payment-password dialog only when every check passes. Confirming that dialog
 * posts the amount in cents with the password and card id, then either moves to the success screen
 * or shows the server message. Two text watchers share the amount field: one limits its format and
 * the other enables the button, while the window is dimmed for as long as the password dialog is
 * shown.
 */
package com.ixlaria.zgs.modlue_private.withdraw;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.BankInfoBean;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.bean.UserInfoBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.widget.PswInputView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
@Route(path = "/private/withdraw/WithdrawActivity")
public class WithdrawActivity extends BaseTitleBarActivity {
    private TextView bankText, bankTailText, interestText, tvPriceMsg, tvAll, tvBtn;
    private EditText etInputPrice;
    /**
     * Bank account returned by /pay/getUserAccount. It is null until that request answers, and
     * withdraw reads its id.
     */
    private BankInfoBean bean;
    /**
     * User record returned by /User/getUserInfo. It is null until loaded, so the fill-all and
     * withdraw buttons do nothing before then.
     */
    private UserInfoBean beanUser;
    /**
     * The password dialog built by the latest withdrawDialog call; each opening replaces it.
     */
    private AlertDialog dialog;
    private PswInputView messageView;
    private TextView positiveButton;
    /**
     * Password stored once PswInputView reports finished input, and sent as paypwd by withdraw.
     */
    private String payPwd;
    private TextView tv_right;

    @Override
    public int bindLayout() {
        return R.layout.private_ac_withdraw;
    }

    @Override
    protected void initView() {
        bankText = (TextView) findViewById(R.id.bank_text);
        bankTailText = (TextView) findViewById(R.id.bank_tail_text);
        interestText = (TextView) findViewById(R.id.interest_text);
        etInputPrice = (EditText) findViewById(R.id.et_input_price);
        tvPriceMsg = (TextView) findViewById(R.id.tv_price_msg);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("提现记录");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/private/billdetails/BillRecordActivity").navigation();
            }
        });
        //保留两位小数
        etInputPrice.addTextChangedListener(new MoneyTextWatcher(etInputPrice));
    }

    @Override
    protected void initData() {
        // This watcher only toggles the button, so it works alongside the format watcher added to
        // the same field in initView.
        etInputPrice.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void iniLogic() {
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until user info has arrived. Setting the text runs both watchers, so the
                // formatted balance is also what enables the button.
                if (beanUser == null) return;
                etInputPrice.setText(StringUtils.stringDoubleDigit("" + beanUser.getUsersInfo().getLeftMoney()));
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, each with its own message: an amount above zero,
                // loaded user info, a first-investment flag of "1", an existing pay password, then
                // an amount of at least 1. For example, 0.5 passes the first check but gets the
                // minimum-of-1 toast.
                if (!StringUtils.isEmpty(etInputPrice.getText().toString())) {
                    if (Double.parseDouble(etInputPrice.getText().toString()) > 0) {
                        if (beanUser == null) return;
                        if (beanUser.getUsers().getBuyFreshmanProductPaid().equals("1")) {
                            if (beanUser.getUsers().getPayPassword() != null) {
                                if (1 <= Double.parseDouble(etInputPrice.getText().toString())) {
                                    withdrawDialog();
                                } else {
                                    ToastUtils.showToast("最低1元起");
                                }
                            } else {
                                // With no pay password the user is sent to set one, but only after
                                // storage read and write permissions are granted; on refusal
                                // nothing happens.
                                RxPermissions rxPermissions = new RxPermissions(WithdrawActivity.this);
                                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE
                                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {
                                                if (aBoolean) {
                                                    ToastUtils.showToast("请先设置支付密码");
                                                    ARouter.getInstance().build("/private/center/DealPaaWordActivity").navigation();
                                                }
                                            }
                                        });
                            }
                        } else {
                            // Users without a first investment get a choice: cancel closes the
                            // dialog, and confirm opens the main screen with goto_main set to 1
                            // and finishes this one.
                            new AlertDialog.Builder(WithdrawActivity.this).setMessage("首次投资后方可提现").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ARouter.getInstance().build("/main/index/MainActivity").withInt("goto_main", 1).navigation();
                                    finish();
                                }
                            }).create().show();
                        }
                    } else {
                        ToastUtils.showToast("最低一元起");
                    }
                } else {
                    ToastUtils.showToast("请先填写金额");
                }
            }
        });
    }

    /**
     * Enables the withdraw button only while the field has text. Any content counts, including
     * "0", which the click handler then rejects.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (etInputPrice.getText().toString().length() > 0) {
                tvBtn.setEnabled(true);
            } else {
                tvBtn.setEnabled(false);
            }
        }
    };


    /**
     * Builds a fresh password dialog on each call. It stores the dialog, its PswInputView and its
     * confirm button in fields, which hideInputKeyboard and dissmissPayDialog later read.
     */
    private void withdrawDialog() {
        dialog = new AlertDialog.Builder(this)
                .create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        View dialogWindow = View.inflate(this, R.layout.lib_showpay_dialog, null);
        dialog.setView(dialogWindow);

        messageView = (PswInputView) dialogWindow.findViewById(R.id.dialog_pwd_edit);
        messageView.setCursorVisible(false);
        TextView textView = (TextView) dialogWindow
                .findViewById(R.id.dialog_error_text);
        textView.setVisibility(View.INVISIBLE);
        positiveButton = (TextView) dialogWindow.findViewById(R.id.positiveButton);
        // Confirm stays disabled until PswInputView reports a finished password, and is disabled
        // again when that input is cleared.
        positiveButton.setClickable(false);
        positiveButton.setEnabled(false);
        messageView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                payPwd = result;
                positiveButton.setEnabled(true);
            }

            @Override
            public void onCleanResult() {
                positiveButton.setEnabled(false);
            }
        });
        ImageView closeImg = (ImageView) dialogWindow.findViewById(R.id.close_dialog_img);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the bank account loaded there is no account_no to send, so the click is
                // ignored.
                if (bean == null) return;
                withdraw();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputKeyboard();
                dissmissPayDialog();
            }
        });
        // The dismiss listener resets window alpha to 1, pairing with the 0.5 set just before
        // show, however the dialog is closed.
        dialog.setOnDismissListener(new poponDismissListener());
        backgroundAlpha(0.5f);//0.0-1.0
        dialog.show();
    }

    private void withdraw() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Multiplying by 100 sends the amount in cents. The pattern has no grouping and drops a
        // trailing ".0", so "12.5" becomes 1250.0 and is sent as "1250".
        DecimalFormat df = new DecimalFormat("###################.###########");
        params.put("money", df.format(Double.parseDouble(etInputPrice.getText().toString())*100));
        params.put("paypwd", payPwd);
        params.put("account_no", bean.getInfo().getId());
        // A "success" code opens the success screen and finishes this activity; any other code
        // shows the server message. The keyboard is hidden and the dialog dismissed in both cases,
        // and that dismissal also restores the window alpha.
        RtHttp.with(this).setShowWaitingDialog(true).setObservable(MobileApi.post("/pay/user/cash", params)).subscriber(new ApiSubscriber() {
            @Override
            public void onMyNext(String t) {
                MsgBean bean = GsonUtil.GsonToBean(t, MsgBean.class);
                if ("success".equals(bean.getCode())) {
                    GoUtils.GoActivity(WithdrawActivity.this, WithdrawSucceedActivity.class);
                    finish();
                } else {
                    ToastUtils.showToast(bean.getMsg());
                }
                hideInputKeyboard();
                dissmissPayDialog();
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's own window behind the dialog: 0.5 while the
        // password dialog is up and 1 afterwards.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    class poponDismissListener implements DialogInterface.OnDismissListener {

        //在dismiss中恢复透明度
        @Override
        public void onDismiss(DialogInterface dialog) {
            backgroundAlpha(1f);
        }
    }

    /**
     * Does nothing when no dialog has been built yet or it is already closed.
     */
    public void dissmissPayDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Uses messageView's window token, so it must run only after withdrawDialog has created
     * messageView.
     */
    public void hideInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(messageView.getWindowToken(), 0);
        }

    }

    /**
     * Toggles the soft keyboard rather than forcing a state: it shows the keyboard if hidden and
     * hides it if shown.
     */
    public void switchInputKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void httpRequest() {
        // Both requests reuse the same empty parameter map and fill separate fields. The first
        // sets the bank name and card tail digits, and the second sets the withdrawable balance
        // label.
        HashMap<String, Object> params = new HashMap<String, Object>();
        RtHttp.with(this).setShowWaitingDialog(false).setObservable(MobileApi.post("/pay/getUserAccount", params)).subscriber(new ApiSubscriber() {
            @Override
            public void onMyNext(String t) {
                bean = GsonUtil.GsonToBean(t, BankInfoBean.class);
                bankText.setText(bean.getInfo().getBank().getBankName());
                bankTailText.setText("(" + bean.getInfo().getCardLast() + ")");
            }
        });

        RtHttp.with(this).setShowWaitingDialog(false).setObservable(MobileApi.post("/User/getUserInfo", params)).subscriber(new ApiSubscriber() {
            @Override
            public void onMyNext(String t) {
                beanUser = GsonUtil.GsonToBean(t, UserInfoBean.class);
                tvPriceMsg.setText("可提现金额 " + StringUtils.stringDoubleDigit("" + beanUser.getUsersInfo().getLeftMoney()) + "元");
            }
        });

    }

    @Override
    public String setTitle() {
        return "提现";
    }
}
