/*
 * Covers the smaller screens reached from 我的: coupons sorted into unused, used and expired tabs;
 * notices and the user's own messages; the repayment calendar; feedback; contact; help; and the
 * VIP center. Each test writes rows straight into the server state that @Before caches, often
 * including rows for a second user that must never appear on screen. The paged screens are read
 * through rows and tab, which show a pager page and wait until its fragment's list holds an exact
 * count. Screen text is compared as the visible non-empty TextViews joined with " | ". One long
 * test reaches each of these screens from the launched app after a real purchase.
 */
package com.ixlaria.zgs.modlue_private;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_investment.InvestmentExperienceActivity;
import com.ixlaria.zgs.modlue_investment.MyInvestmentActivity;
import com.ixlaria.zgs.modlue_main.ui.index.MainActivity;
import com.ixlaria.zgs.modlue_main.ui.index.Tab02Fragment;
import com.ixlaria.zgs.modlue_private.coupon.MyCardActivity;
import com.ixlaria.zgs.modlue_private.msg.PrivateMsgActivity;
import com.ixlaria.zgs.mylibrary.CommonWebActivity;
import com.ixlaria.zgs.mylibrary.MessageDetailsActivity;
import com.ixlaria.zgs.mylibrary.base.BaseRefreshFragment;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.server.State;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.text.Spanned;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** My coupons, messages, the repayment calendar, feedback, contact, help and the VIP center. */
public class PrivateExtrasTest extends AppTest {

    /**
     * Milliseconds in a day; 24L makes the whole product a long.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Both fields are set by investedUser before each test.
     */
    private State state;
    private State.User user;

    /**
     * Logs in the main user and adds a second user whose coupons, messages and investments must
     * not appear on this user's screens.
     */
    @Before
    public void investedUser() {
        user = Host.loggedIn("13800000001");
        state = Host.server().state;
        Host.server().state.addUser("13900000002", "abc123");
    }

    // ---- coupons ------------------------------------------------------------------------------------

    @Test
    public void couponsShowEachTypeOnItsTab() {
        // The registration coupons fill the unused tab; their order is asserted below.
        state.giveRegistrationCoupons(user.phone);
        // Setting status "1" on the returned coupon moves it to the used tab.
        state.addCoupon(user.phone, "1", 2000, 0, "已用现金票", System.currentTimeMillis() + DAY, "0").status = "1";
        // Expired one day ago, so it belongs on the expired tab.
        state.addCoupon(user.phone, "3", 3000, 0, "过期本金票", System.currentTimeMillis() - DAY, "0");
        // Another user's coupon must not appear on any tab.
        state.addCoupon("13900000002", "1", 9900, 0, "别人的现金票", 0, "1");
        MyCardActivity screen = Host.start(MyCardActivity.class);
        assertEquals("使用说明", ((TextView) screen.findViewById(R.id.tv_right)).getText().toString());

        // rows waits for exactly 4 items, which proves that neither the used coupon, the expired
        // one nor the other user's coupon is counted as unused.
        List<String> unused = rows(screen, 0, 4);
        assertEquals(4, unused.size());
        // The order is capital 50.00, rate 1.0%, cash 10.00, then experience money 8888.00.
        assertTrue(unused.get(0), unused.get(0).startsWith("50.00 | 本金票(元) | 注册送本金票 | 有效期至： 永久有效 | 去使用"));
        assertTrue(unused.get(1), unused.get(1).startsWith("1.0% | 加息票 | 注册送加息票"));
        assertTrue(unused.get(2), unused.get(2).startsWith("10.00 | 现金票(元) | 注册送现金票"));
        assertTrue(unused.get(3), unused.get(3).startsWith("8888.00 | 体验金(元) | 注册送体验金"));

        List<String> used = rows(screen, 1, 1);
        assertEquals(1, used.size());
        assertTrue(used.get(0), used.get(0).startsWith("20.00 | 现金票(元) | 已用现金票 | 有效期至："));
        // Used and expired coupons have no 去使用 action.
        assertFalse(used.get(0).contains("去使用"));
        List<String> expired = rows(screen, 2, 1);
        assertEquals(1, expired.size());
        assertTrue(expired.get(0), expired.get(0).startsWith("30.00 | 本金票(元) | 过期本金票"));
        assertFalse(expired.get(0).contains("去使用"));
    }

