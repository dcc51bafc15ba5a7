/*
 * A live-course card shown two to a row, inflated from item_live_course_1_2; the three-argument
 * constructor caches its icon, name, count, price and state views. setItem fills them from a
 * CourseItem. It reads the stored context for the sale count format and the price, and leaves the
 * state text to CourseSingleHolder.bindStatus. Of the cached views, only the image view is exposed
 * to callers.
 */
package com.drarotix.qun.activity.classCenter.wedget;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.CourseSingleHolder;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 一个直播课程一行2个item
 */

public class LiveCourseOneSecond extends FrameLayout {

    private Context context;
    private AsyncImageView aivCourse;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvPrice;
    private TextView tvState;

    /**
     * Every constructor stores context, and setItem reads it for the count text and the price.
     */
    public LiveCourseOneSecond(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public LiveCourseOneSecond(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates its layout and caches all
     * five views before setItem can use them.
     */
    public LiveCourseOneSecond(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_live_course_1_2, this);
        aivCourse = findViewById(R.id.aiv_course);
        tvName = findViewById(R.id.tv_course_name);
        tvCount = findViewById(R.id.tv_live_status);
        tvPrice = findViewById(R.id.tv_price);
        tvState = findViewById(R.id.tv_state);
    }

    /**
     * A null item returns early and leaves earlier contents in place.
     */
    public void setItem(CourseItem item){
        if (item == null) {
            return;
        }
        aivCourse.setImageUrl(item.getIcon(), R.drawable.img_xnw_small_default);
        tvName.setText(item.getName());
        if (item.getBuyerCount() > 0) {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(String.format(context.getString(R.string.str_sale_count), String.valueOf(item.getBuyerCount())));
        } else {
            tvCount.setVisibility(View.INVISIBLE);
        }
        tvCount.setVisibility(View.INVISIBLE);
        // The price is converted with String.valueOf before PriceFreeUtil binds it into tvPrice
        // with the stored context.
        PriceFreeUtil.bindPriceText(context, tvPrice, String.valueOf( item.getPrice()));

        // The state view is filled by CourseSingleHolder.bindStatus from the whole item rather
        // than from a single field read here.
        CourseSingleHolder.bindStatus(tvState, item);

    }

    public AsyncImageView getAivCourse() {
        return aivCourse;
    }
}
