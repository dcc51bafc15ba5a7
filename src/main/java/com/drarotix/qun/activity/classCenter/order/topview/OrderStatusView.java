/*
 * Inflates the top_view_finish layout into itself on construction and adds no behaviour. The one-
 * and two-argument constructors chain to the three-argument one, which stores the context before
 * initView uses it to inflate.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;

public final class OrderStatusView extends FrameLayout {
	private final Context context;
	public OrderStatusView(@NonNull Context context) {
		this(context, null);
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.top_view_finish, this);
	}

	public OrderStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OrderStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
}
