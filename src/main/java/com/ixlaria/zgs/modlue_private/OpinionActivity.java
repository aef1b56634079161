/*
 * Collects user feedback and posts it to the server. A text watcher keeps the "n/150" counter
 * current and enables the submit button only while the content is non-empty. On submit, the
 * contact field is checked, and the device id, contact, suggestion, app version and type "0" are
 * posted. A "success" code closes the screen.
 */
package com.ixlaria.zgs.modlue_private;

import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;

import java.util.HashMap;

/**
 * 功能说明：意见反馈
 */
@Route(path = "/private/OpinionActivity")
public class OpinionActivity extends BaseTitleBarActivity {

    private EditText etContent;
    private EditText etEmail;
    private TextView tvBtn, tvTextNum;
    /**
     * Holds the contact text read at the last submit; it is only used for validation.
     */
    private String contact;

    @Override
    public int bindLayout() {
        return R.layout.private_ac_opinion;
    }

    @Override
    protected void initView() {
        etContent = (EditText) findViewById(R.id.et_content);
        tvTextNum = (TextView) findViewById(R.id.tv_text_num);
        etEmail = (EditText) findViewById(R.id.et_email);
        tvBtn = (TextView) findViewById(R.id.tv_btn);
    }

    @Override
    protected void initData() {
        //输入字数监听
        etContent.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void iniLogic() {
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact = etEmail.getText().toString();
                // An empty contact passes, as does anything containing "@" or exactly 11 digits.
                // For example, "12345678901" passes and "12345" is rejected with a toast.
                if (contact.length() > 0 && !contact.contains("@") && !(contact.length() == 11 && isNumeric(contact))) {
                    ToastUtils.showToast("输入手机号或邮箱格式不正确");
                    return;
                }

                final HashMap<String, Object> map = new HashMap<>();
                TelephonyManager telephonyManager = (TelephonyManager) OpinionActivity.this.getSystemService(TELEPHONY_SERVICE);
                String imei = telephonyManager.getDeviceId();
                // The keys "iemi" and "contract" are sent as spelled here; the server reads these
                // exact names.
                map.put("iemi", imei);
                map.put("contract", etEmail.getText().toString());
                map.put("suggestion", etContent.getText().toString() == null ? "" : etContent.getText().toString());
                map.put("versionCode", Utils.getVersion());
                map.put("type", "0");
                RtHttp.with(OpinionActivity.this)
                        .setShowWaitingDialog(true)
                        .setObservable(MobileApi.post("/Views/putSuggestion", map))
                        .subscriber(new ApiSubscriber() {
                            @Override
                            public void onMyNext(String s) {
                                MsgBean bean = GsonUtil.GsonToBean(s, MsgBean.class);
                                // Only a "success" code reacts; any other code leaves the form
                                // open with no message from this callback.
                                if ("success".equals(bean.getCode())) {
                                    ToastUtils.showToast("感谢您的反馈，我们将不断优化。");
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public String setTitle() {
        return "意见反馈";
    }

    //统计输入字数并控制提交按钮是否可用

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The counter only shows the current length against 150; nothing here stops input
            // beyond that.
            tvTextNum.setText(editable.toString().length() + "/150");
            // The button is enabled exactly when the content is non-empty, re-evaluated after
            // every edit.
            if (etContent.getText().toString().length() > 0) {
                tvBtn.setEnabled(true);
            } else {
                tvBtn.setEnabled(false);
            }
        }
    };

    /**
     * Walks the string from its last character and fails on the first non-digit. An empty string
     * returns true, and Character.isDigit also accepts non-ASCII digits. The caller only uses it
     * after checking for 11 characters.
     */
    public static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
