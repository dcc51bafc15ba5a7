package com.drarotix.qun.view.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.drarotix.qun.view.waterfall.internal.PLA_AbsListView;

/**
 * A list of the adapter's items in columns (two unless set): each list row holds the next
 * getColumnNumber() items side by side, in equal widths. Headers and footers span all columns.
 */
public class MultiColumnListView extends PLA_AbsListView {

    private static final int DEFAULT_COLUMNS = 2;

    private int columnNumber = DEFAULT_COLUMNS;
    private ListAdapter itemAdapter;
    private RowAdapter rowAdapter;

    public MultiColumnListView(Context context) {
        super(context);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = Math.max(1, columnNumber);
        if (itemAdapter != null) {
            setAdapter(itemAdapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (rowAdapter != null) {
            rowAdapter.release();
        }
        itemAdapter = adapter;
        rowAdapter = adapter == null ? null : new RowAdapter(adapter);
        super.setAdapter(rowAdapter);
    }

    private final class RowAdapter extends BaseAdapter {
        private final ListAdapter items;
        private final int columns = columnNumber;
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        RowAdapter(ListAdapter items) {
            this.items = items;
            items.registerDataSetObserver(observer);
        }

        void release() {
            items.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return (items.getCount() + columns - 1) / columns;
        }

        @Override
        public Object getItem(int row) {
            return items.getItem(row * columns);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            LinearLayout rowLayout = convertView instanceof LinearLayout && convertView.getTag() == this
                    ? (LinearLayout) convertView : null;
            if (rowLayout == null) {
                rowLayout = new LinearLayout(parent.getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setTag(this);
            }
            for (int c = 0; c < columns; c++) {
                int position = row * columns + c;
                View old = c < rowLayout.getChildCount() ? rowLayout.getChildAt(c) : null;
                View cell;
                if (position < items.getCount()) {
                    cell = items.getView(position, old instanceof Placeholder ? null : old, rowLayout);
                } else {
                    cell = old instanceof Placeholder ? old : new Placeholder(parent.getContext());
                }
                if (cell != old) {
                    if (old != null) {
                        rowLayout.removeViewAt(c);
                    }
                    rowLayout.addView(cell, c, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
            }
            return rowLayout;
        }
    }

    /** Fills the empty cells of the last row. */
    private static final class Placeholder extends View {
        Placeholder(Context context) {
            super(context);
        }
    }
}
