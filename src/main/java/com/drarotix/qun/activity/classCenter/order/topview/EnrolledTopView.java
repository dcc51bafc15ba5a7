/*
 * A FrameLayout that fills itself with the top_view_enrolled layout when it is built. The shorter
 * constructors chain to the three-argument one with null attributes and a zero default style, so
 * inflation runs once per instance.
 */
package com.drarotix.qun.activity.classCenter.order.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;

public final class EnrolledTopView extends FrameLayout {

    private final Context context;

    public EnrolledTopView(@NonNull Context context) {
        this(context, null);
    }

    public EnrolledTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EnrolledTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        // Passing this as the root attaches the inflated children directly to this frame.
        LayoutInflater.from(context).inflate(R.layout.top_view_enrolled, this);
    }
}
