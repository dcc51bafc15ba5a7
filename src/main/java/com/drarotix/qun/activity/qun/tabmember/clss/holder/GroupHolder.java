/*
 * Holds the views of a section header row for a RecyclerView adapter, looked up by layout id once
 * in the constructor. The public fields, including the expand toggle, are then set directly during
 * binding. An id missing from the row layout leaves its field null.
 */
package com.drarotix.qun.activity.qun.tabmember.clss.holder;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;

public final class GroupHolder extends RecyclerView.ViewHolder {
    public TextView sectionView;
    public TextView switchView;
    public TextView roleView;
    public TextView subView;
    public ToggleButton toggleButton;

    public GroupHolder(View itemView) {
        super(itemView);
        toggleButton = itemView.findViewById(R.id.toggle);
        sectionView = itemView.findViewById(R.id.tvSection);
        switchView = itemView.findViewById(R.id.tvSwitch);
        roleView = itemView.findViewById(R.id.tvRole);
        subView = itemView.findViewById(R.id.tvSub);
    }
}
