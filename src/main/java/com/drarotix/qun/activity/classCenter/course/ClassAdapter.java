/*
 * Shows a list of classes for one course as rows with schedule, enrolment and price details, and a
 * button whose label and enabled state come from each class's status. The status is also compared
 * against the class passed to the constructor, which marks the currently chosen class. getView
 * reuses rows through a ViewHolder kept in the view tag and binds every field on each call.
 * getStatusType picks the row state and getStatusText turns it into a label. Button taps go to an
 * IClassSelected listener, which defaults to the context when the context implements that
 * interface.
 */
package com.drarotix.qun.activity.classCenter.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.TextSuitableUtil;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

/**
 * 课程列表Adapter(选报班级)、
 */
public final class ClassAdapter extends XnwBaseAdapter {

    /**
     * Used both to inflate rows and to look up every string resource the rows show.
     */
    private final Context context;
    private List items;
    private IClassSelected listener;
    /**
     * The currently chosen class; only its id is read, to mark the matching row as selected.
     * getView and getStatusType shadow this name, so the field is reached through this.classInfo.
     */
    private final ClassInfo classInfo;

    /**
     * Row states used by the adapter itself, kept apart from the raw values returned by getStatus,
     * which getStatusType maps onto them.
     */
    private final int STATUS_SELECTED = 0;
    private final int STATUS_AVAILABLE = 1;
    private final int STATUS_FULL = 2;
    private final int STATUS_WAIT = 3;

    public ClassAdapter(Context context, List items, ClassInfo classInfo) {
        this.context = context;
        this.items = items;
        this.classInfo = classInfo;

        // A hosting activity that implements IClassSelected is wired up automatically; setListener
        // can replace it later.
        if (context instanceof IClassSelected) {
            setListener((IClassSelected) context);
        }
    }

