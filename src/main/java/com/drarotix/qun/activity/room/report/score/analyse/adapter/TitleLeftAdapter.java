package com.drarotix.qun.activity.room.report.score.analyse.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.report.score.analyse.entity.ColumnData;
import com.drarotix.qun.activity.room.report.score.analyse.entity.IAdapterSource;

/**
 * Builds the left title column: one row per ColumnData item from source, showing its title on a
 * white or pale yellow background by row parity. The rows share one size, taken from the layout or
 * from entity().getItemWidth() and getItemHeight().
 */
public final class TitleLeftAdapter extends RecyclerView.Adapter<TitleLeftAdapter.ItemHolder> {
    private final IAdapterSource source;

    public TitleLeftAdapter(IAdapterSource source) {
        this.source = source;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_anlyse_form_left_title, viewGroup, false);
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // Only a view without params gets the entity's width and height. Params the layout already
        // supplies are kept as inflated, whereas the header adapter always overwrites the width.
        if (params == null) {
            params = new ViewGroup.LayoutParams(source.entity().getItemWidth(), source.entity().getItemHeight());
        }
        convertView.setLayoutParams(params);
        return new ItemHolder(convertView);
    }

    @Override
    public void onBindViewHolder(TitleLeftAdapter.ItemHolder viewHolder, int position) {
        // The background is set on every bind because holders are recycled; e.g. position 4 gets
        // white and position 5 pale yellow, matching the body's row stripes.
        if (position % 2 == 0) {
            View itemView = viewHolder.itemView;
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        } else {
            View itemView = viewHolder.itemView;
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.yellow_fff6e9));
        }
        viewHolder.titleView.setText(((ColumnData) source.getItems().get(position)).getTitle());
    }

    @Override
    public int getItemCount() {
        return source.getItems().size();
    }

    /**
     * Gives two view types, one for even and one for odd positions, so holders are recycled only
     * among rows of the same parity.
     */
    @Override
    public int getItemViewType(int position) {
        return position % 2;
    }

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }
}
