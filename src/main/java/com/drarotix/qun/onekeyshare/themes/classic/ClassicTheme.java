package com.drarotix.qun.onekeyshare.themes.classic;

import android.app.AlertDialog;
import android.content.Context;

import com.drarotix.qun.onekeyshare.CustomerLogo;
import com.drarotix.qun.onekeyshare.OnekeyShareThemeImpl;

/**
 * The classic share panel: a list of the panel's entries; choosing one runs its action.
 */
public class ClassicTheme extends OnekeyShareThemeImpl {

	@Override
	protected void showPlatformPage(Context context) {
		final CustomerLogo[] logos = customerLogos.toArray(new CustomerLogo[0]);
		String[] labels = new String[logos.length];
		for (int i = 0; i < logos.length; i++) {
			labels[i] = logos[i].label;
		}
		new AlertDialog.Builder(context)
				.setItems(labels, (dialog, which) -> {
					if (logos[which].clickListener != null) {
						logos[which].clickListener.onClick(null);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
