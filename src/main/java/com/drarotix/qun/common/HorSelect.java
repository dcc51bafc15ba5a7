/*
 * Keeps a button label and a horizontally scrolling GridView of selected items in step with an
 * adapter. Tapping an item passes its position to the OnRemoveListener and then refreshes. In
 * modes 1 and 2 every adapter item counts. In other modes one item is left out of the count. The
 * grid is widened to one cell more than the count, each cell being as wide as the grid is high.
 */
package com.drarotix.qun.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ValueUtil;

public final class HorSelect {
    private final Button button;
    private final GridView gridView;
    private final BaseAdapter adapter;
    private final OnRemoveListener removeListener;

    private int mode = 0;

    public interface OnRemoveListener {
        void onRemove(int percent);
    }

    public HorSelect(Button button, GridView gridView, BaseAdapter adpater, OnRemoveListener removeListener) {
        this.button = button;
        this.gridView = gridView;
        this.adapter = adpater;
        gridView.setAdapter(adpater);
        this.removeListener = removeListener;
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int percent, long id) {
                // The listener must remove the item from the adapter's data here, because refresh
                // recounts right after.
                removeListener.onRemove(percent);
                refresh();
            }
        });
    }

    public void refresh() {
        int count = adapter.getCount();
        if (mode == 1 || mode == 2) {
            if (count == 0) {
                button.setText(ValueUtil.getStringById(R.string.XNW_AddAllFriendActivity_4));
            } else {
                button.setText(ValueUtil.getStringById(R.string.XNW_HorSelect_1) + count + ")");
            }
        } else {
            // In other modes one adapter item is not counted; for example, 4 items show a count of
            // 3.
            --count;
            if (count == 0) {
                button.setText(ValueUtil.getStringById(R.string.XNW_HorSelect_2));
            } else {
                button.setText(ValueUtil.getStringById(R.string.XNW_HorSelect_3) + count + ")");
            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        // For example, mode 1 with 3 items and height 80 gives a width of 320. Mode 0 with 4 items
        // also gives 320, since count has already dropped to 3.
        layoutParams.width = (count + 1) * layoutParams.height;
        gridView.setLayoutParams(layoutParams);
        adapter.notifyDataSetChanged();
    }

    public void refreshAndScroll() {
        // The grid's grandparent must be a HorizontalScrollView, or this cast throws
        // ClassCastException.
        refresh();
        ((HorizontalScrollView) gridView.getParent().getParent()).fullScroll(View.FOCUS_RIGHT);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Same as refreshAndScroll: shows the changed selection and scrolls to its end. */
    public void notifyChanged() {
        refreshAndScroll();
    }

    /** Same as setMode. */
    public void setType(int mode) {
        setMode(mode);
    }

    /** Same as setMode. */
    public void setSelectionMode(int mode) {
        setMode(mode);
    }
}
