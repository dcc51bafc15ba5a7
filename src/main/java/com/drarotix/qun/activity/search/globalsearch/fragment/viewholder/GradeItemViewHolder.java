/*
 * Shows a grade's name above up to five rows of tag buttons inside the grade list popup and
 * reports a tapped tag back through IGradeListPopWindowInteract. initViews, run from the
 * constructor, collects the children of the five row layouts, in order, into one flat tagViews
 * list and makes this holder their click listener. bindData walks that list against the grade's
 * tags, filling and showing a view for each tag and hiding the rest. It stores each TagData on its
 * view so onClick can pass it to onTagSelected.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IGradeListPopWindowInteract;
import com.drarotix.qun.activity.search.globalsearch.model.GradeItemData;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.ArrayList;

import me.gujun.android.model.TagData;

public final class GradeItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final IGradeListPopWindowInteract interact;
    private final ArrayList<ViewGroup>         lineGroups = new ArrayList<>();
    /**
     * Flat list of every tag view, row by row in layout order; index i here lines up with tag i of
     * the bound grade.
     */
    private final ArrayList<TextView>          tagViews   = new ArrayList<>();
    private TextView               titleView;

    public GradeItemViewHolder(Context context, int resId, ViewGroup parent, IGradeListPopWindowInteract interact) {
        super(BaseActivityUtils.inflateWithFontScaleAttach(context, resId, parent, false));
        this.interact = interact;
        initViews();
    }

    public void bindData(int pos) {
        GradeItemData gradeItemData = interact.getGradeItem(pos);
        // The loop runs over the views, not the tags, so tags beyond the number of views are never
        // shown.
        int tagCount = tagViews.size();
        for (int i = 0; i < tagCount; i++) {
            TextView tagView = tagViews.get(i);
            if (i < gradeItemData.tags.size()) {
                // A row layout is shown or hidden only when i is a multiple of 3, so rows follow
                // the tags only if each row holds three children: with 4 tags, i=0 shows row 1,
                // i=3 shows row 2 and i=6 hides row 3.
                if (i % 3 == 0) {
                    ViewGroup viewGroup = (ViewGroup) tagView.getParent();
                    viewGroup.setVisibility(View.VISIBLE);
                }
                TagData tagData = gradeItemData.tags.get(i);
                tagView.setVisibility(View.VISIBLE);
                tagView.setText(tagData.b);
                // When c of the tag is true the background is yellow, otherwise gray; the text
                // colour stays as the layout sets it.
                tagView.setBackgroundColor(tagData.c ? ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33) : ContextCompat.getColor(itemView.getContext(), R.color.gray_f6));
                // Stored on the view so onClick can hand this same TagData to the listener.
                tagView.setTag(tagData);
            } else {
                tagView.setVisibility(View.GONE);
                if (i % 3 == 0) {
                    ViewGroup viewGroup = (ViewGroup) tagView.getParent();
                    viewGroup.setVisibility(View.GONE);
                }
            }
        }
        titleView.setText(gradeItemData.name);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof TagData) {
            TagData tag = (TagData) v.getTag();
            if (interact != null) {
                interact.onTagSelected(tag);
            }
        }
    }

    public void initViews() {
        titleView = itemView.findViewById(R.id.tv_title);
        ViewGroup line1 = (LinearLayout) itemView.findViewById(R.id.ll_line_01);
        lineGroups.add(line1);
        ViewGroup line2 = (LinearLayout) itemView.findViewById(R.id.ll_line_02);
        lineGroups.add(line2);
        ViewGroup line3 = (LinearLayout) itemView.findViewById(R.id.ll_line_03);
        lineGroups.add(line3);
        ViewGroup line4 = (LinearLayout) itemView.findViewById(R.id.ll_line_04);
        lineGroups.add(line4);
        ViewGroup line5 = (LinearLayout) itemView.findViewById(R.id.ll_line_05);
        lineGroups.add(line5);
        // Every child of each row is cast to TextView, so the row layouts must contain only
        // TextViews.
        int childCount = line1.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = line1.getChildAt(i);
            tagViews.add((TextView) child);
        }
        int childCount2 = line2.getChildCount();
        for (int i = 0; i < childCount2; i++) {
            View child = line2.getChildAt(i);
            tagViews.add((TextView) child);
        }
        int childCount3 = line3.getChildCount();
        for (int i = 0; i < childCount3; i++) {
            View child = line3.getChildAt(i);
            tagViews.add((TextView) child);
        }
        int childCount4 = line4.getChildCount();
        for (int i = 0; i < childCount4; i++) {
            View child = line4.getChildAt(i);
            tagViews.add((TextView) child);
        }
        int childCount5 = line5.getChildCount();
        for (int i = 0; i < childCount5; i++) {
            View child = line5.getChildAt(i);
            tagViews.add((TextView) child);
        }
        int tagCount = tagViews.size();
        // Listeners are set once here; bindData changes only visibility and content.
        for (int i = 0; i < tagCount; i++) {
            tagViews.get(i).setOnClickListener(this);
        }
    }
}
