/*
 * Feeds a RecyclerView with swipe-card records from a SwipeCardPageEntity. Rows of viewType 2 show
 * one member's record, and every other value shows a section header with the scene name and time.
 * Both row kinds get the entity's click listener when created. On each bind the row is looked up
 * through getSwipeCardItem, member rows receive the entity's current selectable flag so their
 * selection icons appear or vanish, and member rows are tagged with their position.
 */
package com.drarotix.qun.activity.punch.adapter;

import com.drarotix.qun.utils.BaseActivityUtils;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.punch.model.SwipeCardItem;
import com.drarotix.qun.activity.punch.model.SwipeCardPageEntity;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public class SwipeCardListAdapter extends MyRecycleAdapter {

    private Context                context;
    private SwipeCardPageEntity    pageEntity;
    /**
     * Same list object as pageEntity.items: filling or clearing that list in place is seen here,
     * but replacing the field is not.
     */
    private List<SwipeCardItem>    items;

    public SwipeCardListAdapter(Context context, @NonNull SwipeCardPageEntity pageEntity) {
        this.context = context;
        this.pageEntity = pageEntity;
        this.items = this.pageEntity.items;
    }

    @Override
    public int getItemViewType(int position) {
        if (DataValidator.isNotEmpty(items)) {
            return items.get(position).viewType;
        }
        // With no rows the fallback 1 selects the section layout through the default branch.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 2:
                view = BaseActivityUtils.inflate(context, R.layout.item_punch_member_list_item, parent, false);
                holder = new ItemViewHolder(view);
                view.setOnClickListener(pageEntity.itemClickListener);
                break;
            default:
                view = BaseActivityUtils.inflate(context, R.layout.item_punch_member_list_section, parent, false);
                holder = new SectionViewHolder(view);
                view.setOnClickListener(pageEntity.itemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SwipeCardItem item = getSwipeCardItem(position);
        if (item == null) {
            return;
        }
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindItem(item, pageEntity.isSelectable());
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bindItem(item);
        }
        // Only member rows get the position tag, rewritten on each bind so a recycled view carries
        // its current position.
        if (item.viewType == 2) {
            holder.itemView.setTag(R.id.decode_failed, position);
        }
    }


    public SwipeCardItem getSwipeCardItem(int position) {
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
        private TextView primaryNameView;
        private TextView secondaryNameView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            primaryNameView = itemView.findViewById(R.id.tv_name1);
            secondaryNameView = itemView.findViewById(R.id.tv_name2);
        }

        /**
         * Reads the scene name through item.sceneItem, which both SwipeCardItem constructors set.
         * The time text may be null when no punch time was parsed.
         */
        public void bindItem(SwipeCardItem item) {
            primaryNameView.setText(item.sceneItem.name);
            secondaryNameView.setText(item.timeText);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private AsyncImageView avatarView;
        private TextView       nameView;
        private TextView       timeView;
        private TextView       statusView;
        private ImageView      selectView;


        private int highlightColor;
        private int normalColor;

        public ItemViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33);
            // Status text is drawn in the highlight color for highlighted records and in
            // black_999999 otherwise; both colors are resolved once per holder.
            normalColor = ContextCompat.getColor(itemView.getContext(), R.color.black_999999);
        }

        private void bindViews(View itemView) {
            avatarView = itemView.findViewById(R.id.aiv_icon);
            selectView = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(2131300061);
            timeView = itemView.findViewById(R.id.tv_time);
            statusView = itemView.findViewById(R.id.tv_status);
        }

        public void bindItem(SwipeCardItem item, boolean selectable) {
            // Relies on userInfo being non-null, which both SwipeCardItem constructors ensure.
            avatarView.setImageUrl(item.userInfo.icon, R.drawable.user_default);
            nameView.setText(item.displayName);
            timeView.setText(item.timeText);
            statusView.setText(item.statusText);
            statusView.setTextColor(item.highlighted ? highlightColor : normalColor);

            // When selection is off, the icon is set to GONE and takes no space. When it is on,
            // the drawable follows item.selected (vote_select_ok for selected rows, vote_select_no
            // otherwise) and is reset on every bind, so a recycled row does not keep an old check.
            selectView.setVisibility(selectable ? View.VISIBLE : View.GONE);
            if (selectable) {
                selectView.setImageDrawable(
                        ContextCompat.getDrawable(itemView.getContext(), item.selected ?
                                R.drawable.vote_select_ok : R.drawable.vote_select_no));
            }
        }
    }
}
