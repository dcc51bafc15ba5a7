/*
 * Inflates view_apps into this layout and exposes its fl_root_container FrameLayout for callers to
 * fill.
 */
package com.drarotix.qun.activity.classCenter.chat.emotion.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;

public class SimpleAppsGridView extends RelativeLayout {
    protected View contentView;
    private FrameLayout inflateRootView;

    public SimpleAppsGridView(Context context) {
        this(context, null);
    }

    public SimpleAppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this view is passed as the root, the inflated layout is attached to it and the
        // returned view is this layout itself.
        contentView = inflater.inflate(R.layout.view_apps, this);
        findViews();
    }

    /**
     * This runs from the constructor, so an override in a subclass runs before that subclass's own
     * fields are initialized.
     */
    protected void findViews() {
        inflateRootView = contentView.findViewById(R.id.fl_root_container);
    }

    //获取填充的父Layout
    public final FrameLayout getInflateRootView() {
        return inflateRootView;
    }
}
