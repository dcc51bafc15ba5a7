/*
 * Builds a one-row calendar header: a narrow month label followed by seven equal day columns. Each
 * day column is inflated from a layout and tagged with a ViewHolder that holds its week and date
 * TextViews. Both constructors run initViews, so the children exist as soon as the view is
 * created. Callers fill the month through getMonthTxt and the days by reading the tags of children
 * 1 to 7.
 */
package com.drarotix.qun.activity.qun.curriculum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

public final class MyCurriculumHeaderView extends LinearLayout {
    public MyCurriculumHeaderView(Context context){
        this(context, null);
    }

    public MyCurriculumHeaderView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews();
    }

    private TextView monthTxt;

    public TextView getMonthTxt()
    {
        return monthTxt;
    }

    private void initViews(){
        monthTxt = (TextView)View.inflate(getContext(), R.layout.layout_my_curriculum_list_item_header01, null);
        // Width 0 lets weight decide the size. The total weight is 0.5 + 7 × 1.0 = 7.5, so the
        // month column gets 1/15 of the row and each day gets 2/15.
        LayoutParams params = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
        params.weight = 0.5f;
        addView(monthTxt, params);

        // one column per day of the week
        for(int i = 0 ; i < 7 ; i++){
            View dayView = View.inflate(getContext(), R.layout.layout_my_curriculum_list_item_header02, null);
            params = new LayoutParams(0 , LayoutParams.MATCH_PARENT);
            params.weight = 1.0f;
            addView(dayView, params);

            // Stored as the tag so the day's TextViews can be reached later without another
            // findViewById.
            ViewHolder holder01 = new ViewHolder();
            holder01.weekTxt = dayView.findViewById(R.id.week_txt);
            holder01.dateTxt = dayView.findViewById(R.id.date_txt);
            dayView.setTag(holder01);
        }
    }

    public final class ViewHolder{
        public TextView weekTxt;
        public TextView dateTxt;
    }
}
