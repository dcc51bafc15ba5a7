package com.drarotix.qun.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a share panel theme works with: the content to share, the extra panel entries and the
 * options OnekeyShare collected. With a platform set the content goes straight to it; without one
 * the theme shows its platform page.
 */
public abstract class OnekeyShareThemeImpl {

	protected HashMap<String, Object> shareParamsMap = new HashMap<>();
	protected ArrayList<CustomerLogo> customerLogos = new ArrayList<>();
	protected HashMap<String, String> customFields = new HashMap<>();
	protected PlatformActionListener actionListener;
	protected ShareContentCustomizeCallback customizeCallback;
	protected boolean silent;
	protected boolean directShare;
	protected boolean dialogMode;
	protected boolean disableSSO;

	final void setShareParamsMap(HashMap<String, Object> shareParamsMap) {
		this.shareParamsMap = shareParamsMap;
	}

	final void setCustomerLogos(ArrayList<CustomerLogo> customerLogos) {
		this.customerLogos = customerLogos;
	}

	final void setDialogMode(boolean dialogMode) {
		this.dialogMode = dialogMode;
	}

	final void setDisableSSO(boolean disableSSO) {
		this.disableSSO = disableSSO;
	}

	final void show(Context context) {
		String platformName = (String) shareParamsMap.get("platform");
		directShare = platformName != null;
		if (directShare) {
			Platform platform = ShareSDK.getPlatform(context, platformName);
			if (platform != null) {
				platform.SSOSetting(disableSSO);
				share(platform);
			}
		} else {
			showPlatformPage(context);
		}
	}

	/** Shows the platforms and extra entries to choose from. */
	protected abstract void showPlatformPage(Context context);

	/** Whether there is anything to share: a title, text, link or file. */
	final boolean prepareShareData(Platform platform) {
		return shareParamsMap.get("title") != null || shareParamsMap.get("text") != null
				|| shareParamsMap.get("titleUrl") != null || shareParamsMap.get("filePath") != null;
	}

	final Platform.ShareParams toShareParams(Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.putAll(shareParamsMap);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		return params;
	}

	final boolean isPlatformSupported(Platform platform) {
		return platform != null;
	}

	final void share(Platform platform) {
		Platform.ShareParams params = prepareShareData(platform) ? toShareParams(platform) : null;
		if (params != null) {
			platform.setPlatformActionListener(actionListener);
			platform.share(params);
		}
	}
}
