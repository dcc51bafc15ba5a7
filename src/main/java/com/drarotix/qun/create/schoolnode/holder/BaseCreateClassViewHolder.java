/*
 * Shared holder for create-class rows: it shows an item's name in tv_name and reports taps on that
 * text to the adapter listener with the holder's last bound position.
 */
package com.drarotix.qun.create.schoolnode.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.create.schoolnode.adapter.CreateClassAdapter;
import com.drarotix.qun.create.schoolnode.data.CreateClassItem;

public class BaseCreateClassViewHolder extends RecyclerView.ViewHolder implements IViewHolder, View.OnClickListener {

    protected TextView nameView;
    protected CreateClassAdapter.AdapterListener adapterListener;

    /**
     * Set on each bind, so a tap reports the position of the row currently shown.
     */
    protected int position;

    public BaseCreateClassViewHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.tv_name);

        // Layouts without tv_name get no name text and no tap reporting.
        if (null != nameView) {
            nameView.setOnClickListener(this);
        }
    }

    @Override
    public void bind(CreateClassItem item, int position) {
        this.position = position;

        if (null != item) {
            if (null != nameView) {
                nameView.setText(item.name);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (adapterListener != null) {
            adapterListener.onItemClick(v, position);
        }
    }

    @Override
    public void setAdapterListener(CreateClassAdapter.AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }
}
