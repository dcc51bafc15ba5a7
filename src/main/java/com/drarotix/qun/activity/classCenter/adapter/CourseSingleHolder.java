/*
 * Binds a full-width course card of UI type 2: a cover image sized once from the screen width, the
 * name, a price with unit and a status badge. A tap reads the course from the card's tag and opens
 * the record, live or detail helper, checked in that order. bindStatus is public and static, so it
 * can set the badge on any TextView.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 独占一行的课程
 */
public final class CourseSingleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final Context   context;
    private AsyncImageView  aivCourse;
    private TextView        nameView;
    private TextView        priceView;
    private TextView        statusView;
    /**
     * A recorded course takes precedence over a live one; a null tag does nothing.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v) {
            CourseItem item = (CourseItem)v.getTag();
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

    public CourseSingleHolder(@NonNull Context context) {
        super(View.inflate(context, R.layout.layout_course_single_item, null));
        this.context = context;
        initViews();
    }

    /**
     * Sizes the image once, at construction. Its parent must be a RelativeLayout and its params
     * RelativeLayout params, or the casts throw.
     */
    private void initViews() {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        aivCourse = getItemView().findViewById(R.id.aiv_course);
        nameView = getItemView().findViewById(R.id.tv_name);
        priceView = getItemView().findViewById(R.id.tv_price);
        statusView = getItemView().findViewById(R.id.tv_status);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)aivCourse.getLayoutParams();
        int leftMargin = lp.leftMargin;
        int rightMargin = lp.rightMargin;
        RelativeLayout parent = (RelativeLayout) aivCourse.getParent();
        // Example: a 1080 screen with margins of 20 and 20 and paddings of 10 and 10 leaves 1020,
        // so the height is 1020*3/5 = 612.
        int itemWidth = screenWidth - leftMargin - rightMargin - parent.getPaddingLeft() - parent.getPaddingRight();
        int itemHeight = itemWidth * 3 / 5;
        // Set directly in the params before the first layout, so no setLayoutParams call is
        // needed.
        aivCourse.getLayoutParams().height = itemHeight;
        aivCourse.getLayoutParams().width = itemWidth;
        getItemView().setOnClickListener(this);
    }

    /**
     * Categories 4 and 2 show a badge, and category 2 picks one of two icons by whether live
     * status is 1. Any other category hides the view with GONE, freeing its space.
     */
    public static void bindStatus(TextView statusView, CourseItem item) {
        if (item.getCategory() == 4) {
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.spk_icon);
        } else if (item.getCategory() == 2) {
            statusView.setVisibility(View.VISIBLE);
            if (item.getLiveStatus() == 1) {
                statusView.setBackgroundResource(R.drawable.zbz_icon);
            } else {
                statusView.setBackgroundResource(R.drawable.zbk_icon);
            }
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    public View getItemView() {
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void bind(ItemBase itemBase) {
        // Other types or classes are ignored, and the card keeps its previous content.
        if (itemBase.getUiType() != 2) {
            return;
        }
        if (!(itemBase instanceof CourseItem)) {
            return ;
        }
        CourseItem item = (CourseItem) itemBase;
        // The status is rebound every time because recycled cards keep the last badge and
        // visibility.
        bindStatus(statusView, item);
        aivCourse.setImageUrl(item.getIcon(), R.drawable.img_xnw_small_default);
        nameView.setText(item.getName());
        // The price goes in as text via String.valueOf, with the unit flag on.
        PriceFreeUtil.bindPriceWithUnit(context, priceView, String.valueOf(item.getPrice()), true);
        // The click listener reads this tag.
        getItemView().setTag(itemBase);
    }
}
