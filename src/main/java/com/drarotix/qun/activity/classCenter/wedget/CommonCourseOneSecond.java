/*
 * A course card in the 1:2 layout, inflated from item_common_course_1_2, whose icon, name, count
 * and price views are looked up once in the three-argument constructor. Callers then pass a
 * CourseItem to setItem, which fills those views and uses the stored context for string resources
 * and for PriceFreeUtil. The getters and setters hand out or replace the view references, and
 * setItem writes to whichever views are held at the time.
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
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.CourseItem;
import com.drarotix.qun.view.AsyncImageView;

/**
 * desc: 1：2 类型item
 */

public class CommonCourseOneSecond extends FrameLayout {

    private Context context;
    private AsyncImageView aivCourse;
    private TextView tvName;
    private TextView tvCount;
    private TextView tvPrice;

    /**
     * The context is stored for setItem, which reads it for the count text and the price.
     */
    public CommonCourseOneSecond(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public CommonCourseOneSecond(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance inflates the layout into itself and
     * caches its four views before setItem can use them.
     */
    public CommonCourseOneSecond(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_common_course_1_2, this);
        aivCourse = findViewById(R.id.aiv_course);
        tvName = findViewById(R.id.tv_course_name);
        tvCount = findViewById(R.id.tv_live_status);
        tvPrice = findViewById(R.id.tv_price);
    }

    /**
     * A null item returns early and leaves the views showing whatever they held before.
     */
    public void setItem(CourseItem item){
        if (item == null) {
            return;
        }
        aivCourse.setImageUrl(item.getIcon(), R.drawable.img_xnw_small_default);
        tvName.setText(item.getName());
        // The buyer count is turned into a string and placed into the str_sale_count format
        // resource, e.g. a count of 12 is passed as "12".
        tvCount.setText(String.format(context.getString(R.string.str_sale_count), String.valueOf(item.getBuyerCount())));
        // INVISIBLE rather than GONE keeps the count view's space in the layout, so the card does
        // not shift while this text is hidden.
        tvCount.setVisibility(View.INVISIBLE);
        PriceFreeUtil.bindPriceText(context, tvPrice, String.valueOf(item.getPrice()));
    }

    public AsyncImageView getAivCourse() {
        return aivCourse;
    }

    /**
     * Replacing a view here sends later setItem calls to the new view, while the inflated one
     * stays in the layout.
     */
    public void setAivCourse(AsyncImageView aivCourse) {
        this.aivCourse = aivCourse;
    }

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public void setTvCount(TextView tvCount) {
        this.tvCount = tvCount;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public void setTvPrice(TextView tvPrice) {
        this.tvPrice = tvPrice;
    }
}
