/*
 * Drives the money jobs of one logged-in user through the opened app, in order: 充值 with no card
 * sends the user to binding, then a recharge of 1000.00 confirmed by SMS code, a purchase of 500
 * of the novice product, a withdrawal of 100.00, and finally the account totals and the bill list.
 * Each balance assertion depends on the job before it having reached the server state, so the
 * steps cannot be reordered. Money.openApp keeps the main screen under its controller so that
 * Money.back can pause and resume it, which makes 我的 read the user again. SMS codes come from
 * server state through Money.sms, not from the screen. The second test starts with a card already
 * written into state and changes it through 我的银行卡.
 */
package com.ixlaria.zgs.modlue_private;

import static com.ixlaria.zgs.modlue_private.Money.pickBank;
import static com.ixlaria.zgs.modlue_private.Money.shows;
import static com.ixlaria.zgs.modlue_private.Money.sms;
import static com.ixlaria.zgs.modlue_private.Money.tap;
import static com.ixlaria.zgs.modlue_private.Money.text;
import static com.ixlaria.zgs.modlue_private.Money.title;
import static com.ixlaria.zgs.modlue_private.Money.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_investment.InvestmentSucceedActivity;
import com.ixlaria.zgs.modlue_main.ui.index.MainActivity;
import com.ixlaria.zgs.modlue_private.bankcard.BindCardAvtivity;
import com.ixlaria.zgs.modlue_private.bankcard.ChangeBankCardActivity;
import com.ixlaria.zgs.modlue_private.billdetails.BillDetailsActivity;
import com.ixlaria.zgs.modlue_private.billdetails.BillRecordActivity;
import com.ixlaria.zgs.modlue_private.recharge.RechargeActivity;
import com.ixlaria.zgs.modlue_private.recharge.RechargeSucceedActivity;
import com.ixlaria.zgs.modlue_private.withdraw.WithdrawActivity;
import com.ixlaria.zgs.modlue_private.withdraw.WithdrawSucceedActivity;
import com.ixlaria.zgs.mylibrary.bean.Tab03EventBus;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.server.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import lecho.lib.hellocharts.view.PieChartView;

/** The money jobs as a logged-in user does them from the started app, through 我的 and the screens it opens. */
public class MoneyFlowTest extends AppTest {

    /**
     * Holds the last Tab03EventBus posted while this test is registered on the default bus, and
     * stays null until then. Registration only spans the binding section, so a non-null value
     * shows that the binding itself posted the event.
     */
    private Tab03EventBus event;

    /**
     * EventBus delivers here only between the register and unregister calls in the first test; it
     * needs a public method that takes the event as its one parameter.
     */
    @Subscribe
    public void onEvent(Tab03EventBus e) {
        event = e;
    }

