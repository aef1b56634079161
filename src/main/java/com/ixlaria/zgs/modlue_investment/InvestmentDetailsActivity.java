/*
 * Lets a user invest a typed amount in one product, shows the expected earnings and the amount
 * actually charged, applies an optional coupon, and submits the payment with a payment password.
 * initData reads the product from the intent, and onResume loads the user's info into beanUser;
 * checkVipRate then sets the annual rate percent from the user's level. The amount watcher
 * recomputes the labels from percent on every edit. The coupon screen reports back through
 * onActivityResult with request code 100. The confirm button runs its checks and opens payDialog,
 * whose own button calls pay with the shared couponId, couponType, isRepeat and payPwd.
 */
package com.ixlaria.zgs.modlue_investment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.CardBean;
import com.ixlaria.zgs.mylibrary.bean.PaySuccessBean;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.bean.UserInfoBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.Arith;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.widget.PswInputView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Money from the product and user beans is divided by 100 before it is compared with the typed
 * amount, and pay multiplies it back by 100. So the beans hold money in units of one hundredth of
 * the typed amount.
 */
public class InvestmentDetailsActivity extends BaseTitleBarActivity {

    private EditText et_input_price;
    private TextView tv_title;
    private TextView tv_check_details;
    private TextView tv_details_title;
    private RelativeLayout layout_2;
    private RelativeLayout ohcard;
    private RelativeLayout rl_xt;
    private TextView text1;
    private TextView snappedVip;
    private TextView tvA;
    private TextView snappedYield;
    private TextView snappedInvestment;
    private TextView tv;
    private TextView snappedYue;
    private TextView snappedChongzhi;
    private TextView kajuan;
    private TextView snappedKajuan;
    private TextView tvLoginBtn;
    private TextView tv_practical_price;
    private TextView tv_expect_earnings;
    private ImageView img;
    private CheckBox cb_xt;

    /**
     * The product passed in by the intent, which every handler reads. Its flag getters return
     * strings, and "1" switches a feature on, for example the repeat option or the coupon ban.
     */
    Tab02Bean.ProductBean bean;
    //选中的卡劵
    private CardBean.CommonCouponsBean cardBean;
    /**
     * Stays null until the user-info request started in onResume succeeds. The text watcher and
     * the recharge and coupon handlers return early while it is null.
     */
    private UserInfoBean beanUser;
    //付款弹窗
    private AlertDialog dialog;
    //是否重复投资
    private int isRepeat = 0;
    //卡卷id
    private String couponId = "";
    //卡卷type
    private String couponType = "";
    /**
     * Filled by the password view's onInputFinish and sent unchanged by pay.
     */
    private String payPwd;
    /**
     * Both of these are replaced each time payDialog builds a new dialog. hideInputKeyboard uses
     * messageView's window token, so it needs payDialog to have run first.
     */
    private PswInputView messageView;
    private TextView positiveButton;
    /**
     * Annual rate in percent, set by checkVipRate and raised by a rate coupon. Earnings are
     * percent / 36500 × days × amount. For example 6.50 over 30 days on 1000 gives 5.3424…, which
     * is shown truncated as 5.34.
     */
    private BigDecimal percent;
    //是否刷新标记
    private boolean isRefresh = true;

    @Override
    public int bindLayout() {
        // Layout inflated for this screen by the base activity.
        return R.layout.investment_ac_investment_details;
    }

