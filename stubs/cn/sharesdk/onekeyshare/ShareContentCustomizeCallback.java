// Stand-in for the share SDK's per-platform content hook (not served by any registry; no share
// service here, so it is never invoked).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