    @Test
    public void bindRechargeInvestWithdrawAndSeeEveryMovement() {
        // The risk type and the trade password are set before the app opens, so the first read of
        // the user info already carries them; 123456 is the password that Money.pay types later.
        State.User user = Host.loggedIn("13800000001");
        user.riskType = "稳健型";    // the risk evaluation and the trade password: the account settings' part
        user.payPassword = "123456";
        // openApp grants the storage and phone permissions, passes the splash through 跳过 and
        // returns the main screen already set up.
        ActivityController<MainActivity> app = Money.openApp();
        MainActivity main = app.get();
        tap(main, R.id.ll_personal);
        // Waits up to 5 s for 0.00元, which confirms that 我的 has loaded a user who has no movements
        // yet.
        shows(main, R.id.tv_balance, "0.00元");

        // 我的 → 充值 with no card: binding first; the bank picked from the list, phone prefilled, code by SMS
        tap(main, R.id.ll_recharge);
        // The toast is read straight after the tap, so the redirect to binding must show it
        // synchronously.
        assertEquals("请先绑卡", Host.toast());
        BindCardAvtivity bind = (BindCardAvtivity) Host.next(3000);
        // Registered after the bind screen is up and before tv_bind is tapped, so only the post
        // that comes from binding can set event.
        EventBus.getDefault().register(this);
        assertEquals(user.phone, text(bind, R.id.ev_phone_number));
        type(bind, R.id.et_name, "张三");
        type(bind, R.id.et_id_card, "110101199001011234");
        tap(bind, R.id.ll_select_bank);
        // Row 0 of the bank list is 工商银行, as the list text below asserts; pickBank returns the
        // list screen so its title and rows can still be read.
        Activity banks = pickBank(bind, 0);
        assertEquals("选择开户银行", title(banks));
        // Only the title and the first two banks are pinned; the rows after 建设银行 are left free.
        assertTrue(Host.texts(banks).startsWith("选择开户银行 | 工商银行 | 单笔限额5.0万当日20.0万 | 建设银行 | "));
        assertEquals("工商银行", text(bind, R.id.tv_bank));
        type(bind, R.id.et_bank_card, "6222020200112233445");
        tap(bind, R.id.tv_get_code);
        // sms waits until state has recorded a bind-card code for this phone, then idles 1 s so
        // the answer has reached the screen before the code is typed.
        type(bind, R.id.et_code, sms(user.phone, State.SMS_BIND_CARD));
        tap(bind, R.id.tv_bind);
        // The screen finishing is the sign that the server accepted the binding; the success toast
        // is checked after that.
        assertTrue(Host.idleUntil(bind::isFinishing, 5000));
        assertEquals("成功绑卡", Host.toast());
        assertNotNull(event);
        EventBus.getDefault().unregister(this);
        // back empties tv_balance and pauses and resumes main, so the balance check that follows
        // waits for fresh user info instead of reading stale text.
        Money.back(app);

        // 我的 → 充值 1000.00: the bound card and its limits, a pending recharge confirmed by SMS code
        tap(main, R.id.ll_recharge);
        RechargeActivity recharge = (RechargeActivity) Host.next(3000);
        shows(recharge, R.id.bank_text, "工商银行");
        // The tail shows the last four digits of the bound card number 6222020200112233445.
        assertEquals("(3445)", text(recharge, R.id.bank_tail_text));
        // The limits appear in w units, 5.0w for one transfer and 20.0w for the day, the same
        // values the bank list showed as 5.0万 and 20.0万.
        assertEquals("单笔限额5.0w 当日限额20.0w", text(recharge, R.id.interest_text));
        tap(recharge, R.id.interest_text);
        Activity limits = Host.next(3000);
        assertEquals("查看限额", title(limits));
        RecyclerView rows = limits.findViewById(R.id.rv);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() > 0, 5000));
        rows.getChildAt(0).performClick();
        // Tapping a row on 查看限额 does not close it, so the limits screen only displays.
        assertFalse(limits.isFinishing());
        // The bar's right action on 充值 opens the bill record screen.
        tap(recharge, com.ixlaria.zgs.mylibrary.R.id.tv_right);
        assertTrue(Host.next(3000) instanceof BillRecordActivity);
        type(recharge, R.id.et_input_price, "1000.00");
        tap(recharge, R.id.tv_get_msg);
        type(recharge, R.id.et_code, sms(user.phone, State.SMS_CHARGE));
        tap(recharge, R.id.tv_btn);
        // The wait is longer here (8 s) than on other screens before the success screen is
        // required.
        Activity recharged = Host.next(8000);
        assertTrue(recharged instanceof RechargeSucceedActivity);
        assertEquals("￥1000.00 | 工商银行 | (3445)", text(recharged, R.id.tv_price) + " | "
                + text(recharged, R.id.tv_bank) + " | " + text(recharged, R.id.tv_bank_number));
        Money.back(app);
        // After the recharge, balance and total assets are both 1000.00 because nothing has been
        // invested yet.
        assertEquals("1000.00元 | 1000.00元", text(main, R.id.tv_balance) + " | " + text(main, R.id.tv_total_assets));

        // 理财 → the novice product → 立即投资 500 with the trade password
        tap(main, R.id.ll_investment);
        // Waits for the novice product's rate view in 理财; its parent is the card that opens the
        // product.
        assertTrue(Host.idleUntil(() -> main.findViewById(R.id.tv_first_investment_rate) != null, 5000));
        ((View) main.findViewById(R.id.tv_first_investment_rate).getParent()).performClick();
        Activity product = Host.next(3000);
        // Gives the product screen 1 s to load before 立即投资 is tapped.
        Host.idle(1000);
        tap(product, R.id.tv_next);
        Activity details = Host.next(3000);
        // snapped_yue must show 1000.00元, which proves the purchase screen read the recharged
        // balance.
        shows(details, R.id.snapped_yue, "1000.00元");
        type(details, R.id.et_input_price, "500");
        tap(details, R.id.tv_login_btn);
        Money.pay("123456");
        assertTrue(Host.next(5000) instanceof InvestmentSucceedActivity);
        // 我的 is selected before back, so it is that tab that reads the user info again on resume.
        tap(main, R.id.ll_personal);
        Money.back(app);
        // Balance is 1000 - 500 = 500, while total assets stay 1000 because the 500 now counts as
        // invested.
        assertEquals("500.00元 | 1000.00元", text(main, R.id.tv_balance) + " | " + text(main, R.id.tv_total_assets));

        // 我的 → 提现 100.00 with the trade password
        tap(main, R.id.ll_withdraw);
        WithdrawActivity withdraw = (WithdrawActivity) Host.next(3000);
        // The withdrawable amount is the 500.00 balance left after the purchase.
        shows(withdraw, R.id.tv_price_msg, "可提现金额 500.00元");
        shows(withdraw, R.id.bank_text, "工商银行");
        type(withdraw, R.id.et_input_price, "100.00");
        tap(withdraw, R.id.tv_btn);
        // The pay dialog's confirm stays disabled until a password has been typed.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).isEnabled());
        Money.pay("123456");
        assertTrue(Host.next(5000) instanceof WithdrawSucceedActivity);
        Money.back(app);
        // Balance is 500 - 100 = 400 and total assets 1000 - 100 = 900.
        assertEquals("400.00元 | 900.00元", text(main, R.id.tv_balance) + " | " + text(main, R.id.tv_total_assets));

        // 我的 → 账户明细: the assets and the chart; 查看更多: every movement, newest first, under one month header
        tap(main, R.id.tv_user_details);
        Activity account = Host.next(3000);
        assertEquals("我的账户", title(account));
        // Cash 400, invested 500, total 900, and accumulated earnings 0.00.
        assertEquals("400.00 | 500.00 | 900.00 | 0.00", text(account, R.id.tv_zc_cash) + " | " + text(account, R.id.tv_zc_invs)
                + " | " + text(account, R.id.tv_zc_all) + " | " + text(account, R.id.tv_assets_leijiEarn));
        // The pie chart has two slices: cash and invested.
        assertEquals(2, ((PieChartView) account.findViewById(R.id.pcv_chart)).getPieChartData().getValues().size());
        tap(account, R.id.ll_see_more);
        Activity bills = Host.next(3000);
        // The date is formatted with the app's own DateUtils so that it matches the text of the
        // rows.
        String today = DateUtils.formatData(System.currentTimeMillis());
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date());
        // Newest first: the withdrawal, the purchase, then the recharge, all under one month
        // header because all three happened today.
        String expected = month + " | 提现 | " + today + " | -100.00 | 提现成功 | 投资 | " + today + " | -500.00 | 投资成功 | "
                + "充值 | " + today + " | +1000.00 | 充值成功";
        // The result of the wait is ignored; the assert that follows carries the full screen text
        // as its failure message.
        Host.idleUntil(() -> Host.texts(bills).contains(expected), 5000);
        // The tab labels 全部 | 充值 | 提现 | 投资 | 返款 come before the rows, so this checks that the 全部
        // tab lists all three movements.
        assertTrue(Host.texts(bills), Host.texts(bills).contains("全部 | 充值 | 提现 | 投资 | 返款 | " + expected));
        ((RecyclerView) bills.findViewById(R.id.rv)).getChildAt(0).performClick();
        // Row 0 is the newest movement, the withdrawal, so its detail must show 100.00 and 提现.
        Activity detail = Host.next(3000);
        assertTrue(detail instanceof BillDetailsActivity);
        assertEquals("交易详情 | 100.00 | 交易类型 | 提现 | 交易状态 | 提现成功 | 提现时间 | " + today + " | 到账时间 | " + today
                + " | 到账银行 | 工商银行(3445) | 账户余额 | 400.00 | 备注 |", Host.texts(detail));
    }

    /**
     * Covers changing the card from 我的 when a card is already bound; the user starts with balance
     * 0.
     */
    @Test
    public void myBankCardOpensTheCardScreenThatChangesTheCard() {
        State.User user = Host.loggedIn("13800000002");
        // Bank id 1 is 工商银行 here; the card is written straight into state, so no binding screen
        // runs.
        Money.bindCard(user, 1, "6222020200112233445");
        ActivityController<MainActivity> app = Money.openApp();
        MainActivity main = app.get();
        tap(main, R.id.ll_personal);
        shows(main, R.id.tv_balance, "0.00元");

        tap(main, R.id.ll_bank_card);
        Activity change = Host.next(3000);
        assertTrue(change instanceof ChangeBankCardActivity);
        assertEquals("更换银行卡", title(change));
        assertEquals(user.phone, text(change, R.id.ev_phone_number));
        tap(change, R.id.ll_select_bank);
        // Row 4 of the bank list is 招商银行, as the next assert requires.
        pickBank(change, 4);
        assertEquals("招商银行", text(change, R.id.tv_bank));
        type(change, R.id.et_bank_card, "6225880011223344");
        tap(change, R.id.tv_get_code);
        // Changing the card uses its own SMS type, SMS_CHANGE_CARD, separate from the binding
        // code.
        type(change, R.id.et_code, sms(user.phone, State.SMS_CHANGE_CARD));
        tap(change, R.id.tv_bind);
        assertTrue(Host.idleUntil(change::isFinishing, 5000));
        assertEquals("更换银行卡成功", Host.toast());

        // 我的 shows no bank of its own: its 充值 shows the new card
        Money.back(app);
        tap(main, R.id.ll_recharge);
        Activity recharge = Host.next(3000);
        // 充值 reads the card again: 招商银行, tail 3344 from 6225880011223344, and that bank's limits
        // of 1.0w and 5.0w.
        shows(recharge, R.id.bank_text, "招商银行");
        assertEquals("(3344)", text(recharge, R.id.bank_tail_text));
        assertEquals("单笔限额1.0w 当日限额5.0w", text(recharge, R.id.interest_text));
    }
}
