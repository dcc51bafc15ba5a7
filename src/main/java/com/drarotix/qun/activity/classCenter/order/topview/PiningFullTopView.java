/*
 * Inflates top_view_pindan_full into itself and keeps a reference to its tvTips text view. The
 * shorter constructors chain to the three-argument one, which must assign the context before
 * initView reads it.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;

public final class PiningFullTopView extends FrameLayout {
	private final Context context;
	public PiningFullTopView(@NonNull Context context) {
		this(context, null);
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.top_view_pindan_full, this);
		// findViewById finds the tip text only because the inflate call above has already attached
		// the layout to this view.
		tipsText = findViewById(R.id.tvTips);
	}
	private TextView tipsText;

	public PiningFullTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PiningFullTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
}
