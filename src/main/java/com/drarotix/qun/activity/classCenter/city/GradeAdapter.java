/*
 * Renders the flattened grade list. Each item's type is used as its view type: 0 inflates the
 * heading layout and any other value inflates the grade-cell layout. Only rows of type exactly 1
 * get the highlight check and a click listener, so headings are plain text. The selected grade is
 * the one whose id equals selectedId.
 */
package com.drarotix.qun.activity.classCenter.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.GradeItem;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.ArrayList;

public final class GradeAdapter extends MyRecycleAdapter {
    // 布局解析工具
    private final Context context;
    private final ArrayList<GradeItem> items;
    /**
     * Starts at 0 until setSelectedId is called.
     */
    private int selectedId;

    public GradeAdapter(Context context, ArrayList<GradeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Because the view type is the item type, RecyclerView reuses heading holders only for
        // headings, so a heading never keeps a listener left by a grade cell.
        return items.get(position).getType();
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        GradeItem item = items.get(position);
        viewHolder.nameView.setText(item.getName());
        if (holder.getItemViewType() == 1) {
            // Both branches set the color and the selected state, so a recycled cell never keeps
            // an old highlight.
            if (selectedId == item.getId()) {
                viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33));
                viewHolder.nameView.setSelected(true);
            } else {
                viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.txt_313131));
                viewHolder.nameView.setSelected(false);
            }
            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the position at bind time, and the activity uses it to
                    // index the same list.
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type returned by getItemViewType.
        if (i == 0) {
            View view = View.inflate(context, R.layout.layout_grade_item01, null);
            MyViewHolder holder = new MyViewHolder(view);
            holder.nameView = view.findViewById(R.id.name_txt);
            return holder;
        } else {
            View view = View.inflate(context, R.layout.layout_grade_item02, null);
            MyViewHolder holder = new MyViewHolder(view);
            holder.nameView = view.findViewById(R.id.name_txt);
            return holder;
        }
    }

    /**
     * Both item layouts must contain R.id.name_txt, since one holder class serves both.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
