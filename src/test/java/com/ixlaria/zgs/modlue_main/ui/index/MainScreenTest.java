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
import com.ixlaria.zgs.mylibrary.utils.Const;
import com.ixlaria.zgs.server.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

public class MainScreenTest extends AppTest {

    /** What a new process starts with: the dialog queue and the once-a-launch flags. */
    @Before
    @After
    public void newLaunch() {
        Const.mapDialog.clear();
        Const.One.isShowAnnouncement = true;
        Const.One.isShowEgg = true;
        Const.One.isShowRegistGift = false;
    }

    private static ActivityController<MainActivity> main(String extra, int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(Activity main, Class<T> cls) {
        Host.idleUntil(() -> ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(cls.getSimpleName()) != null, 2000);
        return (T) ((MainActivity) main).getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }

    private static boolean shown(Fragment f) {
        return f != null && f.isAdded() && !f.isHidden();
    }

    private static void pull(View root, int id) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(root.findViewById(id))).onRefresh();
    }

    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static Dialog showingDialog(long ms) {
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), ms);
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void homeShowsIndexAndOpensItsEntries() throws Exception {
        MainActivity main = main(null, 0).get();
        Tab01Fragment home = tab(main, Tab01Fragment.class);
        assertTrue(Host.idleUntil(() -> Host.texts(main).contains("理财资讯 第1期"), 5000));
        String texts = Host.texts(main);
        assertTrue(texts, texts.contains("新手专享 7天 | 10.0%"));
        assertTrue(texts, texts.contains("稳盈宝 1期 | 续投加息 | 6.50% |"));
        assertTrue(texts, texts.contains("稳盈宝 3期"));
        assertFalse(texts, texts.contains("稳盈宝 4期"));
        assertFalse(texts, texts.contains("理财资讯 第4期"));
        assertEquals(2, ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) home.getView()
                .findViewById(R.id.banner_guide_content)).getChildAt(0)).getAdapter().getCount());

        // logged out: shortcuts that need a login say so; a banner opens its activity page
        home.getView().findViewById(R.id.ll_xsfl).performClick();
        assertEquals("请先登录", Host.toast());
        ((android.view.ViewGroup) ((android.view.ViewGroup) home.getView().findViewById(R.id.banner_guide_content))
                .getChildAt(0)).getChildAt(0).performClick();
        Activity web = Host.next(2000);
        assertTrue(web instanceof CommonWebActivity);
        assertTrue(Host.texts(web).startsWith("新手注册礼"));
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/events/hd1/index.html?b=0"));

        // a news row opens its detail; 更多 the paged news list
        RecyclerView news = home.getView().findViewById(R.id.rv_information);
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = Host.next(2000);
        assertTrue(detail instanceof MessageDetailsActivity);
        assertTrue(Host.texts(detail), Host.texts(detail).startsWith("资讯详情 | 理财资讯 第1期 | "));
        home.getView().findViewById(R.id.tv_more).performClick();
        assertTrue(Host.next(2000) instanceof MoreInformationActivity);

        // pull to refresh reloads the index
        Host.server().state.hotActivities.remove(1);
        pull(home.getView(), R.id.sw_refresh);
        assertTrue(Host.idleUntil(() -> ((android.support.v4.view.ViewPager) ((android.view.ViewGroup) home.getView()
                .findViewById(R.id.banner_guide_content)).getChildAt(0)).getAdapter().getCount() == 1, 5000));
        assertTrue(Host.texts(main).contains("稳盈宝 1期"));
    }
}
