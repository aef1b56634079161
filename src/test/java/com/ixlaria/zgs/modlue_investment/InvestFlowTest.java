package com.ixlaria.zgs.modlue_investment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_main.ui.index.MainActivity;
import com.ixlaria.zgs.modlue_private.VipCenterActivity;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.text.SimpleDateFormat;
import java.time.Duration;

public class InvestFlowTest extends InvestBase {

    @Test
    public void fromTheStartedAppBuyWithCouponThenFindItUnderMyInvestments() {
        // 10000000 fen is the 100000.00元 balance shown once the user info arrives.
        State.User user = buyer("13800000001", 10000000L);
        // Type "1" is a cash coupon, and its 5000 fen is the 50元 taken off the price below.
        State.Coupon cash = coupon(user, "1", 5000, 0);
        Activity home = Host.launch();
        RecyclerView products = home.findViewById(com.ixlaria.zgs.modlue_main.R.id.rv_product);
        assertTrue(Host.idleUntil(() -> products.getChildCount() > 0, 5000));
        products.getChildAt(0).performClick();
        InvestmentActivity product = (InvestmentActivity) Host.next(3000);
        assertEquals("6.50", text(product, R.id.tv_yield));
        Host.idle(1000);
        click(product, R.id.tv_next);
        InvestmentDetailsActivity details = (InvestmentDetailsActivity) Host.next(3000);
        userInfoArrived(details);
        assertEquals("100000.00元", text(details, R.id.snapped_yue));
        assertEquals("6.50%", text(details, R.id.snapped_yield));

        ((TextView) details.findViewById(R.id.et_input_price)).setText("10000");
        // 10000 × 6.5% × 60 / 365 = 106.849, shown as 106.84, so the figure is cut rather than
        // rounded to two places; 60 days is the term the calculator test shows for P1001.
        assertEquals("106.84", text(details, R.id.tv_expect_earnings));
        pickCoupon(details, cash.id);
        assertEquals("已选择50.0元现金票", text(details, R.id.snapped_kajuan));
        // The cash coupon adds its 50元 to earnings (106.84 + 50 = 156.84) and takes it off the
        // price (10000 − 50 = 9950.0).
        assertEquals("156.84", text(details, R.id.tv_expect_earnings));
        assertEquals("9950.0", text(details, R.id.tv_practical_price));

        click(details, R.id.tv_login_btn);
        pay(PAY_PWD);
        Activity done = Host.next(5000);
        assertTrue(done instanceof InvestmentSucceedActivity);
        assertEquals("9950.0", text(done, R.id.tv_price));
        // This purchase lifts the buyer to level 1, so the success screen also shows a VIP dialog;
        // its look button closes the dialog and opens the VIP center.
        Dialog vip = dialog();
        assertEquals("白银会员", ((TextView) vip.findViewById(R.id.tv_level)).getText().toString());
        vip.findViewById(R.id.tv_look).performClick();
        assertFalse(vip.isShowing());
        Activity center = Host.next(3000);
        assertTrue(center instanceof VipCenterActivity);
        assertTrue(Host.idleUntil(() -> Host.texts(center).contains("白银会员"), 5000));
        assertEquals(10000000L - 995000L, user.balance);
        assertEquals("1", cash.status);
        assertEquals(1, user.level);
        State.Product bought = state().product("P1001");
        assertEquals(50000000L + 1000000L - 1000000L, bought.left());
        assertEquals(1, bought.userCount);
        assertEquals("tz", state().fundRecords.get(0).type);
        assertEquals(995000L, state().fundRecords.get(0).money);
        assertEquals(1, state().messages.size());

        // Continue returns to MainActivity on the product tab; the personal tab is opened and
        // idled before its my-investments entry is tapped.
        click(done, R.id.tv_go_on);
        MainActivity main = (MainActivity) Host.next(3000);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Tab02Fragment").isVisible());
        click(main, com.ixlaria.zgs.modlue_main.R.id.ll_personal);
        Host.idle(300);
        click(main, com.ixlaria.zgs.modlue_main.R.id.ll_my_investment);
        Activity mine = Host.next(3000);
        RecyclerView rv = mine.findViewById(com.ixlaria.zgs.mylibrary.R.id.rv);
        assertTrue(Host.idleUntil(() -> rv.getChildCount() > 0, 5000));
        // The holding row shows expected earnings including the coupon's 50元.
        assertEquals("156.84", text(rv.getChildAt(0), R.id.tv_price));
        rv.getChildAt(0).performClick();
        Activity detail = Host.next(3000);
        assertEquals("稳盈宝 1期", text(detail, R.id.tv_title_name));
        // The detail keeps the 10000.00元 face value apart from the 9950.00元 actually paid.
        assertEquals("10000.00元", text(detail, R.id.tv_investment_price));
        assertEquals("9950.00元", text(detail, R.id.tv_price));
        assertEquals("现金票", text(detail, R.id.tv_xjj));
        assertEquals("¥50.00", text(detail, R.id.tv_prive_coupon));
        assertEquals("+156.84", text(detail, R.id.tv_sy_price));
    }

