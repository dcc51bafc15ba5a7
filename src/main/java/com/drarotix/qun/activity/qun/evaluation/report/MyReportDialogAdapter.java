/*
 * Shows evaluation categories and their items as a list with an extra header row in front, built
 * on the base adapter's group-and-child flattening. Every position from 1 on is shifted down by
 * one before the base class maps it. Position 0 gets its own view type and is built with the child
 * layout. A check icon marks the item whose id equals selectedId, or the header when selectedId is
 * empty. Taps on the header or a child go to the child click listener.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCategory;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;

import java.util.ArrayList;

public final class MyReportDialogAdapter extends BaseExpandAdapter {

    private Context context;

    private ArrayList<EvaluationCategory> groups;

    // 直评是否选中
    private String selectedId;

    private String headerText;

    @Override
    public int getItemCount() {
        // The extra row is the header at position 0.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 differs from the base's group and child types, so onCreateViewHolder below can
        // build the header separately.
        if (position == 0) {
            // header row, laid out like a child row
            return 1;
        } else {
            // Shifts by one so the base sees positions as if the header were absent. With child
            // counts 2 and 1, position 4 becomes 3, which is the second group row.
            return super.getItemViewType(position - 1);
        }
    }

    @Override
    int getGroupCount() {
        return groups.size();
    }

    @Override
    int getChildCount(int groupPosition) {
        // getItems must not be null, because counting and position mapping call this for every
        // group.
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_evaluation_group_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        // Group holders set only nameView, which is all that group binding uses.
        holder.nameView = itemView.findViewById(R.id.name);
        return holder;
    }

    @Override
    void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.nameView.setText(groups.get(groupPosition).getName());
    }

    @Override
    RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_evaluation_child_item, parent, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        holder.nameView = itemView.findViewById(R.id.name);
        holder.iconView = itemView.findViewById(R.id.icon);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.nameView.setText(headerText);
            // An empty selectedId means no item is chosen, so the header row carries the check
            // mark.
            if (TextUtils.isEmpty(selectedId)) {
                myViewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.iconView.setVisibility(View.INVISIBLE);
            }
            // The listener is set again on every bind because a recycled holder keeps the previous
            // row's listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childClickListener != null) {
                        // The pair -1, -1 tells the listener that the header was tapped rather
                        // than an item.
                        childClickListener.onChildItemClick(-1, -1);
                    }
                }
            });
        } else {
            // The base binding maps position - 1 and reads the holder's view type, which
            // getItemViewType already shifted the same way.
            super.onBindViewHolder(holder, position - 1);
        }
    }

    @Override
    void onBindChildViewHolder(RecyclerView.ViewHolder holder, final int groupPosition, final int childPosition) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        EvaluationItem item = groups.get(groupPosition).getItems().get(childPosition);
        myViewHolder.nameView.setText(item.getName());
        // Checking for emptiness first keeps an item with an empty id from being marked when
        // nothing is chosen. When selectedId is set, every item id must be non-null.
        if (!TextUtils.isEmpty(selectedId) && item.getId().equals(selectedId)) {
            myViewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.iconView.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childClickListener != null) {
                    // These are the indexes captured at this bind, not the flat adapter position.
                    childClickListener.onChildItemClick(groupPosition, childPosition);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // The header uses the child layout so it has the icon view that its binding shows or
            // hides.
            return onCreateChildViewHolder(parent);
        }
        return super.onCreateViewHolder(parent,viewType);

    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;

        public MyViewHolder(View itemView) {
            super(itemView);
        }

    }

}
