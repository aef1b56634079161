// Stand-in for ShareSDK's OnekeyShare ShareContentCustomizeCallback, written from the app's callers:
// fills the parameters for the platform the user picked.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
