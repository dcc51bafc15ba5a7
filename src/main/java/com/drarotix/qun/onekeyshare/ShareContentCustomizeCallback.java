package com.drarotix.qun.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the caller change what is shared to one platform just before it is sent.
 */
public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
