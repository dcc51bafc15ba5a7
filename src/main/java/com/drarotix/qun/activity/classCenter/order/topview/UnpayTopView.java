/*
 * Inflates top_view_unpay into itself and wires its countdown view. When the countdown reaches its
 * end, a "refresh_order" event is posted through EventBusUtils. The countdown is only wired here;
 * whatever calls start on it decides the time. The shorter constructors chain to the
 * three-argument one, which sets the context before initView uses it.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.common.CountdownView;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

public final class UnpayTopView extends FrameLayout {
	private final Context context;
	public UnpayTopView(@NonNull Context context) {
		this(context, null);
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.top_view_unpay, this);
		// The lookup must follow the inflate call, because the countdown view exists in this
		// view's tree only after the layout is attached.
		countdownView = findViewById(R.id.countdownview);
		// When the countdown ends, "refresh_order" is posted so that subscribers reload the order,
		// whose status may have changed.
		countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
			@Override
			public void onEnd() {
				EventBusUtils.post("refresh_order");
			}
		});
	}

	private CountdownView countdownView;

	public UnpayTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnpayTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The context has to be assigned before initView, since initView inflates with it.
		this.context = context;
		initView();
	}
}
