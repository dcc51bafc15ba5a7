package com.drarotix.qun.activity.qun.seatform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.drarotix.qun.activity.qun.seatform.vhtableview.VHBaseAdapter;

/**
 * The seat form table: the adapter's section views as the header row and its rows of cells under
 * it, scrolling both ways.
 */
public class VHTableView extends FrameLayout {

    private final ScrollView verticalScroll;
    private final LinearLayout table;
    private VHBaseAdapter adapter;

    public VHTableView(Context context) {
        this(context, null);
    }

    public VHTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView horizontalScroll = new HorizontalScrollView(context);
        verticalScroll = new ScrollView(context);
        table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        verticalScroll.addView(table, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        horizontalScroll.addView(verticalScroll, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(horizontalScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(VHBaseAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    /** Builds the header and every row again from the adapter. */
    public void rebuild() {
        table.removeAllViews();
        if (adapter == null) {
            return;
        }
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        for (int section = 0; section < adapter.getSectionCount(); section++) {
            header.addView(adapter.getSectionView(section));
        }
        table.addView(header);
        for (int row = 0; row < adapter.getRowCount(); row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < adapter.getSectionCount(); col++) {
                View cell = adapter.getCellView(row, col, null);
                adapter.fillCell(row, col, cell);
                rowLayout.addView(cell);
            }
            table.addView(rowLayout);
        }
    }

    /** Scrolls the given data row into sight. */
    public void setLastSelection(int row) {
        // Child 0 is the header row.
        View target = table.getChildAt(row + 1);
        if (target != null) {
            verticalScroll.scrollTo(0, target.getTop());
        }
    }
}