    @Override
    protected void initView() {
        // Looks up each view once. layout_2 is the view with id layout, the VIP bonus row that
        // checkVipRate shows or hides.
        et_input_price = (EditText) findViewById(R.id.et_input_price);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_check_details = (TextView) findViewById(R.id.tv_check_details);
        tv_details_title = (TextView) findViewById(R.id.tv_details_title);
        layout_2 = (RelativeLayout) findViewById(R.id.layout);
        img = (ImageView) findViewById(R.id.img);
        text1 = (TextView) findViewById(R.id.text1);
        snappedVip = (TextView) findViewById(R.id.snapped_vip);
        tvA = (TextView) findViewById(R.id.tv_a);
        snappedYield = (TextView) findViewById(R.id.snapped_yield);
        snappedInvestment = (TextView) findViewById(R.id.snapped_investment);
        tv = (TextView) findViewById(R.id.tv);
        snappedYue = (TextView) findViewById(R.id.snapped_yue);
        snappedChongzhi = (TextView) findViewById(R.id.snapped_chongzhi);
        ohcard = (RelativeLayout) findViewById(R.id.ohcard);
        rl_xt = (RelativeLayout) findViewById(R.id.rl_xt);
        kajuan = (TextView) findViewById(R.id.kajuan);
        snappedKajuan = (TextView) findViewById(R.id.snapped_kajuan);
        tvLoginBtn = (TextView) findViewById(R.id.tv_login_btn);
        tv_practical_price = (TextView) findViewById(R.id.tv_practical_price);
        tv_expect_earnings = (TextView) findViewById(R.id.tv_expect_earnings);
        cb_xt = (CheckBox) findViewById(R.id.cb_xt);
    }

