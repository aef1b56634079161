/*
 * Hosts the main screen: three bottom tabs that swap fragments, created on first use, inside one
 * container, plus a queue of startup popups. iniLogic starts the version check, whose response may
 * build an update dialog and then fetches server popups, building one dialog per unseen notice.
 * Each dialog is only registered in Const.mapDialog as pending, not shown. showToast shows one
 * pending dialog and marks it done, and the dialogs' back-key listeners call it on key release, so
 * closing one popup brings up the next. The personal tab needs a stored user id, and back on the
 * screen itself exits only on a second press within two seconds.
 */
package com.ixlaria.zgs.modlue_main.ui.index;

import android.Manifest;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.ixlaria.zgs.modlue_main.R;
import com.ixlaria.zgs.mylibrary.base.BaseActivity;
import com.ixlaria.zgs.mylibrary.base.ViewManager;
import com.ixlaria.zgs.mylibrary.bean.ActivityToastBean;
import com.ixlaria.zgs.mylibrary.bean.AppUpdateBean;
import com.ixlaria.zgs.mylibrary.bean.CommonIndexBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.Const;
import com.ixlaria.zgs.mylibrary.utils.GlideRoundTransform;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.SharedpfTools;
import com.ixlaria.zgs.mylibrary.utils.Utils;
import com.ixlaria.zgs.mylibrary.utils.WindowUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页
 */
