package com.drarotix.qun.activity.room.report.score.analyse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirotix.formlayoutmanager.adapter.BaseHFormAdapter;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.report.score.analyse.entity.ColumnData;
import com.drarotix.qun.activity.room.report.score.analyse.entity.IAdapterSource;
import com.drarotix.qun.activity.room.report.score.analyse.entity.RowData;

/**
 * Supplies the table body to BaseHFormAdapter from an IAdapterSource: rows come from
 * source.getItems(), while the column count and per-position cell widths come from
 * source.entity(). Each cell shows its ColumnData title on a white or pale yellow background
 * chosen by row parity.
 */
public final class MonsterHAdapterByType extends BaseHFormAdapter<RowData> {

    private final IAdapterSource source;

    public MonsterHAdapterByType(Context context, IAdapterSource source) {
        super(context, source.getItems());
        this.source = source;
    }

    /**
     * The width comes from entity().getIndexAt(position) after inflation, so every position can
     * have its own width while the height stays as the layout gives it.
     */
    @Override
    protected View l(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(a).inflate(R.layout.item_anlyse_form_title_form, viewGroup, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = source.entity().getIndexAt(position);
        view.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    protected RecyclerView.ViewHolder m(View view, int viewType) {
        return new ItemHolder(view);
    }

    /**
     * -1 is handed to the base implementation; any other position is returned unchanged.
     */
    @Override
    protected int p(int position) {
        if (position == -1) {
            return super.p(position);
        } else {
            return position;
        }
    }

    /**
     * The count comes from the entity's data columns, not from each row, so a row with fewer
     * columns gets v's empty title for the extra cells.
     */
    @Override
    public int o() {
        return source.entity().getDataColumns().size();
    }

    @Override
    protected void t(RecyclerView.ViewHolder holder, int row, int column, String data) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.titleView.setText(data);
    }

    /**
     * Even rows are white and odd rows pale yellow, e.g. row 0 white and row 3 yellow.
     * TitleLeftAdapter uses the same parity and colours, so the left titles match their rows.
     */
    @Override
    protected void u(RecyclerView.ViewHolder holder, int row, int column, String data, Integer... viewTypes) {
        View itemView = holder.itemView;
        if (row % 2 == 0) {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        } else {
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.yellow_fff6e9));
        }
    }

    /**
     * An out-of-range column gives an empty title instead of throwing; e.g. column 4 of a row with
     * 3 columns shows "".
     */
    @Override
    protected String v(RowData rowData, int columnPosition) {
        return columnPosition >= 0 && columnPosition < rowData.columns.size() ? ((ColumnData) rowData.columns.get(columnPosition)).getTitle() : "";
    }

    private final class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
