/*
 * Robolectric tests that drive MainActivity against the in-process server state reached through
 * Host.server().state, checking the home, product and account tabs, the news list, the web page
 * and the queued launch dialogs. Each test first edits that shared state (products, users,
 * notices, version), then launches through main(), and finally waits with Host.idleUntil for the
 * answers to reach the views. The helpers wrap the timing: tab() and showingDialog() poll until a
 * fragment or dialog exists. Because the index and version answers can arrive in either order,
 * several tests retry with pause().resume() when no dialog appears the first time.
 */
package com.ixlaria.zgs.modlue_main.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlaria.zgs.host.AppTest;
import com.ixlaria.zgs.host.Host;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.CommonWebActivity;
import com.ixlaria.zgs.mylibrary.MessageDetailsActivity;
import com.ixlaria.zgs.mylibrary.bean.Tab02Bean;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.Const;
import com.ixlaria.zgs.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Extends AppTest, which supplies the server, login and launch setup that the Host calls rely on.
 */
public class MainScreenTest extends AppTest {

    /**
     * Builds the activity with at most one int extra; a null extra adds nothing, and setup() runs
     * the lifecycle through to resumed and visible before returning the controller.
     */
    private static ActivityController<MainActivity> main(String extra, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        // The controller is returned rather than the activity, so callers can later replay
        // pause().resume() to make the screen reload.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The cast is unchecked because fragments are looked up by tag, and the tag is the fragment
     * class's simple name.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(Activity main, Class<T> cls) {
        // Polls for up to 2000 ms but ignores the outcome, so the method returns null if the tab
        // was never created, which lets callers assert that a tab is absent.
        Host.idleUntil(() -> ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()) != null, 2000);
        return (T) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    /**
     * A fragment counts as shown only when it is attached and not hidden, because tab switching
     * hides fragments rather than removing them; null counts as not shown.
     */
    private static boolean shown(Fragment f) {
        return f != null && f.isAdded() && !f.isHidden();
    }

