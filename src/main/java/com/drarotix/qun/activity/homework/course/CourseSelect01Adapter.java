/*
 * Renders the chapter rows of CourseSelect01Activity from the list that activity owns. Each row
 * shows the name, an arrow only for chapters with sections, a finish label and a background chosen
 * by position.
 */
package com.drarotix.qun.activity.homework.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

public final class CourseSelect01Adapter extends XnwBaseAdapter {

    private final List<CourseItem> items;

    public CourseSelect01Adapter(List<CourseItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no state from a
        // recycled view carries between rows.
        View view = BaseActivityUtils.inflateWithFontScale(parent.getContext(), R.layout.item_course_select, null);
        TextView leftTxt = view.findViewById(R.id.left_txt);
        TextView rightTxt = view.findViewById(R.id.right_txt);
        ImageView rightImage = view.findViewById(R.id.right_image);
        CourseItem item = items.get(position);
        leftTxt.setText(item.getName());
        rightImage.setVisibility(item.getItemCount() == 0 ? View.INVISIBLE : View.VISIBLE);
        // No label appears when the chapter has no enabled homework. Otherwise the finish string
        // shows only when undeliveredNum is 0 or below.
        if (item.getEnabledHomeworkCount() == 0) {
            rightTxt.setText("");
        } else {
            rightTxt.setText(item.getUndeliveredNum() <= 0 ? parent.getResources().getString(R.string.course_finish_str) : "");
        }

        // A sole unclickable row gets the single shape, an unclickable last row the bottom shape,
        // and a clickable last row the bottom selector. For example, with three rows whose last
        // has itemCount 0, that last row gets my_set_item_bg_bottom.
        if (position == items.size() - 1) {
            // 最后一项
            if (item.getItemCount() == 0 && items.size() == 1) {
                view.setBackgroundResource(R.drawable.my_set_item_bg_single);
            } else if (item.getItemCount() == 0) {
                view.setBackgroundResource(R.drawable.my_set_item_bg_bottom);
            } else {
                view.setBackgroundResource(R.drawable.my_set_item_bottom_selector);
            }
        } else {
            // 中间项
            if (item.getItemCount() == 0) {
                view.setBackgroundResource(R.drawable.my_set_item_bg_middle);
            }
        }
        return view;
    }
}
