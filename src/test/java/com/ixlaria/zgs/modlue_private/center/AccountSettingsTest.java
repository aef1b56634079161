package com.ixlaria.zgs.modlue_private.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** Personal center, trade password, login password and about, for a logged-in user. */
public class AccountSettingsTest extends AppTest {

    private static final String PHONE = "13800000001";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
    }

    /** As 我的 opens it, with a picture no other screen loads (Glide joins loads of one address). */
    private static Activity center() throws Exception {
        String image = Host.server().url() + "/img/start.png?avatar";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateCenterActivity.class)
                .putExtra("img_url", image);
        return Robolectric.buildActivity(PrivateCenterActivity.class, intent).setup().get();
    }

    /** The avatar Glide set, through its cross-fade. */
    private static GlideBitmapDrawable glided(ImageView view) {
        Drawable d = view.getDrawable();
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
        return d instanceof GlideBitmapDrawable ? (GlideBitmapDrawable) d : null;
    }

    /** The trade-password screen once its captcha arrived, with the captcha typed in. */
    private static Activity dealPasswordFromCenter() throws Exception {
        tap(center(), R.id.rl_deal_password);
        Activity deal = Host.next(3000);
        assertTrue(deal instanceof DealPaaWordActivity);
        SharedpfTools prefs = SharedpfTools.getInstance(deal);
        ImageView captcha = deal.findViewById(R.id.iv_check_img_code);
        assertTrue(Host.idleUntil(() -> captcha.getDrawable() != null && !"".equals(prefs.get("session", "")), 5000));
        String session = ((String) prefs.get("session", "")).replace("JSESSIONID=", "");
        type(deal, R.id.et_check_img_code, Host.server().state.captchaFor(session));
        return deal;
    }

    private static Activity setDealPassword(String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetDealPassWordActivity.class)
                .putExtra("username", PHONE).putExtra("code", code);
        return Robolectric.buildActivity(SetDealPassWordActivity.class, intent).setup().get();
    }

    @Test
    public void tradePasswordIsSetWithTheSmsCodeOfTheAccountsPhone() throws Exception {
        State.User user = Host.loggedIn(PHONE);
        Activity deal = dealPasswordFromCenter();
        type(deal, R.id.et_phone, PHONE);
        type(deal, R.id.et_check_msg_code, "000000");
        assertTrue(deal.findViewById(R.id.tv_btn).isEnabled());
        // /User/getIdentifyingCode and /User/checkIdentifyingCode come with the login issue: the SMS the
        // first would send is made by the stand-in's gateway, and the next screen opened as the second's "ok" does
        String code = Host.server().state.sendSms(PHONE, 3);

        Activity set = setDealPassword(code);
        type(set, R.id.et_pass_word, "135790");
        type(set, R.id.et_pass_word_again, "135790");
        tap(set, R.id.tv_btn);
        assertTrue(Host.idleUntil(set::isFinishing, 5000));
        assertEquals("135790", user.payPassword);
    }

    @Test
    public void tradePasswordRules() throws Exception {
        State.User user = Host.loggedIn(PHONE);
        Activity deal = dealPasswordFromCenter();
        TextView next = deal.findViewById(R.id.tv_btn);
        type(deal, R.id.et_phone, "1380000000");
        type(deal, R.id.et_check_msg_code, "123456");
        assertFalse(next.isEnabled());
        type(deal, R.id.et_phone, "23800000001");
        tap(deal, R.id.tv_btn);
        assertEquals("请输入正确的手机号码", Host.toast());
        type(deal, R.id.et_phone, "13900000002");
        tap(deal, R.id.tv_btn);
        assertEquals("只能使用该帐号手机号进行验证", Host.toast());
        assertFalse(deal.isFinishing());

        String code = Host.server().state.sendSms(PHONE, 3);
        Activity set = setDealPassword(code);
        TextView ok = set.findViewById(R.id.tv_btn);
        type(set, R.id.et_pass_word, "12345");
        type(set, R.id.et_pass_word_again, "12345");
        assertFalse(ok.isEnabled());
        type(set, R.id.et_pass_word, "1234567");
        type(set, R.id.et_pass_word_again, "1234567");
        tap(set, R.id.tv_btn);
        assertEquals("请输入6位数字密码", Host.toast());
        type(set, R.id.et_pass_word, "123456");
        type(set, R.id.et_pass_word_again, "654321");
        tap(set, R.id.tv_btn);
        assertEquals("两次输入密码不一致", Host.toast());
        tap(set, R.id.iv_cancle);
        assertEquals("", ((EditText) set.findViewById(R.id.et_pass_word)).getText().toString());
        assertFalse(ok.isEnabled());

        // a code other than the one sent is refused by the server
        Activity wrong = setDealPassword(code.equals("111111") ? "222222" : "111111");
        type(wrong, R.id.et_pass_word, "123456");
        type(wrong, R.id.et_pass_word_again, "123456");
        tap(wrong, R.id.tv_btn);
        assertTrue(Host.idleUntil(() -> "短信验证码错误".equals(Host.toast()), 5000));
        assertFalse(wrong.isFinishing());
        assertNull(user.payPassword);
    }

    @Test
    public void personalCenterChangesTheLoginPasswordAndLogsOut() throws Exception {
        State.User user = Host.loggedIn(PHONE);
        Activity center = center();
        ImageView head = center.findViewById(R.id.iv_head);
        assertTrue(Host.idleUntil(() -> glided(head) != null, 5000));
        Bitmap avatar = glided(head).getBitmap();
        assertEquals(avatar.getWidth(), avatar.getHeight());

        tap(center, R.id.rl_login_password);
        Activity change = Host.next(3000);
        assertTrue(change instanceof ModificationPassWordActivity);
        type(change, R.id.et_old_password, "abc123");
        type(change, R.id.et_new_password, "newpass88");
        type(change, R.id.et_affirm_password, "newpass88");
        tap(change, R.id.tv_btn);
        assertTrue(Host.idleUntil(change::isFinishing, 5000));
        assertEquals("密码修改成功，请重新登录", Host.toast());
        assertEquals("", SharedpfTools.getInstance(change).get("auth", ""));
        assertEquals("newpass88", user.password);
        assertNull(user.token);
    }

    @Test
    public void loginPasswordRules() throws Exception {
        State.User user = Host.loggedIn(PHONE);
        Activity change = Robolectric.buildActivity(ModificationPassWordActivity.class).setup().get();
        TextView ok = change.findViewById(R.id.tv_btn);
        EditText newPassword = change.findViewById(R.id.et_new_password);
        type(change, R.id.et_old_password, "abc123");
        type(change, R.id.et_new_password, "short");
        type(change, R.id.et_affirm_password, "short");
        assertFalse(ok.isEnabled());
        type(change, R.id.et_new_password, "12345678901234567");
        type(change, R.id.et_affirm_password, "12345678901234567");
        assertFalse(ok.isEnabled());
        type(change, R.id.et_new_password, "newpass88");
        newPassword.getText().append(" ");
        assertEquals("newpass88", newPassword.getText().toString());

        type(change, R.id.et_affirm_password, "newpass99");
        assertTrue(ok.isEnabled());
        tap(change, R.id.tv_btn);
        assertEquals("两次输入密码不一致", Host.toast());

        type(change, R.id.et_old_password, "wrong99");
        type(change, R.id.et_affirm_password, "newpass88");
        tap(change, R.id.tv_btn);
        assertTrue(Host.idleUntil(() -> "原密码错误".equals(Host.toast()), 5000));
        assertFalse(change.isFinishing());
        assertTrue(ok.isEnabled());
        assertEquals(user.token, SharedpfTools.getInstance(change).get("auth", ""));
        assertEquals("abc123", user.password);
        tap(change, R.id.iv_cancle);
        assertFalse(ok.isEnabled());
    }

    @Test
    public void aboutShowsTheAppsVersion() throws Exception {
        tap(center(), R.id.rl_about);
        Activity about = Host.next(3000);
        assertTrue(about instanceof AboutActivity);
        assertEquals("示例理财V1.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        assertNotNull(about.findViewById(R.id.rl_check_update));
    }
}
