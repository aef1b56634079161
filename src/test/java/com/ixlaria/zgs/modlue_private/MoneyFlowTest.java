package com.ixlaria.zgs.modlue_private;

import static com.ixlaria.zgs.modlue_private.Money.pickBank;
import static com.ixlaria.zgs.modlue_private.Money.shows;
import static com.ixlaria.zgs.modlue_private.Money.sms;
import static com.ixlaria.zgs.modlue_private.Money.state;
import static com.ixlaria.zgs.modlue_private.Money.tap;
import static com.ixlaria.zgs.modlue_private.Money.text;
import static com.ixlaria.zgs.modlue_private.Money.title;
import static com.ixlaria.zgs.modlue_private.Money.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_private.bankcard.BindCardAvtivity;
import com.ixlaria.zgs.modlue_private.bankcard.ChangeBankCardActivity;
import com.ixlaria.zgs.modlue_private.billdetails.BillDetailsActivity;
import com.ixlaria.zgs.modlue_private.billdetails.BillRecordActivity;
import com.ixlaria.zgs.modlue_private.billdetails.MyAccountActivity;
import com.ixlaria.zgs.modlue_private.recharge.RechargeActivity;
import com.ixlaria.zgs.modlue_private.recharge.RechargeSucceedActivity;
import com.ixlaria.zgs.modlue_private.withdraw.WithdrawActivity;
import com.ixlaria.zgs.modlue_private.withdraw.WithdrawSucceedActivity;
import com.ixlaria.zgs.mylibrary.bean.Tab03EventBus;
import com.ixlaria.zgs.mylibrary.bean.UserInfoBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.DateUtils;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.server.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import lecho.lib.hellocharts.view.PieChartView;

/** The money jobs as a logged-in user does them, one after the other, through the app's screens. */
public class MoneyFlowTest extends AppTest {

    private Tab03EventBus event;
    private UserInfoBean userInfo;

    @Subscribe
    public void onEvent(Tab03EventBus e) {
        event = e;
    }

