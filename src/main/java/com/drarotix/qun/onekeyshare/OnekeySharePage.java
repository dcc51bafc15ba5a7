/*
 * Base page for share screens that takes every setting from the theme passed in at construction
 * and exposes it to subclasses through final accessors. getShareParams first asks the theme to
 * prepare data for the platform and builds parameters only if that succeeds.
 */
package com.drarotix.qun.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.mob.tools.FakeActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class OnekeySharePage extends FakeActivity {
	private OnekeyShareThemeImpl theme;

	public OnekeySharePage(OnekeyShareThemeImpl theme) {
		this.theme = theme;
	}

	/**
	 * Returns null when prepareShareData reports false, so callers must check for null before
	 * sharing.
	 */
	protected final Platform.ShareParams getShareParams(Platform platform){
		if(theme.prepareShareData(platform)){
			return theme.toShareParams(platform);
		}
		return null;
	}

	protected final boolean isPlatformSupported(Platform platform) {
		return theme.isPlatformSupported(platform);
	}

	protected final void doShare(Platform platform) {
		theme.share(platform);
	}

	protected final PlatformActionListener getActionListener() {
		return theme.actionListener;
	}

	/**
	 * Returns the theme's own list rather than a copy, so any change made through it alters the
	 * theme.
	 */
	protected final ArrayList<CustomerLogo> getCustomerLogos() {
		return theme.customerLogos;
	}

	protected final ShareContentCustomizeCallback getShareContentCallback() {
		return theme.customizeCallback;
	}

	protected final HashMap<String, String> getCustomFields() {
		return theme.customFields;
	}

	protected final boolean isSilent() {
		return theme.silent;
	}

	protected final boolean isDirectShare() {
		return theme.directShare;
	}

	protected final boolean isDialogMode(){
		return theme.dialogMode;
	}
}
