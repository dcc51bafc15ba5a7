/*
 * Shows two courses side by side in one list row and opens a course's detail page when either card
 * is tapped. bind takes a CourseTwoItem and fills the first card from its first course and the
 * second card from its second. It tags each card with its CourseItem. The shared click path reads
 * that tag back and passes both the course id and the lesson id to the detail page.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.activity.classCenter.model.CourseTwoItem;
import com.drarotix.qun.activity.classCenter.model.ItemBase;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

public final class GuessDoubleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final Context context;
    private LinearLayout firstItemLayout;
    private AsyncImageView firstImage;
    private TextView firstName;
    private TextView firstCount, firstPrice;

    private LinearLayout secondItemLayout;
    private AsyncImageView secondImage;
    private TextView secondName;
    private TextView secondCount, secondPrice;

    /**
     * Reads the tapped card's CourseItem tag; a null tag, which an empty second slot has, makes
     * the tap a no-op.
     */
    private OnItemClickListener clickListener = new OnItemClickListener() {
        @Override
        public void onClick(View v) {
            CourseItem item = (CourseItem) v.getTag();
            if (item != null) {
                ClassCenterUtils.openCourseDetail(v.getContext(), item.getId(), item.getLessonId());
            }
        }
    };

    public GuessDoubleHolder(@NonNull Context context) {
        super(View.inflate(context, R.layout.layout_guess_double, null));
        this.context = context;
        initViews();
    }

    private void initViews() {
        firstItemLayout = getItemView().findViewById(R.id.ll_item_1);
        firstImage = getItemView().findViewById(R.id.aiv_course1);
        firstName = getItemView().findViewById(R.id.tv_name1);
        firstCount = getItemView().findViewById(R.id.tv_count1);
        firstPrice = getItemView().findViewById(R.id.tv_price1);

        secondItemLayout = getItemView().findViewById(R.id.ll_item_2);
        secondImage = getItemView().findViewById(R.id.aiv_course2);
        secondName = getItemView().findViewById(R.id.tv_name2);
        secondCount = getItemView().findViewById(R.id.tv_count2);
        secondPrice = getItemView().findViewById(R.id.tv_price2);

        // Both cards forward to onClick, so which course opens depends only on the view that was
        // tapped.
        firstItemLayout.setOnClickListener(this);
        secondItemLayout.setOnClickListener(this);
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

    public void bind(ItemBase course) {
        // Draws only for ui type 3 with a CourseTwoItem; other items leave the views untouched.
        if (course.getUiType() == 3) {
            if (course instanceof CourseTwoItem) {
                // The first course is used without a null check, so a CourseTwoItem bound here
                // must have one.
                CourseItem courseFirst = ((CourseTwoItem) course).getFirst();
                firstImage.setImageUrl(courseFirst.getIcon(), R.drawable.img_xnw_small_default);
                firstName.setText(courseFirst.getName());
                // Unlike the event double row, the buyer count stays visible here.
                firstCount.setText(String.format(context.getString(R.string.str_sale_count), courseFirst.getBuyerCount()));
                PriceFreeUtil.bindPriceText(context, firstPrice, String.valueOf(courseFirst.getPrice()));
                firstItemLayout.setTag(courseFirst);
                CourseItem courseSecond = ((CourseTwoItem) course).getSecond();
                // The second slot is filled only for a non-null course with a non-empty id.
                if (courseSecond != null && ValueUtil.isNotEmpty(courseSecond.getId())) {
                    secondItemLayout.setVisibility(View.VISIBLE);
                    secondImage.setPicture(courseSecond.getIcon());
                    secondName.setText(courseSecond.getName());
                    secondCount.setText(String.format(context.getString(R.string.str_sale_count), courseSecond.getBuyerCount()));
                    PriceFreeUtil.bindPriceText(context, secondPrice, String.valueOf(courseSecond.getPrice()));
                } else {
                    //没有数据时，占位
                    secondItemLayout.setVisibility(View.INVISIBLE);
                    secondImage.setPicture("");
                    secondName.setText("");
                }
                // Set on both branches, so a recycled row drops the tag of an earlier course, and
                // a tap on the empty slot finds null.
                secondItemLayout.setTag(courseSecond);
            }
        }
    }
}
