/*
 * Binds each ClassInfo in the shared list to an item_ta_course row. Each row shows titles, the
 * registration window, the suitable range, class hours, campus, a multi-line schedule, start time,
 * address, enrolled count against the cap, notes and price. Each view holder looks up its
 * TextViews once, so binding only sets text and the click handler. Tapping the check view opens
 * the course detail with the course id and class id, but only when the course id is non-empty.
 */
package com.drarotix.qun.activity.classCenter.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.TextSuitableUtil;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

public final class TaCourseAdapter extends XnwRecyclerAdapter {
    private final Context context;
    /**
     * This is the list the activity appends to; getItemCount reads its size live, so changes to it
     * become visible only after the activity calls notifyDataSetChanged.
     */
    private final List classInfos;

    public TaCourseAdapter(Context context, List classInfos) {
        this.context = context;
        this.classInfos = classInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = BaseActivityUtils.inflateWithFontScaleAttach(context,
                R.layout.item_ta_course,
                parent, false);
        return new TaCourseVH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassInfo classInfo = (ClassInfo) classInfos.get(position);
        // A null entry returns early and leaves the holder showing whatever it was last bound to.
        if (classInfo == null) {
            return;
        }
        TaCourseVH view = (TaCourseVH) holder;
        view.title.setText(classInfo.getCourseName());
        view.subTitle.setText(classInfo.getName());

        // Registration times are multiplied by 1000 from seconds to milliseconds before
        // formatting; for example, 1600000000 becomes 1600000000000.
        view.enlistTime.setText(String.format(context.getString(R.string.str_start_to_end),
                TimeUtil.formatMillis(classInfo.getRegStartTime() * 1000),
                TimeUtil.formatMillis(classInfo.getRegEndTime() * 1000)));
        view.range.setText(TextSuitableUtil.getStringSuitable(context,
                classInfo.getSuitableMin(),
                classInfo.getSuitableMax(),
                classInfo.getSuitableType()));
        view.courseCount.setText(String.valueOf(classInfo.getClassHour()));
        // String.valueOf turns a null branch into the literal text "null" instead of an empty
        // label.
        view.schoolBranch.setText(String.valueOf(classInfo.getSchoolBranch()));

        StringBuilder dateBuilder = new StringBuilder();
        // Sessions are joined with a newline between them but none after the last, so two sessions
        // give "A\nB"; an empty list leaves the label blank.
        if (classInfo.getAttendanceTimeList().size() > 0) {
            for (int i = 0; i < classInfo.getAttendanceTimeList().size(); i++) {
                AttendanceTime attendanceTime = (AttendanceTime) classInfo.getAttendanceTimeList().get(i);
                String date = attendanceTime.getDate();
                String startTime = attendanceTime.getStartTime();
                String endTime = attendanceTime.getEndTime();
                if (i < classInfo.getAttendanceTimeList().size() - 1) {
                    dateBuilder.append(String.format(context.getString(R.string.str_attendance_time), date, startTime, endTime));
                    dateBuilder.append("\n");
                } else {
                    dateBuilder.append(String.format(context.getString(R.string.str_attendance_time), date, startTime, endTime));
                }

            }
        }
        view.lessonStart.setText(dateBuilder.toString());
        // The start time (seconds; formatFullDateTime takes either unit) is passed as is, unlike the registration times above, which are
        // multiplied to milliseconds first.
        view.start.setText(TimeUtil.formatFullDateTime(classInfo.getStartTime()));
        view.address.setText(classInfo.getAddress());
        view.enlistedCount.setText(String.valueOf(classInfo.getRegCount()));
        view.total.setText(String.format(context.getString(R.string.str_slash_total), classInfo.getRegMax()));
        view.tips.setText(classInfo.getAttention());

        PriceFreeUtil.bindPriceText(context, view.price, classInfo.getPrice());

        // A new listener is set on every bind, replacing the one from the holder's previous item,
        // so a click always uses the classInfo of this row.
        view.check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (T.isNotEmpty(classInfo.getCourseId())) {
                    ClassCenterUtils.openCourseDetail(context, classInfo.getCourseId(), classInfo.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return classInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Looks up the fourteen TextViews by id once per holder, so binding does no view lookups.
     */
    class TaCourseVH extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;
        TextView check;
        TextView enlistTime;
        TextView range;
        TextView courseCount;
        TextView lessonStart;
        TextView schoolBranch;
        TextView start;
        TextView address;
        TextView enlistedCount;
        TextView total;
        TextView tips;
        TextView price;

        public TaCourseVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            check = itemView.findViewById(R.id.tv_check);
            enlistTime = itemView.findViewById(R.id.tv_enlist_time);
            range = itemView.findViewById(R.id.tv_range);
            courseCount = itemView.findViewById(R.id.tv_course_count);
            lessonStart = itemView.findViewById(R.id.tv_lesson_start);
            schoolBranch = itemView.findViewById(R.id.tv_school_branch);
            start = itemView.findViewById(R.id.tv_start);
            address = itemView.findViewById(R.id.tv_address);
            enlistedCount = itemView.findViewById(R.id.tv_enlisted_count);
            total = itemView.findViewById(R.id.tv_total);
            tips = itemView.findViewById(R.id.tv_tips);
            price = itemView.findViewById(R.id.tv_price);
        }
    }
}
