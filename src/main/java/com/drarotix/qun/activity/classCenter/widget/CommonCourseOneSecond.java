/*
 * Inflates the one-to-two course card layout in the three-argument constructor, caches its image
 * view and three text views, and fills them from a CourseItem in setItem. The shorter constructors
 * chain down to that one, so the views are looked up before setItem can run. The setters let a
 * caller swap in other views, and setItem then writes to those instead. A null item leaves the
 * card unchanged.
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
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 大图1对2 的通用型课程
 */
public final class CommonCourseOneSecond extends FrameLayout {
    /**
     * Kept because setItem needs it to read the sale-count format string.
     */
    private Context context;          // 上下文
    private AsyncImageView aivCourse; // 课程图片
    private TextView tvName;          // 课程名称
    private TextView tvCount;         // 购买人数
    private TextView tvPrice;         // 课程价格

    public CommonCourseOneSecond(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public AsyncImageView getAivCourse() {
        return aivCourse;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public TextView getTvName() {
        return tvName;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public void setAivCourse(AsyncImageView aivCourse) {
        this.aivCourse = aivCourse;
    }

    /**
     * The image falls back to the small default drawable, and price formatting is left to
     * PriceFreeUtil, which gets the price as a string.
     */
    public void setItem(CourseItem item) {
        if (item == null) {
            return;
        }

        aivCourse.setImageUrl(item.getIcon(), R.drawable.img_xnw_small_default);

        tvName.setText(item.getName());

        tvCount.setText(String.format(context.getString(R.string.str_sale_count), item.getBuyerCount()));
        // INVISIBLE, unlike GONE, keeps the count view's space in the layout, so the card's height
        // does not change.
        tvCount.setVisibility(INVISIBLE);
        PriceFreeUtil.bindPriceText(context, tvPrice, String.valueOf(item.getPrice()));
    }

    public void setTvCount(TextView tvCount) {
        this.tvCount = tvCount;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public void setTvPrice(TextView tvPrice) {
        this.tvPrice = tvPrice;
    }

    public CommonCourseOneSecond(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCourseOneSecond(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflating with this as root attaches the layout's children directly to the FrameLayout,
        // so the lookups below search that tree; an id missing from item_common_course_1_2 leaves
        // its field null and setItem would then throw.
        LayoutInflater.from(context).inflate(R.layout.item_common_course_1_2, this);

        this.aivCourse = findViewById(R.id.aiv_course);
        this.tvName = findViewById(R.id.tv_course_name);
        this.tvCount = findViewById(R.id.tv_count);
        this.tvPrice = findViewById(R.id.tv_price);
    }
}
