/*
 * Plain text list adapter shared by the province, city and county steps: each row shows an entry's
 * name, and a tap reports the row's position to the listener set by the activity. The adapter
 * keeps the activity's list by reference, so it shows whatever the activity has put in that list
 * once the activity calls a notify method.
 */
package com.drarotix.qun.activity.classCenter.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.create.schoolnode.data.ItemData;

import java.util.ArrayList;

public final class GetProvinceListAdapter extends XnwRecyclerAdapter{

    private final Context context;
    /**
     * Assigned by reference, not copied; elements must be ItemData, and a null list counts as
     * empty in getItemCount.
     */
    private final ArrayList items;
    private OnItemClickListener itemClickListener;

    public final class GetProvinceViewHolder extends RecyclerView.ViewHolder{
        private final TextView textView;

        public GetProvinceViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_left);
            // The listener is attached once per holder and reads getLayoutPosition at click time,
            // so a recycled holder reports the row it currently shows; itemClickListener must be
            // set before the first tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(getLayoutPosition());
                }
            });
        }
    }

    public GetProvinceListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the name is shown; the code and other ItemData fields are not used here.
        ItemData item = (ItemData) items.get(position);
        GetProvinceViewHolder itemHolder = (GetProvinceViewHolder) holder;
        itemHolder.textView.setText(item.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_select_port_3, parent, false);
        RecyclerView.ViewHolder holder = new GetProvinceViewHolder(view);
        return holder;
    }

}
