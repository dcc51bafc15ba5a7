/*
 * Displays a list of ItemData names, one row each, and reports taps by position to a single
 * listener. It is shared by the province, city and county screens, each of which passes in its own
 * list and refreshes it in place. Every row is inflated from item_select_port_3 and shows only the
 * name, in tv_left.
 */
package com.drarotix.qun.activity.classCenter.threeLevelsAddress;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;

import java.util.ArrayList;

public class GetProvinceListAdapter extends XnwRecyclerAdapter {

    private Context context;
    private ArrayList<ItemData> items;
    private OnItemClickListener itemClickListener;

    public GetProvinceListAdapter(Context context, ArrayList<ItemData> items) {
        this.context = context;
        // The list is kept by reference, so the owning screen's later edits are what the adapter
        // shows.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemData itemData = items.get(position);
        // The cast holds because onCreateViewHolder creates only this holder type.
        GetProvinceViewHolder getProvinceViewHolder = (GetProvinceViewHolder) holder;
        getProvinceViewHolder.titleView.setText(itemData.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_port_3, parent, false);
        return new GetProvinceViewHolder(view);
    }

    public class GetProvinceViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public GetProvinceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_left);
            // The listener is attached once per holder and reads the position at click time, so a
            // recycled row reports the item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Must be called before any row is clicked, since onClick calls the listener without checking
     * it.
     */
    public void setOnItemClickListener(@NonNull OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