    // ---- messages -----------------------------------------------------------------------------------

    @Test
    public void messagesListNoticesPageByPageAndTheUsersOwn() {
        // Messages are dated 2, 1 and 0 days back; the tag in the content must be gone from the
        // row, as the later check of the row text shows.
        message(user.phone, "充值成功", "您已成功充值<b>1000.00</b>元", 2);
        message(user.phone, "投资成功", "您已成功投资稳盈宝 1期1000.00元", 1);
        message("13900000002", "提现成功", "别人的消息", 0);
        PrivateMsgActivity screen = Host.start(PrivateMsgActivity.class);

        // The notices tab shows its first page of 10; scrolling to row 9 loads the rest, 12 in
        // all.
        List<String> notices = rows(screen, 0, 10);
        assertTrue(notices.get(0), notices.get(0).startsWith("系统升级维护公告 | 平台将于本周六凌晨0:00-4:00进行系统升级"));
        BaseRefreshFragment<?> tab1 = tab(screen, 0);
        tab1.rv.scrollToPosition(9);
        assertTrue(Host.idleUntil(() -> tab1.productList.size() == 12, 8000));

        // The own tab holds two rows, newest first: the purchase from 1 day ago before the
        // recharge from 2 days ago.
        List<String> mine = rows(screen, 1, 2);
        assertEquals(2, mine.size());
        assertTrue(mine.get(0), mine.get(0).startsWith("投资成功 | 您已成功投资稳盈宝 1期1000.00元 | "));
        assertTrue(mine.get(1), mine.get(1).startsWith("充值成功 | 您已成功充值1000.00元 | "));
    }

    // ---- repayment calendar ---------------------------------------------------------------------------

    @Test
    public void calendarListsTheRepaymentsOfTheSelectedDay() {
        Calendar today = Calendar.getInstance();
        // A day of this month that is not today: the 1st, or the 2nd if today is the 1st.
        int other = today.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        // A day with no repayment: the 3rd, or the 4th if today is the 3rd, so it never equals
        // today or other.
        int none = today.get(Calendar.DAY_OF_MONTH) == 3 ? 4 : 3;
        // Amounts and earnings are in fen: 100000 shows as 1000.00元 and 822 as 8.22元.
        invest(user, "P1001", 100000, 822, day(0, today.get(Calendar.DAY_OF_MONTH)));
        invest(user, "P1002", 200000, 1500, day(0, other));
        invest(user, "P1003", 300000, 2400, day(1, 15));
        // The other user repays on the same day as other; that day must still list exactly one
        // row.
        invest(state.users.get("13900000002"), "P1004", 500000, 100, day(0, other));
        EarnCalendarActivity screen = Host.start(EarnCalendarActivity.class);
        MaterialCalendarView calendar = screen.findViewById(R.id.calendarView);
        RecyclerView list = screen.findViewById(R.id.rlcyc);
        View empty = screen.findViewById(R.id.none);
        assertEquals("投资记录", ((TextView) screen.findViewById(R.id.tv_right)).getText().toString());

        // today is selected on opening and its repayment listed
        assertTrue(Host.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1, 5000));
        assertEquals("稳盈宝 1期 | 投资金额：1000.00元 | 收益：8.22元", texts(list.getChildAt(0)));
        assertEquals(View.GONE, empty.getVisibility());