    public void setListener(IClassSelected listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getItem, which does not check for null, is never
        // reached for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    /**
     * 获取状态
     *
     * @return {@link #STATUS_AVAILABLE},
     * {@link #STATUS_SELECTED},
     * {@link #STATUS_FULL},
     * {@link #STATUS_WAIT}
     */
    private int getStatusType(ClassInfo classInfo) {
        // Maps the raw status to a button state. Raw 3 is waiting. Raw 1 is open, but becomes full
        // when regCount reaches or exceeds regMax, or selected when the id matches. Every other raw value
        // counts as available.
        int type;
        switch (classInfo.getStatus()) {
            case 3:
                type = STATUS_WAIT;
                break;
            case 1:
                type = STATUS_AVAILABLE;
                // The full check runs before the selected check, so a class that is both full and
                // already selected shows as full. A regCount greater than regMax also counts as
                // full.
                if (classInfo.getRegCount() >= classInfo.getRegMax()) {
                    type = STATUS_FULL;
                } else if (classInfo.getId().equals(this.classInfo.getId())) {
                    type = STATUS_SELECTED;
                }
                break;
            default:
                type = STATUS_AVAILABLE;
                break;
        }

        return type;
    }

    /**
     * 获取显示的文字
     */
    private String getStatusText(int statusType) {
        String text;
        // The default branch falls back to the selection label; getStatusType returns only the
        // four states handled above.
        switch (statusType) {
            case STATUS_WAIT:
                text = context.getString(R.string.course_wait_reg);
                break;
            case STATUS_FULL:
                text = context.getString(R.string.str_reg_full);
                break;
            case STATUS_AVAILABLE:
                text = context.getString(R.string.str_selection);
                break;
            case STATUS_SELECTED:
                text = context.getString(R.string.has_sel);
                break;
            default:
                text = context.getString(R.string.str_selection);
                break;
        }

        return text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_class, null);

            holder = new ViewHolder();
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.teacherView = view.findViewById(R.id.tv_teacher);
            holder.checkView = view.findViewById(R.id.tv_check);
            holder.enlistTimeView = view.findViewById(R.id.tv_enlist_time);
            holder.rangeView = view.findViewById(R.id.tv_range);
            holder.courseCountView = view.findViewById(R.id.tv_course_count);
            holder.durationView = view.findViewById(R.id.tv_duration);
            holder.lessonStartView = view.findViewById(R.id.tv_lesson_start);
            holder.addressView = view.findViewById(R.id.tv_address);
            holder.schoolBranchView = view.findViewById(R.id.tv_school_branch);
            holder.enlistedCountView = view.findViewById(R.id.tv_enlisted_count);
            holder.totalView = view.findViewById(R.id.tv_total);
            holder.tipsView = view.findViewById(R.id.tv_tips);
            holder.priceView = view.findViewById(R.id.tv_price);
            holder.conflictView = view.findViewById(R.id.tv_conflict);

            holder.conflictView = view.findViewById(R.id.tv_conflict);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final ClassInfo classInfo = (ClassInfo) items.get(position);
        holder.titleView.setText(classInfo.getName());
        holder.teacherView.setText(classInfo.getTeacher());
        // The listener is set again on each bind because a recycled row must report the class it
        // now shows, not an earlier one. It reads the listener field when tapped, so a listener
        // set after binding still receives the tap.
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClassSelected(classInfo);
                }
            }
        });

        // Registration times are scaled from seconds to milliseconds before formatting; the long
        // literal keeps the product in long arithmetic.
        holder.enlistTimeView.setText(
                TimeUtil.formatDate(classInfo.getRegStartTime() *
                        1000L) + "-" + TimeUtil.formatDate(classInfo.getRegEndTime() * 1000L));

        holder.rangeView.setText(TextSuitableUtil.getStringSuitable(context, classInfo.getSuitableMin(), classInfo.getSuitableMax(), classInfo.getSuitableType()));
        holder.courseCountView.setText(String.valueOf(classInfo.getClassHour()));

        // Joins one formatted line per attendance entry with newlines and no trailing newline, so
        // three entries give two line breaks. An empty list leaves the text empty, which also
        // clears text left over on a recycled row. The list itself must not be null.
        StringBuilder datetime = new StringBuilder();
        if (classInfo.getAttendanceTimeList().size() > 0) {
            for (int j = 0; j < classInfo.getAttendanceTimeList().size(); j++) {
                final AttendanceTime attendanceTime = classInfo.getAttendanceTimeList().get(j);
                final String date = attendanceTime.getDate();
                final String start = attendanceTime.getStartTime();
                final String end = attendanceTime.getEndTime();

                if (j < classInfo.getAttendanceTimeList().size() - 1) {
                    datetime.append(String.format(context.getString(
                            R.string.str_attendance_time),
                            date, start, end));
                    datetime.append("\n");
                } else {
                    datetime.append(String.format(context.getString(
                            R.string.str_attendance_time),
                            date, start, end));
                }
            }
        }

        final int statusType = getStatusType(classInfo);
        final String statusText = getStatusText(statusType);
        holder.checkView.setText(statusText);
        // Only the available state enables the button, so selected, full and waiting rows cannot
        // be picked.
        holder.checkView.setEnabled(statusType == STATUS_AVAILABLE);
        holder.lessonStartView.setText(datetime.toString());
        holder.durationView.setText(TimeUtil.formatDate(classInfo.getStartTime() * 1000L) + "-" + TimeUtil.formatDate(classInfo.getEndTime() * 1000L));
        holder.addressView.setText(classInfo.getAddress());
        holder.schoolBranchView.setText(classInfo.getSchoolBranch());
        holder.enlistedCountView.setText(String.valueOf(classInfo.getRegCount()));
        // regMax is fed into the str_slash_total format and shown beside the enrolled count.
        holder.totalView.setText(String.format(context.getString(R.string.str_slash_total), classInfo.getRegMax()));
        holder.tipsView.setText(classInfo.getAttention());
        PriceFreeUtil.bindPriceText(context, holder.priceView, classInfo.getPrice());

        return view;
    }

    /**
     * Callback for a tap on a row's selection button; it receives that row's class.
     */
    public interface IClassSelected {
        /**
         * 班级被点击
         *
         * @param classInfo 选中的班级
         */
        void onClassSelected(ClassInfo classInfo);
    }

    /**
     * Caches the row's text views so rebinding skips repeated findViewById lookups.
     */
    static class ViewHolder {
        TextView titleView;
        TextView teacherView;
        TextView checkView;
        TextView enlistTimeView;
        TextView rangeView;
        TextView courseCountView;
        TextView durationView;
        TextView lessonStartView;
        TextView addressView;
        TextView schoolBranchView;
        TextView tipsView;
        TextView enlistedCountView;
        TextView totalView;
        TextView priceView;
        TextView conflictView;
    }

}
