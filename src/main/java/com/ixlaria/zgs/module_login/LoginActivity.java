/*
 * Phone-and-password login screen, reachable by ARouter under its route path. Editing either field
 * re-evaluates whether the login button is enabled, and a tap also validates the phone number
 * before login posts the credentials. A successful reply stores the user id, name, authorization
 * and VIP level in SharedpfTools. It then opens the main screen, forwarding the login_go value
 * received from the launching intent, and closes. Other taps go back, clear the phone field, open
 * registration, or ask for storage permissions before opening the forgot-password screen.
 */
package com.ixlaria.zgs.module_login;

import android.Manifest;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.mylibrary.base.BaseActivity;
import com.ixlaria.zgs.mylibrary.bean.LoginBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GoUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.RegulationUtils;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

@Route(path = "/login/index/LoginActivity")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    private EditText etPhone;
    private ImageView ivCancle;
    private EditText etPassWord;
    private TextView tvLoginBtn;
    private TextView tvRegist;
    private TextView tvForgetPassword;
    /**
     * Set by ARouter injection from the launching intent's "login_go" extra. It is later passed to
     * MainActivity as "goto_main".
     */
    @Autowired
    public int login_go=0;

    /**
     * 密码过滤
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the inserted text and null accepts it unchanged. Only an
            // insertion that is exactly one space or one newline is dropped: typing " " is
            // discarded, while pasting "a b" is kept whole.
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;

        }

    };

    @Override
    protected int getLayoutId() {
        // Injection fills login_go from the intent before the layout is built.
        ARouter.getInstance().inject(this);
        return R.layout.login_ac_login;
    }

    @Override
    protected void initView() {
        ARouter.getInstance().inject(this);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivCancle = (ImageView) findViewById(R.id.iv_cancle);
        etPassWord = (EditText) findViewById(R.id.et_pass_word);
        tvLoginBtn = (TextView) findViewById(R.id.tv_login_btn);
        tvRegist = (TextView) findViewById(R.id.tv_regist);
        tvForgetPassword = (TextView) findViewById(R.id.tv_forget_password);


    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(this);
        ivCancle.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvLoginBtn.setOnClickListener(this);
    }

    @Override
    protected void iniLogic() {
        etPhone.addTextChangedListener(mTextWatcher);
        etPassWord.addTextChangedListener(mTextWatcher);
        etPassWord.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void addViewLayout() {

    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        if (v.getId() == R.id.iv_cancle) {
            etPhone.setText("");
        }
        if (v.getId() == R.id.tv_regist) {//注册
            GoUtils.GoActivity(this,RegistActivity.class);
        }
        if (v.getId() == R.id.tv_forget_password) {//忘记密码
            // ForgetPassWord opens only when the request emits true, which RxPermissions does only
            // when both storage permissions are granted. Otherwise the tap does nothing.
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                GoUtils.GoActivity(LoginActivity.this,ForgetPassWord.class);
                            }
                        }
                    });
        }
        if (v.getId() == R.id.tv_login_btn) {//登陆
            // The button is enabled for any 11-character phone input. This check additionally
            // requires RegulationUtils to accept the text as a phone number before anything is
            // sent.
            if(RegulationUtils.isPhoneNumber(etPhone.getText().toString())){
                login();
            }else{
                ToastUtils.showToast(getResources().getString(R.string.toast_input_phone_number));
            }

        }

    }

    /**
     * 登陆
     */
    private void login() {
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("username",etPhone.getText().toString());
        hashMap.put("password",etPassWord.getText().toString());
        HashMap<String,String> map=new HashMap<>();
        // The credentials are wrapped the same way as the other requests: one "parameters" field
        // holding a JSON string.
        map.put("parameters",Utils.simpleMapToJsonStr(hashMap));
        RtHttp.with(this)
                .setShowWaitingDialog(true)
                .setObservable(MobileApi.postMap("/User/login",map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        LoginBean loginBean=GsonUtil.GsonToBean(s,LoginBean.class);
                        if("ok".equals(loginBean.getEnd())){
                            // The user id is stored as a string, and each key is written with a
                            // separate put call on the shared preferences helper.
                            SharedpfTools.getInstance(LoginActivity.this).put("user_id",String.valueOf(loginBean.getUsers().getId()));
                            SharedpfTools.getInstance(LoginActivity.this).put("user_name",loginBean.getUsers().getUsername());
                            SharedpfTools.getInstance(LoginActivity.this).put("auth",loginBean.getAuthorization());
                            SharedpfTools.getInstance(LoginActivity.this).put("vip_level",loginBean.getUsersInfo().getLevel());

                            // This navigation happens before finish(), so the main screen is
                            // launched while this activity is still alive, and it receives the
                            // original login_go value.
                            ARouter.getInstance()
                                    .build("/main/index/MainActivity")
                                    .withInt("goto_main",login_go)
                                    .navigation();


                            //隐藏软键盘
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // getCurrentFocus() can return null when no view has focus, so the
                            // keyboard is hidden only when a focused view with a window token
                            // exists.
                            if(getCurrentFocus()!=null&&getCurrentFocus().getWindowToken()!=null){
                                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            finish();
                        }else{
                            ToastUtils.showToast(loginBean.getMessage());
                        }
                    }
                });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // 判断空字符串，并设置按钮不可输入；
        @Override
        public void afterTextChanged(Editable s) {
            // Enables login only when the phone field has exactly 11 characters and the password
            // has 6 to 16 characters. For example, a 5-character password keeps it disabled, and a
            // 6-character one enables it.
            if (etPhone.getText().toString().length() == 11 &&
                    etPassWord.getText().toString().length() >= 6 &&
                    etPassWord.getText().toString().length() <= 16) {
                tvLoginBtn.setEnabled(true);
            } else {
                tvLoginBtn.setEnabled(false);
            }

        }
    };
}