    @Test
    public void productPagesShowTermsImagesFaqAndInvestors() {
        // P1002 gets three other investors put straight into State, and userCount is set by hand
        // to match them.
        buyer("13800000002", 0);
        State.Product p = state().product("P1002");
        for (String phone : new String[]{"13900000001", "13900000002", "13900000003"}) {
            state().addUser(phone, "x");
            State.Investment i = new State.Investment();
            i.id = state().nextId();
            i.phone = phone;
            i.productId = "P1002";
            i.amount = 120000;
            i.investTime = System.currentTimeMillis();
            // Only 13900000003 has a VIP rate, so only its row shows 加息0.3%, and the other rows
            // hide the badge.
            i.vipRate = "13900000003".equals(phone) ? 0.3 : 0;
            state().investments.add(i);
        }
        p.userCount = 3;
        InvestmentActivity product = Robolectric.buildActivity(InvestmentActivity.class,
                productIntent(InvestmentActivity.class, "P1002")).setup().get();
        Host.idle(500);
        assertEquals("7.00", text(product, R.id.tv_yield));
        assertEquals("90天", text(product, R.id.tv_investment_date_limit));
        assertEquals("100.00元", text(product, R.id.tv_begin_price));
        assertEquals("到期还本付息", text(product, R.id.tv_fs));
        assertEquals("T (购买日期)+1", text(product, R.id.tv_qxr));
        // The due date is today plus the 90-day term. The 1000L makes the product long: 90 × 24 ×
        // 3600 × 1000 = 7776000000 would overflow an int.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(System.currentTimeMillis() + 90 * 24 * 3600 * 1000L),
                text(product, R.id.tv_dqr));
        assertEquals(View.GONE, product.findViewById(R.id.ll_fresh_pro).getVisibility());

        ((ViewPager) product.findViewById(R.id.viewpager)).setCurrentItem(1);
        Host.idle(300);
        ViewPager images = product.findViewById(R.id.view_pager);
        assertEquals(2, images.getAdapter().getCount());
        assertTrue(shows((ImageView) images.getChildAt(0)) && shows((ImageView) images.getChildAt(1)));
        images.getChildAt(0).performClick();
        // Tapping a picture opens a zoom dialog over the same two pictures; its pages appear only
        // after the looper runs, hence the wait for a child.
        ViewPager zoom = dialog().findViewById(R.id.vp);
        assertEquals(2, zoom.getAdapter().getCount());
        assertTrue(Host.idleUntil(() -> zoom.getChildCount() > 0, 3000));
        assertTrue(shows((ImageView) ((ViewGroup) zoom.getChildAt(0)).getChildAt(0)));
        dialog().dismiss();

