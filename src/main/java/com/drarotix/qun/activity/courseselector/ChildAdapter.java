/*
 * List adapter that shows each item's avatar, name and school name, read from a FamilyItem, and
 * reuses row views through a holder stored as the view tag.
 */
package com.drarotix.qun.activity.courseselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

class ChildAdapter extends XnwBaseAdapter {

    private final Context context;
    private final List items;

    ChildAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for a null list or for an index outside 0 to size minus one, so getView can
     * return the row without binding it.
     */
    public Object getItem(int position) {
        if (items == null) {
            return null;
        }
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Every row reports the same id, 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the view tag; a recycled row gets its
        // holder back from that tag, so the three view lookups run once per row view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.child_student_item, null);
            holder = new ViewHolder();
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Items must be FamilyItem objects or this cast throws ClassCastException; a null item
        // returns the row unchanged, so a recycled row keeps the previous item's content.
        FamilyItem child = (FamilyItem) getItem(position);
        if (child == null) {
            return view;
        }

        holder.avatarView.setImageUrl(child.getAvatar(), R.drawable.user_default);
        holder.nameView.setText(child.getName());
        holder.schoolView.setText(child.getSchoolName());
        return view;
    }

    class ViewHolder {

        private AsyncImageView avatarView;
        private TextView nameView;
        private TextView schoolView;

        void bindViews(View view) {
            avatarView = view.findViewById(R.id.aiv_icon);
            nameView = view.findViewById(R.id.tv_name);
            schoolView = view.findViewById(R.id.tv_school);
        }
    }
}
