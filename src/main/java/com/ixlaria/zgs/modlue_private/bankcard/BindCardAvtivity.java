/*
 * Binds a bank card with real-name details in two server round trips. The get-code button checks
 * the form, starts a 60-second countdown and posts the account details to "/pay/bindUserAccount".
 * A "success" reply stores the returned account id in acc_no. The bind button checks the form
 * again and posts acc_no with the typed SMS code to "/pay/bindUserAccountConf", so binding can
 * only go ahead after a code request has succeeded. The bank is picked on a separate screen opened
 * with request code 100; when the routed code is 4, back, the title-bar left button and a
 * successful bind open the main screen instead of finishing.
 */
package com.ixlaria.zgs.modlue_private.bankcard;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.BindCardResultBean;
import com.ixlaria.zgs.mylibrary.bean.BindCardSendSmsBean;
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
 * 绑卡实名认证界面
 */
@Route(path = "/private/bankcard/BindCardAvtivity")
public class BindCardAvtivity extends BaseTitleBarActivity {

    private LinearLayout ll_select_bank;
    private TextView tvBank;

    private EditText etName;
    private EditText etIdCard;
    /**
     * Display name of the chosen bank, copied from the selection result into tvBank.
     */
    private String bank_name;
    private EditText etBankCard;
    private EditText evPhoneNumber;
    private EditText etCode;
    private TextView tvGetCode;
    /**
     * Filled from the bind_card_go extra by the injection in setTitle and 0 until then. The value
     * 4 is the only one that turns back and success into navigation to the main screen.
     */
    @Autowired(name = "bind_card_go")
    int code;
    private String phone;
    private TextView tvBind;

