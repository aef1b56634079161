/*
 * Checks the money screens' rules one at a time, each screen started directly through Host.start
 * rather than reached through the app. The helper toasts clears earlier toasts, runs one tap and
 * waits for a given toast. Each step fixes the field the previous check complained about, so the
 * order of the asserts is the order in which the screens check their fields. Server refusals come
 * from server state: wrong SMS codes, amounts over the bank limit or the balance, a wrong trade
 * password, a second binding, and request paths added to state().failing. The last test seeds 25
 * fund movements and checks the bill list's paging, month headers and the 返款 tab.
 */
package com.ixlaria.zgs.modlue_private;

import static com.ixlaria.zgs.modlue_private.Money.pickBank;
import static com.ixlaria.zgs.modlue_private.Money.shows;
import static com.ixlaria.zgs.modlue_private.Money.sms;
import static com.ixlaria.zgs.modlue_private.Money.state;
import static com.ixlaria.zgs.modlue_private.Money.tap;
import static com.ixlaria.zgs.modlue_private.Money.text;
import static com.ixlaria.zgs.modlue_private.Money.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_private.bankcard.BindCardAvtivity;
import com.ixlaria.zgs.modlue_private.center.DealPaaWordActivity;
import com.ixlaria.zgs.modlue_private.billdetails.BillAllFragment;
import com.ixlaria.zgs.modlue_private.billdetails.BillRecordActivity;
import com.ixlaria.zgs.modlue_private.recharge.RechargeActivity;
import com.ixlaria.zgs.modlue_private.withdraw.WithdrawActivity;
import com.ixlaria.zgs.mylibrary.bean.DealDetailBean;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules the money jobs rest on: the screens' checks in order, and what the server refuses. */
public class MoneyRulesTest extends AppTest {

    /**
     * ShadowToast.reset comes first, so a toast with the same text from an earlier step cannot
     * satisfy the wait; the wait's result is ignored and the assertEquals reports the text
     * actually shown.
     */
    private static void toasts(String expected, Runnable tap) {
        ShadowToast.reset();
        tap.run();
        Host.idleUntil(() -> expected.equals(Host.toast()), 5000);
        assertEquals(expected, Host.toast());
    }

