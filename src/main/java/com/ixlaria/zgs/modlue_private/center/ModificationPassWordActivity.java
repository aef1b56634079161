/*
 * Changes the login password. The user types the old, new and confirmation passwords, and the
 * submit button is enabled only while all three are 6 to 16 characters long. A tap sends the old
 * and confirmation values if the new and confirmation texts match. A successful change calls
 * logOut, which posts to the logout endpoint, clears SharedpfTools storage and routes to the main
 * screen. An InputFilter on the new and confirm fields drops a typed space or line break.
 */
package com.ixlaria.zgs.modlue_private.center;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.MsgBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;

import java.util.HashMap;

@Route(path = "/private/center/ModificationPassWordActivity")
public class ModificationPassWordActivity extends BaseTitleBarActivity {
    private EditText etOldPassword;
    private ImageView ivCancle;
    private EditText etNewPassword;
    private EditText etAffirmPassword;
    private TextView tvBtn;

    @Override
    public int bindLayout() {
        return R.layout.private_ac_modification_password;
    }

    @Override
    protected void initView() {

        etOldPassword = (EditText) findViewById(R.id.et_old_password);
        // Clears only the old-password field when tapped.
        ivCancle = (ImageView) findViewById(R.id.iv_cancle);
        etNewPassword = (EditText) findViewById(R.id.et_new_password);
        etAffirmPassword = (EditText) findViewById(R.id.et_affirm_password);
        tvBtn = (TextView) findViewById(R.id.tv_btn);

        // setFilters replaces any filters already on these two fields; the old-password field gets
        // no filter, so it still accepts spaces.
        etNewPassword.setFilters(new InputFilter[]{filter});
        etAffirmPassword.setFilters(new InputFilter[]{filter});

    }

    @Override
    protected void initData() {
        etOldPassword.addTextChangedListener(mTextWatcher);
        etNewPassword.addTextChangedListener(mTextWatcher);
        etAffirmPassword.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void iniLogic() {

        ivCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etOldPassword.setText("");
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (etNewPassword.getText().toString().equals(etAffirmPassword.getText().toString())){
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("oldPwd", etOldPassword.getText().toString());
                    // newPwd is read from the confirmation field, which at this point equals the
                    // new-password field.
                    map.put("newPwd", etAffirmPassword.getText().toString());

                    RtHttp.with(ModificationPassWordActivity.this)
                            .setShowWaitingDialog(false)
                            .setObservable(MobileApi.post("/User/updatePwd", map))
                            .subscriber(new ApiSubscriber() {
                                @Override
                                public void onMyNext(String s) {
                                    MsgBean msgBean = GsonUtil.GsonToBean(s, MsgBean.class);
                                    // A successful change leads straight to logOut; any other end
                                    // value sets the button enabled, and the server message is
                                    // toasted in both cases.
                                    if ("ok".equals(msgBean.getEnd())){
                                        logOut();
                                    }else {
                                        tvBtn.setEnabled(true);
                                    }
                                    ToastUtils.showToast(msgBean.getMessage());
                                }
                            });

                }else {
                    ToastUtils.showToast("两次输入密码不一致");
                }
            }
        });



    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public String setTitle() {
        return "修改登录密码";
    }

    /**
     * Posts an empty map to the logout endpoint. Only an "ok" end clears the stored preferences,
     * routes to the main screen through ARouter and finishes this screen.
     */
    private void logOut(){
        HashMap<String, Object> map = new HashMap<>();
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/User/logout", map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        MsgBean bean = GsonUtil.GsonToBean(s, MsgBean.class);
                        if ("ok".equals(bean.getEnd())){
                            SharedpfTools.getInstance(ModificationPassWordActivity.this).clear();
                            ARouter.getInstance().build("/main/index/MainActivity").navigation();
                            finish();
                        }else {
                            // On a non-ok end, the preferences are kept and the screen stays open,
                            // with only a toast shown.
                            ToastUtils.showToast("成功退出，但是此前有登录冲突");
                        }
                    }
                });
    }
    /** 过滤空格和换行 */
    private InputFilter filter = new InputFilter() {
        // Compares the whole inserted text, so only an insertion that is exactly one space or one
        // newline is dropped, by returning "". Returning null keeps the input as typed. A pasted
        // "ab c" passes through unchanged because its source is the full pasted text.
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every field must be 6 to 16 characters inclusive. For example, lengths 6, 8 and 8
            // enable the button, while a length of 5 or 17 in any field disables it.
            if ((etOldPassword.getText().toString().length() < 6 || etOldPassword.getText().toString().length() > 16)
                    || (etNewPassword.getText().toString().length() < 6 || etNewPassword.getText().toString().length() > 16)
                    || (etAffirmPassword.getText().toString().length() < 6 || etAffirmPassword.getText().toString().length() > 16)){
                tvBtn.setEnabled(false);
            }else {
                tvBtn.setEnabled(true);
            }
        }
    };
}
