package com.drarotix.qun.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects what to share and how, then shows the share panel of the chosen theme (or shares
 * straight to the platform set).
 */
public class OnekeyShare {

	private final HashMap<String, Object> params = new HashMap<>();
	private final ArrayList<CustomerLogo> customerLogos = new ArrayList<>();
	private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
	private boolean dialogMode;
	private boolean disableSSO;

	public void setPlatform(String platform) {
		params.put("platform", platform);
	}

	public void setTheme(OnekeyShareTheme theme) {
		this.theme = theme;
	}

	public void setDialogMode(boolean dialogMode) {
		this.dialogMode = dialogMode;
	}

	/** Authorizes through the web page instead of the platform's app. */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setFilePath(String filePath) {
		params.put("filePath", filePath);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	/** Adds an entry of the app's own to the share panel. */
	public void setCustomerLogo(Bitmap icon, String label, View.OnClickListener clickListener) {
		CustomerLogo logo = new CustomerLogo();
		logo.icon = icon;
		logo.label = label;
		logo.clickListener = clickListener;
		customerLogos.add(logo);
	}

	public void show(Context context) {
		OnekeyShareThemeImpl impl = theme.getImpl();
		impl.setShareParamsMap(new HashMap<>(params));
		impl.setCustomerLogos(new ArrayList<>(customerLogos));
		impl.setDialogMode(dialogMode);
		impl.setDisableSSO(disableSSO);
		impl.show(context);
	}
}
