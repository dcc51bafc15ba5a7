/*
 * Shows a flat list of labels for selection, with one row layout for each value of an item's
 * position field: 2 a label row, 3 a top section header, 4 the create row, and any other value a
 * label row. Every label row and the create row share one click listener from the caller. Each
 * carries its QunLabelData as a view tag under the R.id.decode_failed key, so the listener can
 * tell which item was clicked. The adapter keeps the list passed in and reads it on every call.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.datadefine.QunLabelData;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.List;

public final class LabelSelectAdapter extends XnwRecyclerAdapter {

    private final Context context;
    private List items = new ArrayList<>();
    private final View.OnClickListener clickListener;

    public LabelSelectAdapter(Context mContext, List items, View.OnClickListener clickListener) {
        this.context = mContext;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items must be QunLabelData; the position field is the view type.
        return ((QunLabelData) items.get(position)).position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int itemType = getItemViewType(position);
        switch (itemType) {
            case 2:
                TagViewHolder tagViewHolder = ((TagViewHolder) holder);
                tagViewHolder.bind((QunLabelData) items.get(position));
                updateBottomDivider(position, tagViewHolder);
                break;
            case 4:
                ((AddViewHolder) holder).bind((QunLabelData) items.get(position));
                break;
            case 3:
                // The header is hidden when it is the only item, so there is nothing to choose
                // from.
                if (getItemCount() <= 1) {//隐藏标签选择提示
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                TagViewHolder defaultViewHolder = ((TagViewHolder) holder);
                defaultViewHolder.bind((QunLabelData) items.get(position));
                updateBottomDivider(position, defaultViewHolder);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                View tagView = LayoutInflater.from(context).inflate(R.layout.item_label_select_tag, parent, false);
                return new TagViewHolder(tagView, clickListener);
            case 3:
                View sectionView = LayoutInflater.from(context).inflate(R.layout.item_label_select_top_section, parent, false);
                return new SectionViewHolder(sectionView);
            case 4:
                View addView = LayoutInflater.from(context).inflate(R.layout.item_label_select_bottom_layout, parent, false);
                return new AddViewHolder(addView, clickListener);
            default:
                View defaultView = LayoutInflater.from(context).inflate(R.layout.item_label_select_tag, parent, false);
                return new TagViewHolder(defaultView, clickListener);
        }
    }

    private static class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View bottomLine;
        public View bottomLine02;

        public TagViewHolder(View itemView, View.OnClickListener mListener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            bottomLine = itemView.findViewById(R.id.v_bottom);
            bottomLine02 = itemView.findViewById(R.id.v_bottom_02);
            // Clicks reach the shared listener with the row root as the clicked view.
            itemView.setOnClickListener(mListener);
        }

        public void bind(QunLabelData data) {
            nameView.setText(ValueUtil.isNotEmpty(data.name) ? data.name : "");
            itemView.setTag(R.id.decode_failed, data);
        }
    }

    /**
     * The last row shows bottomLine and hides bottomLine02; every other row shows the reverse.
     */
    private void updateBottomDivider(int position, TagViewHolder holder) {
        if (position == getItemCount() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.bottomLine02.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.bottomLine02.setVisibility(View.VISIBLE);
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {

        public SectionViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class AddViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout createLayout;

        public AddViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            createLayout = itemView.findViewById(R.id.rl_qun_tag_mgr_create);
            createLayout.setOnClickListener(listener);
        }

        /**
         * The create row's data is attached to its inner layout, which receives the click, not to
         * the row root.
         */
        public void bind(QunLabelData data) {
            createLayout.setTag(R.id.decode_failed, data);
        }
    }
}