        ViewPager tabs = product.findViewById(com.ixlaria.zgs.mylibrary.R.id.vp_tab);
        tabs.setCurrentItem(1);
        Host.idle(300);
        WebView faq = product.findViewById(R.id.web_view);
        assertEquals(Host.server().url() + "/events/detailqa/index.html", shadowOf(faq).getLastLoadedUrl());
        tabs.setCurrentItem(2);
        RecyclerView rv = product.findViewById(com.ixlaria.zgs.mylibrary.R.id.rv);
        // The list has 4 rows: a header with the count, then one row per investor. Row 1 is
        // 13900000003, masked as 139****0003, with 120000 fen shown as 1200.00.
        assertTrue(Host.idleUntil(() -> rv.getChildCount() == 4, 5000));
        assertEquals("已有3人投资", text(rv.getChildAt(0), R.id.person1));
        assertEquals("139****0003", text(rv.getChildAt(1), R.id.phone));
        assertEquals("1200.00", text(rv.getChildAt(1), R.id.number));
        assertEquals("加息0.3%", text(rv.getChildAt(1), R.id.tv_addearn));
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.ll_vipjx).getVisibility());
    }

    /** Picasso hands a picture on after a 200 ms batch on Robolectric's clock, which moves only when told. */
    private static boolean shows(ImageView view) {
        return Host.idleUntil(() -> {
            // Each poll moves the clock 20 ms, so about ten polls pass the 200 ms batch; without
            // this step the drawable never arrives before the timeout.
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            return view.getDrawable() != null;
        }, 5000);
    }

    @Test
    public void calculatorShowsExpectedAndDemandEarnings() {
        buyer("13800000003", 0);
        InvestmentActivity product = Robolectric.buildActivity(InvestmentActivity.class,
                productIntent(InvestmentActivity.class, "P1001")).setup().get();
        click(product, R.id.rv_calculator);
        Dialog calculator = dialog();
        assertEquals("60天", ((TextView) calculator.findViewById(R.id.calculator_day)).getText().toString());
        ((TextView) calculator.findViewById(R.id.calculator_edit)).setText("10000");
        // This is the same 106.84 that the details screen shows for 10000 on P1001.
        assertEquals("¥106.84", ((TextView) calculator.findViewById(R.id.calculator_yuqi)).getText().toString());
        assertEquals("¥4.93", ((TextView) calculator.findViewById(R.id.calculator_huoqi)).getText().toString());
        ((TextView) calculator.findViewById(R.id.calculator_edit)).setText("");
        // Clearing the amount gives ¥0.00 rather than leaving the old figure or failing on empty
        // input.
        assertEquals("¥0.00", ((TextView) calculator.findViewById(R.id.calculator_yuqi)).getText().toString());
    }

    @Test
    public void experienceProductOncePerUser() {
        State.User user = buyer("13800000004", 0);
        // Registration coupons give this user the 4 cards waited for below; the loop taps the one
        // typed 体验金(元).
        state().giveRegistrationCoupons(user.phone);
        // as the app reaches it: 我的 → 我的卡券 → the unused experience coupon
        MainActivity main = Host.start(MainActivity.class);
        click(main, com.ixlaria.zgs.modlue_main.R.id.ll_personal);
        Host.idle(300);
        click(main, com.ixlaria.zgs.modlue_main.R.id.ll_my_card);
        Activity cards = Host.next(3000);
        RecyclerView rv = cards.findViewById(com.ixlaria.zgs.mylibrary.R.id.rv);
        assertTrue(Host.idleUntil(() -> rv.getChildCount() == 4, 5000));
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), com.ixlaria.zgs.modlue_private.R.id.tv_type).equals("体验金(元)")) {
                rv.getChildAt(i).performClick();
            }
        }
        Activity experience = Host.next(3000);
        assertTrue(experience instanceof InvestmentExperienceActivity);
        assertTrue(Host.idleUntil(() -> text(experience, R.id.percent).equals("8.44"), 5000));
        assertEquals("8888", text(experience, R.id.atleast));
        click(experience, R.id.macard_detail_btn);
        pay(PAY_PWD);
        Activity done = Host.next(5000);
        assertTrue(done instanceof InvestmentSucceedActivity);
        assertEquals("8888", text(done, R.id.tv_price));
        // The experience buy is stored under product id "-1" with 411 fen of earnings and takes
        // nothing from the 0 balance.
        State.Investment held = state().investments.get(0);
        assertEquals("-1", held.productId);
        assertEquals(411, held.earnings);
        assertEquals(0, user.balance);

        Activity again = Host.start(InvestmentExperienceActivity.class);
        Host.idleUntil(() -> text(again, R.id.percent).length() > 0, 5000);
        click(again, R.id.macard_detail_btn);
        pay(PAY_PWD);
        idleUntilToast("您已体验过新手体验标");
        assertEquals("您已体验过新手体验标", Host.toast());
        assertEquals(1, state().investments.size());
    }

    @Test
    public void myInvestmentsHoldingAndSettledWithAutoInvest() {
        State.User user = buyer("13800000005", 0);
        // Moving P1003's repay time into the past makes opening the list settle it. The holding
        // tab then shows only the other 2, and the balance gets back the principal plus earnings.
        State.Investment settled = held(user, "P1003", 100000, "0");
        settled.repayTime = System.currentTimeMillis() - 1000;
        held(user, "P1002", 200000, "0");
        // Repeat "1" means the holding is in auto-invest; it is row 0 and its box is checked.
        State.Investment joined = held(user, "P1001", 300000, "1");
        Activity mine = Host.start(MyInvestmentActivity.class);
        RecyclerView rv = mine.findViewById(com.ixlaria.zgs.mylibrary.R.id.rv);
        assertTrue(Host.idleUntil(() -> rv.getChildCount() == 2, 5000));
        assertEquals(100000 + settled.earnings, user.balance);
        assertEquals("预期收益(元)", text(rv.getChildAt(0), R.id.tv_text));
        CheckBox box = rv.getChildAt(0).findViewById(R.id.iv_echo);
        assertTrue(box.isChecked());

        box.performClick();
        press(android.R.id.button1);
        assertTrue(Host.idleUntil(() -> "0".equals(joined.isRepeat), 5000));
        box.performClick();
        press(android.R.id.button1);
        idleUntilToast("退出后2小时内不允许再参加");
        assertFalse(box.isChecked());
        assertEquals("0", joined.isRepeat);

        Host.idle(500);
        CheckBox other = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_echo);
        other.performClick();
        press(android.R.id.button2);
        assertFalse(other.isChecked());
        other.performClick();
        press(android.R.id.button1);
        assertTrue(Host.idleUntil(() -> "1".equals(state().investments.get(1).isRepeat), 5000));

        ((ViewPager) mine.findViewById(com.ixlaria.zgs.mylibrary.R.id.vp_tab)).setCurrentItem(1);
        // Tab 1 is the settled list, reached through its fragment's own RecyclerView.
        Fragment tab = ((FragmentActivity) mine).getSupportFragmentManager().getFragments().get(1);
        RecyclerView done = tab.getView().findViewById(com.ixlaria.zgs.mylibrary.R.id.rv);
        assertTrue(Host.idleUntil(() -> done.getChildCount() == 1, 5000));
        assertEquals("获得收益(元)", text(done.getChildAt(0), R.id.tv_text));
        // 32.87 is the settled P1003 holding's earnings, 3287 fen as held computed them.
        assertEquals("32.87", text(done.getChildAt(0), R.id.tv_price));
        assertEquals(View.VISIBLE, done.getChildAt(0).findViewById(R.id.iv).getVisibility());
    }

    @Test
    public void calendarRepaymentOpensItsDetailsWithThePrincipalCoupon() {
        State.User user = buyer("13800000006", 0);
        // Type "3" is a principal coupon of 10000 fen, marked used; paid is 1000000 − 10000 =
        // 990000.
        State.Coupon principal = coupon(user, "3", 10000, 0);
        principal.status = "1";
        State.Investment i = held(user, "P1001", 1000000, "0");
        i.paid = 990000;
        i.couponId = principal.id;
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Setting 23:59 today puts the repayment on the calendar's current day.
        today.set(java.util.Calendar.HOUR_OF_DAY, 23);
        today.set(java.util.Calendar.MINUTE, 59);
        i.repayTime = today.getTimeInMillis();
        MainActivity main = Host.start(MainActivity.class);
        click(main, com.ixlaria.zgs.modlue_main.R.id.ll_personal);
        Host.idle(300);
        click(main, com.ixlaria.zgs.modlue_main.R.id.ll_investment_calendar);
        Activity calendar = Host.next(3000);
        RecyclerView day = calendar.findViewById(com.ixlaria.zgs.modlue_private.R.id.rlcyc);
        assertTrue(Host.idleUntil(() -> day.getChildCount() == 1, 5000));
        // 164.38 is held's figure for P1001: 1000000 × 60 / 3650 = 16438 fen after integer
        // division. The principal coupon adds nothing to earnings, unlike a cash coupon.
        assertEquals("收益：164.38元", text(day.getChildAt(0), com.ixlaria.zgs.modlue_private.R.id.tv_earnings));
        day.getChildAt(0).performClick();
        Activity detail = Host.next(3000);
        assertEquals("预期收益(元)", text(detail, R.id.tv_sy));
        assertEquals("9900.00元", text(detail, R.id.tv_price));
        assertEquals("本金票", text(detail, R.id.tv_xjj));
        assertEquals("¥100.00", text(detail, R.id.tv_prive_coupon));
        assertEquals("+164.38", text(detail, R.id.tv_sy_price));
    }

    /**
     * Fakes a holding without the buy flow: paid equals amount and status is "1". Earnings are
     * amount × lcqx / 3650 in fen with integer division, which is 10% a year over the term
     * whatever the product's rate. For example, 1000000 fen over P1001's 60 days gives 16438. The
     * repay time is lcqx days after now.
     */
    private State.Investment held(State.User user, String productId, long amount, String repeat) {
        State.Product p = state().product(productId);
        State.Investment i = new State.Investment();
        i.id = state().nextId();
        i.phone = user.phone;
        i.productId = productId;
        i.productTitle = p.title;
        i.amount = amount;
        i.paid = amount;
        i.rate = p.annualEarnings;
        i.lcqx = p.lcqx;
        i.earnings = amount * p.lcqx / 3650;
        i.investTime = System.currentTimeMillis();
        i.repayTime = i.investTime + p.lcqx * 86400000L;
        i.status = "1";
        i.isRepeat = repeat;
        state().investments.add(i);
        return i;
    }
}
