/*
 * Draws a weekly timetable as a list with one row per lesson number, each row holding one cell per
 * weekday. Courses come from a SparseArray keyed by cell position, row * 7 + day, so any row/day
 * pair maps to one key. Before each refresh, notifyDataSetChanged calls updateCounts, which
 * decides how many rows and day columns to show; mode 1 instead fixes the grid at 12 rows and 7
 * days. Each cell's view is tagged with its position so that onClick can look up the Course and
 * pass it, with the position, to the registered listener.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.AppUtils;

import java.util.List;

@SuppressLint("InflateParams")
public final class CurriculumTableAdapter extends XnwBaseAdapter implements View.OnClickListener {

    private final LayoutInflater inflater;
    /**
     * Maps a cell position (row * 7 + day index, day 0 to 6) to a Course; a missing key means an
     * empty cell.
     */
    private final SparseArray courses;
    /**
     * Per-row time ranges, read as LessonInterval by row index; it may be null or shorter than the
     * row count.
     */
    private final List intervals;
    private final Context context;
    /**
     * Starts as the constructor's value and is replaced by updateCounts on each
     * notifyDataSetChanged; mode 1 ignores it.
     */
    private int rowCount;
    /**
     * Number of day columns outside mode 1; updateCounts keeps it at 5, 6 or 7.
     */
    private int dayCount = 5;
    /**
     * Only the value 1 changes behaviour (fixed 12 x 7 grid and "add" icons in empty cells); every
     * other value acts the same.
     */
    private int mode;
    private onCourseListener courseListener;

    @Override
    public int getCount() {
        // One list item per lesson row, not per course.
        return getLessonCount();
    }

    public int getDayCount() {
        // Mode 1 always shows the whole week; otherwise the width found by updateCounts is used.
        return mode == 1 ? 7 : dayCount;
    }

    // Cells are stored row by row, seven days per row
    private int toPosition(int i, int j) {
        return j * 7 + i;
    }

    private int getLessonCount() {
        if (mode == 1) {
            return 12;
        }
        return rowCount;
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    private String getCourseName(final int pos) {
        // A position with no Course yields the empty string, which bindCell treats as an empty
        // cell.
        final Course course = (Course) courses.get(pos, null);
        return (course != null) ? course.getName() : "";
    }

    private String getTeacherId(final int pos) {
        final Course course = (Course) courses.get(pos, null);
        // Both a missing course and a course without a teacher give "", so callers need not check
        // for null.
        return (course != null && course.getTeacher() != null) ? course.getTeacher().getId() : "";
    }

    private void applyCourseBackground(int pos, View view) {
        final String teacherId = getTeacherId(pos);
        // Courses taught by the logged-in user get the bg_curriculum_03 colour; the ids are
        // compared as strings, so the numeric login id is converted first.
        if (String.valueOf(AppUtils.getLoginUserId()).equals(teacherId)) {
            view.setBackgroundResource(R.color.bg_curriculum_03);
        } else {
            view.setBackgroundResource(R.color.bg_curriculum_01);
        }
    }

    private void setViewPosition(View view, int position) {
        if (view == null) {
            return;
        }
        // The boxed position stored here is what onClick casts back to int to find the course.
        view.setTag(position);
    }

    private void bindCell(int position, TextView tv, String courseName, View view) {
        if (tv == null) {
            return;
        }
        // Both branches below reset the compound drawable, because a recycled row may still show
        // the icon or text from another position.
        courseName = (courseName == null) ? "" : courseName;
        // In mode 1 an empty cell shows an "add" icon
        if (courseName.isEmpty() && mode == 1) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.img_add);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setText("");
            view.setBackgroundResource(R.color.bg_curriculum_01);
        } else {
            applyCourseBackground(position, view);
            tv.setCompoundDrawables(null, null, null, null);
            tv.setText(courseName);
        }
    }

    // Widens the grid to cover weekend columns and extra rows that hold courses
    public void updateCounts() {
        // The grid never drops below 5 days and 6 rows. Example: a course on Saturday (day 5) in
        // row 8 is key 8 * 7 + 5 = 61, which raises minCol to 6 and minRow to 9.
        int minCol = 5;
        int minRow = 6;
        for (int j = 6; j < 12; j++) {
            for (int i = 5; i < 7; i++) {
                final int pos = toPosition(i, j);
                if (courses.get(pos) != null) {
                    minCol = Math.max(minCol, i + 1);
                    minRow = Math.max(minRow, j + 1);
                }
            }
        }

        // Weekend cells in the first six rows can only widen the grid, since those rows are
        // already shown.
        for (int j = 0; j < 6; j++) {
            for (int i = 5; i < 7; i++) {
                final int pos = toPosition(i, j);
                if (courses.get(pos) != null) {
                    minCol = Math.max(minCol, i + 1);
                }
            }
        }

        // Weekday cells in rows 6 to 11 can only add rows, since those columns are already shown.
        for (int j = 6; j < 12; j++) {
            for (int i = 0; i < 5; i++) {
                final int pos = toPosition(i, j);
                if (courses.get(pos) != null) {
                    minRow = Math.max(minRow, j + 1);
                }
            }
        }
        // The counts start from 5 and 6 on each call, so removing late or weekend courses shrinks
        // the grid again on the next refresh.
        rowCount = minRow;
        dayCount = minCol;
    }


    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // A new row inflates the layout once, caches the 16 views in the holder, and sets this
        // adapter as the click listener of all seven cells; recycled rows reuse them.
        if (convertView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.item_timetable_line, null);
            holder.number = view.findViewById(R.id.tv_number);
            holder.interval = view.findViewById(R.id.tv_interval);
            holder.name1 = view.findViewById(R.id.tv_name1);
            holder.name2 = view.findViewById(R.id.tv_name2);
            holder.name3 = view.findViewById(R.id.tv_name3);
            holder.name4 = view.findViewById(R.id.tv_name4);
            holder.name5 = view.findViewById(R.id.tv_name5);
            holder.name6 = view.findViewById(R.id.tv_name6);
            holder.name7 = view.findViewById(R.id.tv_name7);
            holder.cell1 = view.findViewById(R.id.rl_1);
            holder.cell2 = view.findViewById(R.id.rl_2);
            holder.cell3 = view.findViewById(R.id.rl_3);
            holder.cell4 = view.findViewById(R.id.rl_4);
            holder.cell5 = view.findViewById(R.id.rl_5);
            holder.cell6 = view.findViewById(R.id.rl_6);
            holder.cell7 = view.findViewById(R.id.rl_7);
            holder.cell1.setOnClickListener(this);
            holder.cell2.setOnClickListener(this);
            holder.cell3.setOnClickListener(this);
            holder.cell4.setOnClickListener(this);
            holder.cell5.setOnClickListener(this);
            holder.cell6.setOnClickListener(this);
            holder.cell7.setOnClickListener(this);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        try {
            // Lesson numbers are shown 1-based while rows are 0-based.
            holder.number.setText(String.valueOf(pos + 1));
            // The time range is shown only when a LessonInterval exists for this row; otherwise
            // the field is hidden rather than left with a recycled row's text.
            if (intervals != null && intervals.size() > 0 && pos >= 0 && pos < intervals.size()) {
                String interval = ((LessonInterval) intervals.get(pos)).getStart() + "\n-\n" + ((LessonInterval) intervals.get(pos)).getEnd();
                holder.interval.setText(interval);
                holder.interval.setVisibility(View.VISIBLE);
            } else {
                holder.interval.setVisibility(View.GONE);
            }

            // The row's first key is pos * 7, and each following cell adds one day; for row 2,
            // Monday through Sunday are keys 14 to 20.
            int posItem = pos * 7;
            String courseName = getCourseName(posItem);
            bindCell(posItem, holder.name1, courseName, holder.cell1);
            setViewPosition(holder.cell1, posItem);

            posItem++;
            courseName = getCourseName(posItem);
            bindCell(posItem, holder.name2, courseName, holder.cell2);
            setViewPosition(holder.cell2, posItem);

            posItem++;
            courseName = getCourseName(posItem);
            bindCell(posItem, holder.name3, courseName, holder.cell3);
            setViewPosition(holder.cell3, posItem);

            posItem++;
            courseName = getCourseName(posItem);
            bindCell(posItem, holder.name4, courseName, holder.cell4);
            setViewPosition(holder.cell4, posItem);

            posItem++;
            courseName = getCourseName(posItem);
            bindCell(posItem, holder.name5, courseName, holder.cell5);
            setViewPosition(holder.cell5, posItem);

            // Saturday and Sunday cells are bound only when the grid is that wide; otherwise they
            // are hidden without rebinding.
            if (getDayCount() >= 6) {
                posItem++;
                courseName = getCourseName(posItem);
                bindCell(posItem, holder.name6, courseName, holder.cell6);
                setViewPosition(holder.cell6, posItem);
            }
            holder.cell6.setVisibility((getDayCount() >= 6) ? View.VISIBLE : View.GONE);

            if (getDayCount() >= 7) {
                posItem++;
                courseName = getCourseName(posItem);
                bindCell(posItem, holder.name7, courseName, holder.cell7);
                setViewPosition(holder.cell7, posItem);
            }
            holder.cell7.setVisibility((getDayCount() >= 7) ? View.VISIBLE : View.GONE);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * The SparseArray and List are stored as given, so changes made to them by the caller show up
     * on the next notifyDataSetChanged.
     */
    public CurriculumTableAdapter(Context context, SparseArray courses, List intervals, int rowCount) {
        this.courses = courses;
        this.intervals = intervals;
        this.rowCount = rowCount;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes effect on the next getView or getCount call; the caller must refresh the list itself.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCourseListener(onCourseListener courseListener) {
        this.courseListener = courseListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputing the counts before the base class notifies ensures getCount and getDayCount
        // already reflect the new courses when the list asks for rows.
        updateCounts();
        super.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Only the RelativeLayout cells carry an Integer tag; other views that reach this method
        // are ignored.
        if (v instanceof RelativeLayout && v.getTag() != null) {
            int position = (int) v.getTag();
            Course course = (Course) courses.get(position, null);
            if (courseListener != null) {
                // For an empty cell the course is null, so listeners must handle a null Course
                // with a valid position.
                courseListener.onCourseClicked(course, position);
            }
        }
    }

    /**
     * Caches the lesson number, the time range, and the seven day name fields and cells of one
     * row; index n stands for day n - 1.
     */
    public final class ViewHolder {
        public TextView number;
        public TextView interval;

        public TextView name1;
        public TextView name2;
        public TextView name3;
        public TextView name4;
        public TextView name5;
        public TextView name6;
        public TextView name7;

        public RelativeLayout cell1;
        public RelativeLayout cell2;
        public RelativeLayout cell3;
        public RelativeLayout cell4;
        public RelativeLayout cell5;
        public RelativeLayout cell6;
        public RelativeLayout cell7;
    }

    /**
     * Receives the clicked cell's Course, which may be null, and its key row * 7 + day.
     */
    public interface onCourseListener {

        void onCourseClicked(Course course, int position);
    }


}
