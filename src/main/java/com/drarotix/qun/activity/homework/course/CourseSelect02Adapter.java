/*
 * Renders the section rows for CourseSelect02Activity from the list it shares with that activity.
 * Each row shows the name, an empty-homework or finish label, an arrow only when homework exists,
 * and a background picked by position.
 */
package com.drarotix.qun.activity.homework.course;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;

import java.util.List;

class CourseSelect02Adapter extends XnwBaseAdapter {

    private final List<CourseItem> items;

    public CourseSelect02Adapter(List<CourseItem> items) {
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
        // A fresh row is inflated on every call instead of reusing convertView.
        View view = BaseActivityUtils.inflateWithFontScale(parent.getContext(), R.layout.item_course_select, null);
        TextView leftTxt = view.findViewById(R.id.left_txt);
        TextView rightTxt = view.findViewById(R.id.right_txt);
        ImageView rightImage = view.findViewById(R.id.right_image);
        Resources r = parent.getResources();
        CourseItem item = items.get(position);
        leftTxt.setText(item.getName());
        // itemCount 0 means no enabled homework: the row shows the empty label and hides the
        // arrow, and INVISIBLE keeps the arrow's space in the layout.
        if (item.getItemCount() == 0) {
            rightTxt.setText(r.getString(R.string.course_work_null_str));
            rightImage.setVisibility(View.INVISIBLE);
        } else {
            // The finish label appears only when undeliveredNum is 0 or less.
            rightTxt.setText(item.getUndeliveredNum() > 0 ? "" : r.getString(R.string.course_finish_str));
            rightImage.setVisibility(View.VISIBLE);
        }

        // The last row uses the single selector only when it is the only row and has no homework;
        // otherwise it uses the bottom selector, even if it is unclickable. For example, one
        // section with 0 homework gets single, and two sections whose last has 0 homework get
        // bottom.
        if (position == items.size() - 1) {
            // 最后一项
            if (item.getItemCount() == 0 && items.size() == 1) {
                view.setBackgroundResource(R.drawable.my_set_item_single_selector);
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
