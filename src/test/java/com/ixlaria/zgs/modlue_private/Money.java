package com.ixlaria.zgs.modlue_private;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_main.ui.index.MainActivity;
import com.ixlaria.zgs.module_splash.splash.AdvertActivity;
import com.ixlaria.zgs.server.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the money tests share: the stand-in's state, opening the app, reading and typing into screens, picking a bank. */
final class Money {

    private Money() {
    }

    static State state() {
        return Host.server().state;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String title(Activity a) {
        return text(a, com.ixlaria.zgs.mylibrary.R.id.tv_bar_title);
    }

    /** Waits until the screen's view shows this text. */
    static void shows(Activity a, int id, String text) {
        Host.idleUntil(() -> text.equals(text(a, id)), 5000);
        org.junit.Assert.assertEquals(text, text(a, id));
    }

    /** The code the stand-in's SMS gateway sent, once the answer has reached the screen. */
    static String sms(String phone, int type) {
        assertTrue(Host.idleUntil(() -> state().lastSms(phone, type) != null, 5000));
        Host.idle(1000);
        return state().lastSms(phone, type);
    }

    /** The bank list the caller opened: waits for its rows, taps row i and hands the result back. */
    static Activity pickBank(Activity caller, int i) {
        Activity banks = Host.next(3000);
        RecyclerView rv = banks.findViewById(R.id.rv);
        assertTrue(Host.idleUntil(() -> rv.getChildCount() > i, 5000));
        rv.getChildAt(i).performClick();
        shadowOf(caller).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(),
                shadowOf(banks).getResultIntent());
        return banks;
    }

    /** A card bound the way the binding leaves it, for tests whose subject is not the binding. */
    static void bindCard(State.User user, int bankId, String cardNo) {
        user.realName = "张三";
        user.idCard = "110101199001011234";
        user.bankId = bankId;
        user.bankName = state().bank(bankId).name;
        user.cardNo = cardNo;
        user.bankPhone = user.phone;
        user.accountId = state().nextId();
    }

    /**
     * The app as the user opens it: the splash (not the first launch), the start page's 跳过, then the main screen,
     * hosted by its controller so that it can be left and come back to.
     */
    static ActivityController<MainActivity> openApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity advert = Host.launchToStartPage();
        assertTrue(advert instanceof AdvertActivity);
        tap(advert, R.id.tv_adver);
        assertTrue(Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 3000));
        return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Back on the main screen from the screen on top: it resumes, and 我的 asks for the user info again. */
    static void back(ActivityController<MainActivity> app) {
        type(app.get(), R.id.tv_balance, "");
        app.pause().resume();
        assertTrue(Host.idleUntil(() -> text(app.get(), R.id.tv_balance).length() > 0, 5000));
    }

    /** A purchase of the novice product as the investment module records it, for tests whose subject it is not. */
    static void invest(State.User user, long fen) {
        State.Investment inv = new State.Investment();
        inv.id = state().nextId();
        inv.phone = user.phone;
        inv.productId = "P1000";
        inv.productTitle = state().product("P1000").title;
        inv.amount = fen;
        inv.status = "1";
        inv.investTime = System.currentTimeMillis();
        state().investments.add(inv);
        user.balance -= fen;
        state().movement(user, "tz", fen, "投资成功", "投资成功");
    }

    /** Types the trade password into the pay dialog that is up and confirms. */
    static void pay(String password) {
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.dialog_pwd_edit)).setText(password);
        pay.findViewById(R.id.positiveButton).performClick();
    }
}
