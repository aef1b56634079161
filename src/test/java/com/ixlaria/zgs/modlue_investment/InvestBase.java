package com.ixlaria.zgs.modlue_investment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.server.MainRoutes;
import com.ixlaria.zgs.server.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A buyer set up through the stand-in's code, the product as the product list hands it on, and taps. */
public abstract class InvestBase extends AppTest {

    static final String PAY_PWD = "123456";

    State state() {
        return Host.server().state;
    }

    /** Logged in, with a bound card, a trade password, a risk evaluation and this balance (fen). */
    State.User buyer(String phone, long balance) {
        State.User user = Host.loggedIn(phone);
        user.realName = "张三";
        user.bankId = 1;
        user.bankName = "工商银行";
        user.cardNo = "6222020000001234";
        user.bankPhone = phone;
        user.accountId = state().nextId();
        user.payPassword = PAY_PWD;
        user.balance = balance;
        user.riskType = "稳健型";
        return user;
    }

    State.Coupon coupon(State.User user, String type, long money, double rate) {
        State.Coupon c = new State.Coupon();
        c.id = state().nextId();
        c.phone = user.phone;
        c.type = type;
        c.money = money;
        c.interestRate = rate;
        c.status = "0";
        c.isAlways = "1";
        c.note = "卡票" + c.id;
        state().coupons.add(c);
        return c;
    }

    /** The product as Tab02 passes it: the server's product parsed into the app's bean. */
    Intent productIntent(Class<?> screen, String productId) {
        Tab02Bean.ProductBean bean = GsonUtil.GsonToBean(Host.server().gson.toJson(
                MainRoutes.product(Host.server(), state().product(productId))), Tab02Bean.ProductBean.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("investment_details", bean);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
    }

    /** The details screen of a product, once its user info has arrived. */
    ActivityController<InvestmentDetailsActivity> details(String productId) {
        ActivityController<InvestmentDetailsActivity> c = Robolectric.buildActivity(InvestmentDetailsActivity.class,
                productIntent(InvestmentDetailsActivity.class, productId)).setup();
        userInfoArrived(c.get());
        return c;
    }

    void userInfoArrived(InvestmentDetailsActivity a) {
        TextView yue = a.findViewById(R.id.snapped_yue);
        if (!Host.idleUntil(() -> yue.length() > 0, 5000)) {
            throw new AssertionError("no user info");
        }
    }

    /** Leaves and comes back to the screen: onResume fetches the user info again. */
    void resume(ActivityController<InvestmentDetailsActivity> c) {
        ((TextView) c.get().findViewById(R.id.snapped_yue)).setText("");
        c.pause().resume();
        userInfoArrived(c.get());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Picks the coupon with this id, if offered, on the picker opened from the details screen, as the picker
     * returns it; answers the titles the picker offered.
     */
    List<String> pickCoupon(InvestmentDetailsActivity details, String couponId) {
        click(details, R.id.ohcard);
        Activity picker = Host.next(3000);
        RecyclerView rv = picker.findViewById(com.ixlaria.zgs.mylibrary.R.id.rv);
        Host.idleUntil(() -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0, 5000);
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            String title = text(rv.getChildAt(i), R.id.tv_title);
            offered.add(title);
            if (title.equals("卡票" + couponId)) {
                rv.getChildAt(i).performClick();
            }
        }
        shadowOf(details).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        return offered;
    }

    /** Taps a button of the latest dialog; its listener runs from the main looper. */
    static void press(int button) {
        dialog().findViewById(button).performClick();
        Host.idle(50);
    }

    /** Types the trade password into the pay dialog and confirms. */
    void pay(String password) {
        Dialog pay = dialog();
        ((TextView) pay.findViewById(R.id.dialog_pwd_edit)).setText(password);
        pay.findViewById(R.id.positiveButton).performClick();
    }

    void idleUntilToast(String text) {
        Host.idleUntil(() -> text.equals(Host.toast()), 5000);
    }
}
