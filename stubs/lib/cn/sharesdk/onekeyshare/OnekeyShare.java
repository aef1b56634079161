// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), written from the app's callers: a plain
// share sheet that lets the user pick a platform, has the caller fill the parameters, and only reports the
// share (log and toast). No network, no SSO.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    private static final String TAG = "OnekeyShare";
    private static final int ACTION_SHARE = 9;
    private static final String[] PLATFORMS = {"Wechat", "WechatMoments", "QQ", "QZone"};

    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(context, new Platform(PLATFORMS[which]));
                    }
                })
                .show();
    }

    /**
     * Unlike ShareSDK, which sends the share to the picked platform and reports the outcome later,
     * this stub sends nothing and calls onComplete at once with the filled parameters as the
     * result.
     */
    private void share(Context context, Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        Log.i(TAG, "share to " + platform.getName() + " (sso " + (ssoDisabled ? "off" : "on") + "): " + params.toMap());
        Toast.makeText(context, "分享到" + platform.getName(), Toast.LENGTH_SHORT).show();
        if (callback != null) {
            callback.onComplete(platform, ACTION_SHARE, params.toMap());
        }
    }
}
