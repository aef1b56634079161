package com.ixlaria.zgs.modlue_investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class InvestRulesTest extends InvestBase {

    @Test
    public void riskGateThenAmountChecksInTheCodesOrder() throws Exception {
        // 100000 fen is a 1000元 balance. Risk type, bank and pay password are removed so that each
        // gate trips in turn.
        State.User user = buyer("13800000011", 100000);
        user.riskType = null;
        user.bankName = null;
        user.payPassword = null;
        // 2000000 fen leaves 20000元, which is what typing 30000 is cut back to below.
        state().product("P1000").leftCopies = "2000000";
        ActivityController<InvestmentActivity> page = Robolectric.buildActivity(InvestmentActivity.class,
                productIntent(InvestmentActivity.class, "P1000")).setup();
        InvestmentActivity product = page.get();
        // The private beanUser field is read by reflection, and the test waits for it as the sign
        // that the user info has arrived.
        java.lang.reflect.Field beanUser = InvestmentActivity.class.getDeclaredField("beanUser");
        beanUser.setAccessible(true);
        Host.idleUntil(() -> get(beanUser, product) != null, 5000);
        click(product, R.id.tv_next);
        // Cancelling the risk prompt brings up a second dialog naming 保守型, and no activity starts.
        dialog().findViewById(R.id.tv_cancle).performClick();
        assertTrue(((TextView) dialog().findViewById(R.id.tv_msg)).getText().toString().contains("“保守型”"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // skipping sets 保守型 and shows the result screen; back on the product, 立即投资 goes on
        dialog().findViewById(R.id.tv_jump).performClick();
        android.app.Activity result = Host.next(5000);
        assertEquals("保守型", user.riskType);
        assertEquals("保守型", text(result, com.ixlaria.zgs.modlue_private.R.id.tv_result));
        // Clearing beanUser before pause and resume makes the wait see the refetched user with the
        // new risk type.
        beanUser.set(product, null);
        page.pause().resume();
        Host.idleUntil(() -> get(beanUser, product) != null, 5000);
        click(product, R.id.tv_next);
        assertTrue(Host.next(3000) instanceof InvestmentDetailsActivity);

        ActivityController<InvestmentDetailsActivity> c = details("P1000");
        InvestmentDetailsActivity d = c.get();
        EditText amount = d.findViewById(R.id.et_input_price);
        // A lone "." is cleared from the amount field.
        amount.setText(".");
        assertEquals("", amount.getText().toString());
        amount.setText("30000");
        assertEquals("投资金额不能超过项目剩余金额", Host.toast());
        assertEquals("20000", amount.getText().toString());

        // The reset lets the null toast below prove that no toast was shown.
        ShadowToast.reset();
        amount.setText("50");
        // At 50 with no bank card, the card check comes before the minimum: no toast, and
        // BindCardAvtivity opens with bind_card_go 3.
        click(d, R.id.tv_login_btn);
        assertNull(Host.toast());
        android.app.Activity bind = Host.next(3000);
        assertTrue(bind instanceof com.ixlaria.zgs.modlue_private.bankcard.BindCardAvtivity);
        assertEquals(3, bind.getIntent().getIntExtra("bind_card_go", 0));
        user.bankName = "工商银行";
        resume(c);
        click(d, R.id.tv_login_btn);
        // Once the card is bound, the same 50 fails the minimum amount.
        assertEquals("未达到起投金额", Host.toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 100 passes the minimum, then the missing pay password gives a toast and opens
        // DealPaaWordActivity.
        amount.setText("100");
        click(d, R.id.tv_login_btn);
        idleUntilToast("请先设置支付密码");
        assertEquals("请先设置支付密码", Host.toast());
        assertTrue(Host.next(3000) instanceof com.ixlaria.zgs.modlue_private.center.DealPaaWordActivity);

        user.payPassword = PAY_PWD;
        resume(c);
        // 2000元 is more than the 1000元 balance, so a dialog appears whose button1 opens
        // RechargeActivity. 120 is affordable and fails next on the multiple-of-50 rule.
        amount.setText("2000");
        click(d, R.id.tv_login_btn);
        assertEquals("余额不足,请先充值", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(android.R.id.button1);
        assertTrue(Host.next(3000) instanceof com.ixlaria.zgs.modlue_private.recharge.RechargeActivity);
        amount.setText("120");
        click(d, R.id.tv_login_btn);
        assertEquals("请输入50的倍数", Host.toast());

        // 2000000 fen is 20000元. 10050 is a multiple of 50 and affordable, yet over the 10000元
        // limit, while 10000 passes every check and opens the pay dialog.
        user.balance = 2000000;
        resume(c);
        amount.setText("10050");
        click(d, R.id.tv_login_btn);
        assertEquals("该项目限投10000元", Host.toast());
        amount.setText("10000");
        click(d, R.id.tv_login_btn);
        View ok = dialog().findViewById(R.id.positiveButton);
        TextView password = dialog().findViewById(R.id.dialog_pwd_edit);
        // Confirm stays disabled until six digits are typed.
        password.setText("12345");
        assertFalse(ok.isEnabled());
        password.setText("123456");
        assertTrue(ok.isEnabled());
    }

    @Test
    public void beforeTheUserInfoArrivesTheBuyingScreensWait() {
        buyer("13800000016", 10000000);
        Urls.baseUrl = "http://127.0.0.1:1/"; // nothing listens there: each request fails as offline
        MobileApi.networkApi = null;
        InvestmentActivity product = Robolectric.buildActivity(InvestmentActivity.class,
                productIntent(InvestmentActivity.class, "P1001")).setup().get();
        InvestmentDetailsActivity d = Robolectric.buildActivity(InvestmentDetailsActivity.class,
                productIntent(InvestmentDetailsActivity.class, "P1001")).setup().get();
        // All three screens open while offline. After the offline toast, none of the taps below
        // starts an activity, because no user info ever arrived.
        android.app.Activity experience = Host.start(InvestmentExperienceActivity.class);
        idleUntilToast("网络连接异常!");
        click(product, R.id.tv_next);
        ((TextView) d.findViewById(R.id.et_input_price)).setText("1000");
        click(d, R.id.snapped_chongzhi);
        click(d, R.id.ohcard);
        click(experience, R.id.macard_detail_btn);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void projectPicturesLeaveOutEmptyEntries() {
        buyer("13800000017", 0);
        // Split on ";", the first value's empty and blank entries drop out and leave 2 pictures.
        // The empty value leaves none, and a missing adapter counts as 0.
        state().product("P1002").productImageUrl = "/img/product/1.png;;/img/product/2.png; ";
        state().product("P1003").productImageUrl = "";
        for (String id : new String[]{"P1002", "P1003"}) {
            InvestmentActivity product = Robolectric.buildActivity(InvestmentActivity.class,
                    productIntent(InvestmentActivity.class, id)).setup().get();
            ((ViewPager) product.findViewById(R.id.viewpager)).setCurrentItem(1);
            Host.idle(300);
            PagerAdapter images = ((ViewPager) product.findViewById(R.id.view_pager)).getAdapter();
            assertEquals("P1002".equals(id) ? 2 : 0, images == null ? 0 : images.getCount());
        }
    }

    /**
     * Lets the idleUntil lambdas read the field by turning the checked IllegalAccessException into
     * an AssertionError.
     */
    private static Object get(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void couponArithmeticVipRatesAndTheShownRate() {
        State.User user = buyer("13800000012", 10000000);
        // Type "2" is a 0.3% rate coupon, "1" is cash of 5000 fen, and "3" is principal of 10000
        // fen.
        State.Coupon rate = coupon(user, "2", 0, 0.3);
        State.Coupon cash = coupon(user, "1", 5000, 0);
        State.Coupon principal = coupon(user, "3", 10000, 0);
        ActivityController<InvestmentDetailsActivity> c = details("P1004");
        InvestmentDetailsActivity d = c.get();
        ((TextView) d.findViewById(R.id.et_input_price)).setText("10000");
        assertEquals("8.00%", text(d, R.id.snapped_yield));
        // 10000 × 8% × 150 / 365 = 328.767, cut to 328.76; at 8.3% the same gives 341.095, cut to
        // 341.09. A rate coupon leaves the price at 10000.00.
        assertEquals("328.76", text(d, R.id.tv_expect_earnings));

        pickCoupon(d, rate.id);
        assertEquals("已选择0.3%加息票", text(d, R.id.snapped_kajuan));
        assertEquals("341.09", text(d, R.id.tv_expect_earnings));
        assertEquals("10000.00", text(d, R.id.tv_practical_price));
        // The shown rate includes the coupon, as 8.30%, only after resume refetches the user info.
        resume(c);
        assertEquals("8.30%", text(d, R.id.snapped_yield));

        // Each pick replaces the last coupon. Cash gives 328.76 + 50 = 378.76 and a price of
        // 9950.0, while principal leaves earnings at 328.76 and cuts the price to 9900.0.
        pickCoupon(d, cash.id);
        assertEquals("378.76", text(d, R.id.tv_expect_earnings));
        assertEquals("9950.0", text(d, R.id.tv_practical_price));
        pickCoupon(d, principal.id);
        assertEquals("已选择100.0元本金票", text(d, R.id.snapped_kajuan));
        assertEquals("328.76", text(d, R.id.tv_expect_earnings));
        assertEquals("9900.0", text(d, R.id.tv_practical_price));

        // At level 0 the VIP row is hidden. For levels 1 to 4 it shows level + 1 tenths of a
        // percent on top of 8%, so level 3 gives 0.4% and 8.40%; the principal coupon picked last
        // adds no rate.
        assertEquals(View.INVISIBLE, d.findViewById(R.id.layout).getVisibility());
        for (int level = 1; level <= 4; level++) {
            user.level = level;
            resume(c);
            assertEquals(View.VISIBLE, d.findViewById(R.id.layout).getVisibility());
            assertEquals("0." + (level + 1) + "%", text(d, R.id.snapped_vip));
            assertEquals("8." + (level + 1) + "0%", text(d, R.id.snapped_yield));
        }
    }

    @Test
    public void aCouponIsOfferedAndTakenFromItsMinimumAmountOnly() {
        State.User user = buyer("13800000015", 10000000);
        State.Coupon rate = coupon(user, "2", 0, 0.3);
        State.Coupon cash = coupon(user, "1", 1000, 0);
        // 100000 fen is 1000元. At 100 the picker offers only the rate coupon, and tapping for the
        // cash id picks nothing; at 1000 both are offered and cash is picked.
        cash.minMoney = 100000;
        InvestmentDetailsActivity d = details("P1004").get();
        ((TextView) d.findViewById(R.id.et_input_price)).setText("100");
        assertEquals(Arrays.asList("卡票" + rate.id), pickCoupon(d, cash.id));
        ((TextView) d.findViewById(R.id.et_input_price)).setText("1000");
        assertEquals(Arrays.asList("卡票" + rate.id, "卡票" + cash.id), pickCoupon(d, cash.id));
        assertEquals("已选择10.0元现金票", text(d, R.id.snapped_kajuan));

        cash.minMoney = 200000;
        click(d, R.id.tv_login_btn);
        pay(PAY_PWD);
        idleUntilToast("该卡票需投资满2000元方可使用");
        assertEquals("该卡票需投资满2000元方可使用", Host.toast());
        assertEquals("0", cash.status);
        assertEquals(0, state().investments.size());
    }

    @Test
    public void autoInvestBoxOnAndOffReachesTheServer() {
        buyer("13800000013", 10000000);
        InvestmentDetailsActivity d = details("P1005").get();
        click(d, R.id.tv_check_details);
        assertTrue(Host.next(3000) instanceof ContinueInvestmentExplainActivity);
        ((TextView) d.findViewById(R.id.et_input_price)).setText("1000");
        CheckBox box = d.findViewById(R.id.cb_xt);
        // Checking the box asks for confirmation through button1, and the second tap unchecks it
        // with no press. The first buy therefore goes with "0", and the second, after checking
        // again, goes with "1".
        box.performClick();
        press(android.R.id.button1);
        box.performClick();
        click(d, R.id.tv_login_btn);
        pay(PAY_PWD);
        assertTrue(Host.idleUntil(() -> state().investments.size() == 1, 5000));
        assertEquals("0", state().investments.get(0).isRepeat);

        box.performClick();
        press(android.R.id.button1);
        // The second buy reuses the 1000 already typed.
        click(d, R.id.tv_login_btn);
        pay(PAY_PWD);
        assertTrue(Host.idleUntil(() -> state().investments.size() == 2, 5000));
        assertEquals("1", state().investments.get(1).isRepeat);
    }

    @Test
    public void serverRefusesWrongPasswordShortBalanceAndSoldOut() {
        // 200000 fen is 2000元, enough for the 1000元 buy.
        State.User user = buyer("13800000014", 200000);
        InvestmentDetailsActivity d = details("P1006").get();
        ((TextView) d.findViewById(R.id.et_input_price)).setText("1000");
        click(d, R.id.tv_login_btn);
        pay("654321");
        idleUntilToast("交易密码错误");
        assertEquals("交易密码错误", Host.toast());

        user.balance = 50000;
        click(d, R.id.tv_login_btn);
        pay(PAY_PWD);
        idleUntilToast("余额不足,请先充值");
        assertEquals("余额不足,请先充值", Host.toast());

        user.balance = 200000;
        State.Product p = state().product("P1006");
        // Zero copies left with status "1" makes the product sold out.
        p.leftCopies = "0";
        p.productStatus = "1";
        click(d, R.id.tv_login_btn);
        pay(PAY_PWD);
        idleUntilToast("该项目已售罄");
        assertEquals("该项目已售罄", Host.toast());
        // None of the three refusals stored an investment or a fund record, or moved the balance.
        assertEquals(0, state().investments.size());
        assertEquals(0, state().fundRecords.size());
        assertEquals(200000, user.balance);
    }
}
