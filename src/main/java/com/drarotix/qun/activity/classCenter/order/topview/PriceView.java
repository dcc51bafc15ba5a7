/*
 * Inflates the view_course layout into itself on construction and adds no behaviour. The shorter
 * constructors chain to the three-argument one, which stores the context before initView inflates
 * with it.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;

public final class PriceView extends FrameLayout {
	private final Context context;
	public PriceView(@NonNull Context context) {
		this(context, null);
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.view_course, this);
	}

	public PriceView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PriceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
}
