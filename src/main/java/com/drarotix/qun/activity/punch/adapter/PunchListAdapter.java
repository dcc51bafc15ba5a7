/*
 * Feeds a RecyclerView with the punch list screen, where rows of viewType 2 are punch items and
 * every other value is a section header. The rows and the single click listener both come from a
 * PunchListPageEntity. onCreateViewHolder picks the layout and holder from the view type, while
 * onBindViewHolder looks the row up through getPunchItem and chooses how to bind by the holder's
 * class. Item rows also get the listener and a position tag at bind time.
 */
package com.drarotix.qun.activity.punch.adapter;

import com.drarotix.qun.utils.BaseActivityUtils;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.punch.model.PunchItem;
import com.drarotix.qun.activity.punch.model.PunchListPageEntity;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public class PunchListAdapter extends MyRecycleAdapter {

    private Context             context;
    private PunchListPageEntity pageEntity;
    /**
     * Shares the entity's list object, so in-place changes to pageEntity.items reach this adapter
     * but a later reassignment of that field does not.
     */
    private List<PunchItem>     items;

    public PunchListAdapter(Context context, @NonNull PunchListPageEntity pageEntity) {
        this.context = context;
        this.pageEntity = pageEntity;
        this.items = this.pageEntity.items;
    }


    @Override
    public int getItemViewType(int position) {
        if (DataValidator.isNotEmpty(items)) {
            return items.get(position).viewType;
        }
        // An empty list falls back to 1, which onCreateViewHolder handles as a section in its
        // default branch.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 2:
                view = BaseActivityUtils.inflate(context, R.layout.item_punch_list_item, parent, false);
                holder = new ItemViewHolder(view);
                break;
            default:
                view = BaseActivityUtils.inflate(context, R.layout.item_punch_list_section, parent, false);
                holder = new SectionViewHolder(view);
                // Sections get the click listener once here; item rows get the same listener in
                // onBindViewHolder instead.
                view.setOnClickListener(pageEntity.itemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PunchItem item = getPunchItem(position);
        if (item == null) {
            return;
        }
        // Dispatching on the holder class rather than re-reading the view type means each row
        // binds only through the holder type created for it.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.bindItem(item);
            itemHolder.itemView.setOnClickListener(pageEntity.itemClickListener);
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bindItem(item);
        }
        // Only item rows (viewType 2) carry their position as a tag under decode_failed. The tag
        // is rewritten on every bind, so a recycled view holds its current position.
        if (item.viewType == 2) {
            holder.itemView.setTag(R.id.decode_failed, position);
        }
    }


    public PunchItem getPunchItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);

        }

        private void bindViews(View itemView) {
            titleView = itemView.findViewById(R.id.tv_name);
        }

        public void bindItem(PunchItem item) {
            titleView.setText(item.title);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView remindView;
        private View     statusView;

        private int highlightColor;
        private int normalColor;

        public ItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33);
            normalColor = ContextCompat.getColor(itemView.getContext(), R.color.black_31);
        }

        private void bindViews(View itemView) {
            nameView = itemView.findViewById(R.id.tv_name);
            remindView = itemView.findViewById(R.id.tv_menu);
            statusView = itemView.findViewById(R.id.v_status);
        }

        public void bindItem(PunchItem item) {
            nameView.setText(item.name);
            // Highlighted punches show their name in the highlight color, others in the normal
            // color; both colors are resolved once in the constructor. The remind text goes into
            // the view found by tv_menu.
            nameView.setTextColor(item.highlighted ? highlightColor : normalColor);
            remindView.setText(item.remindText);
        }
    }
}
