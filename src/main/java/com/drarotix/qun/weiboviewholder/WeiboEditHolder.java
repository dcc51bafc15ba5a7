/*
 * Plain holder with one public RelativeLayout field per section of an edit-mode post layout. It
 * has no behavior, and every field stays null until a caller assigns it.
 */
package com.drarotix.qun.weiboviewholder;

import android.widget.RelativeLayout;

public class WeiboEditHolder {
	public RelativeLayout avatarLayout;
	public RelativeLayout nameLayout;
	public RelativeLayout imageLayout;
	public RelativeLayout videoLayout;
	public RelativeLayout contentLayout;
	public RelativeLayout locationLayout;
	public RelativeLayout forwardLayout;
	public RelativeLayout commentLayout;
	public RelativeLayout voteLayout;
	public RelativeLayout timeLayout;
	public RelativeLayout footerLayout;

}
