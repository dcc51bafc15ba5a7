/*
 * Course cover tile for a one-to-two grid with an extra status label. The three-argument
 * constructor inflates item_live_course_1_2 and caches five views, and setItem writes image, name,
 * buyer count, price and status from a CourseItem. Status comes from CourseSingleHolder.bindStatus
 * and price text from PriceFreeUtil. The view fields are final, so unlike the common card they
 * cannot be replaced after construction.
 */
package com.drarotix.qun.activity.classCenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.CourseSingleHolder;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 课程封面的课程组件 1/2
 */
public final class LiveCourseOneSecond extends FrameLayout {
    /**
     * Needed by setItem to read the sale-count format string.
     */
    private Context context;                 // 上下文
    private final AsyncImageView aivCourse; // 课程封面
    private final TextView tvName;          // 课程名称
    private final TextView tvCount;         // 课程购买人数
    private final TextView tvPrice;         // 课程价格
    private final TextView tvState;         // 课程状态

    public LiveCourseOneSecond(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public AsyncImageView getAivCourse() {
        return aivCourse;
    }

    public void setItem(CourseItem item) {
        if (item == null) {
            return;
        }

        // Shows the small default drawable until the cover URL loads or if it fails.
        aivCourse.setImageUrl(item.getIcon(), R.drawable.img_xnw_small_default);

        tvName.setText(item.getName());
        if (item.getBuyerCount() > 0) {
            tvCount.setVisibility(VISIBLE);
            tvCount.setText(String.format(context.getString(R.string.str_sale_count), item.getBuyerCount()));
        } else {
            tvCount.setVisibility(INVISIBLE);
        }

        tvCount.setVisibility(INVISIBLE);
        // The numeric price is passed as a string; PriceFreeUtil decides how it is rendered in
        // tvPrice.
        PriceFreeUtil.bindPriceText(context, tvPrice, String.valueOf(item.getPrice()));
        // bindStatus receives the whole item, so it chooses the status label from the item itself.
        CourseSingleHolder.bindStatus(tvState, item);
    }

    public LiveCourseOneSecond(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCourseOneSecond(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflating with this as root puts the layout's children inside the FrameLayout, and all
        // five ids below must exist in that layout or setItem throws on a null field.
        LayoutInflater.from(context).inflate(R.layout.item_live_course_1_2, this);

        this.aivCourse = findViewById(R.id.aiv_course);
        this.tvName = findViewById(R.id.tv_course_name);
        this.tvCount = findViewById(R.id.tv_count);
        this.tvPrice = findViewById(R.id.tv_price);
        this.tvState = findViewById(R.id.tv_state);
    }
}
