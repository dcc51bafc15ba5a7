package com.drarotix.qun.activity.room.report.score.analyse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.report.score.analyse.entity.ColumnData;
import com.drarotix.qun.activity.room.report.score.analyse.entity.IAdapterSource;

/**
 * Builds the header row: one view per ColumnData item from source, showing its title and subtitle.
 * Because each position is its own view type, onCreateViewHolder receives the position as i and
 * sizes each header cell with entity().getIndexAt(i).
 */
public final class TitleAdapterbyType extends RecyclerView.Adapter<TitleAdapterbyType.ItemHolder> {

    private final IAdapterSource source;

    public TitleAdapterbyType(IAdapterSource source) {
        this.source = source;
    }

    @Override
    public TitleAdapterbyType.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_anlyse_form_top_title, viewGroup, false);
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // When the inflated view carries no params, new ones are made with this column's width and
        // the entity's item height. Otherwise only the width is replaced and the layout's height
        // is kept.
        if (params == null) {
            params = new ViewGroup.LayoutParams(source.entity().getIndexAt(i), source.entity().getItemHeight());
        } else {
            params.width = source.entity().getIndexAt(i);
        }
        convertView.setLayoutParams(params);
        return new ItemHolder(convertView);
    }

    @Override
    public void onBindViewHolder(TitleAdapterbyType.ItemHolder viewHolder, int position) {
        viewHolder.titleView.setText(((ColumnData) source.getItems().get(position)).getTitle());
        viewHolder.titleDownView.setText(((ColumnData) source.getItems().get(position)).getSubtitle());
    }

    @Override
    public int getItemCount() {
        return source.getItems().size();
    }

    /**
     * Returning the position makes every header cell a distinct view type, so holders are never
     * reused between columns of different widths; the cost is one holder per column.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView titleDownView;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            titleDownView = itemView.findViewById(R.id.tv_title_down);
        }
    }
}
