/*
 * Runs the About screen, which shows the app version, checks the server for a newer version and
 * opens an in-app web page about the app. initView looks up the views that initData and iniLogic
 * then use, so it has to run before them. Tapping the check-update row posts a version query. If
 * the server's version order is higher than the local version code, createDialog builds the update
 * dialog into the shared dialog field and the callback shows it; otherwise a toast says the app is
 * current.
 */
package com.ixlaria.zgs.modlue_private.center;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixlaria.zgs.modlue_private.R;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.bean.AppUpdateBean;
import com.ixlaria.zgs.mylibrary.http.RtHttp;
import com.ixlaria.zgs.mylibrary.http.Urls;
import com.ixlaria.zgs.mylibrary.http.api.ApiSubscriber;
import com.ixlaria.zgs.mylibrary.http.api.MobileApi;
import com.ixlaria.zgs.mylibrary.utils.GsonUtil;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.ixlaria.zgs.mylibrary.utils.Utils;
import com.ixlaria.zgs.mylibrary.utils.WindowUtils;

import java.util.HashMap;

/**
 * Registers this screen under the path that ARouter navigation uses to open it from other modules.
 */
@Route(path = "/private/center/AboutActivity")
public class AboutActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * These views stay null until initView runs, and both initData and iniLogic dereference them.
     */
    private TextView tvAppVersion;
    private RelativeLayout rlCheckUpdate;
    private RelativeLayout rlShareMe;
    @Override
    public int bindLayout() {

        return R.layout.private_ac_about;
    }

    @Override
    public String setTitle() {
        return "关于";
    }

    @Override
    protected void initView() {

        tvAppVersion = (TextView) findViewById(R.id.tv_app_version);
        rlCheckUpdate = (RelativeLayout) findViewById(R.id.rl_check_update);
        rlShareMe = (RelativeLayout) findViewById(R.id.rl_share_me);

    }

    @Override
    protected void initData() {
        rlCheckUpdate.setOnClickListener(this);
        rlShareMe.setOnClickListener(this);
    }

    @Override
    protected void iniLogic() {
        // The label is a fixed prefix joined to whatever Utils.getVersion returns.
        tvAppVersion.setText("示例理财V"+Utils.getVersion());
    }

    /**
     * Nothing loads when the screen opens; the version query runs only when the check-update row
     * is tapped.
     */
    @Override
    protected void httpRequest() {

    }


    /** 请求更新APP版本号*/

    private AlertDialog dialog;

    /**
     * Posts type "0" to the version endpoint without a waiting dialog. The reply is parsed into
     * AppUpdateBean. Any exception while parsing or reading its nested versions lands in the
     * catch, which shows the same up-to-date toast, so a reply that cannot be read looks like "no
     * update".
     */
    private void reqAppVersion(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "0");

        RtHttp.with(this).setShowWaitingDialog(false)
                .setObservable(MobileApi.post("/Views/fix/versions",map))
                .subscriber(new ApiSubscriber() {
                    @Override
                    public void onMyNext(String s) {
                        try {
                            AppUpdateBean updateBean = GsonUtil.GsonToBean(s, AppUpdateBean.class);
                            int versionCode = Utils.getVersionCode();
                            // The comparison is strict. For example, a server order of 12 against
                            // a local code of 11 builds and shows the dialog, while 11 against 11
                            // falls through to the up-to-date toast.
                            if (updateBean.getVersions().getVersionOrder() > Utils.getVersionCode()){
                                createDialog(updateBean.getVersions().getIsMust(), updateBean.getVersions().getContent(), updateBean.getVersions().getDownloadUrl());
                                // createDialog has just assigned the field, so show() acts on the
                                // dialog built for this reply; each check builds a new one.
                                dialog.show();
                            }else {
                                ToastUtils.showToast("当前为最新版本");
                            }
                        } catch (Exception e) {
                            ToastUtils.showToast("当前为最新版本");
                        }
                    }
                });

    }
    /** 创建版本更新dialog*/
    private void createDialog(final int isMust, String content,final String url) {
        // The dialog is created first so its window can be configured, and setView further down
        // swaps the default content for the inflated layout.
        dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        //去除Windows边框
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        //点击dialog外部不关闭
        dialog.setCanceledOnTouchOutside(false);
        //大小为296*280
        dialog.getWindow().setLayout(WindowUtils.dip2px(296), WindowUtils.dip2px(280));
        //创建弹出的view
        View view = View.inflate(this, R.layout.hard_updata, null);
        final TextView tv_content = (TextView) view.findViewById(R.id.updet);
        TextView tv_title = (TextView) view.findViewById(R.id.uptit);
        TextView tv_progress = (TextView) view.findViewById(R.id.bfs);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        FrameLayout jd = (FrameLayout) view.findViewById(R.id.jd);
        TextView doit = (TextView) view.findViewById(R.id.doit);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        dialog.setView(view);
        tv_content.setText(content);
        // An isMust value of exactly 1 marks a forced update: the close icon is hidden, the title
        // turns red and Back exits the app. Any other value leaves the dialog dismissable.
        if (isMust == 1) {
            tv_content.setText(content);
            close.setVisibility(View.GONE);
            tv_title.setText("重大更新");
            tv_title.setTextColor(ContextCompat.getColor(this, R.color.text_red));
            //强制更新时按返回键退出应用
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    // Acting on ACTION_DOWN and returning true consumes Back, so the dialog cannot
                    // be cancelled normally. finish followed by System.exit ends the whole
                    // process.
                    if (i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        finish();
                        System.exit(0);
                        return true;
                    }
                    return false;
                }
            });
        }else{
            //返回键抬起时关闭dialog
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Dismisses when the key is released but returns false, so the dialog's
                    // default Back handling still runs too.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
        doit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //启动一个意图,打开浏览器下载
                Intent intent = new Intent();
                //意图是执行动作的
                intent.setAction(Intent.ACTION_VIEW);
                //设置要跳转的地址
                intent.setData(Uri.parse("http://" + url));
                startActivity(intent);
                // For a forced update the dialog stays up after the browser opens, so coming back
                // to the app still shows it.
                if (isMust != 1) {
                    dialog.dismiss();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_app_version){

        }
        if (v.getId() == R.id.rl_check_update){
            reqAppVersion();
        }

        // Opens the shared web-view screen through ARouter, passing the about-page URL with an
        // empty b query parameter and a fixed title.
        if (v.getId() == R.id.rl_share_me){
            ARouter.getInstance().build("/lib/CommonWebActivity")
                    .withString("url", Urls.ABOUT_ZDJF+"?b=")
                    .withString("title", "关于示例理财")
                    .navigation();

        }
    }
}
