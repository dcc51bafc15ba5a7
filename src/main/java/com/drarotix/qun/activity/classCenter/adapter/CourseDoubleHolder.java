/*
 * Binds a row showing two courses side by side. Each course is a card built fresh on every bind,
 * sized to a height computed once from the screen width. Cards for live or recorded courses and
 * cards for ordinary courses come from different widget classes. Each half's tag holds its course,
 * so a tap opens it through the record, live or detail helper, checked in that order. A missing
 * second course hides the right half but keeps its space.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.CourseTwoItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.classCenter.widget.CommonCourseOneSecond;
import com.drarotix.qun.activity.classCenter.widget.LiveCourseOneSecond;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 两门水平排列的课程
 */
public final class CourseDoubleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Height for each card's image, fixed by the constructor for the holder's life.
     */
    private int  itemHeight;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    /**
     * Reads the course from the tapped half's tag. A recorded course takes precedence over a live
     * one, and a null tag does nothing.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v) {
            CourseItem item = (CourseItem) v.getTag();
            if (item != null) {
                if (item.isRecord()) {
                    LiveCourseUtils.openRecordCourse(v.getContext(), item);
                } else if (item.isLive()) {
                    LiveCourseUtils.openLiveCourse(v.getContext(), item.getId());
                } else {
                    ClassCenterUtils.openCourseDetail(v.getContext(), item.getId(), item.getLessonId());
                }
            }
        }
    };

    public CourseDoubleHolder(@NonNull Context context) {
        // Inflated without a parent, so the layout root's layout_ attributes are dropped.
        super(View.inflate(context, R.layout.layout_course_double, null));
        this.context = context;
        // initViews must run first, because computeItemHeight reads both halves' params and
        // paddings.
        initViews();
        computeItemHeight();
    }

    public View getItemView() {
        return itemView;
    }

    private final Context context;

    private void initViews() {
        leftLayout = getItemView().findViewById(R.id.ll_item_1);
        rightLayout = getItemView().findViewById(R.id.ll_item_2);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }

    /**
     * Requires both halves to sit in a LinearLayout, or the casts throw.
     */
    private void computeItemHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int leftMargin = ((LinearLayout.LayoutParams) leftLayout.getLayoutParams()).leftMargin;
        int rightMargin = ((LinearLayout.LayoutParams) leftLayout.getLayoutParams()).rightMargin;
        int leftMargin2 = ((LinearLayout.LayoutParams) rightLayout.getLayoutParams()).leftMargin;
        int rightMargin2 = ((LinearLayout.LayoutParams) rightLayout.getLayoutParams()).rightMargin;
        int itemWidth = screenWidth - leftLayout.getPaddingLeft() - leftLayout.getPaddingRight()
                - rightLayout.getPaddingLeft() - rightLayout.getPaddingRight() - leftMargin - rightMargin
                - leftMargin2 - rightMargin2;
        // The integer steps give 3/10 of the width left after padding and margins. Example: a 1080
        // screen with 80 taken off leaves 1000, so 3000/2 = 1500, and 1500/5 = 300.
        itemHeight = itemWidth * 3 / 2 / 5;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bind(ItemBase itemBase) {
        // Items of other types or classes are ignored, leaving the previous content in place.
        if (itemBase.getUiType() != 3) {
            return;
        }
        if (!(itemBase instanceof CourseTwoItem)) {
            return;
        }
        // Recycled holders still contain the last bind's cards, so they are cleared before new
        // ones are added.
        leftLayout.removeAllViews();
        rightLayout.removeAllViews();
        CourseTwoItem twoItem = (CourseTwoItem) itemBase;
        // The first course is assumed non-null; only the second one is checked.
        CourseItem item = twoItem.getFirst();
        if (item.isLive() || item.isRecord()) {
            LiveCourseOneSecond courseOneSecond = new LiveCourseOneSecond(context);
            courseOneSecond.setItem(item);
            leftLayout.addView(courseOneSecond);
            AsyncImageView aivCourse = courseOneSecond.getAivCourse();
            // Written into the params right after addView, before the next layout pass reads them.
            aivCourse.getLayoutParams().height = itemHeight;
        } else {
            CommonCourseOneSecond courseOneSecond = new CommonCourseOneSecond(context);
            courseOneSecond.setItem(item);
            leftLayout.addView(courseOneSecond);
            AsyncImageView aivCourse = courseOneSecond.getAivCourse();
            aivCourse.getLayoutParams().height = itemHeight;
        }
        leftLayout.setTag(item);
        CourseItem secondItem = twoItem.getSecond();
        // A second course counts as present only when it has a non-empty id.
        if (secondItem != null && T.isNotEmpty(secondItem.getId())) {
            rightLayout.setVisibility(View.VISIBLE);
            if (secondItem.isLive() || secondItem.isRecord()) {
                LiveCourseOneSecond courseOneSecond = new LiveCourseOneSecond(context);
                courseOneSecond.setItem(secondItem);
                rightLayout.addView(courseOneSecond);
                AsyncImageView aivCourse = courseOneSecond.getAivCourse();
                aivCourse.getLayoutParams().height = itemHeight;
            } else {
                CommonCourseOneSecond courseOneSecond = new CommonCourseOneSecond(context);
                courseOneSecond.setItem(secondItem);
                rightLayout.addView(courseOneSecond);
                AsyncImageView aivCourse = courseOneSecond.getAivCourse();
                aivCourse.getLayoutParams().height = itemHeight;
            }
        } else {
            // INVISIBLE keeps the right half's space, so the left card keeps its width, and
            // invisible views receive no taps.
            rightLayout.setVisibility(View.INVISIBLE);
        }
        // Tagged even when hidden, possibly with null.
        rightLayout.setTag(secondItem);
    }
}
