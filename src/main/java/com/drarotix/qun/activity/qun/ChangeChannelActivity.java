/*
 * Abstract base activity that gives subclasses a shared, initially empty channels list.
 */
package com.drarotix.qun.activity.qun;

import android.annotation.SuppressLint;

import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;

@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public abstract class ChangeChannelActivity extends BaseActivity {
	protected final ArrayList channels =new ArrayList<>();

}
