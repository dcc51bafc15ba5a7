/*
 * Renders one grade entry in a grade list popup as a clickable title, coloured by whether its
 * first tag is flagged. The constructor inflates the row and wires the title in initViews.
 * bindData pulls the GradeItemData for a position from the IGradeListPopWindowInteract and stores
 * the first TagData on the title view. onClick reads that tag back and forwards it to
 * onTagSelected, so a click reports something only after a bind has set the tag.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IGradeListPopWindowInteract;
import com.drarotix.qun.activity.search.globalsearch.model.GradeItemData;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;

import me.gujun.android.model.TagData;

public final class GradeAllViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final IGradeListPopWindowInteract interact;
    private TextView               titleView;

    public GradeAllViewHolder(Context context, int resId, ViewGroup parent, IGradeListPopWindowInteract interact) {
        super(BaseActivityUtils.inflateWithFontScaleAttach(context, resId, parent, false));
        this.interact = interact;
        initViews();
    }

    public void bindData(int pos) {
        GradeItemData gradeItemData = interact.getGradeItem(pos);
        titleView.setText(gradeItemData.name);
        if (T.isNonEmptyArrayList(gradeItemData.tags)) {
            // When c of the first tag is true the title gets a yellow background with white text;
            // otherwise it gets a gray background with dark text.
            titleView.setBackgroundColor(gradeItemData.tags.get(0).c ? ContextCompat.getColor(itemView.getContext(), R.color.yellow_ffaa33) : ContextCompat.getColor(itemView.getContext(), R.color.gray_f6));
            titleView.setTextColor(gradeItemData.tags.get(0).c ? ContextCompat.getColor(itemView.getContext(), R.color.white) : ContextCompat.getColor(itemView.getContext(), R.color.black_31));
        } else {
            // With no tags the title uses white text on the gray background.
            titleView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            titleView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_f6));
        }
        // The tag is cleared for a grade without tags, so a recycled holder drops the previous
        // item's tag.
        if (T.isNonEmptyArrayList(gradeItemData.tags)) {
            titleView.setTag(gradeItemData.tags.get(0));
        } else {
            titleView.setTag(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Titles of grades with no tags carry a null tag and fail this check, so clicking them
        // does nothing.
        if (v.getTag() instanceof TagData) {
            TagData tag = (TagData) v.getTag();
            if (interact != null) {
                interact.onTagSelected(tag);
            }
        }
    }

    public void initViews() {
        titleView = itemView.findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
    }
}