    @Test
    public void bindCardChecksInOrderAndServerRefusals() {
        State.User user = Host.loggedIn("13800000011");
        // The bind screen starts with an empty form and a user who has no card.
        BindCardAvtivity bind = Host.start(BindCardAvtivity.class);
        Runnable getCode = () -> tap(bind, R.id.tv_get_code);
        Runnable confirm = () -> tap(bind, R.id.tv_bind);
        // With everything empty, the name is the first field checked.
        toasts("姓名不能为空", getCode);
        type(bind, R.id.et_name, "张三");
        // The ID is checked through the confirm button, while the name was checked through 获取验证码,
        // so both buttons apply the same checks in the same order.
        toasts("身份证号码不能为空", confirm);
        // A 10-character ID gets past the screen's empty check; only the server refuses it, later
        // at 获取验证码.
        type(bind, R.id.et_id_card, "1101011990");
        toasts("请选择要绑定卡的银行", getCode);
        tap(bind, R.id.ll_select_bank);
        // Row 1 is 建设银行, which user.bankName must hold after the successful binding.
        pickBank(bind, 1);
        type(bind, R.id.et_bank_card, "622700123456789");
        // 15 digits are refused as a card number; the 16 digits on the next line pass.
        toasts("请输入正确的银行卡号", confirm);
        type(bind, R.id.et_bank_card, "6227001234567890");
        toasts("请输入验证码", confirm);
        type(bind, R.id.et_code, "123456");
        // A typed code is refused until one has been requested.
        toasts("请先获取验证码", confirm);

        // the server checks the ID number; the button comes back at once
        toasts("身份证号码格式错误", getCode);
        shows(bind, R.id.tv_get_code, "重新获取验证码");
        type(bind, R.id.et_id_card, "11010119900101123X");
        // The prefilled phone is emptied to reach its check, then restored to the user's phone.
        type(bind, R.id.ev_phone_number, "");
        toasts("请输入手机号码", getCode);
        type(bind, R.id.ev_phone_number, user.phone);
        getCode.run();
        String code = sms(user.phone, State.SMS_BIND_CARD);
        // Types a code that differs from the real one: 111111 if the real code is 000000, else
        // 000000.
        type(bind, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        toasts("失败:验证码错误", confirm);
        assertFalse(bind.isFinishing());
        // After the refused code nothing about the card is written: bankName is still null.
        assertNull(user.bankName);
        type(bind, R.id.et_code, code);
        toasts("成功绑卡", confirm);
        assertEquals("建设银行", user.bankName);

        // one bound card a user
        BindCardAvtivity again = Host.start(BindCardAvtivity.class);
        type(again, R.id.et_name, "张三");
        type(again, R.id.et_id_card, "11010119900101123X");
        tap(again, R.id.ll_select_bank);
        pickBank(again, 0);
        type(again, R.id.et_bank_card, "6222020200112233445");
        toasts("已绑定银行卡，请勿重复绑定", () -> tap(again, R.id.tv_get_code));
        assertEquals("6227001234567890", user.cardNo);
    }

    @Test
    public void rechargeAmountChecksLimitsAndWrongCode() {
        State.User user = Host.loggedIn("13800000012");
        // Bank id 5 is 招商银行, whose single limit is 1万.
        Money.bindCard(user, 5, "6225880011223344556");
        RechargeActivity recharge = Host.start(RechargeActivity.class);
        shows(recharge, R.id.bank_text, "招商银行");
        Runnable getCode = () -> tap(recharge, R.id.tv_get_msg);
        toasts("请先输入金额", getCode);

        // kept to two decimals, a leading "." or "0" mended
        type(recharge, R.id.et_input_price, "12.345");
        assertEquals("12.34", text(recharge, R.id.et_input_price));
        type(recharge, R.id.et_input_price, ".");
        assertEquals("0.", text(recharge, R.id.et_input_price));
        type(recharge, R.id.et_input_price, "05");
        assertEquals("0", text(recharge, R.id.et_input_price));
        type(recharge, R.id.et_input_price, "0.99");
        // 0.99 is below the 1 yuan minimum.
        toasts("最低1元起", getCode);
        // The recharge button stays disabled until a code is typed; after typing one it asks for a
        // code to be requested first.
        assertFalse(recharge.findViewById(R.id.tv_btn).isEnabled());
        type(recharge, R.id.et_code, "123456");
        toasts("请先获取验证码", () -> tap(recharge, R.id.tv_btn));

        // above the bank's single limit (招商银行 1万): refused, button back
        type(recharge, R.id.et_input_price, "10000.01");
        toasts("获取验证码失败", getCode);
        assertTrue(ShadowToast.showedToast("超过单笔限额"));
        assertEquals("重新获取验证码", text(recharge, R.id.tv_get_msg));

        type(recharge, R.id.et_input_price, "100");
        getCode.run();
        // A valid request records an SMS code, which is deliberately mistyped next.
        String code = sms(user.phone, State.SMS_CHARGE);
        type(recharge, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        toasts("充值失败：验证码错误", () -> tap(recharge, R.id.tv_btn));
        // A wrong code leaves the balance at 0 and adds no fund record.
        assertEquals(0, user.balance);
        assertTrue(state().fundRecords.isEmpty());
    }

    @Test
    public void withdrawNeedsInvestmentTradePasswordAndBalance() {
        // Balance 50000 is shown as 500.00元, so the amounts in state are in fen.
        State.User user = Host.loggedIn("13800000013");
        Money.bindCard(user, 1, "6222020200112233445");
        user.balance = 50000;
        WithdrawActivity first = Host.start(WithdrawActivity.class);
        shows(first, R.id.tv_price_msg, "可提现金额 500.00元");
        type(first, R.id.et_input_price, "0");
        // 0 gives 最低一元起 here, while 0.5 on a later screen gives 最低1元起; both wordings are asserted.
        toasts("最低一元起", () -> tap(first, R.id.tv_btn));
        type(first, R.id.et_input_price, "50");
        // A user with no investment gets a dialog instead of the pay dialog; button2 closes it.
        tap(first, R.id.tv_btn);
        Dialog notYet = ShadowDialog.getLatestDialog();
        assertEquals("首次投资后方可提现", ((TextView) notYet.findViewById(android.R.id.message)).getText().toString());
        notYet.findViewById(android.R.id.button2).performClick();
        assertTrue(Host.idleUntil(() -> !notYet.isShowing(), 2000));

        // Investing 10000 fen leaves 40000, shown as 400.00元.
        Money.invest(user, 10000);
        // The storage permissions are granted before the screen that sends the user to the
        // password setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WithdrawActivity noPassword = Host.start(WithdrawActivity.class);
        shows(noPassword, R.id.tv_price_msg, "可提现金额 400.00元");
        type(noPassword, R.id.et_input_price, "50");
        // With no trade password set, the screen toasts and opens DealPaaWordActivity; peekNext
        // being null then shows that nothing else was started.
        toasts("请先设置支付密码", () -> tap(noPassword, R.id.tv_btn));
        assertTrue(Host.next(3000) instanceof DealPaaWordActivity);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        user.payPassword = "123456";
        WithdrawActivity withdraw = Host.start(WithdrawActivity.class);
        shows(withdraw, R.id.tv_price_msg, "可提现金额 400.00元");
        shows(withdraw, R.id.bank_text, "工商银行");
        // 全部 fills in the whole withdrawable 400.00.
        tap(withdraw, R.id.tv_all);
        assertEquals("400.00", text(withdraw, R.id.et_input_price));
        type(withdraw, R.id.et_input_price, "0.5");
        toasts("最低1元起", () -> tap(withdraw, R.id.tv_btn));
        // Each row holds an amount, a password and the refusal toast: 400.01 is over the balance,
        // and 654321 is the wrong password. After each refusal the pay dialog must be closed.
        String[][] refused = {{"400.01", "123456", "可提现余额不足"}, {"100", "654321", "交易密码错误"}};
        for (String[] r : refused) {
            type(withdraw, R.id.et_input_price, r[0]);
            tap(withdraw, R.id.tv_btn);
            Dialog pay = ShadowDialog.getLatestDialog();
            ((EditText) pay.findViewById(R.id.dialog_pwd_edit)).setText(r[1]);
            toasts(r[2], () -> pay.findViewById(R.id.positiveButton).performClick());
            assertFalse(pay.isShowing());
        }
        // Neither refusal moved money: 50000 - 10000 = 40000.
        assertEquals(40000, user.balance);
        assertFalse(withdraw.isFinishing());
    }

    @Test
    public void rechargeAndWithdrawWaitForTheirAnswers() {
        // The user has a card, 400.00 left after a purchase and a trade password, so only the
        // failing paths can stop the jobs.
        State.User user = Host.loggedIn("13800000016");
        Money.bindCard(user, 1, "6222020200112233445");
        user.balance = 50000;
        Money.invest(user, 10000);
        user.payPassword = "123456";

        // the account answer fails: no code is asked for, no withdrawal sent
        state().failing.add("/pay/getUserAccount");
        RechargeActivity recharge = Host.start(RechargeActivity.class);
        type(recharge, R.id.et_input_price, "100");
        tap(recharge, R.id.tv_get_msg);
        Host.idle(500);
        // The code button keeps its first label, and state has no recharge SMS for this phone.
        assertEquals("获取验证码", text(recharge, R.id.tv_get_msg));
        assertNull(state().lastSms(user.phone, State.SMS_CHARGE));
        WithdrawActivity noAccount = Host.start(WithdrawActivity.class);
        shows(noAccount, R.id.tv_price_msg, "可提现金额 400.00元");
        type(noAccount, R.id.et_input_price, "50");
        tap(noAccount, R.id.tv_btn);
        Dialog pay = ShadowDialog.getLatestDialog();
        Money.pay("123456");
        // The pay dialog stays open because no withdrawal was made.
        assertTrue(pay.isShowing());

        // the user answer fails: neither 全部 nor 提现 reads it
        state().failing.clear();
        // With the user info failing, 全部 has no amount to fill in and the withdrawal does nothing:
        // the balance stays 40000.
        state().failing.add("/User/getUserInfo");
        WithdrawActivity noUser = Host.start(WithdrawActivity.class);
        shows(noUser, R.id.bank_text, "工商银行");
        tap(noUser, R.id.tv_all);
        assertEquals("", text(noUser, R.id.et_input_price));
        type(noUser, R.id.et_input_price, "50");
        tap(noUser, R.id.tv_btn);
        assertEquals(40000, user.balance);

        // both answered: the confirm is covered by the waiting dialog until its answer
        state().failing.clear();
        WithdrawActivity withdraw = Host.start(WithdrawActivity.class);
        shows(withdraw, R.id.tv_price_msg, "可提现金额 400.00元");
        shows(withdraw, R.id.bank_text, "工商银行");
        type(withdraw, R.id.et_input_price, "50");
        tap(withdraw, R.id.tv_btn);
        Money.pay("123456");
        // Straight after confirming, a progress dialog covers the screen; the balance then drops
        // to 40000 - 5000 = 35000 for the 50.00 withdrawal.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Host.idleUntil(() -> user.balance == 35000, 5000));
    }

    @Test
    public void billRecordsFilterByTypeAndPageWithMonthHeaders() {
        State.User user = Host.loggedIn("13800000014");
        // The other user receives movement 24, so only 24 of the 25 belong to the logged-in user.
        State.User other = state().addUser("13800000015", "abc123");
        // The types repeat every five movements; back falls on i = 3, 8, 13, 18 and 23, which
        // gives the user five 返款 rows.
        String[] types = {"cz", "tx", "tz", "back", "cz"};
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            // The amount is 100 × (i + 1), so row i of the newest-first list must show that value.
            State.FundRecord r = state().movement(i == 24 ? other : user, types[i % 5], 100 * (i + 1), "成功", "成功");
            // Each movement is 5 days older than the one before, so the 24 rows span several
            // months.
            r.time = now - i * 5 * 86400000L;
        }

        BillRecordActivity bills = Host.start(BillRecordActivity.class);
        BillAllFragment all = shown(bills, "all");
        // The first page holds 10 rows; each scroll to the last row loads more, giving 20 and then
        // 24.
        assertTrue(Host.idleUntil(() -> all.productList.size() == 10, 5000));
        for (int more = 20; more <= 24; more += 4) {
            all.rv.scrollToPosition(all.productList.size() - 1);
            int expected = more;
            assertTrue(Host.idleUntil(() -> all.productList.size() == expected, 8000));
        }
        // Scrolling again once all 24 are loaded must add nothing.
        all.rv.scrollToPosition(23);
        Host.idle(2000);
        assertEquals(24, all.productList.size());
        String month = null;
        for (int i = 0; i < 24; i++) {
            DealDetailBean.InfoBean row = all.productList.get(i);
            assertEquals(String.valueOf(100 * (i + 1)), String.valueOf(row.getMoney()));
            String rowMonth = new java.text.SimpleDateFormat("yyyy年MM月").format(new java.util.Date(row.getInsertTime()));
            // Only the first row of each month carries the month text; the rows after it in the
            // same month carry "".
            assertEquals(rowMonth.equals(month) ? "" : rowMonth, row.getOpenMonth());
            month = rowMonth;
        }

        ((ViewPager) bills.findViewById(com.ixlaria.zgs.mylibrary.R.id.vp_tab)).setCurrentItem(3);
        // Page 3 of the pager is the tab whose type argument is "back".
        BillAllFragment back = shown(bills, "back");
        assertTrue(Host.idleUntil(() -> back.productList.size() == 5, 5000));
        for (DealDetailBean.InfoBean row : back.productList) {
            assertEquals("back", row.getType());
            // Every 返款 row has type back and status "0".
            assertEquals("0", row.getStatus());
        }
    }

    /**
     * Waits 300 ms with a condition that is never true, so the pager's fragments can attach, then
     * finds the fragment by its "type" argument; it throws AssertionError if no fragment matches.
     */
    private static BillAllFragment shown(BillRecordActivity bills, String type) {
        Host.idleUntil(() -> false, 300);
        List<Fragment> fragments = bills.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (type.equals(f.getArguments().getString("type"))) {
                return (BillAllFragment) f;
            }
        }
        throw new AssertionError("no tab " + type);
    }
}
