/*
 * Replaces the user's bound bank card using the same two-step SMS flow as binding, without the
 * name and ID fields. The get-code button checks the bank and card number, starts a 60-second
 * countdown and posts to "/pay/changeUserAccount". A "success" reply stores the account value in
 * acc_no. The bind button sends acc_no and the typed code to "/pay/changeUserAccountConf", and
 * success refreshes tab 3 and finishes. All listeners are set in initData, and back handling is
 * left to the base class.
 */
package com.ixlaria.zgs.modlue_private.bankcard;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.ChangeBankbean;
import com.ixlaria.zgs.mylibrary.bean.Tab03EventBus;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.StringUtils;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换银行卡界面
 */
@Route(path = "/private/bankcard/BankCardActivity")
public class ChangeBankCardActivity extends BaseTitleBarActivity {

    private LinearLayout llSelectBank;
    private TextView tvBank;
    private EditText etBankCard;
    private EditText ev_phone_number;
    private EditText etCode;
    private TextView tvGetCode;
    private String phone;
    private TextView tvBind;
    /**
     * Bank id from the selection screen as a string, null until a bank is chosen and sent
     * unchanged by getMsgCode.
     */
    private String bank_id;

    private String bank_name;
    /**
     * 60 000 ms in 1 000 ms ticks. One instance is reused, and start() restarts the full minute.
     * It is cancelled when the screen is destroyed.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60*1000, 1000);
    /**
     * Account value from a successful code request. Empty means the user must request a code
     * first; each later success overwrites it.
     */
    private String acc_no="";


    @Override
    public int bindLayout() {
        return R.layout.private_ac_change_bank_card;
    }

    @Override
    public String setTitle() {
        return "更换银行卡";
    }


    @Override
    protected void initView() {
        llSelectBank=findViewById(R.id.ll_select_bank);
        tvBank=findViewById(R.id.tv_bank);
        etBankCard=findViewById(R.id.et_bank_card);
        ev_phone_number=findViewById(R.id.ev_phone_number);
        etCode=findViewById(R.id.et_code);
        tvGetCode=findViewById(R.id.tv_get_code);
        tvBind=findViewById(R.id.tv_bind);
    }