@Route(path = "/main/index/MainActivity")
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container view into which the tab fragments are added; switching tabs hides and shows them
     * instead of replacing them.
     */
    private FrameLayout fl;
    /**
     * Time in ms of the last back press that showed the exit hint; it starts at 0, so the first
     * press can never exit.
     */
    private long firstTime = 0;

    /**
     * Bottom tab rows; all three share the onClick handler below.
     */
    private LinearLayout mLlIndex;
    private LinearLayout mLlInvestment;
    private LinearLayout mLlPersonal;

    /**
     * Icon and label pairs that resetToDefaultIcon greys out and setDefaultFg highlights for the
     * chosen tab.
     */
    private ImageView mIvIndex;
    private TextView mTvIndex;
    private ImageView mIvInvestment;
    private TextView mTvInvestment;
    private ImageView mIvPersonal;
    private TextView mTvPersonal;

    /**
     * 首页
     */
    private Tab01Fragment tab01Fragment;
    /**
     * 投资
     */
    private Tab02Fragment tab02Fragment;
    /**
     * 我的
     */
    private Tab03Fragment tab03Fragment;

    /**
     * Builder shared by the announcement and update dialogs, replaced on each use.
     */
    private AlertDialog.Builder builder;
    /**
     * Latest announcement dialog; overwritten for each notice, so the listeners capture a local
     * final copy instead of reading this field.
     */
    private AlertDialog dialogToast;
    /**
     * Latest activity dialog; overwritten per notice in the same way as dialogToast.
     */
    private AlertDialog dialogToast2;
    /**
     * Last tab tapped; sent to the login screen as login_go when the personal tab needs a login.
     */
    private int status;
    private AlertDialog updialog;

    @Override
    protected int getLayoutId() {
        // Injection fills the @Autowired goto_main from the launch extras, and iniLogic reads that
        // value to pick the starting tab.
        ARouter.getInstance().inject(this);
        return R.layout.main_ac_main;
    }

    @Override
    protected void initView() {
        fl = findViewById(R.id.fl);

        mLlIndex = findViewById(R.id.ll_index);
        mLlInvestment = findViewById(R.id.ll_investment);
        mLlPersonal = findViewById(R.id.ll_personal);
        mIvIndex = findViewById(R.id.iv_index);
        mTvIndex = findViewById(R.id.tv_index);
        mIvInvestment = findViewById(R.id.iv_investment);
        mTvInvestment = findViewById(R.id.tv_investment);
        mIvPersonal = findViewById(R.id.iv_personal);
        mTvPersonal = findViewById(R.id.tv_personal);
    }

    @Override
    protected void initData() {
        // All three rows route to this activity's onClick, which tells them apart by view id.
        mLlIndex.setOnClickListener(this);
        mLlInvestment.setOnClickListener(this);
        mLlPersonal.setOnClickListener(this);
    }
    /**
     * 重置默认icon
     */
    private void resetToDefaultIcon() {
        // Puts every tab into its inactive look (outline icon, grey text) so that setDefaultFg
        // only has to highlight one.
        mIvIndex.setBackground(ContextCompat.getDrawable(this, R.mipmap.zd_nhome_icon));
        mIvInvestment.setBackground(ContextCompat.getDrawable(this, R.mipmap.zd_nlicai_icon));
        mIvPersonal.setBackground(ContextCompat.getDrawable(this, R.mipmap.zd_nwode_icon));
        mTvIndex.setTextColor(ContextCompat.getColor(this, R.color.text_999));
        mTvInvestment.setTextColor(ContextCompat.getColor(this, R.color.text_999));
        mTvPersonal.setTextColor(ContextCompat.getColor(this, R.color.text_999));
    }


    @Override
    protected void iniLogic() {
        // Started first so the update dialog is registered in Const.mapDialog before the popup
        // dialogs that its response triggers.
        reqAppVersion();

        // A nonzero "status" extra wins; otherwise goto_main decides, and it stays 0 (home tab)
        // when not supplied. For example, status 2 opens the personal tab directly; an explicit
        // status of 0 cannot be told apart from a missing one.
        if (getIntent().getIntExtra("status",0)!=0){
            setDefaultFg(getIntent().getIntExtra("status",0));
        }else {
            setDefaultFg(goto_main);
        }
    }

    /**
     * Starting tab index passed through the router; read only when no nonzero "status" extra is
     * present.
     */
    @Autowired
    public int goto_main;
    @Override
    protected void addViewLayout() {}
    @Override
    protected void httpRequest() {}

    /**
     * App版本更新
     */
    private void reqAppVersion() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "0");
        // No waiting dialog is shown, so the check runs quietly behind the home tab.
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/Views/fix/versions", params))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String json) {
                        // The flag is cleared before parsing, so later responses skip both the
                        // update check and the popups while it stays false, even if this parse
                        // fails.
                        if (Const.One.isShowAnnouncement){
                            Const.One.isShowAnnouncement=false;
                            // Any parse or null failure is swallowed, so activityToast below still
                            // runs.
                            try {
                                AppUpdateBean bean = GsonUtil.GsonToBean(json, AppUpdateBean.class);
                                int version = Utils.getVersionCode();
                                // The update dialog is built only for a strictly newer server
                                // build: server order 12 with local code 11 builds it; 11 against
                                // 11 does not.
                                if (bean.getVersions().getVersionOrder() > version) {
                                    createDialog(bean.getVersions().getIsMust(), bean.getVersions().getContent(), bean.getVersions().getDownloadUrl());
                                }
                            } catch (Exception e) {

                            }
                            // Popups are fetched only after the version result has been handled,
                            // so their dialogs queue behind any update dialog.
                            activityToast();
                        }
                    }
                });
    }
    /**
     * 活动弹窗
     */
    private void activityToast() {
        HashMap<String, Object> params = new HashMap<>();
        RtHttp.with(this)
                .setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/Views/popNotice", params))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String json) {
                        ActivityToastBean bean = GsonUtil.GsonToBean(json, ActivityToastBean.class);
                        // An empty notice list creates no dialogs.
                        if (bean.getPopNotices().size() > 0) {
                            for (int i = 0; i < bean.getPopNotices().size(); i++) {
                                // Type "0" becomes an announcement dialog and any other type
                                // becomes an image activity dialog, handled in list order.
                                if (bean.getPopNotices().get(i).getType().equals("0")) {
                                    openAnnouncementToast(i, bean);
                                } else {
                                    openActivityToast(i, bean);
                                }
                            }
                        }
                    }
                });

    }
    /**
     * 控制弹窗显示
     */
    public static void showToast() {
        // Shows at most one dialog per call: the first entry still flagged true is shown, flagged
        // false and the loop stops, so each call moves the queue on by one. When no entry is true,
        // nothing is shown.
        for (Map.Entry<Object, Boolean> entry : Const.mapDialog.entrySet()) {
            if (entry.getValue()) {
                AlertDialog dialog = (AlertDialog) entry.getKey();
                dialog.show();
                Const.mapDialog.put(dialog, false);
                break;
            }
        }
    }

    /**
     * 活动弹窗展示
     *
     * @param position
     * @param activityToastBean 用于读取是否需始终弹窗，弹窗标题，活动id，已经活动详情页
     */
    private void openActivityToast(int position, ActivityToastBean activityToastBean) {
        // A notice is skipped when preferences already hold its id under the key of that same id.
        // That entry is written below only for one-time notices (alwaysPop "0"), so all other
        // notices pop up on every check.
        if (!activityToastBean.getPopNotices().get(position).getId().equals(SharedpfTools.getInstance(this).get(activityToastBean.getPopNotices().get(position).getId(), "0"))) {
            AlertDialog.Builder toast = new AlertDialog.Builder(this);
            dialogToast2 = toast.create();
            // Final local copy so the click listener dismisses this exact dialog even after
            // dialogToast2 is reassigned for the next notice.
            final AlertDialog dialog = dialogToast2;
            dialogToast2.getWindow().setGravity(Gravity.CENTER);
            dialogToast2.getWindow().setBackgroundDrawableResource(R.color.transparent);
            // Touching outside does nothing; only back, the cancel icon or the view button close
            // it.
            dialogToast2.setCanceledOnTouchOutside(false);
            View view = View.inflate(MainActivity.this, R.layout.alert_ac_show, null);
            ImageView ivBanner = view.findViewById(R.id.iv_banner);
            ImageView ivCancel = view.findViewById(R.id.iv_cancel);
            TextView tvLook = view.findViewById(R.id.tv_look);
            // Banner image from the notice's titleUrl, drawn with rounded corners of radius 10.
            Glide.with(MainActivity.this).load(activityToastBean.getPopNotices().get(position).getTitleUrl()).transform(new GlideRoundTransform(MainActivity.this, 10)).into(ivBanner);
            tvLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the notice's hdUrl with "?b=" appended in the shared web screen,
                    // flagged with status 1.
                    ARouter.getInstance().build("/lib/CommonWebActivity")
                            .withString("url", activityToastBean.getPopNotices().get(position).getHdUrl() + "?b=")
                            .withString("title", "活动")
                            .withInt("status", 1)
                            .navigation();
                    // A plain dismiss does not pass through the key listener, so this click does
                    // not bring up the next queued dialog.
                    dialog.dismiss();
                }
            });

            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Simulates a back press on a worker thread, because Instrumentation's
                    // synchronous key injection cannot run on the main thread. The event reaches
                    // the key listener below, which moves the queue on, and the dialog's own back
                    // handling then closes it.
                    new Thread() {
                        public void run() {
                            try {
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                            } catch (Exception e) {
                                Log.e("Exception when onBack", e.toString());
                            }
                        }
                    }.start();
                }
            });
            dialogToast2.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false leaves the back key to the dialog's default handling, which
                    // cancels it once showToast has shown the next one.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                showToast();
                            }
                            break;
                    }
                    return false;
                }
            });
            dialogToast2.setView(view);
            // Registered as pending only; the dialog appears when a showToast call reaches it.
            Const.mapDialog.put(dialogToast2, true);
            if (activityToastBean.getPopNotices().get(position).getAlwaysPop().equals("0")) {
                // The one-time marker is written when the dialog is built, not when the user sees
                // it.
                SharedpfTools.getInstance(MainActivity.this).put(activityToastBean.getPopNotices().get(position).getId(), activityToastBean.getPopNotices().get(position).getId());
            }
        }
    }

    /**
     * 公告弹窗展示
     *
     * @param position
     * @param activityToastBean 用于读取是否需始终弹窗，弹窗标题，公告内容等
     */
    private void openAnnouncementToast(int position, ActivityToastBean activityToastBean) {
        // Uses the same one-time rule as openActivityToast: skipped once its id is stored under
        // its own key.
        if (!activityToastBean.getPopNotices().get(position).getId().equals(SharedpfTools.getInstance(this).get(activityToastBean.getPopNotices().get(position).getId(), "0"))) {
            builder = new AlertDialog.Builder(MainActivity.this);
            dialogToast = builder.create();
            final AlertDialog dialog = dialogToast;
            dialogToast.getWindow().setGravity(Gravity.CENTER);
            dialogToast.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialogToast.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(this).inflate(R.layout.alert_ac_announcement, null);
            ImageView ivCancel = view.findViewById(R.id.iv_cancel);
            TextView tvLook = view.findViewById(R.id.tv_look);
            TextView tvMsg = view.findViewById(R.id.tv_msg);
            // Notice content is rendered as HTML text.
            tvMsg.setText(Html.fromHtml(activityToastBean.getPopNotices().get(position).getContent()));
            tvLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The whole notice is passed as a Parcelable so the detail screen can show it
                    // without another request.
                    bundle.putParcelable("bean", activityToastBean.getPopNotices().get(position));
                    ARouter.getInstance().build("/lib/MessageDetailsActivity").with(bundle).withString("title", "公告详情").navigation();
                    dialog.dismiss();
                }
            });
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new Thread() {
                        public void run() {
                            try {
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                            } catch (Exception e) {
                                Log.e("Exception when onBack", e.toString());
                            }
                        }
                    }.start();
                }
            });
            dialogToast.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                showToast();
                            }
                            break;
                    }
                    return false;
                }
            });
            dialogToast.setView(view);
            Const.mapDialog.put(dialogToast, true);
            if (activityToastBean.getPopNotices().get(position).getAlwaysPop().equals("0")) {
                SharedpfTools.getInstance(MainActivity.this).put(activityToastBean.getPopNotices().get(position).getId(), activityToastBean.getPopNotices().get(position).getId());
            }
        }
    }

    /**
     * App版本更新弹窗
     * @param isMust 是否强制更新
     * @param content 更新内容
     * @param url 下载地址
     */
    private void createDialog( int isMust,String content, String url) {
        builder = new AlertDialog.Builder(MainActivity.this);
        updialog = builder.create();
        updialog.getWindow().setGravity(Gravity.CENTER);
        updialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        updialog.setCanceledOnTouchOutside(false);
        // Fixed size of 296 by 280 dp, converted to pixels.
        updialog.getWindow().setLayout(WindowUtils.dip2px(296), WindowUtils.dip2px(280));
        View view = View.inflate(MainActivity.this, R.layout.hard_updata, null);
        TextView updet = view.findViewById(R.id.updet);
        TextView tvTitle = view.findViewById(R.id.uptit);
        TextView doit = view.findViewById(R.id.doit);
        ImageView close = view.findViewById(R.id.close);
        updet.setText(content);
        // A forced update (isMust 1) hides the close icon, shows a red "重大更新" title and turns back
        // into an exit.
        if (isMust == 1) {
            updet.setText(content);
            close.setVisibility(View.GONE);
            tvTitle.setText("重大更新");
            tvTitle.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.text_red));
            updialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:// 强制更新时返回键退出程序
                            // On key down, the activity is finished and the process ends;
                            // returning true consumes the key so the dialog is never just
                            // cancelled.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                finish();
                                System.exit(0);
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
        } else {

            // An optional update behaves like the popups: releasing back shows the next queued
            // dialog.
            updialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                showToast();
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        doit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://" + url);
                intent.setData(content_url);
                startActivity(intent);
                // An optional update then closes itself through a simulated back press, which also
                // advances the queue. A forced dialog stays on screen, because a back press there
                // would exit the app.
                if (isMust != 1) {
                    new Thread() {
                        public void run() {
                            try {
                                Instrumentation inst = new Instrumentation();
                                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                            } catch (Exception e) {
                                Log.e("Exception when onBack", e.toString());
                            }
                        }
                    }.start();
                }
            }
        });
        // Reachable only for optional updates, since the close icon is hidden when forced.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            Log.e("Exception when onBack", e.toString());
                        }
                    }
                }.start();
            }
        });
        updialog.setView(view);
        // Registered as pending like the popups, ahead of them because activityToast runs after
        // this.
        Const.mapDialog.put(updialog, true);
    }
    private void makeAppRunInfoDlg(String msg) {
        AlertDialog errordialog = new AlertDialog.Builder(this)
                .setTitle("维护提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ViewManager.getInstance().finishAllActivity();
                        System.exit(0);
                    }
                })
                .create();
        errordialog.setCancelable(false);
        errordialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:// 返回键退出程序
                            ViewManager.getInstance().finishAllActivity();
                            System.exit(0);
                        break;
                }
                return false;
            }
        });
        errordialog.show();
    }
    /**
     * 设置默认显示的fg
     */
    private void setDefaultFg(int defaultFg) {
        // Everything is hidden first, so only the chosen fragment is visible afterwards.
        hideFg();
        //先重置
        resetToDefaultIcon();
        // Example: 1 highlights the investment tab, creates tab02Fragment on its first visit and
        // shows it. A value outside 0 to 2 leaves every fragment hidden and every tab grey.
        switch (defaultFg) {
            case 0:
                mIvIndex.setBackground(ContextCompat.getDrawable(this, R.mipmap.zd_home_icon));
                mTvIndex.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                // Each fragment is created and added once and then kept, so its state survives tab
                // switches.
                if (tab01Fragment == null) {
                    tab01Fragment = new Tab01Fragment();
                    addFragment(tab01Fragment, R.id.fl);
                }
                showFragment(tab01Fragment);
                break;
            case 1:
                mIvInvestment.setBackground(ContextCompat.getDrawable(this, R.mipmap.zd_licai_icon));
                mTvInvestment.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                if (tab02Fragment == null) {
                    tab02Fragment = new Tab02Fragment();
                    addFragment(tab02Fragment, R.id.fl);
                }
                showFragment(tab02Fragment);
                break;
            case 2:
                mIvPersonal.setBackground(ContextCompat.getDrawable(this, R.mipmap.zd_wode_icon));
                mTvPersonal.setTextColor(ContextCompat.getColor(this, R.color.text_333));
                if (tab03Fragment == null) {
                    tab03Fragment = new Tab03Fragment();
                    addFragment(tab03Fragment, R.id.fl);
                }
                showFragment(tab03Fragment);
                break;
        }
    }

    private void hideFg() {
        if (tab01Fragment != null)
            hideFragment(tab01Fragment);
        if (tab02Fragment != null)
            hideFragment(tab02Fragment);
        if (tab03Fragment != null)
            hideFragment(tab03Fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        long secondTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the hint and records the time. A second press at
        // 11500 ms (gap 1500 < 2000) exits; one at 12500 ms shows the hint again and resets the
        // time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                ViewManager.getInstance().finishAllActivity();
                System.exit(0);
            } else {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
            }
            // The back key is consumed here, so the default handling never finishes this activity
            // on its own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permissions are requested again on every resume, and the result is ignored.
        RxPermissions mRxPermission = new RxPermissions(this);

        mRxPermission.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_index) {
            setDefaultFg(0);
            status=0;
        }
        if (v.getId() == R.id.ll_investment) {
            setDefaultFg(1);
            status=1;
        }
        if (v.getId() == R.id.ll_personal) {
            status=2;
            // Without a stored user_id, the login screen opens with login_go 2 and the tab is not
            // switched; with one, the personal tab is shown.
            if (SharedpfTools.getInstance(this).get("user_id", "").equals("")) {
                ARouter.getInstance().build("/login/index/LoginActivity").withInt("login_go", status).navigation();
            } else {
                setDefaultFg(2);
            }
        }

    }
}