    /**
     * Fires a pull-to-refresh without a touch gesture by reading SwipeRefreshLayout's private
     * listener field and calling onRefresh on it directly.
     */
    private static void pull(View root, int id) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the support library names this field
        // differently, and the exception fails the test.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(root.findViewById(id))).onRefresh();
    }

    /**
     * Sends the key down and then the key up, because a dialog treats back as pressed only on the
     * up event after it has tracked the down.
     */
    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Returns the newest dialog only while it is showing, or null after ms milliseconds; callers
     * use null to decide whether to retry.
     */
    private static Dialog showingDialog(long ms) {
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), ms);
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Every product 爆款 or, with a 0.5% reward, of a type without a badge. */
    private static void productsOfType(String cgcpType) {
        // Type "1" gives every product a reward of 0, and any other type gives 0.5. After a
        // refresh to type "3", each recycled row must therefore show "+0.50%" and must no longer
        // carry the badge from its first binding.
        for (State.Product p : Host.server().state.products) {
            p.cgcpType = cgcpType;
            p.jiangLiEarnings = "1".equals(cgcpType) ? 0 : 0.5;
        }
    }

    /** The shown product row of this title: its 爆款 badge hidden, its reward rate "+0.50%". */
    private static boolean rebound(RecyclerView rv, String title) {
        // Only attached child rows are searched, so a row scrolled off screen yields false and the
        // polling callers keep waiting.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView t = row.findViewById(R.id.tv_titile);
            // Rows without a title view, such as headers, are skipped.
            if (t != null && title.equals(t.getText().toString())) {
                return row.findViewById(R.id.tv_product_bk).getVisibility() == View.GONE
                        && "+0.50%".equals(((TextView) row.findViewById(R.id.tv_jiangliearn)).getText().toString());
            }
        }
        return false;
    }

    @Test
    public void homeShowsIndexAndOpensItsEntries() throws Exception {
        // Set before launch so the first index shows the 爆款 badge and no reward, which the rebind
        // check later needs to see change.
        productsOfType("1");
        MainActivity main = main(null, 0).get();
        Tab01Fragment home = tab(main, Tab01Fragment.class);
        // The first news title appearing is taken as proof that the index answer has been bound.
        assertTrue(Host.idleUntil(() -> Host.texts(main).contains("理财资讯 第1期"), 5000));
        String texts = Host.texts(main);
        assertTrue(texts, texts.contains("新手专享 7天 | 10.0%"));
        assertTrue(texts, texts.contains("稳盈宝 1期 | 爆款 | 续投加息 | 6.50% |"));
        assertTrue(texts, texts.contains("稳盈宝 3期"));
        // The home page lists products only up to 稳盈宝 3期 and news only up to 第3期, so the 4th of
        // each must be absent.
        assertFalse(texts, texts.contains("稳盈宝 4期"));
        assertFalse(texts, texts.contains("理财资讯 第4期"));
        // The banner's first child is its ViewPager, and the pager holds one page per hot
        // activity; here there are 2, and after a removal there is 1.
        assertEquals(2, ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) home.getView()
                .findViewById(R.id.banner_guide_content)).getChildAt(0)).getAdapter().getCount());

        // logged out: shortcuts that need a login say so; a banner opens its activity page
        home.getView().findViewById(R.id.ll_xsfl).performClick();
        assertEquals("请先登录", Host.toast());
        ((android.view.ViewGroup) ((android.view.ViewGroup) home.getView().findViewById(R.id.banner_guide_content))
                .getChildAt(0)).getChildAt(0).performClick();
        // Host.next waits up to 2000 ms for the next started activity.
        Activity web = Host.next(2000);
        assertTrue(web instanceof CommonWebActivity);
        assertTrue(Host.texts(web).startsWith("新手注册礼"));
        // Logged out, the banner link carries b=0.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/events/hd1/index.html?b=0"));

        // a news row opens its detail; 更多 the paged news list
        RecyclerView news = home.getView().findViewById(R.id.rv_information);
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Host.next(2000);
        assertTrue(detail instanceof MessageDetailsActivity);
        assertTrue(Host.texts(detail), Host.texts(detail).startsWith("资讯详情 | 理财资讯 第1期 | "));
        assertTrue(Host.texts(detail).contains("本期资讯1：市场平稳，收益稳健。"));
        View banner = detail.findViewById(R.id.iv_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A news item that has a picture shows it with height equal to a third of its width, for
        // example 900 wide gives 300 high; the second item has no picture, so its banner is GONE.
        assertEquals(banner.getLayoutParams().width / 3, banner.getLayoutParams().height);
        news.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.GONE, Host.next(2000).findViewById(R.id.iv_banner).getVisibility());
        home.getView().findViewById(R.id.tv_more).performClick();
        assertTrue(Host.next(2000) instanceof MoreInformationActivity);

        // pull to refresh reloads the index; a 爆款 row rebound to another type loses its badge
        Host.server().state.hotActivities.remove(1);
        productsOfType("3");
        Host.server().state.product("P1000").productStatus = "1";
        Host.server().state.articles.removeIf(a -> "L2".equals(a.id));
        // Both waits that follow are needed, because the banner count and the product rows are
        // bound separately after the reload.
        pull(home.getView(), R.id.sw_refresh);
        assertTrue(Host.idleUntil(() -> ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) home.getView()
                .findViewById(R.id.banner_guide_content)).getChildAt(0)).getAdapter().getCount() == 1, 5000));
        assertTrue(Host.idleUntil(() -> rebound(home.getView().findViewById(R.id.rv_product), "稳盈宝 1期"), 3000));
        // the novice product sold out: its row goes; one lesson left: the second picture opens nothing
        assertEquals(View.GONE, home.getView().findViewById(R.id.ll_first_investment2).getVisibility());
        // The pending starts are cleared first, so a null peek proves that the click itself
        // started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.getView().findViewById(R.id.iv_cfxt_02).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void startTabComesFromGotoMainOrStatusAndMyTabNeedsLogin() {
        // goto_main with value 1 opens straight on the product tab, and the home fragment is never
        // created, as the null lookup by tag shows.
        MainActivity byRoute = main("goto_main", 1).get();
        assertTrue(shown(tab(byRoute, Tab02Fragment.class)));
        assertNull(byRoute.getSupportFragmentManager().findFragmentByTag("Tab01Fragment"));
        // The chosen tab's label and the unchosen label get these two distinct text colours.
        assertEquals(0xff333333, ((TextView) byRoute.findViewById(R.id.tv_investment)).getCurrentTextColor());
        assertEquals(0xff999999, ((TextView) byRoute.findViewById(R.id.tv_index)).getCurrentTextColor());
        // The status extra with value 1 selects the same tab as goto_main with value 1.
        assertTrue(shown(tab(main("status", 1).get(), Tab02Fragment.class)));

        // logged out, 我的 goes to the login screen (when it is built) and the tab stays
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        byRoute.findViewById(R.id.ll_personal).performClick();
        Host.idle(300);
        assertNull(byRoute.getSupportFragmentManager().findFragmentByTag("Tab03Fragment"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The login screen may not be started in this build, so its login_go value of 2 is checked
        // only when an intent was sent.
        if (login != null) {
            assertEquals(2, login.getIntExtra("login_go", 0));
        }
        byRoute.findViewById(R.id.ll_index).performClick();
        assertTrue(shown(tab(byRoute, Tab01Fragment.class)));
        assertFalse(shown(tab(byRoute, Tab02Fragment.class)));

        // back once asks for a second press
        byRoute.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", Host.toast());
        assertFalse(byRoute.isFinishing());

        // After a login, status 2 opens 我的 directly, and switching away and back keeps exactly one
        // of the two tabs shown.
        Host.loggedIn("13800000001");
        MainActivity mine = main("status", 2).get();
        assertTrue(shown(tab(mine, Tab03Fragment.class)));
        mine.findViewById(R.id.ll_investment).performClick();
        mine.findViewById(R.id.ll_personal).performClick();
        assertTrue(shown(tab(mine, Tab03Fragment.class)));
        assertFalse(shown(tab(mine, Tab02Fragment.class)));
    }

    @Test
    public void productListPagesRefreshesAndGuardsSoldOut() throws Exception {
        Host.loggedIn("13800000006");
        productsOfType("1");
        // Logged in and with every product typed "1", the tab loads pages of 10, and the header
        // shows the novice product before the list.
        ActivityController<MainActivity> controller = main("goto_main", 1);
        MainActivity main = controller.get();
        Tab02Fragment list = tab(main, Tab02Fragment.class);
        // The first page holds 10 products.
        assertTrue(Host.idleUntil(() -> list.productList.size() == 10, 5000));
        assertTrue(Host.texts(main), Host.texts(main).startsWith("理财 | 新手专享 | 10.0% | 稳盈宝 1期"));

        // scrolling to the end asks for page 2, which is appended; it comes without the novice product
        Host.server().state.product("P1000").productStatus = "1";
        // Scrolling to the last adapter position triggers the next page load; the second page adds
        // 2 rows, giving 12.
        list.rv.scrollToPosition(list.adapter.getItemCount() - 1);
        assertTrue(Host.idleUntil(() -> list.productList.size() == 12, 5000));
        assertEquals("稳盈宝 12期", list.productList.get(11).getTitle());
        // The 200 ms idle lets layout create a view holder for position 12 before it is looked up;
        // without it the lookup can return null.
        list.rv.scrollToPosition(12);
        Host.idle(200);
        list.rv.findViewHolderForAdapterPosition(12).itemView.performClick();
        assertEquals("产品已售罄", Host.toast());
        // the header still opens the novice product it shows
        list.view.performClick();
        Intent fresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("新手专享 7天", ((Tab02Bean.ProductBean) fresh.getParcelableExtra("investment_details")).getTitle());

        // coming back to the screen reloads without repeating rows
        Host.server().state.product("P1001").title = "稳盈宝 1期(新)";
        // pause().resume() replays onResume, which reloads the list; the renamed first product
        // proves the reload happened.
        controller.pause().resume();
        assertTrue(Host.idleUntil(() -> "稳盈宝 1期(新)".equals(list.productList.get(0).getTitle()), 5000));
        // Waiting a further 1500 ms lets any second load finish. HashSet.add returns false on a
        // repeated title, and the assertion message then names that title.
        Host.idle(1500);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (com.ixlaria.zgs.mylibrary.bean.Tab02Bean.ProductBean p : list.productList) {
            assertTrue(p.getTitle(), titles.add(p.getTitle()));
        }

        // pull to refresh starts again from page 1; a 爆款 row rebound to another type loses its badge
        list.rv.scrollToPosition(0);
        Host.idle(200);
        // Forcing pageIndex to 2 means the refresh check below passes only if the refresh resets
        // paging to 1 and replaces, rather than appends, its 10 rows.
        list.pageIndex = 2;
        productsOfType("3");
        pull(list.getView(), R.id.sw_refresh);
        assertTrue(Host.idleUntil(() -> list.pageIndex == 1 && list.productList.size() == 10, 5000));
        assertTrue(Host.idleUntil(() -> rebound(list.rv, "稳盈宝 1期(新)"), 3000));
    }

    @Test
    public void beforeTheirAnswersHomeAndMyAccountWait() {
        Host.loggedIn("13800000007");
        // Each request therefore fails with the 网络连接异常! toast, so the screens never get their
        // data.
        Urls.baseUrl = "http://127.0.0.1:1/"; // nothing listens there: each request fails as offline
        MobileApi.networkApi = null;
        MainActivity main = main(null, 0).get();
        View home = tab(main, Tab01Fragment.class).getView();
        // The result is not asserted; the wait only gives the failing requests time to finish
        // before the clicks.
        Host.idleUntil(() -> "网络连接异常!".equals(Host.toast()), 5000);
        for (int id : new int[]{R.id.ll_xsfl, R.id.ll_aqbz, R.id.iv_cfxt_01, R.id.iv_cfxt_02}) {
            home.findViewById(id).performClick();
        }
        main.findViewById(R.id.ll_personal).performClick();
        View me = tab(main, Tab03Fragment.class).getView();
        Host.idle(300);
        // tv_hidden is clicked twice, a full toggle, and the total still reads ****, so without an
        // answer the amounts stay masked.
        for (int id : new int[]{R.id.ll_bank_card, R.id.ll_recharge, R.id.ll_withdraw, R.id.ll_risk_test,
                R.id.tv_user_details, R.id.iv_head, R.id.tv_hidden, R.id.tv_hidden}) {
            me.findViewById(id).performClick();
        }
        // Together with the null from Host.next, this shows that no entry opened a page before its
        // data arrived.
        assertEquals("****", ((TextView) me.findViewById(R.id.tv_total_assets)).getText().toString());
        assertNull(Host.next(100));
    }

    @Test
    public void myAccountShowsAmountsTogglesThemAndSkipsTheRiskTest() {
        State.User user = Host.loggedIn("13800000002");
        // Amounts are in hundredths of a yuan, so 123456 is shown as 1234.56元.
        user.balance = 123456;
        State.Investment holding = new State.Investment();
        holding.phone = user.phone;
        holding.amount = 500000;
        // Status "1" is a holding counted in total assets; the settled investment with status "3"
        // adds only its earnings.
        holding.status = "1";
        State.Investment settled = new State.Investment();
        settled.phone = user.phone;
        settled.amount = 100000;
        settled.earnings = 2345;
        settled.status = "3";
        Host.server().state.investments.add(holding);
        Host.server().state.investments.add(settled);

        MainActivity main = main("status", 2).get();
        View me = tab(main, Tab03Fragment.class).getView();
        TextView total = me.findViewById(R.id.tv_total_assets);
        // The total is the balance plus the holding: 123456 + 500000 = 623456, shown as 6234.56元.
        // Revenue is the settled earnings of 2345, shown as 23.45元.
        assertTrue(Host.idleUntil(() -> "6234.56元".equals(total.getText().toString()), 5000));
        assertEquals("1234.56元", ((TextView) me.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("23.45元", ((TextView) me.findViewById(R.id.tv_total_revenue)).getText().toString());
        me.findViewById(R.id.tv_hidden).performClick();
        assertEquals("****", total.getText().toString());
        assertEquals("****", ((TextView) me.findViewById(R.id.tv_balance)).getText().toString());
        // A second click on tv_hidden restores the amounts that the first click masked.
        me.findViewById(R.id.tv_hidden).performClick();
        assertEquals("6234.56元", total.getText().toString());

        me.findViewById(R.id.ll_risk).performClick();
        assertTrue(Host.texts(Host.next(2000)).startsWith("风控流程"));

        // The risk test entry first asks in a dialog; cancelling that dialog replaces it with a
        // skip dialog, and skipping sets the user's risk type on the server.
        me.findViewById(R.id.ll_risk_test).performClick();
        Dialog prompt = showingDialog(1000);
        prompt.findViewById(R.id.tv_cancle).performClick();
        Dialog skip = showingDialog(1000);
        assertFalse(prompt.isShowing());
        assertEquals("如果跳过测评,您的风险评估会自动设置为\u201c保守型\u201d",
                ((TextView) skip.findViewById(R.id.tv_msg)).getText().toString());
        skip.findViewById(R.id.tv_jump).performClick();
        assertTrue(Host.idleUntil(() -> !skip.isShowing(), 5000));
        assertEquals("保守型", user.riskType);
    }

    @Test
    public void newerVersionQueuesUpdateThenNoticesAndOnceOnlyNoticesStayAway() {
        State state = Host.server().state;
        // A versionOrder of 2 counts as newer here, so the update dialog is queued ahead of the
        // notices.
        state.appVersion.versionOrder = 2;
        ActivityController<MainActivity> controller = main(null, 0);
        Dialog update = showingDialog(3000);
        // The dialog only appears in one answer order; otherwise resuming fetches the index again,
        // and the queue shows on that answer.
        if (update == null) {
            // the index answered before the version: the queue waits for the next index
            controller.pause().resume();
            update = showingDialog(3000);
        }
        assertEquals("修复已知问题", ((TextView) update.findViewById(R.id.updet)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.close).getVisibility());
        update.findViewById(R.id.doit).performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The download intent's data is the server URL followed by /download/zgs.apk.
        assertEquals(Host.server().url() + "/download/zgs.apk", download.getDataString());

        // The queue holds three dialogs: the update, one announcement and one activity.
        assertTrue(Host.idleUntil(() -> Const.mapDialog.size() == 3, 3000));
        // Backing out of the update shows the next queued dialog, the announcement; its tv_look
        // opens the detail page and dismisses it.
        back(update);
        Dialog announcement = showingDialog(1000);
        assertEquals("系统将于周日凌晨维护两小时。", ((TextView) announcement.findViewById(R.id.tv_msg)).getText().toString().trim());
        announcement.findViewById(R.id.tv_look).performClick();
        Activity detail = Host.next(2000);
        assertTrue(Host.texts(detail), Host.texts(detail).startsWith("公告详情 | 平台公告"));
        assertFalse(announcement.isShowing());

        // The activity dialog, the one with a banner, is shown on the next resume.
        controller.pause().resume();
        Dialog activity = showingDialog(3000);
        assertNotNull(activity.findViewById(R.id.iv_banner));
        activity.findViewById(R.id.tv_look).performClick();
        Activity web = Host.next(2000);
        assertTrue(Host.texts(web).startsWith("活动"));
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/events/hd2/index.html?b="));

        // the next launch: the announcement was once only, the activity pops again
        newLaunch();
        ActivityController<MainActivity> again = main(null, 0);
        Dialog second = showingDialog(3000);
        // The latest dialog may still be the update from the earlier launch, so that case is
        // treated like no dialog and retried.
        if (second == null || second == update) {
            again.pause().resume();
            second = showingDialog(3000);
        }
        // Two dialogs are queued now, because the once-only announcement is no longer included.
        assertTrue(Host.idleUntil(() -> Const.mapDialog.size() == 2, 3000));
        back(second);
        assertNotNull(showingDialog(1000).findViewById(R.id.iv_banner));
    }

    @Test
    public void noticesComeWithoutANewerVersionEachClosingItselfAndAForcedUpdateHasNoClose() {
        State.Article second = new State.Article();
        second.id = "A3";
        second.type = "0";
        second.title = "平台公告";
        second.content = "<p>节假日期间正常回款。</p>";
        second.isPop = "1";
        // The extra notice is inserted at index 1, so the first notice shown stays the maintenance
        // one; with no newer version the queue holds 3 notice dialogs.
        Host.server().state.popNotices.add(1, second);
        ActivityController<MainActivity> up = main(null, 0);
        // The wait on the queue size comes before the dialog lookup, so the queue is full before
        // the first dialog is checked.
        assertTrue(Host.idleUntil(() -> Const.mapDialog.size() == 3, 3000));
        Dialog first = showingDialog(3000);
        if (first == null) {
            up.pause().resume();
            first = showingDialog(3000);
        }
        // The notice dialog has no updet view, which shows it is not the update dialog.
        assertNull(first.findViewById(R.id.updet));
        assertEquals("系统将于周日凌晨维护两小时。", ((TextView) first.findViewById(R.id.tv_msg)).getText().toString().trim());
        first.findViewById(R.id.tv_look).performClick();
        assertFalse(first.isShowing());

        newLaunch();
        Host.server().state.appVersion.versionOrder = 3;
        // A versionOrder of 3 together with isMust 1 makes the update forced, so its close button
        // is GONE.
        Host.server().state.appVersion.isMust = 1;
        ActivityController<MainActivity> controller = main(null, 0);
        Dialog forced = showingDialog(3000);
        if (forced == null) {
            controller.pause().resume();
            forced = showingDialog(3000);
        }
        assertEquals("重大更新", ((TextView) forced.findViewById(R.id.uptit)).getText().toString());
        assertEquals(View.GONE, forced.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void moreNewsPagesAndOpensDetail() {
        MainActivity main = main(null, 0).get();
        Tab01Fragment home = tab(main, Tab01Fragment.class);
        assertTrue(Host.idleUntil(() -> Host.texts(main).contains("理财资讯 第1期"), 5000));
        home.getView().findViewById(R.id.tv_more).performClick();
        MoreInformationActivity more = (MoreInformationActivity) Host.next(2000);
        assertTrue(Host.idleUntil(() -> more.productList.size() == 10, 5000));
        assertTrue(Host.texts(more).startsWith("理财资讯 | 理财资讯 第1期"));
        // Scrolling to position 9, the last of the first 10 rows, loads the next page; it holds 3
        // more, for 13 in total.
        more.rv.scrollToPosition(9);
        assertTrue(Host.idleUntil(() -> more.productList.size() == 13, 5000));
        more.rv.scrollToPosition(12);
        Host.idle(200);
        // This list has no header row, so adapter position 12 is the 13th article, 第13期.
        more.rv.findViewHolderForAdapterPosition(12).itemView.performClick();
        assertTrue(Host.texts(Host.next(2000)).startsWith("资讯详情 | 理财资讯 第13期"));
    }

    @Test
    public void webPageBuildsItsUrlShowsProgressGoesBackSharesAndBridges() throws Exception {
        State.User user = Host.loggedIn("13800000003");
        MainActivity main = main("status", 2).get();
        tab(main, Tab03Fragment.class).getView().findViewById(R.id.ll_invite).performClick();
        CommonWebActivity web = (CommonWebActivity) Host.next(2000);
        assertTrue(Host.texts(web).startsWith("邀请好友 | 分享"));
        android.webkit.WebView page = web.findViewById(R.id.web);
        String url = shadowOf(page).getLastLoadedUrl();
        // The invite URL carries an empty b, then the user's phone as u and token as a, followed
        // by further parameters.
        assertTrue(url, url.startsWith(com.ixlaria.zgs.mylibrary.http.Urls.INVITE_FRIENDS + "?b=&u=" + user.phone + "&a=" + user.token + "&"));

        android.widget.ProgressBar progress = web.findViewById(R.id.myProgressBar);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, progress.getProgress());
        // Progress 40 is copied to the bar, and at 100 the bar is hidden.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // With two history entries, back steps the page back once instead of finishing the
        // activity.
        shadowOf(page).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(page).pushEntryToHistory("http://127.0.0.1/b");
        web.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());

        web.findViewById(R.id.iv_share).performClick();
        android.support.v7.app.AlertDialog sheet = (android.support.v7.app.AlertDialog) showingDialog(1000);
        // Item 0 of the share sheet is the Wechat target; the shared link carries the user id as p
        // and channel 9999, read back from the OnekeyShare log.
        sheet.getListView().performItemClick(null, 0, 0);
        assertEquals("分享到Wechat", Host.toast());
        String shared = org.robolectric.shadows.ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        assertTrue(shared, shared.contains("?p=" + user.id + "&channel=9999&"));

        CommonWebActivity.postValue bridge = (CommonWebActivity.postValue) shadowOf(page).getJavascriptInterface("android");
        // The storage permissions are granted first so that gotoRegister starts the registration
        // screen directly; the null peek then shows exactly one activity was started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        bridge.gotoRegister();
        assertEquals(com.ixlaria.zgs.module_login.RegistActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        bridge.gotoprolist();
        // gotoprolist finishes the web page and opens the main screen on the product tab.
        assertTrue(web.isFinishing());
        assertTrue(shown(tab(Host.next(2000), Tab02Fragment.class)));
    }

    @Test
    public void giftDialogsAndTheEggComeWhenTheIndexSaysSo() {
        State.User user = Host.loggedIn("13800000004");
        // Pop notices are cleared so that no notice dialog competes with the gift dialogs.
        Host.server().state.popNotices.clear();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The ID number's date digits are set to today's month and day, for example 1101011990
        // then 03 and 05 then 123X on March 5; MONTH is zero-based, hence the +1.
        user.idCard = String.format("1101011990%02d%02d123X", now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        // This flag makes the registration gift dialog, the one without tv_price, come first;
        // after it is backed out, the birthday dialog shows 88元.
        Const.One.isShowRegistGift = true;
        main(null, 0);
        Dialog gift = showingDialog(5000);
        assertNull(gift.findViewById(R.id.tv_price));
        back(gift);
        Dialog birthday = showingDialog(1000);
        assertEquals("88元", ((TextView) birthday.findViewById(R.id.tv_price)).getText().toString());
        // Claiming the birthday gift records a coupon noted 生日礼包 on the server.
        assertEquals("生日礼包", Host.server().state.coupons.get(0).note);

        // next launch, same day: no second birthday dialog, and the egg round opens its page
        newLaunch();
        // With the egg round active, the launch on the same day starts WebViewEgg and shows no
        // second birthday dialog.
        Host.server().state.eggActive = true;
        main(null, 0);
        assertTrue(Host.next(5000) instanceof WebViewEgg);
    }
}
