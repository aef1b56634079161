/*
 * Lets a user set a six-digit trade password. Both input fields share one TextWatcher, which
 * enables the submit button once each field holds at least six characters. On click the code
 * checks for exactly six characters and for the two entries matching, then asks for the
 * phone-state permission. Only when that permission is granted does resetPayPwd post the username,
 * password and code to /User/resetPayPwd; on an "ok" reply the keyboard is hidden and the screen
 * closes, and otherwise the server message is toasted. The listeners set in iniLogic use the views
 * looked up in initData, so those must be bound first.
 */
package com.ixlaria.zgs.modlue_private.center;

import android.Manifest;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

@Route(path = "/private/center/SetDealPassWordActivity")
public class SetDealPassWordActivity extends BaseTitleBarActivity {

    /**
     * First entry; it is the only field checked for exact length and the only one whose text is
     * sent.
     */
    private EditText et_pass_word;
    /**
     * Confirmation entry; it is only compared for equality with et_pass_word and never sent.
     */
    private EditText et_pass_word_again;
    private ImageView iv_cancle;
    private TextView tv_btn;

    @Override
    public int bindLayout() {
        return R.layout.private_ac_set_deal_password;
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Views are bound here rather than in the empty initView. Because both fields get the same
        // watcher, editing either one re-evaluates the button.
        tv_btn = (TextView) findViewById(R.id.tv_btn);
        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
        et_pass_word = (EditText) findViewById(R.id.et_pass_word);
        et_pass_word_again = (EditText) findViewById(R.id.et_pass_word_again);
        et_pass_word.addTextChangedListener(mTextWatcher);
        et_pass_word_again.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void iniLogic() {
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the first field. The watcher then disables the button, since that
                // field's length falls below 6.
                et_pass_word.setText("");
            }
        });

        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watcher enables the button at six or more characters, so a longer entry can
                // still be clicked. This check rejects it: "1234567" enables the button but only
                // shows the six-digit toast.
                if(et_pass_word.getText().toString().length()==6){
                    if(et_pass_word.getText().toString().equals(et_pass_word_again.getText().toString())){
                        //重新设置交易密码
                        RxPermissions rxPermissions = new RxPermissions(SetDealPassWordActivity.this);
                        // If the permission is denied, the accept callback gets false and nothing
                        // is sent or shown.
                        rxPermissions.request(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean){
                                    // username and code come from the launching Intent's
                                    // "username" and "code" extras and are passed on as returned.
                                    resetPayPwd(getIntent().getStringExtra("username"),et_pass_word.getText().toString(),getIntent().getStringExtra("code"));
                                }
                            }
                        });

                    }else {
                        ToastUtils.showToast("两次输入密码不一致");
                    }
                }else {
                    ToastUtils.showToast("请输入6位数字密码");
                }
            }
        });
    }

    @Override
    protected void httpRequest() {

    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses >= 6 on both fields rather than exact length or equality; those two rules are
            // only enforced in the click handler.
            if(et_pass_word.getText().toString().length()>=6&&et_pass_word_again.getText().toString().length()>=6){
                tv_btn.setEnabled(true);
            }else {
                tv_btn.setEnabled(false);
            }
        }
    };

    @Override
    public String setTitle() {
        return "设置交易密码";
    }

    /**
     * The three values are serialised into one JSON string, and that string becomes the single
     * form field "parameters".
     */
    private void resetPayPwd(String username,String password,String code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        map.put("code", code);
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("parameters", Utils.simpleMapToJsonStr(map));
        RtHttp.with(SetDealPassWordActivity.this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.postMap("/User/resetPayPwd", stringStringHashMap))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String json) {
                        MsgBean bean = GsonUtil.GsonToBean(json, MsgBean.class);
                        // Calling equals on the literal makes a null end field count as failure.
                        // Any value other than "ok" shows the server's message and keeps the
                        // screen open.
                        if ("ok".equals(bean.getEnd())) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            // 得到InputMethodManager的实例
                            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 关闭软键盘
                            }
                            finish();
                        } else {
                            ToastUtils.showToast(bean.getMessage());
                        }
                    }
                });
    }
}
