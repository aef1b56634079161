/*
 * Robolectric tests drive the account-settings screens against a server reached through Host,
 * whose State holds users, captchas, SMS codes and the app version. The first test runs one chain
 * from the launched main screen: the risk questionnaire, the trade password, a login-password
 * change, logging in again, and back to the stored risk result. The other tests build the
 * trade-password, set-trade-password and change-password screens directly, or reach the about
 * screen from the center, to check their input rules and server refusals. The helpers rely on
 * Host.next to return the activity that a tap started, and on Host.idleUntil to poll a condition
 * within a timeout. Each step asserts on state the step before it produced, so the steps must keep
 * their order.
 */
package com.ixlaria.zgs.modlue_private.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_main.ui.index.MainActivity;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.modlue_private.risk.RiskEvaluationActivity;
import com.ixlaria.zgs.modlue_private.risk.RiskResultActivity;
import com.ixlaria.zgs.module_login.LoginActivity;
import com.ixlaria.zgs.mylibrary.CommonWebActivity;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Personal center, trade password, login password and about, for a logged-in user, reached from the started app. */
public class AccountSettingsTest extends AppTest {

    /**
     * Every test logs in as this number through Host.loggedIn. The trade-password screen accepts
     * only this account's number, and SMS codes are looked up by it.
     */
    private static final String PHONE = "13800000001";

    /**
     * setText fires the text watchers that a screen attached to the field, so enabling rules react
     * as they would to typing.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        // performClick returns true only when a click listener is set, so the assert fails on a
        // tap that nothing handles.
        assertTrue(a.findViewById(id).performClick());
    }

    /**
     * This is the same check for views inside a fragment's view, such as 我的.
     */
    private static void tap(View v, int id) {
        assertTrue(v.findViewById(id).performClick());
    }

