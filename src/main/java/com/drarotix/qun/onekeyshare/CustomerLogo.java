/*
 * Plain holder for a custom share entry: its icon bitmap, label and click handler.
 */
package com.drarotix.qun.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {
	public Bitmap icon;
	public String label;
	public View.OnClickListener clickListener;
}
