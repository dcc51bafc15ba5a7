/*
 * Builds a new divider for every adapter position, ignoring the position itself, with only a
 * bottom edge drawn in the stored color and size.
 */
package com.drarotix.qun.widget.recycle.xitemdecoration;

import androidx.annotation.Nullable;

public final class XItemDecoration extends XDividerItemDecoration {
    private int dividerColor;
    private float dividerSize;

    protected XItemDecoration() {
        super(null);
    }

    @Nullable
    @Override
    public XDivider getDivider(int position) {
        // A fresh builder per call keeps builder state from carrying over between positions.
        XDividerBuilder builder = new XDividerBuilder();
        builder.setBottom(true, dividerColor, dividerSize, 0, 0);
        return builder.build();
    }
}
