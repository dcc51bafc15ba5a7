/*
 * Renders each ClassInfo from TaCourseActivity's list as a card with course and class names, the
 * registration window, the suitable range, hours, branch, lesson times, start time, address,
 * enrolment against the cap, notes and price. A tap on the check view opens the course detail for
 * that class when it has a course id. The adapter reads the list the activity fills, so new pages
 * appear on notifyDataSetChanged without the adapter being rebuilt.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.AttendanceTime;
import com.drarotix.qun.activity.classCenter.model.TextSuitableUtil;
import com.drarotix.qun.activity.classCenter.model.classInfo.ClassInfo;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

public class TaCourseAdapter extends XnwRecyclerAdapter {
    private final List<ClassInfo> classes;
    private final Context context;

    public TaCourseAdapter(Context context, List<ClassInfo> classes){

        this.context = context;
        this.classes = classes;
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so the adapter keeps one row type.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ClassInfo classInfo = classes.get(position);
        // A null entry returns early, leaving the holder's views showing whatever they were last
        // bound to.
        if (classInfo == null) return;

        TaCourseVH taCourseVH = (TaCourseVH) holder;
        taCourseVH.courseNameView.setText(classInfo.getCourseName());
        taCourseVH.subTitleView.setText(classInfo.getName());
        // Registration times are multiplied by 1000 before formatting; 1000L keeps the product a
        // long, so 1,700,000,000 becomes 1,700,000,000,000 without overflow.
        taCourseVH.enlistTimeView.setText(String.format(context.getString(R.string.str_start_to_end),
                TimeUtil.toDateString(classInfo.getRegStartTime() * 1000L),
                TimeUtil.toDateString(classInfo.getRegEndTime() * 1000L)));
        taCourseVH.rangeView.setText(TextSuitableUtil.getStringSuitable(context,
                classInfo.getSuitableMin(),
                classInfo.getSuitableMax(),
                classInfo.getSuitableType()));
        taCourseVH.courseCountView.setText(String.valueOf(classInfo.getClassHour()));
        taCourseVH.schoolBranchView.setText(String.valueOf(classInfo.getSchoolBranch()));
        StringBuilder lessonString = new StringBuilder("");
        // Each attendance entry becomes one formatted line, with newlines only between lines:
        // three entries give two newlines and no trailing one, and an empty list leaves the view
        // blank.
        if (classInfo.getAttendanceTimeList().size() > 0) {
            for (int i = 0; i < classInfo.getAttendanceTimeList().size(); i++) {
                AttendanceTime time = classInfo.getAttendanceTimeList().get(i);
                String date = time.getDate();
                String startTime = time.getStartTime();
                String endTime = time.getEndTime();
                if (i < classInfo.getAttendanceTimeList().size() - 1) {
                    lessonString.append(String.format(context.getString(R.string.str_attendance_time), date, startTime, endTime));
                    lessonString.append("\n");
                } else {
                    lessonString.append(String.format(context.getString(R.string.str_attendance_time), date, startTime, endTime));
                }
            }
        }
        taCourseVH.lessonStartView.setText(lessonString.toString());

        // The start time is passed to formatFullDateTime without the scaling by 1000 applied to
        // the registration times.
        taCourseVH.startTimeView.setText(TimeUtil.formatFullDateTime(classInfo.getStartTime()));
        taCourseVH.addressView.setText(classInfo.getAddress());
        taCourseVH.enlistedCountView.setText(String.valueOf(classInfo.getRegCount()));
        // enlistedCountView holds the registration count and totalView the cap, formatted through
        // str_slash_total.
        taCourseVH.totalView.setText(String.format(context.getString(R.string.str_slash_total), String.valueOf(classInfo.getRegMax())));
        taCourseVH.tipsView.setText(classInfo.getAttention());

        PriceFreeUtil.bindPriceText(context,taCourseVH.priceView,classInfo.getPrice());

        taCourseVH.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String courseId = classInfo.getCourseId();
                // Without a course id there is no detail page to open, so the tap is ignored; the
                // class id is passed along when it opens.
                if (T.isNotEmpty(courseId)){
                    String classId = classInfo.getId();
                    ClassCenterUtils.startCourseDetail(context,courseId,classId);
                }
            }
        });


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The only row type, so the cast in onBindViewHolder always holds.
        return new TaCourseVH(BaseActivity.inflate(context,R.layout.item_ta_course,viewGroup,false));
    }

    /**
     * Inner, non-static class; its views are looked up once per holder and reused across binds.
     */
    class TaCourseVH extends RecyclerView.ViewHolder{

        TextView courseNameView;
        TextView subTitleView;
        TextView checkView;
        TextView enlistTimeView;
        TextView rangeView;
        TextView courseCountView;
        TextView lessonStartView;
        TextView schoolBranchView;
        TextView startTimeView;
        TextView addressView;
        TextView enlistedCountView;
        TextView totalView;
        TextView tipsView;
        TextView priceView;

        public TaCourseVH(View itemView) {
            super(itemView);

            courseNameView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            checkView = itemView.findViewById(R.id.tv_check);
            enlistTimeView = itemView.findViewById(R.id.tv_enlist_time);
            rangeView = itemView.findViewById(R.id.tv_range);
            courseCountView = itemView.findViewById(R.id.tv_course_count);
            lessonStartView = itemView.findViewById(R.id.tv_lesson_start);
            schoolBranchView = itemView.findViewById(R.id.tv_school_branch);
            startTimeView = itemView.findViewById(R.id.tv_start_time);
            addressView = itemView.findViewById(R.id.tv_address);
            enlistedCountView = itemView.findViewById(R.id.tv_enlisted_count);
            totalView = itemView.findViewById(R.id.tv_total);
            tipsView = itemView.findViewById(R.id.tv_tips);
            priceView = itemView.findViewById(R.id.tv_price);



        }
    }
}
