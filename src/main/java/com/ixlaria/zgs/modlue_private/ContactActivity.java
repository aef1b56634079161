/*
 * Shows a "contact us" screen with four clickable rows, each starting a different way to reach
 * support. initView looks up the rows and iniLogic attaches this activity as their shared click
 * listener, so iniLogic depends on initView having assigned the row fields first. onClick picks
 * the action by view id. The first row opens a web page, the second and third copy an account
 * identifier to the clipboard, and the fourth asks for CALL_PHONE and then offers to place a call
 * directly.
 */
package com.ixlaria.zgs.modlue_private;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixlaria.zgs.mylibrary.base.BaseTitleBarActivity;
import com.ixlaria.zgs.mylibrary.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 功能说明：联系我们
 */
@Route(path = "/private/ContactActivity")
public class ContactActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Opened with ACTION_VIEW when the first row is clicked, so whichever installed app handles
     * this URI scheme receives it.
     */
    public static final String HOMEPAGE_URL = "https://www.company.example";
    /**
     * Digits only; the call is placed to "tel:" plus this value, while the dialog shows its own
     * hard-coded formatted number, so changing one does not update the other.
     */
    public static final String TEL_KEFU = "4000000000";
    private TextView tvVer;
    private ImageView icon1;
    private RelativeLayout contact1;
    private ImageView gogo1;
    private ImageView icon2;
    private RelativeLayout contact2;
    private ImageView gogo2;
    private ImageView icon3;
    private RelativeLayout contact3;
    private ImageView gogo3;
    private ImageView icon4;
    private RelativeLayout contact4;
    private ImageView gogo4;

    @Override
    public int bindLayout() {
        return R.layout.private_ac_contact;
    }

    @Override
    protected void initView() {
        tvVer = (TextView) findViewById(R.id.tv_ver);
        contact1 = (RelativeLayout) findViewById(R.id.contact_1);
        icon1 = (ImageView) findViewById(R.id.icon_1);
        gogo1 = (ImageView) findViewById(R.id.gogo1);
        contact2 = (RelativeLayout) findViewById(R.id.contact_2);
        icon2 = (ImageView) findViewById(R.id.icon_2);
        gogo2 = (ImageView) findViewById(R.id.gogo2);
        contact3 = (RelativeLayout) findViewById(R.id.contact_3);
        icon3 = (ImageView) findViewById(R.id.icon_3);
        gogo3 = (ImageView) findViewById(R.id.gogo3);
        contact4 = (RelativeLayout) findViewById(R.id.contact_4);
        icon4 = (ImageView) findViewById(R.id.icon_4);
        gogo4 = (ImageView) findViewById(R.id.gogo4);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void iniLogic() {
        // All four rows share one listener and are told apart by id in onClick, so a new row needs
        // both a listener here and an id branch there.
        contact1.setOnClickListener(this);
        contact2.setOnClickListener(this);
        contact3.setOnClickListener(this);
        contact4.setOnClickListener(this);
    }

    @Override
    protected void httpRequest() {

    }

    @Override
    public String setTitle() {
        return "联系我们";
    }

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-if, but a view has one id, so at most one branch
        // runs per click.
        if (view.getId() == R.id.contact_1) {
            //前往主页
            Uri uri = Uri.parse(HOMEPAGE_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        if (view.getId() == R.id.contact_2) {
            //qq客服
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // A plain-text identifier goes to the clipboard so the user can paste it into the
            // matching app; the toast tells them where to paste it.
            cmb.setText("1000000000");
            ToastUtils.showToast("示例公司客服qq号已复制到剪贴板，可在qq中粘贴查找");
        }
        if (view.getId() == R.id.contact_3) {
            //  微信公众号
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText("example_official");
            ToastUtils.showToast("示例公司公众号已复制到剪贴板，可在微信公众号粘贴查找");
        }
        if (view.getId() == R.id.contact_4) {
            // 客服热线
            RxPermissions rxPermission = new RxPermissions(this);
            rxPermission.requestEach(Manifest.permission.CALL_PHONE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            // Only the granted case does anything; both denial branches are empty,
                            // so a refusal gives the user no feedback.
                            if (permission.granted) {
                                // 用户已经同意该权限
                                new AlertDialog.Builder(ContactActivity.this)
                                        .setTitle("客服热线")
                                        .setMessage("400-000-0000")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        })
                                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // ACTION_CALL dials at once without the system
                                                // dialer's own confirmation, which is why CALL_PHONE
                                                // is requested first and why this dialog asks before
                                                // calling.
                                                Intent intent = new Intent(Intent.ACTION_CALL);
                                                Uri data = Uri.parse("tel:" + TEL_KEFU);
                                                intent.setData(data);
                                                // Any exception from starting the call is caught and
                                                // ignored, so a failed call leaves the dialog closed
                                                // and the screen unchanged instead of crashing.
                                                try {
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                }
                                            }
                                        })
                                        .create().show();
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时。还会提示请求权限的对话框

                            } else {
                                // 用户拒绝了该权限，而且选中『不再询问』
                            }
                        }
                    });

        }

    }
}
