/*
 * Feeds a RecyclerView with the scene rows of a punch edit screen, taking both the row list and
 * the click listeners from one PunchEditPageEntity. Each row's viewType picks its layout and
 * holder in onCreateViewHolder: 1 is a top bar, 2 a manual row, and any other value a defined row
 * that also has a long-click action. onBindViewHolder fetches the row through getSceneItem, fills
 * the holder with the name, its color and the remind text, and tags the row view with its
 * position. The top bar is left unbound.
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
import com.drarotix.qun.activity.punch.model.PunchEditPageEntity;
import com.drarotix.qun.activity.punch.model.SceneItem;
import com.drarotix.qun.utils.DataValidator;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public class PunchEditListAdapter extends MyRecycleAdapter {

    private Context             context;
    private PunchEditPageEntity pageEntity;
    /**
     * Same list object as pageEntity.items, not a copy. Rows added to or removed from that list in
     * place show up here once the adapter is notified, but assigning a new list to the entity
     * field later leaves this adapter on the old one.
     */
    private List<SceneItem>     items;

    public PunchEditListAdapter(Context context, @NonNull PunchEditPageEntity pageEntity) {
        this.context = context;
        this.pageEntity = pageEntity;
        this.items = this.pageEntity.items;
    }


    @Override
    public int getItemViewType(int position) {
        if (DataValidator.isNotEmpty(items)) {
            return items.get(position).viewType;
        }
        // With no rows the fallback 3 matches no case in onCreateViewHolder, so it lands in the
        // default, defined-row branch.
        return 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 1:
                view = BaseActivityUtils.inflate(context, R.layout.item_scene_list_top_bar, parent, false);
                holder = new ItemManualViewHolder(view);
                // The top bar reuses the manual holder class but gets its own listener;
                // onBindViewHolder never binds it, so it shows only what its layout holds.
                view.setOnClickListener(pageEntity.topBarClickListener);
                break;
            case 2:
                view = BaseActivityUtils.inflate(context, R.layout.item_scene_list_item_manual, parent, false);
                holder = new ItemManualViewHolder(view);
                view.setOnClickListener(pageEntity.itemClickListener);
                break;
            default:
                view = BaseActivityUtils.inflate(context, R.layout.item_scene_list_item_define, parent, false);
                holder = new ItemDefineViewHolder(view);
                view.setOnClickListener(pageEntity.itemClickListener);
                // Only defined rows get a long-click listener; manual rows and the top bar respond
                // to plain clicks only.
                view.setOnLongClickListener(pageEntity.itemLongClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SceneItem item = getSceneItem(position);
        if (item == null) {
            return;
        }
        switch (getItemViewType(position)) {
            case 1:
                break;
            case 2:
                ((ItemManualViewHolder) holder).bindItem(item);
                // The same listener objects from the page entity sit on every row, so this tag
                // ties a row view to its current position. It is rewritten on each bind because
                // views are recycled.
                holder.itemView.setTag(R.id.decode_failed, position);
                break;
            default:
                ((ItemDefineViewHolder) holder).bindItem(item);
                holder.itemView.setTag(R.id.decode_failed, position);
                break;
        }
    }


    /**
     * Bounds-checked lookup: for a list of 4 rows, positions 0 to 3 return the row, while -1 or 4
     * return null, which onBindViewHolder treats as nothing to bind.
     */
    public SceneItem getSceneItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemDefineViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView remindView;
        private View     statusView;

        private int highlightColor;
        private int normalColor;

        public ItemDefineViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            // Both colors are resolved once per holder and reused on every bind; enabled scenes
            // get the highlight color, others the normal one.
            highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33);
            normalColor = ContextCompat.getColor(itemView.getContext(), R.color.black_31);
        }

        private void bindViews(View itemView) {
            nameView = itemView.findViewById(R.id.tv_name);
            remindView = itemView.findViewById(R.id.tv_remind);
            statusView = itemView.findViewById(R.id.v_status);
        }

        public void bindItem(SceneItem item) {
            nameView.setText(item.name);
            nameView.setTextColor(item.enabled ? highlightColor : normalColor);
            remindView.setText(item.remindText);
        }
    }

    public static class ItemManualViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private View     statusView;

        private int highlightColor;
        private int normalColor;

        ItemManualViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);

            highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33);
            normalColor = ContextCompat.getColor(itemView.getContext(), R.color.black_31);
        }

        private void bindViews(View itemView) {
            nameView = itemView.findViewById(R.id.tv_name);
            statusView = itemView.findViewById(R.id.v_status);
        }

        public void bindItem(SceneItem item) {
            nameView.setText(item.name);
            nameView.setTextColor(item.enabled ? highlightColor : normalColor);
        }
    }
}
