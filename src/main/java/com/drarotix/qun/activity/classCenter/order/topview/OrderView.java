/*
 * A plain LinearLayout that stacks its children vertically and inflates nothing itself. Every
 * constructor chains to the three-argument one, which stores the context and then sets the
 * vertical orientation.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public final class OrderView extends LinearLayout {
	private final Context context;

	public OrderView(Context context) {
		this(context, null);
	}

	public OrderView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public OrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
	}
}