    @Override
    protected void initData() {


        // The stored user name is prefilled as the phone number and can still be edited before a
        // code is requested.
        phone = (String) SharedpfTools.getInstance(ChangeBankCardActivity.this).get("user_name", "");
        ev_phone_number.setText(phone);



        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure and show one toast, before BindingBank checks
                // acc_no.
                if (StringUtils.isEmpty(tvBank.getText().toString())){
                    ToastUtils.showToast("请选择要绑定卡的银行");
                    return;
                }else if (etBankCard.getText().toString().replace(" ","").length()<16){
                    ToastUtils.showToast("请输入正确的银行卡号");
                    return;
                }else if (StringUtils.isEmpty(etCode.getText().toString())){
                    ToastUtils.showToast("请输入验证码");
                    return;
                }else {
                    BindingBank();
                }
            }
        });


        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(tvBank.getText().toString())){
                    ToastUtils.showToast("请选择要绑定卡的银行");
                    return;
                }else if (etBankCard.getText().toString().replace(" ","").length()<16){
                    ToastUtils.showToast("请输入正确的银行卡号");
                    return;
                }else {
                    // The countdown starts before the request, so a failed request relies on the
                    // reset in getMsgCode to unlock the button.
                    if (ev_phone_number.getText().toString().length()>0){
                        myCountDownTimer.start();
                        getMsgCode();
                    }else {
                        ToastUtils.showToast("请输入手机号码");
                    }

                }
            }
        });


        llSelectBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is matched in onActivityResult to read back the chosen bank.
                ARouter.getInstance().build("/private/bankcard/SelectBankActivity").navigation(ChangeBankCardActivity.this,100);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent keeps the earlier bank choice; only this request code is handled.
        if (requestCode == 100) {
            if (intent!=null){
                bank_name = intent.getStringExtra("bank_name");
                // A missing bank_id falls back to 0 and becomes the string "0".
                bank_id=intent.getIntExtra("bank_id",0)+"";
                tvBank.setText(bank_name);
            }

        }
    }




    @Override
    protected void iniLogic() {

    }

    @Override
    protected void httpRequest() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer callbacks from touching tvGetCode after destruction.
        myCountDownTimer.cancel();
    }


    private void BindingBank(){
        // No account value means no successful code request yet, so nothing is sent.
        if (!acc_no.equals("")){
            HashMap<String, Object> map = new HashMap<>();
            map.put("acc_no", acc_no);
            map.put("sms_code", etCode.getText().toString());
            RtHttp.with(this)
                    .setShowWaitingDialog(false)
                    .setObservable(MobileApi.post("/pay/changeUserAccountConf", map))
                    .subscriber(new ApiSubscriber() {
                        @Override
                        public void onMyNext(String data) {
                            ChangeBankbean bankbean= GsonUtil.GsonToBean(data,ChangeBankbean.class);

                            // Success is judged by the code string "success"; the server message
                            // is shown in both branches.
                            if ("success".equals(bankbean.getCode())){
                                // Tells Tab03EventBus subscribers to reload now that the card has
                                // changed.
                                EventBus.getDefault().post(new Tab03EventBus("更新tab3数据"));
                                ToastUtils.showToast(bankbean.getMsg());
                                // On success this screen finishes however it was opened, with no
                                // navigation to the main screen.
                                finish();
                            }else{
                                ToastUtils.showToast("失败:"+bankbean.getMsg());
                            }

                        }
                    });
        }else {
            ToastUtils.showToast("请先获取验证码");
        }
    }

    /**
     * 实例化倒计时的方法
     */
    private class MyCountDownTimer extends CountDownTimer {
        /**
         *
         * @param millisInFuture 总时长（总共多长时间）
         * @param countDownInterval 间隔时间（每隔多长时间跳一次）
         */
        public MyCountDownTimer(long millisInFuture,long countDownInterval){
            super(millisInFuture,countDownInterval );
        }

        //计时过程
        @Override
        public void onTick(long l) {//l 是剩余时间

            // Locking on every tick keeps the button unclickable for the whole minute.
            tvGetCode.setClickable(false);//防止重复点击，使按钮不可点击

            tvGetCode.setTextColor(ContextCompat.getColor(ChangeBankCardActivity.this, R.color.text_999));

            // Integer division drops the remainder: 7 900 ms left shows "7s".
            tvGetCode.setText(l/1000+"s");
        }

        //计时完毕的方法
        @Override
        public void onFinish() {
            // Undoes the tick changes so the user can ask for a new code.
            tvGetCode.setText("重新获取验证码");
            //防止计时到最后颜色没有改变
            tvGetCode.setTextColor(ContextCompat.getColor(ChangeBankCardActivity.this, R.color.text_red));
            //重新获得点击
            tvGetCode.setClickable(true);

        }
    }


    private void getMsgCode() {

        HashMap<String, Object> map = new HashMap<>();

        // Credentials and account fields are built as two maps, turned into two JSON strings, and
        // sent as the parameters and accountInfo entries. Only phone, bank id and card number are
        // sent in the account part.
        map.put("username", SharedpfTools.getInstance(Utils.getContext()).get("user_name", ""));
        map.put("authorization", SharedpfTools.getInstance(Utils.getContext()).get("auth", ""));

        HashMap<String, Object> accountMap = new HashMap<>();


        accountMap.put("phone", ev_phone_number.getText().toString());
        accountMap.put("bankId",bank_id);

        // The card number is sent without spaces, matching what the length check counted.
        accountMap.put("bankAccount", etBankCard.getText().toString().replace(" ",""));

        String parameters = Utils.simpleMapToJsonStr(map);
        String accountInfo = Utils.simpleMapToJsonStr(accountMap);

        HashMap<String, String> requestMap = new HashMap<>();

        requestMap.put("parameters", parameters);
        requestMap.put("accountInfo", accountInfo);



        RtHttp.with(ChangeBankCardActivity.this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/pay/changeUserAccount", requestMap))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String data) {
                        ChangeBankbean bankbean= GsonUtil.GsonToBean(data,ChangeBankbean.class);

                        // Only "success" stores the account value. Any other code resets the
                        // button the same way as onFinish and shows the server message.
                        if (bankbean.getCode().equals("success")){

                            // getAccount() is stored directly as the string that the confirm
                            // request later sends as acc_no.
                            acc_no=bankbean.getAccount();

                        }else {

                            // Cancelling before the reset stops a pending tick from locking the
                            // button again.
                            myCountDownTimer.cancel();
                            tvGetCode.setText("重新获取验证码");
                            tvGetCode.setTextColor(ContextCompat.getColor(ChangeBankCardActivity.this, R.color.text_red));
                            tvGetCode.setClickable(true);

                            ToastUtils.showToast(bankbean.getMsg());
                        }
                    }
                });
    }



}
