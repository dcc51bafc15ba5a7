/*
 * Creates and fills section heading rows for a RecyclerView adapter. isTitleAt tells the adapter
 * which items are Title objects, onCreateViewHolder inflates the section layout, and bindTitle
 * writes the heading text into the holder made there.
 */
package com.drarotix.qun.activity.qun;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.detail.fragment.model.Title;

import java.util.List;

/**
 * Binds section title rows in a RecyclerView. viewType is never assigned here; inflater is taken
 * from the parent's context the first time onCreateViewHolder runs.
 */
public final class RoleAdapterDelegate {
    private int viewType;
    private LayoutInflater inflater;

    public int getViewType() {
        return viewType;
    }

    /**
     * Checks the item type only; i must be a valid index into items.
     */
    public boolean isTitleAt(List<?> items, int i) {
        return items.get(i) instanceof Title;
    }

    /**
     * The item at position must be a Title, and viewHolder must come from this class's
     * onCreateViewHolder, or the casts throw.
     */
    public void bindTitle(List<?> items, int position, RecyclerView.ViewHolder viewHolder) {
        Title crmCourseTitle = (Title) items.get(position);
        RoleViewHolder sectionViewHolder = (RoleViewHolder) viewHolder;

        sectionViewHolder.titleView.setText(crmCourseTitle.getTitle());
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View inflate = inflater.inflate(R.layout.layout_section_expand, parent, false);
        return new RoleViewHolder(inflate);
    }

    private final class RoleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View sectionContainer;

        public RoleViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once, when the holder is created, so binding does not
            // search the layout again.
            titleView = itemView.findViewById(R.id.tv_section);
            sectionContainer = itemView.findViewById(R.id.ll_section);
        }
    }
}
