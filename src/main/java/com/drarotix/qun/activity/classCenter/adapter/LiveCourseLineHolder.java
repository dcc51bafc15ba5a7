/*
 * Shows one course as a list line with its image, status badge, name, teacher names, buyer count
 * and price. On tap it opens a page chosen by the course kind. bind tags the row with its
 * CourseItem, and the click path reads that tag. Record courses go to
 * LiveCourseUtils.openRecordCourse, live ones go to openLiveCourse, and the rest go to the course
 * detail page.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

public final class LiveCourseLineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final Context context;
    private AsyncImageView image;

    private TextView statusView;
    private TextView courseName;
    private LinearLayout nameLayout;
    private TextView teacherName;
    private TextView count;
    private TextView price;

    /**
     * isRecord is tested before isLive, so an item that reports both opens as a record course. An
     * untagged row returns early.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v) {
            CourseItem item = (CourseItem) v.getTag();
            if (item == null) {
                return;
            }
            if (item.isRecord()) {
                LiveCourseUtils.openRecordCourse(v.getContext(), item);
            } else if (item.isLive()) {
                LiveCourseUtils.openLiveCourse(v.getContext(), item.getId());
            } else {
                ClassCenterUtils.openCourseDetail(v.getContext(), item.getId(), item.getLessonId());
            }
        }
    };

    public LiveCourseLineHolder(Context context, ViewGroup parent) {
        super(BaseActivityUtils.inflateWithFontScaleAttach(context, R.layout.layout_live_course_line_item, parent, false));
        // Stored for bind, which formats the buyer count text through it.
        this.context = context;
        initViews();
    }

    private View getItemView() {
        return itemView;
    }

    private void initViews() {
        image = getItemView().findViewById(R.id.aiv_course);
        statusView = getItemView().findViewById(R.id.tv_status);
        courseName = getItemView().findViewById(R.id.tv_course);
        nameLayout = getItemView().findViewById(R.id.ll_name);
        teacherName = getItemView().findViewById(R.id.tv_name);
        count = getItemView().findViewById(R.id.tv_count);
        price = getItemView().findViewById(R.id.tv_price);

        getItemView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /**
     * Picks the badge text and background in priority order: category 4 first, then live status 1,
     * else the default live course label. For example, category 4 with live status 1 still shows
     * the first badge.
     */
    private void bindStatus(CourseItem item, TextView textView) {
        if (item.getCategory() == 4) {
            textView.setText(R.string.spk_str);
            textView.setBackgroundResource(R.drawable.shape_4796ff_1dp_round);
        } else if (item.getLiveStatus() == 1) {
            textView.setText(R.string.str_play_live);
            textView.setBackgroundResource(R.drawable.shape_99cf5c_1dp_round);
        } else {
            textView.setText(R.string.str_live_course);
            textView.setBackgroundResource(R.drawable.shape_ffae3c_1dp_round);
        }
    }

    public void bind(ItemBase course) {
        // Draws only for ui type 24 with a CourseItem.
        if (course.getUiType() == 24) {
            if (course instanceof CourseItem) {
                image.setImageUrl(((CourseItem) course).getIcon(), R.drawable.img_xnw_small_default);
                bindStatus((CourseItem) course, statusView);
                courseName.setText(((CourseItem) course).getName());

                // Joins teacher names with commas and no trailing comma; names A, B and C give
                // "A,B,C".
                StringBuilder builder = new StringBuilder();
                int size = ((CourseItem) course).getLiveTeacherList().size();
                for (int i = 0; i < size; i++) {
                    builder.append(((CourseItem) course).getLiveTeacherList().get(i).getName());
                    if (i < size - 1) {
                        builder.append(",");
                    }
                }
                // An empty teacher list yields an empty string, which hides the whole name layout
                // with GONE so that it takes no space.
                if (ValueUtil.isNotEmpty(builder.toString())) {
                    teacherName.setText(builder.toString());
                    nameLayout.setVisibility(View.VISIBLE);
                } else {
                    nameLayout.setVisibility(View.GONE);
                }
                count.setText(String.format(context.getString(R.string.str_sale_count), ((CourseItem) course).getBuyerCount()));
                if (((CourseItem) course).getBuyerCount() <= 0) {
                    count.setVisibility(View.INVISIBLE);
                } else {
                    count.setVisibility(View.VISIBLE);
                }
                count.setVisibility(View.INVISIBLE);
                // The price uses bindPriceText, the same form as the event and guess double rows.
                PriceFreeUtil.bindPriceText(context, price, String.valueOf(((CourseItem) course).getPrice()));
                // The click listener reads this tag, so a recycled row opens the course from its
                // most recent bind.
                getItemView().setTag(course);
            }
        }
    }
}
