/*
 * Sets a new account password. Both password fields reject a typed space or newline, and a shared
 * watcher gates the submit button on the entries' lengths. Submitting first asks for the
 * phone-state permission. Once it is granted, clickReset checks that both entries match and posts
 * the new password with the username and code from the launching intent; an ok reply hides the
 * keyboard and closes the screen.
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

public class ResetWordActivity extends BaseTitleBarActivity  {

    private TextView tv_btn;
    private EditText et_pass_word;
    private EditText et_pass_word_again;
    private ImageView iv_cancle;

    @Override
    public int bindLayout() {
        return R.layout.login_ac_set_pass_word;
    }

    @Override
    protected void initView() {
        tv_btn = (TextView) findViewById(R.id.tv_btn);
        et_pass_word = (EditText) findViewById(R.id.et_pass_word);
        et_pass_word_again = (EditText) findViewById(R.id.et_pass_word_again);
        iv_cancle = (ImageView) findViewById(R.id.iv_cancle);

        // Both fields share one filter instance, so they block the same input.
        et_pass_word.setFilters(new InputFilter[]{filter});
        et_pass_word_again.setFilters(new InputFilter[]{filter});
    }

    /**
     * 过滤空格和换行
     */
    private InputFilter filter = new InputFilter() {
        // Returning "" drops the insertion and null keeps it; only an insertion that is exactly
        // one space or one newline is dropped, so pasting "a b" passes intact.
        public CharSequence filter(CharSequence source,
                                   int start,
                                   int end,
                                   Spanned dest,
                                   int dstart,
                                   int dend) {
            if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void initData() {
        et_pass_word.addTextChangedListener(mTextWatcher);
        et_pass_word_again.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void iniLogic() {
        // Clears only the first password field.
        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_pass_word.setText("");
            }
        });
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset proceeds only if READ_PHONE_STATE is granted; a denial does nothing
                // further.
                new RxPermissions(ResetWordActivity.this)
                        .request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Boolean>() {
                                       @Override
                                       public void accept(@NonNull Boolean isGranted) throws Exception {
                                           if (isGranted)
                                               clickReset();
                                       }
                                   }
                        );
            }
        });
    }

    /**
     * Compares the two entries exactly; on a mismatch a toast shows and nothing is sent. The
     * username and code are read as string extras from the launching intent.
     */
    public void clickReset() {
        if (et_pass_word.getText().toString().equals(et_pass_word_again.getText().toString())) {
            HashMap<String, Object> map = new HashMap<>();
            HashMap<String, String> paramMap = new HashMap<>();
            map.put("username", getIntent().getStringExtra("username"));
            map.put("password", et_pass_word.getText().toString());
            map.put("code", getIntent().getStringExtra("code"));
            paramMap.put("parameters", Utils.simpleMapToJsonStr(map));
            // The waiting dialog is shown for the duration of the request.
            RtHttp.with(this)
                    .setShowWaitingDialog(true)
                    .setObservable(MobileApi.postMap("/User/resetPwd", paramMap))
                    .subscriber(new ApiSubscriber() {
                        @Override
                        public void onMyNext(String data) {
                            MsgBean msgBean = GsonUtil.GsonToBean(data, MsgBean.class);
                            if ("ok".equals(msgBean.getEnd())) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                // The current focus or its window token can be null, hence the
                                // check before hiding the keyboard.
                                if (ResetWordActivity.this.getCurrentFocus() != null && ResetWordActivity.this.getCurrentFocus().getWindowToken() != null) {
                                    imm.hideSoftInputFromWindow(ResetWordActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                }
                                ResetWordActivity.this.finish();
                            } else {
                                // On any reply other than ok, the screen stays open and shows the
                                // server's message.
                                ToastUtils.showToast(msgBean.getMessage());
                            }
                        }
                    });
        } else {
            ToastUtils.showToast("两次输入密码不一致");
        }
    }

    /**
     * Nothing is loaded on open; all input comes from the user and the intent.
     */
    @Override
    protected void httpRequest() {

    }

    @Override
    public String setTitle() {
        return "重置密码";
    }

    /**
     * 输入监听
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
            // Any edit to either field triggers a recheck; the button is disabled whenever either
            // entered password is shorter than six characters.
            if (et_pass_word.getText().toString().length() >= 6 && et_pass_word_again.toString().length() >= 6 && et_pass_word_again.getText().toString().length() >= 6 && et_pass_word_again.toString().length() >= 6) {//全部填写时匹配
                tv_btn.setEnabled(true);
            } else {
                tv_btn.setEnabled(false);
            }
        }
    };
}
