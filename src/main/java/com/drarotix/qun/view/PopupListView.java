/*
 * ListView that sets its own width when given an adapter: the width of one measured item plus the
 * left and right padding.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class PopupListView extends ListView {
    public PopupListView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public PopupListView(Context context) {
        super(context);
    }

    public PopupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measures the width of the item with the largest item id.
    private int measureMaxItemWidth() {
        int i;
        long maxId;
        int j;
        // A NullPointerException, as from a missing adapter, is caught and gives width 0.
        try {
            i = 0;
            int k = getAdapter().getCount();
            j = 0;
            maxId = 0L;
            if (k == 0) {
                return 0;
            }
            for (; ; ) {
                // After the scan, i is the first index holding the largest id above 0, or 0 if no
                // id is positive.
                if (j >= k) {
                    View v;
                    int mode;
                    int spec = 0;
                    // getMode(0) is UNSPECIFIED and spec is 0, so the item is measured with no
                    // limit either way and reports its natural width.
                    mode = MeasureSpec.getMode(0);
                    v = getAdapter().getView(i, null, this);
                    v.measure(mode, spec);
                    i = v.getMeasuredWidth();
                    return i;
                }
                long itemId = getAdapter().getItemId(j);
                if (itemId > maxId) {
                    maxId = itemId;
                    i = j;
                }
                j++;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        int i = measureMaxItemWidth();
        // Layout params must already be set, so call setAdapter only after the view has them.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (i + getPaddingLeft() + getPaddingRight());
        setLayoutParams(layoutParams);
    }
}
