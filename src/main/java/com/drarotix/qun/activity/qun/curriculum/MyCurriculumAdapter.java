/*
 * Draws the timetable as 12 list rows, each a row-number label followed by 7 equally weighted day
 * cells, reading courses from the SparseArray shared with the activity by slot index position * 7
 * + column. Each cell shows only courses whose start to end range contains the adapter's date.
 * Taps are reported through OnCourseClick: a filled cell passes its visible courses, while an
 * empty cell needs two taps, the first marking it with a plus icon and the second requesting an
 * add.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MyCurriculumAdapter extends XnwBaseAdapter {

    private final Context context;

    private final SparseArray courseMap;

    /**
     * Slot index of the empty cell showing the plus icon, or -1 for none; getView compares every
     * cell against it, so at most one cell is marked.
     */
    private int selectedPosition = -1;

    /**
     * Day used to filter courses; while it is null every cell shows empty.
     */
    private Date date;

    private final OnCourseClick listener;

    private boolean showNickname;


    public MyCurriculumAdapter(Context context, SparseArray courseMap, OnCourseClick listener) {
        this.context = context;
        this.courseMap = courseMap;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return 12;
    }


    @Override
    public Object getItem(int position) {
        return courseMap.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 筛选当天得课程数据
     */
    private List filterCoursesByDate(List courseList, Date date) {
        //展示指定日期的课程
        List courses = new ArrayList();
        // Both ends are inclusive: a course with start 1000 and end 5000 shows for a date of
        // exactly 1000 or 5000 ms. A null list, an empty list or a null date gives an empty
        // result.
        if (courseList != null && courseList.size() != 0 && date != null) {
            final long currentDate = date.getTime();
            //这里需要过滤课程
            for (int k = 0; k < courseList.size(); k++) {
                Course course = (Course) courseList.get(k);
                long startTime = course.getStartTime();
                long endTime = course.getEndTime();
                if (currentDate >= startTime && currentDate <= endTime) {
                    courses.add(course);
                }
            }
        }
        return courses;
    }


    /**
     * Only the first visible course is named; the more icon set in getView signals the rest.
     */
    private void bindCourseText(List courses, TextView nameTxt) {
        if (courses.size() == 0) {
            nameTxt.setText("");
        } else {
            //显示第一个
            Course course = (Course) courses.get(0);
            if (showNickname && course.getQunItem() != null) {
                nameTxt.setText(course.getQunItem().getName() + "\n" + course.getName());
            } else {
                nameTxt.setText(course.getName());
            }
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            view = View.inflate(context, R.layout.layout_my_curriculum_list_item, null);
            // Cells are built only for a new row view; the ViewHolder tag on each cell lets
            // recycled rows skip findViewById.
            for (int i = 0; i < 7; i++) {
                View childView = View.inflate(context, R.layout.layout_my_curriculum_list_item02, null);
                LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                params.weight = 1f;
                ((ViewGroup) view).addView(childView, params);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.nameTxt = childView.findViewById(R.id.name_txt);
                viewHolder.moreImg = childView.findViewById(R.id.more_img);
                viewHolder.addImg = childView.findViewById(R.id.add_img);
                childView.setTag(viewHolder);
            }
        } else {
            view = convertView;
        }
        LinearLayout layout = (LinearLayout) view;
        //第一列数据
        ((TextView) layout.getChildAt(0)).setText(String.valueOf(position + 1));
        for (int i = 1; i < layout.getChildCount(); i++) {
            View childView = layout.getChildAt(i);
            final ViewHolder holder = (ViewHolder) childView.getTag();
            // Column i maps to day i - 1; e.g. row 2, column 2 gives slot 15.
            final int index = (position * 7 + i - 1);
            final List courses = filterCoursesByDate((List) courseMap.get(index), date);
            bindCourseText(courses, holder.nameTxt);
            //显示有多个课程的标志
            holder.moreImg.setVisibility(courses.size() > 1 ? View.VISIBLE : View.GONE);
            holder.addImg.setVisibility(index == selectedPosition ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind so it captures this cell's current index and
            // filtered course list.
            childView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courses.size() == 0) {
                        // A second tap on a marked empty cell clears the mark and asks for an add;
                        // the first tap marks it and redraws so any previously marked cell loses
                        // its plus icon.
                        if (holder.addImg.getVisibility() == View.VISIBLE) {
                            //进入教案编辑
                            holder.addImg.setVisibility(View.GONE);
                            selectedPosition = -1;
                            listener.onEmptySlotClick(index);
                        } else {
                            //展示+按钮，并刷新视图
                            holder.addImg.setVisibility(View.VISIBLE);
                            selectedPosition = index;
                            notifyDataSetChanged();
                        }
                    } else {
                        listener.onMultiCourseClick(courses);
                    }
                }
            });
        }
        return view;
    }


    public void setDate(Date date) {
        this.date = date;
    }


    /**
     * Only resets the mark and does not redraw by itself.
     */
    public void clearSelection() {
        this.selectedPosition = -1;
    }


    public void setShowNickname(boolean showNickname) {
        this.showNickname = showNickname;
    }


    public interface OnCourseClick {
        //展示课程点击
        void onMultiCourseClick(List courses);

        //课程表空白点击
        void onEmptySlotClick(int index);
    }


    class ViewHolder {
        TextView nameTxt;
        ImageView moreImg;
        ImageView addImg;
    }
}