    /** As 我的 opens it, with a picture no other screen loads (Glide joins loads of one address). */
    private static Activity center() throws Exception {
        String image = Host.server().url() + "/img/start.png?avatar";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateCenterActivity.class)
                .putExtra("img_url", image);
        // setup() runs create, start, resume and visible, so the center has begun loading img_url
        // before the caller starts polling.
        return Robolectric.buildActivity(PrivateCenterActivity.class, intent).setup().get();
    }

    /** The avatar Glide set, through its cross-fade and the wrapper it puts on pictures for a laid-out square view. */
    private static GlideBitmapDrawable glided(ImageView view) {
        Drawable d = view.getDrawable();
        // A cross-fade keeps the new picture as layer 1 of the TransitionDrawable.
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
        // getCurrent reaches through the wrapper to the drawable it holds.
        d = d == null ? null : d.getCurrent();
        // Before the load finishes this returns null, which is what callers poll on.
        return d instanceof GlideBitmapDrawable ? (GlideBitmapDrawable) d : null;
    }

    /** The trade-password screen opened from the center, once its captcha arrived, with the captcha typed in. */
    private static Activity dealPassword(Activity center) {
        tap(center, R.id.rl_deal_password);
        // The tap should start DealPaaWordActivity, so its type is asserted before any of its ids
        // are used.
        Activity deal = Host.next(3000);
        assertTrue(deal instanceof DealPaaWordActivity);
        SharedpfTools prefs = SharedpfTools.getInstance(deal);
        ImageView captcha = deal.findViewById(R.id.iv_check_img_code);
        // Both the captcha picture and the session cookie must be present, because the server's
        // captcha text is keyed by that session.
        assertTrue(Host.idleUntil(() -> captcha.getDrawable() != null && !"".equals(prefs.get("session", "")), 5000));
        // The stored value carries a "JSESSIONID=" prefix, while captchaFor takes the bare id. For
        // example, "JSESSIONID=abc" becomes "abc".
        String session = ((String) prefs.get("session", "")).replace("JSESSIONID=", "");
        type(deal, R.id.et_check_img_code, Host.server().state.captchaFor(session));
        return deal;
    }

    private static Activity setDealPassword(String code) {
        // The permission is granted before the build, because setup runs the screen's creation and
        // resume at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The extras carry the account phone and an SMS code. The server checks that code only
        // when the password is submitted, as the wrong-code case shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetDealPassWordActivity.class)
                .putExtra("username", PHONE).putExtra("code", code);
        return Robolectric.buildActivity(SetDealPassWordActivity.class, intent).setup().get();
    }

    /** 我的 on the main screen, once its user info arrived. */
    private static View mine(Activity main) {
        tap(main, R.id.ll_personal);
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        // The fragment exists after the tap, but the wait ends only when the balance text ends in
        // 元, meaning the user info has been bound.
        assertTrue(Host.idleUntil(() -> fm.findFragmentByTag("Tab03Fragment") != null
                && ((TextView) fm.findFragmentByTag("Tab03Fragment").getView().findViewById(R.id.tv_balance))
                .getText().toString().endsWith("元"), 5000));
        return fm.findFragmentByTag("Tab03Fragment").getView();
    }

    /** The personal center, opened from the avatar on 我的. */
    private static Activity centerFrom(View mine) {
        // The avatar on 我的 is the entry into the personal center.
        assertTrue(mine.findViewById(R.id.iv_head).performClick());
        Activity center = Host.next(3000);
        assertTrue(center instanceof PrivateCenterActivity);
        return center;
    }

    @Test
    public void fromTheStartedAppEvaluationTradeAndLoginPasswordThenLogInAgain() throws Exception {
        // The returned record is the server's copy of the user, so payPassword, token and password
        // show what the app changed through the server.
        State.User user = Host.loggedIn(PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity main = Host.launch();
        assertTrue(main instanceof MainActivity);
        View mine = mine(main);

        // 风险测评 with no result yet asks first; the questionnaire's result is stored on the user
        tap(mine, R.id.ll_risk_test);
        // With no stored result, the tap opens a dialog whose tv_start leads to the questionnaire
        // intro.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_start).performClick();
        Activity intro = Host.next(3000);
        assertTrue(intro instanceof RiskEvaluationActivity);
        tap(intro, R.id.tv_login_btn);
        Activity appraisal = Host.next(3000);
        // These five answers, in this order, are what the test expects to score as 平衡型. Changing
        // them may change the asserted result.
        for (int id : new int[]{R.id.tv_question_a, R.id.tv_question_c, R.id.tv_question_b, R.id.tv_question_d, R.id.tv_question_a}) {
            tap(appraisal, id);
        }
        Activity result = Host.next(5000);
        assertTrue(result instanceof RiskResultActivity);
        assertEquals("平衡型", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        // Leaving the result returns to the main screen, whose 我的 view is used again below.
        result.onBackPressed();

        // the trade password through the captcha and the SMS code sent to the account's phone
        Activity center = centerFrom(mine);
        ImageView head = center.findViewById(R.id.iv_head);
        assertTrue(Host.idleUntil(() -> glided(head) != null, 5000));
        Bitmap avatar = glided(head).getBitmap();
        // Equal width and height show the picture passed through the square wrapper for the
        // laid-out view.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        Activity deal = dealPassword(center);
        type(deal, R.id.et_phone, PHONE);
        tap(deal, R.id.tv_get_msg_code);
        // The argument 3 is the same one tradePasswordRules passes to sendSms.
        assertTrue(Host.idleUntil(() -> Host.server().state.lastSms(PHONE, 3) != null, 5000));
        type(deal, R.id.et_check_msg_code, Host.server().state.lastSms(PHONE, 3));
        tap(deal, R.id.tv_btn);
        Activity set = Host.next(5000);
        assertTrue(set instanceof SetDealPassWordActivity);
        type(set, R.id.et_pass_word, "135790");
        type(set, R.id.et_pass_word_again, "135790");
        tap(set, R.id.tv_btn);
        // The screen finishes only after the server accepts the code and the password, and the
        // next line checks the stored value.
        assertTrue(Host.idleUntil(set::isFinishing, 5000));
        assertEquals("135790", user.payPassword);

        // the login password: logged out onto the main screen, where 我的 asks for the login
        tap(center, R.id.rl_login_password);
        // The center is still open beneath the trade-password screens, so it is tapped again.
        Activity change = Host.next(3000);
        assertTrue(change instanceof ModificationPassWordActivity);
        type(change, R.id.et_old_password, "abc123");
        type(change, R.id.et_new_password, "newpass88");
        type(change, R.id.et_affirm_password, "newpass88");
        tap(change, R.id.tv_btn);
        assertTrue(Host.idleUntil(change::isFinishing, 5000));
        assertEquals("密码修改成功，请重新登录", Host.toast());
        // The server clears the user's token when the login password changes, which is why a new
        // login is needed.
        assertNull(user.token);
        Activity again = Host.next(3000);
        // After the change the app lands on the main screen logged out, so 我的 opens LoginActivity
        // instead of the fragment.
        assertTrue(again instanceof MainActivity);
        tap(again, R.id.ll_personal);
        Activity login = Host.next(3000);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pass_word, "abc123");
        tap(login, R.id.tv_login_btn);
        // The old password now fails on the server.
        assertTrue(Host.idleUntil(() -> "密码错误".equals(Host.toast()), 5000));
        type(login, R.id.et_pass_word, "newpass88");
        tap(login, R.id.tv_login_btn);
        assertTrue(Host.idleUntil(login::isFinishing, 5000));
        Activity loggedIn = Host.next(3000);
        // A successful login stores the server's new token under "auth".
        assertEquals(user.token, SharedpfTools.getInstance(loggedIn).get("auth", ""));

        // 我的 → 风险测评 now opens the stored result directly
        tap(mine(loggedIn), R.id.ll_risk_test);
        // The questionnaire result now stored on the user makes the tap open the result screen
        // directly.
        Activity stored = Host.next(3000);
        assertTrue(stored instanceof RiskResultActivity);
        assertEquals("平衡型", ((TextView) stored.findViewById(R.id.tv_result)).getText().toString());
        assertEquals(Host.server().state.riskMsg("平衡型"), ((TextView) stored.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void tradePasswordRules() throws Exception {
        State.User user = Host.loggedIn(PHONE);
        Activity deal = dealPassword(center());
        TextView next = deal.findViewById(R.id.tv_btn);
        // Ten digits keep the button disabled even when a code is filled in.
        type(deal, R.id.et_phone, "1380000000");
        type(deal, R.id.et_check_msg_code, "123456");
        assertFalse(next.isEnabled());
        // Eleven digits enable the button, but the leading 2 fails the format check on tap.
        type(deal, R.id.et_phone, "23800000001");
        tap(deal, R.id.tv_btn);
        assertEquals("请输入正确的手机号码", Host.toast());
        // This is a well-formed number, but not the account's.
        type(deal, R.id.et_phone, "13900000002");
        tap(deal, R.id.tv_btn);
        assertEquals("只能使用该帐号手机号进行验证", Host.toast());
        assertFalse(deal.isFinishing());

        // The server records this code for PHONE, so passing it makes the request valid apart from
        // the password.
        String code = Host.server().state.sendSms(PHONE, 3);
        Activity set = setDealPassword(code);
        TextView ok = set.findViewById(R.id.tv_btn);
        // Five digits leave the button disabled.
        type(set, R.id.et_pass_word, "12345");
        type(set, R.id.et_pass_word_again, "12345");
        assertFalse(ok.isEnabled());
        // Seven digits enable it, but the tap is refused with the six-digit rule.
        type(set, R.id.et_pass_word, "1234567");
        type(set, R.id.et_pass_word_again, "1234567");
        tap(set, R.id.tv_btn);
        assertEquals("请输入6位数字密码", Host.toast());
        type(set, R.id.et_pass_word, "123456");
        type(set, R.id.et_pass_word_again, "654321");
        tap(set, R.id.tv_btn);
        assertEquals("两次输入密码不一致", Host.toast());
        // The cancel icon clears the field, and the empty field disables the button again.
        tap(set, R.id.iv_cancle);
        assertEquals("", ((EditText) set.findViewById(R.id.et_pass_word)).getText().toString());
        assertFalse(ok.isEnabled());

        // a code other than the one sent is refused by the server
        Activity wrong = setDealPassword(code.equals("111111") ? "222222" : "111111");
        // Both fields are valid, so only the server's code check can refuse this.
        type(wrong, R.id.et_pass_word, "123456");
        type(wrong, R.id.et_pass_word_again, "123456");
        tap(wrong, R.id.tv_btn);
        assertTrue(Host.idleUntil(() -> "短信验证码错误".equals(Host.toast()), 5000));
        assertFalse(wrong.isFinishing());
        // The refusal leaves the pay password unset.
        assertNull(user.payPassword);
    }

    @Test
    public void loginPasswordRules() throws Exception {
        State.User user = Host.loggedIn(PHONE);
        // The screen is built directly, relying on the user that Host.loggedIn just set up.
        Activity change = Robolectric.buildActivity(ModificationPassWordActivity.class).setup().get();
        TextView ok = change.findViewById(R.id.tv_btn);
        EditText newPassword = change.findViewById(R.id.et_new_password);
        type(change, R.id.et_old_password, "abc123");
        // Only these two lengths are checked: five characters here and seventeen below, both
        // keeping the button disabled.
        type(change, R.id.et_new_password, "short");
        type(change, R.id.et_affirm_password, "short");
        assertFalse(ok.isEnabled());
        type(change, R.id.et_new_password, "12345678901234567");
        type(change, R.id.et_affirm_password, "12345678901234567");
        assertFalse(ok.isEnabled());
        type(change, R.id.et_new_password, "newpass88");
        // The appended space does not stay in the text, so the field refuses spaces.
        newPassword.getText().append(" ");
        assertEquals("newpass88", newPassword.getText().toString());

        type(change, R.id.et_affirm_password, "newpass99");
        // The button enables even though the two new passwords differ; the mismatch is caught on
        // tap.
        assertTrue(ok.isEnabled());
        tap(change, R.id.tv_btn);
        assertEquals("两次输入密码不一致", Host.toast());

        // Now only the old password is wrong, and the server rejects it.
        type(change, R.id.et_old_password, "wrong99");
        type(change, R.id.et_affirm_password, "newpass88");
        tap(change, R.id.tv_btn);
        assertTrue(Host.idleUntil(() -> "原密码错误".equals(Host.toast()), 5000));
        assertFalse(change.isFinishing());
        assertTrue(ok.isEnabled());
        // A rejected change leaves the login token and the stored password as they were.
        assertEquals(user.token, SharedpfTools.getInstance(change).get("auth", ""));
        assertEquals("abc123", user.password);
        tap(change, R.id.iv_cancle);
        // Clearing a field through the cancel icon disables the button again.
        assertFalse(ok.isEnabled());
    }

    @Test
    public void aboutShowsTheVersionChecksForUpdatesBothWaysAndOpensAboutUs() {
        Host.loggedIn(PHONE);
        // The about screen is reached through the launched main screen, 我的 and the personal
        // center.
        tap(centerFrom(mine(Host.start(MainActivity.class))), R.id.rl_about);
        Activity about = Host.next(3000);
        assertTrue(about instanceof AboutActivity);
        assertEquals("示例理财V1.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

        // The server's version is not newer yet, so the check reports the app as current.
        tap(about, R.id.rl_check_update);
        assertTrue(Host.idleUntil(() -> "当前为最新版本".equals(Host.toast()), 5000));
        // After these two fields change, the next check shows the update dialog with this content.
        Host.server().state.appVersion.versionOrder = 2;
        Host.server().state.appVersion.content = "新增理财日历";
        tap(about, R.id.rl_check_update);
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.updet) != null, 5000));
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新增理财日历", ((TextView) update.findViewById(R.id.updet)).getText().toString());
        update.findViewById(R.id.doit).performClick();
        // The dialog's doit button starts an ACTION_VIEW intent for the server's apk address.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Host.server().url() + "/download/zgs.apk", download.getDataString());
        // The dialog is closed once the download starts.
        assertFalse(update.isShowing());

        tap(about, R.id.rl_share_me);
        Activity web = Host.next(3000);
        assertTrue(web instanceof CommonWebActivity);
        assertEquals("关于示例理财", web.getIntent().getStringExtra("title"));
        // The about-us page gets its title and picture address through intent extras.
        assertEquals(Host.server().url() + "/static/imgs/zd_gywm.png?b=", web.getIntent().getStringExtra("url"));
    }
}