    @Test
    public void bindRechargeInvestWithdrawAndSeeEveryMovement() {
        State.User user = Host.loggedIn("13800000001");
        EventBus.getDefault().register(this);

        // 绑卡: bank picked from the list with its limits, phone prefilled, code from the SMS gateway
        BindCardAvtivity bind = Host.start(BindCardAvtivity.class);
        assertEquals(user.phone, text(bind, R.id.ev_phone_number));
        type(bind, R.id.et_name, "张三");
        type(bind, R.id.et_id_card, "110101199001011234");
        tap(bind, R.id.ll_select_bank);
        Activity banks = pickBank(bind, 0);
        assertEquals("选择开户银行", title(banks));
        assertTrue(Host.texts(banks).startsWith("选择开户银行 | 工商银行 | 单笔限额5.0万当日20.0万 | 建设银行 | "));
        assertTrue(banks.isFinishing());
        assertEquals("工商银行", text(bind, R.id.tv_bank));
        type(bind, R.id.et_bank_card, "6222020200112233445");
        tap(bind, R.id.tv_get_code);
        type(bind, R.id.et_code, sms(user.phone, State.SMS_BIND_CARD));
        tap(bind, R.id.tv_bind);
        assertTrue(Host.idleUntil(bind::isFinishing, 5000));
        assertEquals("成功绑卡", Host.toast());
        assertNotNull(event);
        assertEquals("工商银行", user.bankName);
        assertEquals("6222020200112233445", user.cardNo);
        EventBus.getDefault().unregister(this);

        // 充值 1000.00: the bound card and its limits, a pending recharge confirmed by SMS code
        RechargeActivity recharge = Host.start(RechargeActivity.class);
        shows(recharge, R.id.bank_text, "工商银行");
        assertEquals("(3445)", text(recharge, R.id.bank_tail_text));
        assertEquals("单笔限额5.0w 当日限额20.0w", text(recharge, R.id.interest_text));
        tap(recharge, R.id.interest_text);
        Activity limits = Host.next(3000);
        assertEquals("查看限额", title(limits));
        RecyclerView rows = limits.findViewById(R.id.rv);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() > 0, 5000));
        rows.getChildAt(0).performClick();
        assertFalse(limits.isFinishing());
        tap(recharge, com.ixlaria.zgs.mylibrary.R.id.tv_right);
        assertTrue(Host.next(3000) instanceof BillRecordActivity);

        type(recharge, R.id.et_input_price, "1000.00");
        tap(recharge, R.id.tv_get_msg);
        type(recharge, R.id.et_code, sms(user.phone, State.SMS_CHARGE));
        assertTrue(recharge.findViewById(R.id.tv_btn).isEnabled());
        tap(recharge, R.id.tv_btn);
        Activity recharged = Host.next(8000);
        assertTrue(recharged instanceof RechargeSucceedActivity);
        assertEquals("￥1000.00", text(recharged, R.id.tv_price));
        assertEquals("工商银行", text(recharged, R.id.tv_bank));
        assertEquals("(3445)", text(recharged, R.id.tv_bank_number));
        assertEquals(100000, user.balance);

        // 投资 500.00 (the investment module's part, through the stand-in's state) and a trade password
        Money.invest(user, 50000);
        user.payPassword = "123456";

        // 提现 100.00 with the trade password
        WithdrawActivity withdraw = Host.start(WithdrawActivity.class);
        shows(withdraw, R.id.tv_price_msg, "可提现金额 500.00元");
        assertEquals("工商银行", text(withdraw, R.id.bank_text));
        type(withdraw, R.id.et_input_price, "100.00");
        tap(withdraw, R.id.tv_btn);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertFalse(pay.findViewById(R.id.positiveButton).isEnabled());
        ((android.widget.EditText) pay.findViewById(R.id.dialog_pwd_edit)).setText("123456");
        pay.findViewById(R.id.positiveButton).performClick();
        Activity withdrawn = Host.next(5000);
        assertTrue(withdrawn instanceof WithdrawSucceedActivity);
        assertEquals(40000, user.balance);

        // 账单记录: every movement, newest first, one month header
        tap(withdrawn, R.id.tv_check);
        Activity bills = Host.next(3000);
        assertTrue(bills instanceof BillRecordActivity);
        String today = DateUtils.formatData(System.currentTimeMillis());
        String month = new SimpleDateFormat("yyyy年MM月").format(new Date());
        String expected = month + " | 提现 | " + today + " | -100.00 | 提现成功 | 投资 | " + today + " | -500.00 | 投资成功 | "
                + "充值 | " + today + " | +1000.00 | 充值成功";
        Host.idleUntil(() -> Host.texts(bills).contains(expected), 5000);
        assertTrue(Host.texts(bills), Host.texts(bills).contains("全部 | 充值 | 提现 | 投资 | 返款 | " + expected));

        RecyclerView bill = bills.findViewById(R.id.rv);
        bill.getChildAt(0).performClick();
        Activity detail = Host.next(3000);
        assertTrue(detail instanceof BillDetailsActivity);
        assertEquals("交易详情 | 100.00 | 交易类型 | 提现 | 交易状态 | 提现成功 | 提现时间 | " + today + " | 到账时间 | " + today
                + " | 到账银行 | 工商银行(3445) | 账户余额 | 400.00 | 备注 |", Host.texts(detail));

        // 我的账户, opened with the account figures 我的 reads from /User/getUserInfo
        RtHttp.with(bills).setShowWaitingDialog(false)
                .setObservable(MobileApi.get("/User/getUserInfo", new HashMap<String, Object>()))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String data) {
                        userInfo = GsonUtil.GsonToBean(data, UserInfoBean.class);
                    }
                });
        assertTrue(Host.idleUntil(() -> userInfo != null, 5000));
        assertEquals("1", userInfo.getUsersInfo().getIsBindBank());
        Intent open = new Intent().putExtra("bean", userInfo.getUsersInfo());
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, open).setup().get();
        assertEquals("我的账户", title(account));
        assertEquals("400.00", text(account, R.id.tv_zc_cash));
        assertEquals("500.00", text(account, R.id.tv_zc_invs));
        assertEquals("900.00", text(account, R.id.tv_zc_all));
        assertEquals("0.00", text(account, R.id.tv_assets_leijiEarn));
        assertEquals(2, ((PieChartView) account.findViewById(R.id.pcv_chart)).getPieChartData().getValues().size());
        tap(account, R.id.ll_see_more);
        assertTrue(Host.next(3000) instanceof BillRecordActivity);
    }

    @Test
    public void myBankCardScreenChangesTheCard() {
        State.User user = Host.loggedIn("13800000002");
        Money.bindCard(user, 1, "6222020200112233445");

        ARouter.getInstance().build("/private/bankcard/BankCardActivity").navigation();
        Activity change = Host.next(3000);
        assertTrue(change instanceof ChangeBankCardActivity);
        assertEquals("更换银行卡", title(change));
        assertEquals(user.phone, text(change, R.id.ev_phone_number));
        tap(change, R.id.ll_select_bank);
        pickBank(change, 4);
        assertEquals("招商银行", text(change, R.id.tv_bank));
        type(change, R.id.et_bank_card, "6225880011223344556");
        tap(change, R.id.tv_get_code);
        type(change, R.id.et_code, sms(user.phone, State.SMS_CHANGE_CARD));
        tap(change, R.id.tv_bind);
        assertTrue(Host.idleUntil(change::isFinishing, 5000));
        assertEquals("更换银行卡成功", Host.toast());

        RechargeActivity recharge = Host.start(RechargeActivity.class);
        shows(recharge, R.id.bank_text, "招商银行");
        assertEquals("(4556)", text(recharge, R.id.bank_tail_text));
        assertEquals("单笔限额1.0w 当日限额5.0w", text(recharge, R.id.interest_text));
    }
}