    /**
     * Bank id from the selection screen, kept as a string. It stays null until a bank is chosen,
     * and getMsgCode sends it as it is.
     */
    private String bank_id;
    /**
     * The timer runs 60 000 ms with a tick every 1 000 ms. One instance is reused, and each
     * start() restarts the full minute. It is cancelled when the screen is destroyed.
     */
    final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60*1000, 1000);
    /**
     * Account id returned by a successful code request. Empty means no code request has succeeded
     * yet, which BindingBank checks before binding; each later successful request overwrites it.
     */
    private String acc_no="";

    @Override
    public int bindLayout() {
        return R.layout.private_ac_bank_card;
    }

    @Override
    public String setTitle() {
        // Routed extras are injected here rather than in an earlier lifecycle step, so code only
        // holds its routed value once the base class has asked for the title.
        ARouter.getInstance().inject(this);
        return "绑卡实名认证";
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.et_name);
        etIdCard = findViewById(R.id.et_id_card);
        tvBank = findViewById(R.id.tv_bank);
        etBankCard = findViewById(R.id.et_bank_card);
        evPhoneNumber = findViewById(R.id.ev_phone_number);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvBind = findViewById(R.id.tv_bind);
        ll_select_bank = findViewById(R.id.ll_select_bank);
    }
    @Override
    protected void initData() {
        // The title-bar back button follows the same rule as the hardware back key in onKeyDown.
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (4==code){
                    ARouter.getInstance().build("/main/index/MainActivity").navigation();
                }else {
                    finish();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling never runs; with code 4
        // the main screen is opened and this screen is not finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (4==code){
                ARouter.getInstance().build("/main/index/MainActivity").navigation();
            }else {
                finish();
            }
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void iniLogic() {
        // The stored user name is prefilled as the phone number; getMsgCode also sends the same
        // stored value as username.
        phone = (String) SharedpfTools.getInstance(this).get("user_name", "");
        evPhoneNumber.setText(phone);
        tvBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one toast is shown
                // per tap.
                if (StringUtils.isEmpty(etName.getText().toString())){
                    ToastUtils.showToast("姓名不能为空");
                    return;
                }else if (StringUtils.isEmpty(etIdCard.getText().toString())){
                    ToastUtils.showToast("身份证号码不能为空");
                    return;
                }else if (StringUtils.isEmpty(tvBank.getText().toString())){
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
                // Same checks as the bind button, minus the SMS code, which does not exist yet at
                // this point.
                if (StringUtils.isEmpty(etName.getText().toString())){
                    ToastUtils.showToast("姓名不能为空");
                    return;
                }else if (StringUtils.isEmpty(etIdCard.getText().toString())){
                    ToastUtils.showToast("身份证号码不能为空");
                    return;
                }else if (StringUtils.isEmpty(tvBank.getText().toString())){
                    ToastUtils.showToast("请选择要绑定卡的银行");
                    return;
                }else if (etBankCard.getText().toString().replace(" ","").length()<16){
                    ToastUtils.showToast("请输入正确的银行卡号");
                    return;
                }else {
                    // The countdown starts before the request is sent, so the button is locked
                    // even if the request fails. The failure branch in getMsgCode undoes this.
                    if (evPhoneNumber.getText().toString().length()>0){
                        myCountDownTimer.start();
                        getMsgCode();
                    }else {
                        ToastUtils.showToast("请输入手机号码");
                    }
                }
            }
        });

        ll_select_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the one onActivityResult matches to read back the chosen
                // bank.
                ARouter.getInstance().build("/private/bankcard/SelectBankActivity")
                        .navigation(BindCardAvtivity.this,100);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null result intent leaves any earlier bank choice and bank_id unchanged.
        if (intent != null) {
            if (requestCode == 100) {
                bank_name = intent.getStringExtra("bank_name");
                // A missing bank_id extra falls back to 0 and becomes "0"; an id of 12 becomes
                // "12".
                bank_id=intent.getIntExtra("bank_id",0)+"";

                tvBank.setText(bank_name);

            }
        }
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks or the finish callback from updating tvGetCode after the
        // screen is destroyed.
        myCountDownTimer.cancel();
    }
    /**
     *  绑卡
     */
    private void BindingBank(){
        // Without a stored account id there is nothing to confirm, so the user is told to request
        // a code first.
        if (!acc_no.equals("")){
            HashMap<String, Object> map = new HashMap<>();
            map.put("acc_no", acc_no);
            map.put("sms_code", etCode.getText().toString());
            RtHttp.with(this)
                    .setShowWaitingDialog(true)
                    .setObservable(MobileApi.post("/pay/bindUserAccountConf", map))
                    .subscriber(new ApiSubscriber() {
                        @Override
                        public void onMyNext(String data) {
                            BindCardResultBean bean=GsonUtil.GsonToBean(data, BindCardResultBean.class);
                            // Only resp_code "0000" counts as success; any other code shows
                            // resp_msg after "失败:".
                            if ("0000".equals(bean.getResp_code())){
                                // Tells subscribers of Tab03EventBus to reload their data now that
                                // a card is bound.
                                EventBus.getDefault().post(new Tab03EventBus("更新tab3数据"));


                                ToastUtils.showToast("成功绑卡");
                                if (code !=4){
                                    finish();
                                }else {
                                    ARouter.getInstance().build("/main/index/MainActivity").navigation();
                                }
                            }else{
                                ToastUtils.showToast("失败:"+bean.getResp_msg());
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

            // Clickability and colour are set on every tick, which keeps the button locked for the
            // whole countdown.
            tvGetCode.setClickable(false);//防止重复点击，使按钮不可点击

            tvGetCode.setTextColor(ContextCompat.getColor(BindCardAvtivity.this, R.color.text_999));

            // Integer division drops the fraction, so 45 300 ms left is shown as "45s".
            tvGetCode.setText(l/1000+"s");
        }

        //计时完毕的方法
        @Override
        public void onFinish() {
            // Restores the text, colour and clickability that the ticks changed, so the code can
            // be requested again.
            tvGetCode.setText("重新获取验证码");
            //防止计时到最后颜色没有改变
            tvGetCode.setTextColor(ContextCompat.getColor(BindCardAvtivity.this, R.color.text_red));
            //重新获得点击
            tvGetCode.setClickable(true);

        }
    }


    /**
     * 获取验证码
     */
    private void getMsgCode() {

        HashMap<String, Object> map = new HashMap<>();

        // Credentials from preferences go into one map and the account fields into another. Each
        // map is turned into its own JSON string, and the two strings are sent as the parameters
        // and accountInfo entries.
        map.put("username", SharedpfTools.getInstance(Utils.getContext()).get("user_name", ""));
        map.put("authorization", SharedpfTools.getInstance(Utils.getContext()).get("auth", ""));

        HashMap<String, Object> accountMap = new HashMap<>();

        accountMap.put("phone", evPhoneNumber.getText().toString());
        accountMap.put("bankId",bank_id);
        accountMap.put("bankAccountName",etName.getText().toString());
        accountMap.put("idcard",etIdCard.getText().toString());
        // Spaces are stripped here too, so the server gets the same digit string the length check
        // measured.
        accountMap.put("bankAccount", etBankCard.getText().toString().replace(" ",""));

        String parameters = Utils.simpleMapToJsonStr(map);
        String accountInfo = Utils.simpleMapToJsonStr(accountMap);

        HashMap<String, String> requestMap = new HashMap<>();

        requestMap.put("parameters", parameters);
        requestMap.put("accountInfo", accountInfo);



        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/pay/bindUserAccount", requestMap))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String data) {
                       BindCardSendSmsBean bean = GsonUtil.GsonToBean(data, BindCardSendSmsBean.class);

                       // Only a "success" code stores the account id. Any other code stops the
                       // countdown, resets the button as onFinish does, and shows the server
                       // message.
                       if (bean.getCode().equals("success")){

                           acc_no=bean.getAccount().getId();

                       }else {

                           // Cancelling first matters: otherwise the next tick would lock the
                           // button again right after it was reset.
                           myCountDownTimer.cancel();
                           tvGetCode.setText("重新获取验证码");
                           tvGetCode.setTextColor(ContextCompat.getColor(BindCardAvtivity.this, R.color.text_red));
                           tvGetCode.setClickable(true);

                           ToastUtils.showToast(bean.getMsg());
                       }
                    }
                });
    }
}
