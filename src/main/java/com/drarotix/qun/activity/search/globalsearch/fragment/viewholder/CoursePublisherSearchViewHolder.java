/*
 * Row for a course publisher. bindData reads the CoursePublisherSearchData at the position and
 * fills the logo, the name, the course-count text and a grade icon, and it stores the position in
 * itemView's tag. The row is its own click listener: onClick reads the tag back, fetches the item
 * again through inputInteract and opens the organisation detail with its id. The click is
 * therefore resolved against the data present at click time rather than a captured object.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.CoursePublisherSearchData;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

public final class CoursePublisherSearchViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private AsyncImageView orgImage;
    private TextView nameView;
    private ImageView goldIcon;
    private TextView countView;
    /**
     * The format string is read once in the constructor, after super() has already run initViews,
     * and bindData fills it with courseCount.
     */
    private final String totalFormat;

    public CoursePublisherSearchViewHolder(Context context, int layoutId, ViewGroup viewGroup, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, layoutId, viewGroup, inputInteract, outputInteract);
        totalFormat = context.getString(R.string.str_course_total);
    }

    private CoursePublisherSearchData getPublisherData(int position) {
        BaseSearchData data = inputInteract.getSearchData(position);
        if (data instanceof CoursePublisherSearchData) {
            return (CoursePublisherSearchData) data;
        }
        return null;
    }

    private void bindGoldIcon(CoursePublisherSearchData publisherData) {
        // Each extraCount value from 0 to 3 picks a drawable and makes the icon visible. Any other
        // value, negatives included, hides the icon, which also clears a visible icon left by an
        // earlier bind.
        switch (publisherData.extraCount) {
            case 0:
                goldIcon.setVisibility(View.VISIBLE);
                goldIcon.setImageResource(R.drawable.img_org_nor);
                break;
            case 1:
                goldIcon.setVisibility(View.VISIBLE);
                goldIcon.setImageResource(R.drawable.img_org_nor_member);
                break;
            case 2:
                goldIcon.setVisibility(View.VISIBLE);
                goldIcon.setImageResource(R.drawable.img_org_high_member);
                break;
            case 3:
                goldIcon.setVisibility(View.VISIBLE);
                goldIcon.setImageResource(R.drawable.img_org_honourable_member);
                break;
            default:
                goldIcon.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void initViews() {
        orgImage = itemView.findViewById(R.id.aiv_org);
        nameView = itemView.findViewById(R.id.tv_name);
        goldIcon = itemView.findViewById(R.id.iv_gold);
        countView = itemView.findViewById(R.id.tv_count);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(int position) {
        // The tag is set before the null check, so onClick still finds a position when the item
        // has another type; onClick then finds no publisher data and does nothing.
        itemView.setTag(position);
        CoursePublisherSearchData publisherData = getPublisherData(position);
        if (publisherData != null) {
            orgImage.setPicture(publisherData.logo);
            nameView.setText(publisherData.name);

            // Passing Locale.getDefault() makes the number formatting in totalFormat follow the
            // device locale.
            String text = String.format(Locale.getDefault(), totalFormat, publisherData.courseCount);
            countView.setText(text);
            // 绑定金币图标
            bindGoldIcon(publisherData);
            itemView.setTag(position);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Navigation happens only for an Integer tag, which is what bindData writes.
        if (tag instanceof Integer) {
            CoursePublisherSearchData publisherData = getPublisherData((int) tag);
            if (publisherData != null) {
                ClassCenterUtils.openOrgDetail(v.getContext(), publisherData.id);
            }
        }
    }
}