        // a marked day lists its own repayments only; a day without any shows the empty view
        assertTrue(dotted(calendar, day(0, other)));
        assertFalse(dotted(calendar, day(0, none)));
        dayView(calendar, day(0, other)).performClick();
        Host.idle(300);
        assertEquals(1, list.getChildCount());
        assertEquals("稳盈宝 2期 | 投资金额：2000.00元 | 收益：15.00元", texts(list.getChildAt(0)));
        dayView(calendar, day(0, none)).performClick();
        Host.idle(300);
        // A day without repayments hides the list and shows the empty view.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // the next month is asked for when shown
        calendar.goToNext();
        assertTrue(Host.idleUntil(() -> dotted(calendar, day(1, 15)), 5000));
        dayView(calendar, day(1, 15)).performClick();
        Host.idle(300);
        assertEquals("稳盈宝 3期 | 投资金额：3000.00元 | 收益：24.00元", texts(list.getChildAt(0)));
    }

    // ---- feedback -----------------------------------------------------------------------------------

    @Test
    public void feedbackIsCheckedSentAndKept() {
        // The feedback screen is started after READ_PHONE_STATE is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        OpinionActivity screen = Host.start(OpinionActivity.class);
        EditText content = screen.findViewById(R.id.et_content);
        EditText contact = screen.findViewById(R.id.et_email);
        TextView send = screen.findViewById(R.id.tv_btn);
        TextView counter = screen.findViewById(R.id.tv_text_num);
        // Send stays disabled while the content is empty.
        assertFalse(send.isEnabled());

        content.setText("回款日历很好用");
        // The counter shows characters used out of 150; the text has 7.
        assertEquals("7/150", counter.getText().toString());
        assertTrue(send.isEnabled());
        // A non-number, a 10-digit number and a 12-digit number are each refused as contact.
        for (String wrong : new String[]{"abc", "1380000000", "138000000012"}) {
            contact.setText(wrong);
            send.performClick();
            assertEquals("输入手机号或邮箱格式不正确", Host.toast());
        }
        Host.idle(300);
        // The refused sends store nothing, even after idling.
        assertTrue(state.suggestions.isEmpty());

        contact.setText("13800000001");
        send.performClick();
        assertTrue(Host.idleUntil(() -> "感谢您的反馈，我们将不断优化。".equals(Host.toast()), 5000));
        // A successful send shows the thanks toast and closes the screen.
        assertTrue(screen.isFinishing());
        assertEquals(1, state.suggestions.size());
        assertEquals("回款日历很好用", state.suggestions.get(0).suggestion);
        // The contact is kept in the field named contract, and the user's phone is stored with it.
        assertEquals("13800000001", state.suggestions.get(0).contract);
        assertEquals(user.phone, state.suggestions.get(0).phone);

        // Clearing the content disables send and resets the counter to 0/150, even after the
        // screen has finished.
        content.setText("");
        assertFalse(send.isEnabled());
        assertEquals("0/150", counter.getText().toString());
    }

    @Test
    public void feedbackContactMayBeEmptyOrAMailAddress() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // An empty contact and a mail address are both accepted; the content differs on each pass.
        for (String ok : new String[]{"", "me@example.com"}) {
            OpinionActivity screen = Host.start(OpinionActivity.class);
            ((EditText) screen.findViewById(R.id.et_content)).setText("建议" + ok);
            ((EditText) screen.findViewById(R.id.et_email)).setText(ok);
            screen.findViewById(R.id.tv_btn).performClick();
            assertTrue(Host.idleUntil(screen::isFinishing, 5000));
        }
        assertEquals(2, state.suggestions.size());
        // Index 1 is the second pass, the one with the mail address.
        assertEquals("me@example.com", state.suggestions.get(1).contract);
    }

    // ---- contact us ---------------------------------------------------------------------------------

    @Test
    public void contactCopiesAndCallsAfterPermission() {
        ContactActivity screen = Host.start(ContactActivity.class);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);

        // contact_2 and contact_3 copy a text to the clipboard and say where to paste it.
        screen.findViewById(R.id.contact_2).performClick();
        assertEquals("1000000000", clipboard.getText().toString());
        assertEquals("示例公司客服qq号已复制到剪贴板，可在qq中粘贴查找", Host.toast());
        screen.findViewById(R.id.contact_3).performClick();
        assertEquals("example_official", clipboard.getText().toString());
        assertEquals("示例公司公众号已复制到剪贴板，可在微信公众号粘贴查找", Host.toast());

        // contact_1 opens the web site with ACTION_VIEW.
        screen.findViewById(R.id.contact_1).performClick();
        Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.company.example", site.getDataString());

        // Without CALL_PHONE no hotline dialog appears; once it is granted the dialog appears, and
        // its positive button starts ACTION_CALL on the number without its dashes.
        screen.findViewById(R.id.contact_4).performClick();
        Host.idle(300);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.contact_4).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服热线", shadowOf(dialog).getTitle().toString());
        assertEquals("400-000-0000", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(300);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    // ---- help center and VIP center -------------------------------------------------------------------

    // ---- from the started app ------------------------------------------------------------------------

    /** An invested user, from the start page through 理财 and the purchase, then each of 我的's screens. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void investedUserReachesEachScreenFromTheStartedApp() {
        // The user is given a card, a trade password, 20000.00 in fen and a risk type directly, so
        // the purchase needs no earlier screens.
        user.realName = "张三";
        user.bankName = "工商银行";
        user.cardNo = "6222020000001234";
        user.payPassword = "123456";
        user.balance = 2000000;
        user.riskType = "稳健型";
        state.giveRegistrationCoupons(user.phone);
        // Host.launch hands back the main screen, which the test drives by tab clicks.
        MainActivity main = (MainActivity) Host.launch();

        // 理财 → 稳盈宝 1期 → buy 10000 yuan → the VIP upgrade dialog opens the VIP center
        main.findViewById(R.id.ll_investment).performClick();
        Tab02Fragment products = (Tab02Fragment) fragment(main, "Tab02Fragment");
        // Needs more than one child because position 0 is the novice header.
        assertTrue(Host.idleUntil(() -> products.productList.size() > 0 && products.rv.getChildCount() > 1, 5000));
        assertEquals("稳盈宝 1期", products.productList.get(0).getTitle());
        products.rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // below the novice header
        Activity product = Host.next(3000);
        Host.idle(500);
        product.findViewById(R.id.tv_next).performClick();
        Activity buy = Host.next(3000);
        // Waits for the available balance before typing the 10000 amount.
        assertTrue(Host.idleUntil(() -> ((TextView) buy.findViewById(R.id.snapped_yue)).length() > 0, 5000));
        ((TextView) buy.findViewById(R.id.et_input_price)).setText("10000");
        // ohcard opens the coupon picker; the registration capital coupon is tapped, and the
        // picker's result is handed back to the purchase screen by hand.
        buy.findViewById(R.id.ohcard).performClick();
        Activity picker = Host.next(3000);
        RecyclerView offered = picker.findViewById(R.id.rv);
        assertTrue(Host.idleUntil(() -> offered.getChildCount() > 0, 5000));
        for (int i = 0; i < offered.getChildCount(); i++) {
            if (texts(offered.getChildAt(i)).contains("注册送本金票")) {
                offered.getChildAt(i).performClick();
            }
        }
        shadowOf(buy).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        buy.findViewById(R.id.tv_login_btn).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pwd_edit)).setText("123456");
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Activity done = Host.next(5000);
        // After the purchase, the upgrade dialog names the level 白银会员; its tv_look opens the VIP
        // center.
        assertEquals("白银会员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_level)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_look).performClick();
        assertTrue(vipRows(Host.next(3000)).startsWith("白银会员 | 升级礼"));
        // The only investment in state is the one just bought; its repayTime and earnings drive
        // the calendar checks.
        State.Investment bought = state.investments.get(0);

        // 我的: VIP福利, coupons, messages, the calendar, feedback, contact and help
        main.findViewById(R.id.ll_personal).performClick();
        // 我的 is the Tab03Fragment; its view holds every entry below.
        View me = fragment(main, "Tab03Fragment").getView();
        assertTrue(Host.idleUntil(() -> ((TextView) me.findViewById(R.id.tv_total_assets)).length() > 0, 5000));
        me.findViewById(R.id.ll_vip_welfare).performClick();
        // From VIP福利 the center also lists the next level, 黄金会员.
        assertTrue(vipRows(Host.next(3000)).contains("黄金会员 | 升级礼"));

        me.findViewById(R.id.ll_my_card).performClick();
        Activity cards = Host.next(3000);
        // The capital coupon was used, so three remain unused and it appears on the used tab.
        List<String> unused = rows(cards, 0, 3);
        assertTrue(unused.get(2), unused.get(2).startsWith("8888.00 | 体验金(元)"));
        assertTrue(rows(cards, 1, 1).get(0).startsWith("50.00 | 本金票(元) | 注册送本金票"));
        // Shows tab 0 again, since reading the used tab switched pages.
        rows(cards, 0, 3);
        // The experience money row opens its own screen, and the cash coupon row returns to the
        // main screen with 理财 visible.
        tab(cards, 0).rv.getChildAt(2).performClick();
        assertTrue(Host.next(3000) instanceof InvestmentExperienceActivity);
        tab(cards, 0).rv.getChildAt(1).performClick();
        MainActivity toList = (MainActivity) Host.next(3000);
        assertTrue(Host.idleUntil(() -> fragment(toList, "Tab02Fragment") != null
                && fragment(toList, "Tab02Fragment").isVisible(), 3000));
        cards.findViewById(R.id.tv_right).performClick();
        Activity howTo = Host.next(3000);
        assertTrue(howTo instanceof CommonWebActivity);
        assertTrue(Host.texts(howTo).startsWith("使用说明"));
        // The 使用说明 page is opened with this url extra.
        assertEquals(Host.server().url() + "/events/cardroad/index.html?b=", howTo.getIntent().getStringExtra("url"));

        me.findViewById(R.id.iv_msg).performClick();
        Activity msgs = Host.next(3000);
        // Waits for the first page of notices; its first row opens the notice detail.
        rows(msgs, 0, 10);
        tab(msgs, 0).rv.getChildAt(0).performClick();
        assertTrue(Host.texts(Host.next(3000)).startsWith("平台公告 | 系统升级维护公告"));
        // The purchase produced a personal message naming the product and the amount.
        assertTrue(rows(msgs, 1, 1).get(0).startsWith("投资成功 | 您已成功投资《稳盈宝 1期》10000.00元"));
        tab(msgs, 1).rv.getChildAt(0).performClick();
        Activity detail = Host.next(3000);
        assertTrue(detail instanceof MessageDetailsActivity);
        assertTrue(Host.texts(detail).startsWith("个人消息 | 投资成功 | "));

        me.findViewById(R.id.ll_investment_calendar).performClick();
        Activity cal = Host.next(3000);
        MaterialCalendarView calendar = cal.findViewById(R.id.calendarView);
        // Moves the calendar month by month until it shows the month of the repayment, then waits
        // for that day's dot.
        Calendar repay = Calendar.getInstance();
        repay.setTimeInMillis(bought.repayTime);
        CalendarDay day = CalendarDay.from(repay);
        Host.idle(500);
        while (!calendar.getCurrentDate().equals(CalendarDay.from(day.getYear(), day.getMonth(), 1))) {
            calendar.goToNext();
        }
        assertTrue(Host.idleUntil(() -> dayView(calendar, day) != null && dotted(calendar, day), 5000));
        dayView(calendar, day).performClick();
        Host.idle(300);
        RecyclerView repayments = cal.findViewById(R.id.rlcyc);
        // Earnings are formatted with yuan, for example 822 fen becomes 8.22.
        assertEquals("稳盈宝 1期 | 投资金额：10000.00元 | 收益：" + yuan(bought.earnings) + "元", texts(repayments.getChildAt(0)));
        repayments.getChildAt(0).performClick();
        Activity invDetail = Host.next(3000);
        // the same record as under my investments: paid 9950.00, the capital coupon not counted as earnings
        assertEquals("10000.00元", ((TextView) invDetail.findViewById(R.id.tv_investment_price)).getText().toString());
        assertEquals("9950.00元", ((TextView) invDetail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("本金票", ((TextView) invDetail.findViewById(R.id.tv_xjj)).getText().toString());
        assertEquals("+" + yuan(bought.earnings), ((TextView) invDetail.findViewById(R.id.tv_sy_price)).getText().toString());
        // The calendar's right action opens my investments.
        cal.findViewById(R.id.tv_right).performClick();
        assertTrue(Host.next(3000) instanceof MyInvestmentActivity);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        me.findViewById(R.id.ll_feedback).performClick();
        Activity opinion = Host.next(3000);
        ((EditText) opinion.findViewById(R.id.et_content)).setText("回款日历很好用");
        opinion.findViewById(R.id.tv_btn).performClick();
        assertTrue(Host.idleUntil(() -> "感谢您的反馈，我们将不断优化。".equals(Host.toast()), 5000));
        // Sent from 我的, the feedback is stored under the user's phone.
        assertEquals(user.phone, state.suggestions.get(0).phone);

        me.findViewById(R.id.ll_contact).performClick();
        Host.next(3000).findViewById(R.id.contact_2).performClick();
        assertEquals("示例公司客服qq号已复制到剪贴板，可在qq中粘贴查找", Host.toast());

        me.findViewById(R.id.ll_help).performClick();
        Activity help = Host.next(3000);
        // The help screen's first tab is 了解示例平台; each pager page holds a web view whose last
        // loaded URL is checked.
        TabLayout tabs = help.findViewById(R.id.tab_layout);
        ViewPager pager = help.findViewById(R.id.vp_tab);
        assertEquals("了解示例平台", tabs.getTabAt(0).getText().toString());
        assertEquals(Host.server().url() + "/events/help/know.html", loaded(pager, 0));
        pager.setCurrentItem(2);
        Host.idle(300);
        assertEquals(Host.server().url() + "/events/help/invest.html", loaded(pager, 2));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void vipCenterListsTheLevelsAndMarksTheUsersOwn() {
        // as login stores it: the level text of the user's info
        SharedpfTools.getInstance(RuntimeEnvironment.getApplication()).put("vip_level", "2");
        // Stores vip_level "2" before the screen opens, so the second row, 黄金会员, carries 我的等级.
        VipCenterActivity screen = (VipCenterActivity) Host.start(VipCenterActivity.class);
        RecyclerView rv = screen.findViewById(R.id.rv);
        assertTrue(Host.idleUntil(() -> rv.getChildCount() == 4, 5000));
        assertEquals("白银会员 | 升级礼：1.5%加息权或100京东E卡 | 加息礼：1.5%加息权(7天) | 生日礼：88京东E卡",
                texts(rv.getChildAt(0)));
        assertEquals("黄金会员 | 我的等级 | 升级礼：2%加息权或200京东E卡 | 加息礼：2%加息权(7天) | 生日礼：188京东E卡",
                texts(rv.getChildAt(1)));
        assertTrue(texts(rv.getChildAt(2)).startsWith("铂金会员 | 升级礼"));
        assertTrue(texts(rv.getChildAt(3)).startsWith("钻石会员 | 升级礼"));
    }

    // ---- helpers ------------------------------------------------------------------------------------

    private static Fragment fragment(MainActivity main, String tag) {
        // Waits up to 2 s for the tag and returns null if the fragment never appears.
        Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null, 2000);
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The VIP center's rows, once listed. */
    private static String vipRows(Activity vip) {
        // The VIP center lists four levels; all their text is returned joined.
        RecyclerView rv = vip.findViewById(R.id.rv);
        assertTrue(Host.idleUntil(() -> rv.getChildCount() == 4, 5000));
        return texts(rv);
    }

    /**
     * Turns fen into a two-decimal string: 822 gives 8.22 and 1500 gives 15.00.
     */
    private static String yuan(long fen) {
        return new java.math.BigDecimal(fen).movePointLeft(2).setScale(2).toString();
    }

    /**
     * Takes the pager's fragment for that index from its FragmentPagerAdapter.
     */
    private static BaseRefreshFragment<?> tab(Activity screen, int index) {
        ViewPager pager = screen.findViewById(R.id.vp_tab);
        return (BaseRefreshFragment<?>) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** Shows tab index, waits for its count rows and answers the texts of those on screen. */
    private static List<String> rows(Activity screen, int index, int count) {
        ((ViewPager) screen.findViewById(R.id.vp_tab)).setCurrentItem(index);
        // Waits until the list view exists, the data holds exactly count items and at least one
        // row is laid out; 100 ms more lets the rows bind.
        BaseRefreshFragment<?> tab = tab(screen, index);
        assertTrue(Host.idleUntil(() -> tab.rv != null && tab.productList.size() == count
                && tab.rv.getChildCount() > 0, 5000));
        Host.idle(100);
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so the list returned can be shorter than count.
        for (int i = 0; i < tab.rv.getChildCount(); i++) {
            rows.add(texts(tab.rv.getChildAt(i)));
        }
        return rows;
    }

    /**
     * The web view id comes from the investment module's resources; the shadow returns the URL the
     * web view last loaded.
     */
    private static String loaded(ViewPager pager, int index) {
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return shadowOf((WebView) page.getView().findViewById(com.ixlaria.zgs.modlue_investment.R.id.web_view)).getLastLoadedUrl();
    }

    /**
     * The trailing " | " is removed by dropping its three characters; a view with no text gives
     * "".
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 3);
    }

    /**
     * A view that is not VISIBLE is skipped along with all its children; texts are gathered
     * depth-first in child order.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Adds a message dated daysAgo days back directly to state.
     */
    private void message(String phone, String title, String content, int daysAgo) {
        State.Message m = new State.Message();
        m.id = state.nextId();
        m.phone = phone;
        m.title = title;
        m.content = content;
        m.insertTime = System.currentTimeMillis() - daysAgo * DAY;
        state.messages.add(m);
    }

    /**
     * Writes an investment with no purchase screen: it is repaid at 10:00 on the given day and
     * invested lcqx days before that, with paid equal to amount.
     */
    private void invest(State.User owner, String productId, long amount, long earnings, CalendarDay repay) {
        State.Product p = state.product(productId);
        State.Investment inv = new State.Investment();
        inv.id = state.nextId();
        inv.phone = owner.phone;
        inv.productId = p.id;
        inv.productTitle = p.title;
        inv.amount = amount;
        inv.paid = amount;
        inv.rate = p.baseEarnings;
        inv.lcqx = p.lcqx;
        inv.repayTime = repay.getDate().getTime() + 10 * 3600 * 1000;
        inv.investTime = inv.repayTime - p.lcqx * DAY;
        inv.earnings = earnings;
        inv.status = "1";
        state.investments.add(inv);
    }

    /** A day of this month (months 0) or of a later one. */
    private static CalendarDay day(int months, int dayOfMonth) {
        // Sets the 1st before adding months, so that a day like the 31st cannot spill into the
        // month after the target.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, months);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return CalendarDay.from(c);
    }

    /** The calendar's cell of that day (its DayView, a CheckedTextView). */
    private static CheckedTextView dayView(View v, CalendarDay day) {
        // The cell's date comes from its getDate method, found by reflection; the search returns
        // the first match depth-first, or null.
        if (v instanceof CheckedTextView) {
            try {
                Method date = v.getClass().getMethod("getDate");
                date.setAccessible(true);
                return day.equals(date.invoke(v)) ? (CheckedTextView) v : null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CheckedTextView found = dayView(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the day's cell carries the repayment dot. */
    private static boolean dotted(MaterialCalendarView calendar, CalendarDay day) {
        // The cell counts as dotted when its text is Spanned and carries at least one DotSpan.
        CharSequence text = dayView(calendar, day).getText();
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0;
    }
}
