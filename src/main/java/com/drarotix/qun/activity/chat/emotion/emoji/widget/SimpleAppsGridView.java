/*
 * Inflates the view_apps layout into this RelativeLayout when it is built, and exposes that
 * layout's fl_root_container FrameLayout so callers can put their own content inside it.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;

public final class SimpleAppsGridView extends RelativeLayout {

    private FrameLayout fl_container;
    protected View view;

    public SimpleAppsGridView(Context context) {
        this(context, null);
    }

    public final FrameLayout getInflateRootView() {
        return fl_container;
    }

    /**
     * Runs from the constructor right after inflation, because findViewById needs the inflated
     * view to already be set.
     */
    protected void init() {
        this.fl_container = this.view.findViewById(R.id.fl_root_container);
    }

    public SimpleAppsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout as a child, and the returned view is
        // this layout itself, so init searches the inflated children.
        this.view = ((LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.view_apps, this);
        init();
    }
}
