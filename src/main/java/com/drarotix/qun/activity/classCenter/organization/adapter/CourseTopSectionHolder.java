/*
 * Section header row for the course list: it inflates a fixed layout whose categorise label, when
 * tapped, opens the category screen for the id given at construction. The holder is its own click
 * listener and forwards each tap to an inner OnItemClickListener, which reads categoryId at click
 * time.
 */
package com.drarotix.qun.activity.classCenter.organization.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.OnItemClickListener;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;

public final class CourseTopSectionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final String categoryId;

    public CourseTopSectionHolder(Context context, String categoryId) {
        // Inflated with a null parent, so no parent is available to turn the XML root's layout
        // attributes into layout params.
        super(View.inflate(context, R.layout.layout_item_course_top_section, null));
        this.categoryId = categoryId;
        bindViews();
    }

    private View getRootView() {
        return itemView;
    }

    private void bindViews() {
        TextView textView = getRootView().findViewById(R.id.tv_categorise);
        textView.setOnClickListener(this);
    }

    /**
     * Field initializers run after super() and before the constructor body, so this listener
     * exists before bindViews wires the label to the holder.
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v) {
            ClassCenterUtils.openOrgCategories(v.getContext(), categoryId);
        }
    };

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onClick(view);
        }
    }
}
