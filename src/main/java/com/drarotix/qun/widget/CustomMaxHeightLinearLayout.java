/*
 * Caps this layout's height at a limit based on the measured height of one course-item row. The
 * limit is four rows, reduced to fit about half the screen, with a 150 dp fallback. The limit is
 * computed at construction and again on configuration change. onMeasure always measures children
 * against this limit, whatever height the parent offers.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.DensityUtil;

public class CustomMaxHeightLinearLayout extends LinearLayout {

    private int maxHeight;
    /**
     * Cached after the first measurement; it is measured again only while it is zero or less.
     */
    int itemHeight;

    public CustomMaxHeightLinearLayout(Context context) {
        super(context);

        applyMaxHeight();
    }

    public CustomMaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        applyMaxHeight();
    }

    public CustomMaxHeightLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyMaxHeight();
    }

    private void applyMaxHeight() {
        setMaxHeight(getCurrentMaxHeight());
    }

    private int measureItemHeight() {
        // Inflated with no parent, so the row's root layout params are ignored and it is measured
        // at its natural, unconstrained height.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_judge_course_item, null );
        view.destroyDrawingCache();
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //测量
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    private int getCurrentMaxHeight() {
        if(itemHeight <= 0){
            itemHeight = measureItemHeight();
        }
        // Example in portrait 1080×1920 with a 100 px row: 400 ≤ 960, so the limit is 400; with a
        // 300 px row, 1200 > 960, so it becomes 960.
        int maxHeight = 4 * itemHeight;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        if (metrics != null) {
            if(maxHeight > metrics.heightPixels / 2 || maxHeight <= 0){
                // Landscape example, 1920×1080 with a 150 px row: 600 > 540, so the limit becomes
                // 540 − 150 = 390, which is above the two-row minimum of 300.
                if(metrics.heightPixels < metrics.widthPixels){
                    maxHeight = (metrics.heightPixels / 2 - itemHeight);
                    if(maxHeight < (itemHeight * 2)){
                        maxHeight = itemHeight * 2;
                    }
                }else{
                    maxHeight= metrics.heightPixels / 2;
                }
            }
        }
        if (maxHeight <= 0) {
            // Reached only when measuring the row gave zero or less, so the layout still gets a
            // usable cap.
            maxHeight = DensityUtil.dpToPx(getContext(), 150f);
        }
        return maxHeight;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Screen width and height can swap on rotation, so the limit is recomputed; the cached row
        // height is kept.
        setMaxHeight(getCurrentMaxHeight());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST lets the content stay shorter than the cap but never taller, even when the
        // parent passes EXACTLY or UNSPECIFIED.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