    @Override
    protected void initData() {

        //获取传递过来的项目信息
        bean = getIntent().getExtras().getParcelable("investment_details");
        //设置项目标题
        tv_details_title.setText(bean.getTitle());
        //设置投资期限
        snappedInvestment.setText(bean.getLcqx() + "天");

        //设置起投金额
        et_input_price.setHint((bean.getAtleastMoney() / 100) + "元起投");

        //是否显示续投按钮
        if ("1".equals(bean.getIsRepeatInv())) {
            // Repeat investment is offered only when the product flag is exactly "1". Any other
            // value hides the row, and isRepeat then stays 0.
            rl_xt.setVisibility(View.VISIBLE);
        } else {
            rl_xt.setVisibility(View.GONE);
        }
        // "1" means coupons are banned for this product. The watcher and the coupon row check the
        // same flag again.
        if (bean.getIsUseTicket().equals("1")) {
            snappedKajuan.setText("不可使用卡票");
        }

        //查看详情下划线
        tv_check_details.setText(Html.fromHtml("<u>查看详情</u>"));

        // Opens the screen that explains the continue-investment terms.
        tv_check_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoUtils.GoActivity(InvestmentDetailsActivity.this, ContinueInvestmentExplainActivity.class);
            }
        });

    }

    @Override
    protected void iniLogic() {

        // Drives the live totals. Each edit validates the amount against the remaining copies,
        // clears any coupon, and rewrites the earnings and paid-amount labels.
        et_input_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // A lone leading "0" or "." is cleared so the amount cannot start with zero or a
                // point. Clearing re-enters this watcher with empty text.
                if (editable.toString().length() == 1 && (s.equals("0") || s.equals("."))) {
                    editable.clear();
                }
                // Every edit drops the chosen coupon: its added rate, its label and the ids sent
                // with the payment. checkVipRate then recomputes percent without it. This needs
                // beanUser from the onResume request; until it arrives an edit changes nothing else.
                if (beanUser == null) return;
                rates = Double.valueOf(0);
                // 设置Vip利率
                checkVipRate();

                // Restores the coupon label to its default, because the coupon chosen for the old
                // amount no longer applies.
                if (bean.getIsUseTicket().equals("1")) {
                    snappedKajuan.setText("不可使用卡票");
                } else {
                    snappedKajuan.setText("");
                }
                couponType = "";
                couponId = "";
                if (editable.length() > 0) {
                    // The remaining copies are stored in hundredths, so 500000 allows at most
                    // 5000. Replacing the text below re-runs this watcher with the new text.
                    if (Double.parseDouble(editable.toString()) > Double.parseDouble(bean.getLeftCopies())/100) {
                        ToastUtils.showToast("投资金额不能超过项目剩余金额");
                        DecimalFormat df = new DecimalFormat("###################.###########");
                        String format = df.format(Double.parseDouble(StringUtils.stringDoubleDigit(Double.parseDouble(bean.getLeftCopies()) + "")));
                        et_input_price.setText(format);
                    } else {
                        // Confirm is enabled for any amount within the remaining copies. The
                        // minimum, the multiple of 50 and the balance are checked only on click.
                        tvLoginBtn.setEnabled(true);
                        BigDecimal amou = new BigDecimal(editable.toString());
                        BigDecimal day = new BigDecimal(bean.getLcqx() + "");
                        // The rate is divided at scale 30 and rounded down before multiplying, so
                        // the result keeps enough digits to truncate at two places. For example
                        // 7.00 over 90 days on 2000 gives 34.52.
                        BigDecimal resultBig = percent.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN).multiply(day).multiply(amou);
                        tv_expect_earnings.setText(resultBig.setScale(2, BigDecimal.ROUND_DOWN) + "");
                        // With no coupon, the amount charged is simply the typed amount formatted
                        // to two decimals.
                        tv_practical_price.setText(StringUtils.doubleDigit(editable.toString()) + "");
                    }
                } else {
                    // An empty field zeroes both labels and disables confirm, so the click handler
                    // never parses empty text from here.
                    tv_expect_earnings.setText("0.00");
                    tv_practical_price.setText("0.00");
                    tvLoginBtn.setEnabled(false);
                }
            }
        });

        //充值
        snappedChongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a bound bank card the user is sent to bind one first; otherwise to the
                // recharge screen.
                if (beanUser == null) return;
                if (beanUser.getUsersInfo().getIsBindBank().equals("0")) {
                    ARouter.getInstance().build("/private/bankcard/BindCardAvtivity").navigation();
                    ToastUtils.showToast("请先绑卡");
                } else {
                    ARouter.getInstance().build("/private/recharge/RechargeActivity").navigation();
                }
            }
        });


        //选择卡劵
        ohcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //卡卷
                if (!bean.getIsUseTicket().equals("1")) {
                    //投资金额
                    if (StringUtils.isEmpty(et_input_price.getText().toString())) {
                        ToastUtils.showToast("请先输入金额");
                        return;
                    }
                    // Double.valueOf throws on text such as "." alone, but the watcher clears a
                    // lone point as soon as it is typed.
                    if (Double.valueOf(et_input_price.getText().toString()) < bean.getAtleastMoney() / 100) {
                        ToastUtils.showToast("未达到起投金额");
                        return;

                    }
                    if (beanUser == null) return;
                    if (beanUser.getUsersInfo().getIsBindBank().equals("0")) {
                        ARouter.getInstance().build("/private/bankcard/BindCardAvtivity").navigation();
                        ToastUtils.showToast("请先绑卡");
                    } else if (beanUser.getUsers().getPayPassword() == null) {
                        // Storage permissions are requested before sending the user to set a
                        // payment password. A refusal only shows a toast and goes nowhere.
                        RxPermissions rxPermissions = new RxPermissions(InvestmentDetailsActivity.this);
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    ToastUtils.showToast("请先设置支付密码");
                                    ARouter.getInstance().build("/private/center/DealPaaWordActivity").navigation();
                                } else {
                                    Toast.makeText(InvestmentDetailsActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        // The balance is stored in hundredths, like the other bean amounts.
                        if (Double.parseDouble(et_input_price.getText().toString()) > beanUser.getUsersInfo().getLeftMoney() / 100) {
                            new AlertDialog.Builder(InvestmentDetailsActivity.this).setTitle("提示!").setMessage("余额不足,请先充值").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    ARouter.getInstance().build("/private/recharge/RechargeActivity").navigation();
                                    dialogInterface.dismiss();
                                }
                            }).create().show();

                        } else {
                            // Passes the product id and the typed amount, and waits for a result
                            // under request code 100, which onActivityResult matches.
                            ARouter.getInstance().build("/investment/index/InvestmentCardActivity").withString("proId", bean.getId()).withString("invMoney", et_input_price.getText().toString()).navigation(InvestmentDetailsActivity.this, 100);
                        }
                    }
                } else {
                    ToastUtils.showToast("此项目不可使用卡票");
                }
            }
        });


        //续投活动
        cb_xt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checking the box opens the prompt. isRepeat becomes 1 only on confirm, and
                // cancel or unchecking the box sets it to 0.
                if (cb_xt.isChecked()) {
                    AlertDialog dialog = new AlertDialog.Builder(InvestmentDetailsActivity.this)
                            .setMessage("您是否同意参加\"自动投资\"活动？")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    cb_xt.setChecked(false);
                                    isRepeat = 0;
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    isRepeat = 1;
                                    dialogInterface.dismiss();
                                }
                            }).create();
                    // Not cancelable, so only the two buttons can close it. This keeps the
                    // checkbox state and isRepeat in step.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    isRepeat = 0;
                }
            }
        });

        //确认投资
        tvLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: card bound, minimum reached, password set, balance,
                // multiple of 50, product maximum. The first failure shows its message and stops.
                if (beanUser.getUsersInfo().getIsBindBank().equals("0")) {
                    ARouter.getInstance().build("/private/bankcard/BindCardAvtivity").withInt("bind_card_go", 3).navigation();
                } else if (Double.valueOf(et_input_price.getText().toString()) < bean.getAtleastMoney() / 100) {
                    ToastUtils.showToast("未达到起投金额");
                } else {
                    if (beanUser.getUsers().getPayPassword() != null) {
                        //余额不足去充值
                        if (Double.parseDouble(et_input_price.getText().toString()) > beanUser.getUsersInfo().getLeftMoney() / 100) {
                            AlertDialog dialog = new AlertDialog.Builder(InvestmentDetailsActivity.this)
                                    .setTitle("提示!").setMessage("余额不足,请先充值").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ARouter.getInstance().build("/private/recharge/RechargeActivity").navigation();
                                            dialogInterface.dismiss();
                                        }
                                    }).create();
                            dialog.setCancelable(false);
                            dialog.show();

                        } else if (Double.parseDouble(et_input_price.getText().toString()) % 50 == 0) {
                            //投资金额必须为50的倍数
                            //最大投资限额为0则为不限投,否则此项目有最大投资限额
                            if (bean.getMaxBuyNum() != 0) {
                                // The maximum is in hundredths, so a stored 1000000 caps the
                                // amount at 10000.
                                if (Double.parseDouble(et_input_price.getText().toString()) > bean.getMaxBuyNum() / 100) {
                                    ToastUtils.showToast("该项目限投" + bean.getMaxBuyNum() / 100 + "元");
                                } else {
                                    payDialog();
                                }
                            } else {
                                payDialog();
                            }
                        } else {
                            ToastUtils.showToast("请输入50的倍数");
                        }

                    } else {

                        // Same permission-then-set-password route as the coupon row takes when no
                        // payment password exists.
                        RxPermissions rxPermissions = new RxPermissions(InvestmentDetailsActivity.this);
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    ToastUtils.showToast("请先设置支付密码");
                                    ARouter.getInstance().build("/private/center/DealPaaWordActivity").navigation();
                                } else {
                                    Toast.makeText(InvestmentDetailsActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void payDialog() {
        // A new dialog and new views are built on each call, and the dialog, messageView and
        // positiveButton fields are overwritten.
        dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // The transparent window background lets the inflated layout supply the dialog's own
        // shape.
        window.setBackgroundDrawableResource(R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(this, R.layout.lib_showpay_dialog, null);
        dialog.setView(view);
        messageView = (PswInputView) view.findViewById(R.id.dialog_pwd_edit);
        messageView.setCursorVisible(false);
        TextView tv = (TextView) view.findViewById(R.id.dialog_error_text);
        // The error text row starts hidden, and nothing in this class shows it.
        tv.setVisibility(View.INVISIBLE);
        positiveButton = (TextView) view.findViewById(R.id.positiveButton);
        positiveButton.setClickable(false);
        // Pay stays disabled until the password view reports a complete entry.
        positiveButton.setEnabled(false);

        //获取支付
        messageView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                payPwd = result;
                // The password is kept only in payPwd, which pay reads when the button is clicked.
                positiveButton.setEnabled(true);
            }

            @Override
            public void onCleanResult() {
                // Clearing the entry disables pay again, so a partial password cannot be
                // submitted.
                positiveButton.setEnabled(false);
            }
        });

        ImageView closeDialogImg = (ImageView) view.findViewById(R.id.close_dialog_img);

        //确定支付
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });

        closeDialogImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before dismissing, while messageView's window token is still
                // valid.
                hideInputKeyboard();
                dissmissPayDialog();
            }
        });

        // Every dismissal, whether by close, by success or by failure, runs this listener and
        // undoes the dimming applied below.
        dialog.setOnDismissListener(new poponDismissListener());

        // Dims this activity's window to half opacity while the pay dialog is up.
        backgroundAlpha(0.5f);

        dialog.show();
    }

    public void dissmissPayDialog() {
        // Safe to call when no dialog was built or it is already closed; it then does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    //隐藏输入键盘
    public void hideInputKeyboard() {
        // Needs messageView from payDialog, since the keyboard is hidden from that view's window.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(messageView.getWindowToken(), 0);
        }
    }

    //切换输入键盘
    public void switchInputKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flips the soft keyboard between shown and hidden, using HIDE_NOT_ALWAYS for the hide
        // case.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void pay() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("proId", bean.getId());
        DecimalFormat df = new DecimalFormat("###################.###########");
        // Sends the paid-amount label, after any coupon deduction, in hundredths. For example
        // 990.00 becomes 99000. The pattern has no grouping or exponent, so large values stay
        // plain digits.
        map.put("money", df.format(Double.parseDouble(tv_practical_price.getText().toString()) * 100));
        // Both coupon fields are empty strings when no coupon is chosen, because the watcher
        // resets them on each edit.
        map.put("couponId", couponId);
        map.put("couponType", couponType);
        map.put("repeat_inv", isRepeat);
        map.put("payPwd", payPwd);
        RtHttp.with(this).setShowWaitingDialog(true).setObservable(MobileApi.post("/pay/fixpro", map)).subscriber(new ApiSubscriber() {
            @Override
            public void onMyNext(String s) {
                // This local bean is the payment response, and it hides the product field inside
                // this callback.
                PaySuccessBean bean = GsonUtil.GsonToBean(s, PaySuccessBean.class);
                // Only the code "success" opens the success screen, with the response and the
                // charged amount. Any other code shows the server message. Either way the keyboard
                // and the dialog are closed.
                if ("success".equals(bean.getCode())) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", bean);
                    bundle.putString("price", tv_practical_price.getText().toString());
                    GoUtils.GoActivity(InvestmentDetailsActivity.this, InvestmentSucceedActivity.class, "bean", bundle);
                } else {
                    ToastUtils.showToast(bean.getMsg());
                }
                hideInputKeyboard();
                dissmissPayDialog();
            }
        });
    }


    /**
     * 设置背景透明度
     */
    public void backgroundAlpha(float bgAlp) {
        // Changing the window's alpha attribute fades the whole activity behind the dialog; 1
        // restores it fully.
        WindowManager.LayoutParams lp = this.getWindow()
                .getAttributes();
        lp.alpha = bgAlp; // 0.0-1.0
        this.getWindow().setAttributes(lp);
    }

    //弹窗消失的监听事件
    class poponDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // Restores full opacity after the pay dialog closes by any route.
            backgroundAlpha(1f);
        }
    }


    //加息利率
    private Double rates = 0d;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the coupon screen's result. A returned coupon replaces any earlier one, and its
        // type decides how the labels change.
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers this before onResume. With data, isRefresh stays true, so the user info
        // is reloaded afterwards and checkVipRate sets percent again from the level.
        if (requestCode == 100) {
            if (data != null) {
                // A previous coupon's type decides which labels are adjusted first. Every branch
                // below then calls calculateEarnings, which rewrites both labels from the typed
                // amount and percent before the new coupon is applied.
                if (cardBean != null) {
                    //清空加息利率
                    rates = Double.valueOf(0);
                    //卡卷值
                    Double couponMoney = Double.parseDouble(StringUtils.stringDoubleDigit(cardBean.getMoney() + ""));
                    if (cardBean.getType().equals("1")) {
                        tv_expect_earnings.setText(Arith.sub(tv_expect_earnings.getText().toString(), StringUtils.stringDoubleDigit(cardBean.getMoney() + "")) + "");
                        tv_practical_price.setText(Arith.add(tv_expect_earnings.getText().toString(), StringUtils.stringDoubleDigit(cardBean.getMoney() + "")) + "");
                    } else if (cardBean.getType().equals("2")) {
                    } else if (cardBean.getType().equals("3")) {
                        tv_practical_price.setText(Arith.add(tv_practical_price.getText().toString(), StringUtils.stringDoubleDigit(cardBean.getMoney() + "")) + "");
                    }
                }
                // The chosen coupon comes back under the extra key bean. Its id is what pay sends
                // as couponId.
                cardBean = data.getParcelableExtra("bean");
                couponId = cardBean.getId();
                Double couponMoney = Double.parseDouble(StringUtils.stringDoubleDigit(cardBean.getMoney() + ""));
                // Type 1 is a cash coupon: earnings rise by its value and the charge falls by it.
                // With earnings 5.34 and a formatted value of 10.00, earnings show 15.34 and a
                // 1000 charge becomes 990.
                if (cardBean.getType().equals("1")) {
                    couponType = "1";
                    snappedKajuan.setText("已选择" + couponMoney + "元现金票");
                    calculateEarnings();
                    tv_expect_earnings.setText(Arith.add(tv_expect_earnings.getText().toString(), StringUtils.stringDoubleDigit(cardBean.getMoney() + "")) + "");
                    tv_practical_price.setText(Arith.sub(tv_practical_price.getText().toString(), StringUtils.stringDoubleDigit(cardBean.getMoney() + "")) + "");
                } else if (cardBean.getType().equals("2")) {
                    //设置加息利率
                    rates = rates + cardBean.getInterestRate();
                    couponType = "2";
                    snappedKajuan.setText("已选择" + cardBean.getInterestRate() + "%加息票");
                    percent = percent.add(new BigDecimal(cardBean.getInterestRate() + ""));
                    snappedYield.setText(percent.setScale(2, BigDecimal.ROUND_DOWN) + "%");
                    calculateEarnings();
                } else if (cardBean.getType().equals("3")) {
                    // Type 3 is a principal coupon: only the charged amount drops by its value,
                    // and earnings stay as calculateEarnings computed them.
                    couponType = "3";
                    snappedKajuan.setText("已选择" + couponMoney + "元本金票");
                    calculateEarnings();
                    tv_practical_price.setText(Arith.sub(tv_practical_price.getText().toString(), StringUtils.stringDoubleDigit(cardBean.getMoney() + "")) + "");
                }
            } else {
                // No data means the coupon screen closed without a choice. The next onResume then
                // skips the reload once and resets the flag, so the current rate and labels are
                // kept.
                isRefresh = false;
            }
        }
    }

    //计算
    private void calculateEarnings() {
        // Same formula as the watcher. The amount is non-empty here because the coupon screen only
        // opens after that check, and an empty field would make new BigDecimal throw.
        BigDecimal amou = new BigDecimal(et_input_price.getText().toString());
        BigDecimal day = new BigDecimal(bean.getLcqx() + "");
        BigDecimal resultBig = percent.divide(new BigDecimal(36500), 30, BigDecimal.ROUND_DOWN).multiply(day).multiply(amou);
        tv_expect_earnings.setText(resultBig.setScale(2, BigDecimal.ROUND_DOWN) + "");
        tv_practical_price.setText(StringUtils.doubleDigit(et_input_price.getText().toString()) + "");
    }

    @Override
    protected void onResume() {
        // Reloads user info on each return to this screen, so the balance, bank binding and
        // password state are current when the buttons check them.
        super.onResume();
        //请求用户接口
        if (isRefresh) {
            HashMap<String, Object> map = new HashMap<>();
            RtHttp.with(this).setShowWaitingDialog(false).setObservable(MobileApi.post("/User/getUserInfo", map)).subscriber(new ApiSubscriber() {
                @Override
                public void onMyNext(String s) {
                    // Assigning beanUser is what lets the watcher and the click handlers stop
                    // returning early.
                    beanUser = GsonUtil.GsonToBean(s, UserInfoBean.class);
                    //设置余额
                    snappedYue.setText(StringUtils.stringDoubleDigit(beanUser.getUsersInfo().getLeftMoney() + "") + "元");
                    //设置Vip利率
                    checkVipRate();
                }
            });
        } else {
            isRefresh = true;
        }


    }

    //设置Vip利率的方法
    private void checkVipRate() {
        // Level "0" uses the product's annual rate as is. Levels "1" to "4" use base plus reward
        // plus a bonus of 0.2 to 0.5, truncated to two places. For example base 6.0, reward 0.5 at
        // level "2" gives 6.80%. Any other level matches no case and leaves percent unchanged.
        switch (beanUser.getUsersInfo().getLevel()) {
            //用户等级
            case "0":
                layout_2.setVisibility(View.INVISIBLE);
                //设置年化利率
                percent = new BigDecimal(bean.getAnnualEarnings() + "");
                // The yield label adds the coupon rate in rates, but percent itself excludes it.
                snappedYield.setText(percent.add(new BigDecimal(rates + "")).setScale(2, BigDecimal.ROUND_DOWN) + "%");
                break;
            case "1":
                layout_2.setVisibility(View.VISIBLE);
                snappedVip.setText("0.2%");
                //设置年化利率
                percent = new BigDecimal(bean.getBaseEarnings() + "");
                // The VIP bonus row shows the fixed bonus, and the same bonus is added into
                // percent.
                percent = percent.add(new BigDecimal(bean.getJiangLiEarnings() + "")).add(new BigDecimal("0.2")).setScale(2, BigDecimal.ROUND_DOWN);
                snappedYield.setText(percent.add(new BigDecimal(rates + "")).setScale(2, BigDecimal.ROUND_DOWN) + "%");
                break;
            case "2":
                layout_2.setVisibility(View.VISIBLE);
                snappedVip.setText("0.3%");
                //设置年化利率
                percent = new BigDecimal(bean.getBaseEarnings() + "");
                percent = percent.add(new BigDecimal(bean.getJiangLiEarnings() + "")).add(new BigDecimal("0.3")).setScale(2, BigDecimal.ROUND_DOWN);
                snappedYield.setText(percent.add(new BigDecimal(rates + "")).setScale(2, BigDecimal.ROUND_DOWN) + "%");
                break;
            case "3":
                layout_2.setVisibility(View.VISIBLE);
                snappedVip.setText("0.4%");
                //设置年化利率
                percent = new BigDecimal(bean.getBaseEarnings() + "");
                percent = percent.add(new BigDecimal(bean.getJiangLiEarnings() + "")).add(new BigDecimal("0.4")).setScale(2, BigDecimal.ROUND_DOWN);
                snappedYield.setText(percent.add(new BigDecimal(rates + "")).setScale(2, BigDecimal.ROUND_DOWN) + "%");
                break;
            case "4":
                layout_2.setVisibility(View.VISIBLE);
                snappedVip.setText("0.5%");
                //设置年化利率
                percent = new BigDecimal(bean.getBaseEarnings() + "");
                percent = percent.add(new BigDecimal(bean.getJiangLiEarnings() + "")).add(new BigDecimal("0.5")).setScale(2, BigDecimal.ROUND_DOWN);
                snappedYield.setText(percent.add(new BigDecimal(rates + "")).setScale(2, BigDecimal.ROUND_DOWN) + "%");
                break;
        }
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public String setTitle() {
        // Text for the base activity's title bar.
        return "立即投资";
    }

}
