/*
 * Creates and fills list rows for entries that are LiveItem instances, as one of the two row kinds
 * a list adapter delegates to. The adapter first asks isForItem. Then onCreateViewHolder inflates
 * the item_list_doing layout, and onBindViewHolder sets the row's minimum height, status text,
 * title and click handler. Taps go to the fragment given through setFragment, which can be set
 * after construction because the handler reads it only when tapped.
 */
package com.drarotix.qun.activity.live.detail.fragment.adapter.listadaper;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.LivePaidCourseListFragment;
import com.drarotix.qun.utils.DensityUtil;

import java.util.List;

public class ListDoingAdapterDelegate {
    private Context context;
    private int viewType;
    private LayoutInflater inflater;
    /**
     * Read at click time; while it is null, taps on a row do nothing.
     */
    LivePaidCourseListFragment fragment;
    private final String sourceKey;
    private final String sourceTitle;

    public ListDoingAdapterDelegate(Context context, int viewType,
                                    String sourceKey, String sourceTitle) {
        this.context = context;
        this.viewType = viewType;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sourceKey = sourceKey;
        this.sourceTitle = sourceTitle;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Relies on List.get, so a position outside the list throws instead of returning false.
     */
    public boolean isForItem(List items, int position) {
        return items.get(position) instanceof LiveItem;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(R.layout.item_list_doing, parent, false));
    }

    /**
     * Each bind rewrites height, text, listener and enabled state, so a recycled holder keeps
     * nothing from its previous item.
     */
    public void onBindViewHolder(List items, int position, RecyclerView.ViewHolder holder) {
        LiveItem item = (LiveItem) items.get(position);
        ItemViewHolder vh = (ItemViewHolder) holder;
        updateItemMinHeight(items, position, vh);
        bindText(item, vh);
        bindClick(vh, item);
    }

    // The last item of a run of live items gets a taller row.
    private void updateItemMinHeight(List items, int position, ItemViewHolder vh) {
        // With items [live, live, lesson], position 0 has a live item after it and gets 48 dp, and
        // position 1 is followed by a non-live entry and gets 58 dp. A live item in the final
        // position gets 48 dp, and a null next entry falls through to 58 dp.
        if (position == items.size() - 1) {
            vh.mainLayout.setMinimumHeight(DensityUtil.dip2px(context, 48));
        } else if (items.get(position + 1) != null && items.get(position + 1) instanceof LiveItem) {
            vh.mainLayout.setMinimumHeight(DensityUtil.dip2px(context, 48));
        } else {
            vh.mainLayout.setMinimumHeight(DensityUtil.dip2px(context, 58));
        }
    }

    /**
     * Coming soon is tested before live, so an item reporting both shows the coming-soon text.
     */
    private void bindText(LiveItem item, ItemViewHolder vh) {
        // When an item is neither coming soon nor live, the status text is cleared, so a
        // recycled row does not keep its earlier text.
        if (item.isComingSoon()) {
            vh.statusView.setText(R.string.str_coming_soon);
        } else if (item.isLive()) {
            vh.statusView.setText(R.string.str_play_live);
        } else {
            vh.statusView.setText("");
        }
        vh.titleView.setText(item.getTitle());
    }

    private void bindClick(ItemViewHolder vh, LiveItem item) {
        vh.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null)
                    fragment.enterLesson(item);
            }
        });
        // Set on every bind, so the row is tappable whatever state the recycled view had.
        vh.mainLayout.setEnabled(true);
    }

    public void setFragment(LivePaidCourseListFragment fragment) {
        this.fragment = fragment;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView statusView;
        LinearLayout mainLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per inflated row and reused on each later bind.
            titleView = itemView.findViewById(R.id.tv_lesson);
            statusView = itemView.findViewById(R.id.tv_status);
            mainLayout = itemView.findViewById(R.id.ll_main);
        }
    }
}
