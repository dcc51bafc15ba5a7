// Stand-in for a missing part of the private formlayoutmanager library (com.prirotix.formlayoutmanager; FormLayoutManager is in the tree): the adapter of a form laid
// out by FormLayoutManager, one item per cell, row by row. Each row is one element of the list; the
// subclass says how many columns there are, makes the cell views (one view type per column unless it
// says otherwise) and fills them.
package com.prirotix.formlayoutmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseHFormAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context a;
    private final List<T> rows;

    public BaseHFormAdapter(Context context, List<T> rows) {
        a = context;
        this.rows = rows;
    }

    /** The number of columns. */
    public abstract int o();

    /** Makes the cell view for the view type (by default the column). */
    protected abstract View l(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder m(View view, int viewType);

    /** The text of the cell in the row at the column. */
    protected abstract String v(T row, int column);

    /** Shows the cell's text. */
    protected abstract void t(RecyclerView.ViewHolder holder, int row, int column, String data);

    /** Styles the cell; does nothing unless the subclass does. */
    protected void u(RecyclerView.ViewHolder holder, int row, int column, String data, Integer... viewTypes) {
    }

    /** The view type of the column's cells: 0 for every column unless the subclass says otherwise. */
    protected int p(int column) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return rows == null ? 0 : rows.size() * o();
    }

    @Override
    public int getItemViewType(int position) {
        return p(position % o());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return m(l(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int columns = o();
        int row = position / columns;
        int column = position % columns;
        String data = v(rows.get(row), column);
        t(holder, row, column, data);
        u(holder, row, column, data, getItemViewType(position));
    }
}
