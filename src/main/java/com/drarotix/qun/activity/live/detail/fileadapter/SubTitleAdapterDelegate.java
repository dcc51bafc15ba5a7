/*
 * Creates and binds section title rows for the file list. isTitle selects Title entries,
 * onCreateViewHolder inflates item_title, and onBindViewHolder copies the title text into it. A
 * Title row also ends the group above it, because FileItemAdapterDelegate gives the row before a
 * Title the bottom background.
 */
package com.drarotix.qun.activity.live.detail.fileadapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.Title;

import java.util.List;

public class SubTitleAdapterDelegate  {

    private Context context;
    private LayoutInflater inflater;
    private int itemType;

    /**
     * itemType is stored as given and returned unchanged by getItemType.
     */
    public SubTitleAdapterDelegate(Context context, int itemType) {
        this.context = context;
        this.itemType = itemType;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isTitle(List dataSet, int position) {
        return dataSet.get(position) instanceof Title;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TitleViewHolder(inflater.inflate(R.layout.item_title, parent, false));
    }

    /**
     * The cast assumes isTitle returned true for this position; any other entry type throws
     * ClassCastException.
     */
    public void onBindViewHolder(List dataSet, int position, RecyclerView.ViewHolder holder) {
        Title item = (Title) dataSet.get(position);
        ((TitleViewHolder) holder).titleView.setText(item.getText());
    }


    private class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
