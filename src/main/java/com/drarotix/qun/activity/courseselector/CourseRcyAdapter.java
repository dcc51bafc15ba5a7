/*
 * Binds a list of course JSON objects to RecyclerView rows and lets the user withdraw from a
 * course whose class failed to open. The adapter reads rows from IAdapterDataSource and gives each
 * new MyViewHolder the data source, the listener and itself, and bind fills the views from the
 * row's JSON. When class_status is 6 the state label becomes clickable. Confirming its dialog
 * starts UnregisterCourseWorkflow with the row's reg_id, and on success the holder reports the
 * confirmed position through OnAdapterLsn.onUnregistered.
 */
package com.drarotix.qun.activity.courseselector;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.widget.TextViewUtilKt;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.DurationUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CourseRcyAdapter extends RecyclerView.Adapter<CourseRcyAdapter.MyViewHolder> {

    /**
     * Shared with every holder and read again on each count and bind, so the rows follow the
     * owner's list whenever the adapter is notified.
     */
    private final IAdapterDataSource dataSource;
    /**
     * Copied into each holder when it is created, so set it before the list first lays out;
     * holders created earlier keep the old value.
     */
    private OnAdapterLsn listener;

    CourseRcyAdapter(IAdapterDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource.getDataList().size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each list element must be a JSONObject, or this cast throws.
        holder.bind(position, (JSONObject) dataSource.getDataList().get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can attach the row itself.
        View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_class_item, parent, false);
        MyViewHolder ret = new MyViewHolder(child);
        ret.setDataSource(dataSource);
        ret.setListener(listener);
        ret.setAdapter(this);
        return ret;
    }

    public void setListener(OnAdapterLsn listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final Context context;
        private AsyncImageView icon;
        private TextView nameView;
        private TextView durationView;
        private TextView courseView;
        private TextView priceView;
        private TextView teacherView;
        private TextView clockView;
        private TextView addressView;
        private TextView countView;
        private TextView dateView;
        private TextView stateView;

        private long courseId;
        /**
         * Row JSON from the latest bind; the state click reads reg_id from it.
         */
        private JSONObject data;
        /**
         * Position from the latest bind, passed to onItemClick when the row is tapped.
         */
        private int position;

        private OnAdapterLsn listener;
        /**
         * Set when an unregister is confirmed, and reported back when the request returns.
         */
        private int pendingPosition;
        private CourseRcyAdapter adapter;
        private IAdapterDataSource dataSource;
        /**
         * Reports the position the dialog was confirmed for, even if the holder has since been
         * rebound to another row.
         */
        private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
            @Override
            public void onSuccessInUiThread(JSONObject json) {
                if (null != listener) {
                    listener.onUnregistered(pendingPosition);
                }
            }
        };

        public MyViewHolder(View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            bindViews(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(v, position);
                }
            });
        }

        private void bindViews(View v) {
            this.icon = v.findViewById(R.id.aiv_icon);
            this.nameView = v.findViewById(R.id.tv_name);
            this.durationView = v.findViewById(R.id.tv_duration);
            this.courseView = v.findViewById(R.id.tv_course);
            this.priceView = v.findViewById(R.id.tv_price);
            this.teacherView = v.findViewById(R.id.tv_teacher_name);
            this.clockView = v.findViewById(R.id.tv_clock);
            this.addressView = v.findViewById(R.id.tv_address);
            this.dateView = v.findViewById(R.id.tv_date);
            this.countView = v.findViewById(R.id.tv_count);

            this.stateView = v.findViewById(R.id.tv_state);
            // Attached once here; bind decides for each row whether the label is clickable.
            stateView.setOnClickListener(stateClickListener);
        }

        private final View.OnClickListener stateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the row position only on rows with class_status 6, as set in bind;
                // other rows carry null and are ignored here.
                Integer pos = (Integer) v.getTag();
                if (null == pos || null == data) {
                    return;
                }
                String regId = SJ.getString(data, "reg_id");
                confirmUnregister(pos, regId);
            }
        };

        /**
         * Asks for confirmation first. Only the OK button records the position and starts the
         * request, and Cancel just closes the dialog.
         */
        private void confirmUnregister(final int position, final String regId) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this.context);
            builder.setTitle(R.string.message_prompt);
            builder.setMessage(R.string.XNW_JournalDetailActivity_57);
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pendingPosition = position;
                    // The holder's context is cast to Activity, so rows must be inflated from an
                    // Activity context.
                    new UnregisterCourseWorkflow(false, dataSource.getSuid(),
                            regId, (Activity) context, workflowListener).execute();
                }
            }).setNegativeButton(R.string.str_cancel, null).create();
            builder.show();
        }

        /**
         * Shows registered seats against maximum seats: reg_count 12 and reg_max 30 go into the
         * format string in that order, and the helper applies the colouring.
         */
        private void bindCourseCount(JSONObject json) {
            countView.setTextColor(ContextCompat.getColor(this.context, R.color.gray_31));

            String format = this.context.getString(R.string.fmt_course_count_with_color);
            TextViewUtilKt.setColoredText(countView,
                    String.format(Locale.CHINESE, format,
                            SJ.getInt(json, "reg_count"), SJ.getInt(json, "reg_max")));
        }

        private void bindCourse(JSONObject json) {
            // With registration open the row shows the class status. Otherwise it shows the seat
            // count plus a countdown to the start or end of registration.
            if (CourseSelectorUtils.isRegistrationOpen(json)) {
                bindClassStatus(json);
            } else {
                bindCourseCount(json);
                bindRegistrationState(json);
            }

            double amount = SJ.getDouble(json, "amount");
            // The price shows only when is_pay_course is exactly 1. Any other value clears it, so
            // a recycled row shows no stale price.
            if (1 == SJ.getInt(json, "is_pay_course")) {
                this.priceView.setText(String.format(this.context.getString(R.string.unit_rmb), amount));
            } else {
                this.priceView.setText("");
            }
            if (courseId > 0 && courseId == SJ.getLong(json, "id")) {
                // 与上次相同, 不需要重新bind
                return;
            }

            icon.setPicture(SJ.getString(json, "course_icon_url"));
            nameView.setText(SJ.getString(json, "name"));
            durationView.setText(String.format(Locale.CHINESE, this.context.getString(R.string.fmt_course_score_duration),
                    SJ.getInt(json, "score"),
                    SJ.getInt(json, "class_hour")));
            courseView.setText(String.format(Locale.CHINESE, context.getString(R.string.fmt_course_type),
                    SJ.getString(json, "course_type_name")));

            // A null row or a missing key leaves the array null, and the loop below is skipped.
            JSONArray teatherArray = null == json ? null : json.optJSONArray("teacher_list");

            String nameStr = "";
            if(T.isNonEmptyJsonArray(teatherArray)){
                for (int i = 0; i < teatherArray.length(); i++) {
                    JSONObject teatherJson = teatherArray.optJSONObject(i);
                    // Each name is followed by a space, so teachers A and B give "A B ".
                    nameStr += SJ.getString(teatherJson, "name") + " ";
                }
            }
            teacherView.setText(String.format(Locale.CHINESE, this.context.getString(R.string.fmt_course_teather), nameStr));

            StringBuilder clockSb = new StringBuilder();

            JSONArray classTimeJsonArray = null == json ? null : json.optJSONArray("class_time_list");
            if(T.isNonEmptyJsonArray(classTimeJsonArray)){
                for (int i = 0; i < classTimeJsonArray.length(); i++) {
                    JSONObject classTime = classTimeJsonArray.optJSONObject(i);
                    // The separator goes only between entries, so two class times give "d1
                    // t1<sep>d2 t2".
                    if (clockSb.length() > 0) {
                        clockSb.append(context.getString(R.string.XNW_GroupMemberActivity_1));
                    }
                    clockSb.append(SJ.getString(classTime, "date"));
                    clockSb.append(" ");
                    clockSb.append(SJ.getString(classTime, "start_time"));
                }
            }
            clockView.setText(clockSb);

            addressView.setText(SJ.getString(json, "address"));

            long start_time = SJ.getLong(json, "start_time");
            // A start_time of zero or less counts as unset and shows an empty date.
            String partDay = start_time > 0 ? TimeUtil.getDateText(start_time) : "";

            dateView.setText(String.format(Locale.CHINESE, this.context.getString(R.string.fmt_course_date), partDay));
        }


        /**
         * Statuses 1 to 5 show an orange label together with the seat count. Status 6 and any
         * unknown value show a red delete label and replace the count with the open-failed
         * message.
         */
        private void bindClassStatus(JSONObject json) {
            // Clears any arrow that bindRegistrationState left on a recycled row.
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            final int classStatus = SJ.getInt(json, "class_status");
            switch (classStatus) {
                case 1:
                case 2:
                case 3:
                    stateView.setText(R.string.XNW_GroupGameListItem_1);
                    stateView.setTextColor(ContextCompat.getColor(this.context, R.color.txt_ffaa33));
                    stateView.setBackgroundResource(R.color.transparent);
                    bindCourseCount(json);
                    break;
                case 4:
                    stateView.setText(R.string.course_working);
                    stateView.setTextColor(ContextCompat.getColor(this.context, R.color.txt_ffaa33));
                    stateView.setBackgroundResource(R.color.transparent);
                    bindCourseCount(json);
                    break;
                case 5:
                    stateView.setText(R.string.XNW_GroupGameListItem_1);
                    stateView.setTextColor(ContextCompat.getColor(this.context, R.color.txt_ffaa33));
                    stateView.setBackgroundResource(R.color.transparent);
                    bindCourseCount(json);
                    break;
                case 6:
                default:
                    stateView.setText(R.string.menu_delete);
                    stateView.setTextColor(ContextCompat.getColor(this.context, R.color.f61313));
                    stateView.setBackgroundResource(R.drawable.bg_warn_with_stroke);
                    countView.setText(R.string.course_open_fail);
                    countView.setTextColor(ContextCompat.getColor(this.context, R.color.f61313));
                    break;
            }
        }

        private void bindRegistrationState(JSONObject json) {
            // Arrow on the right side only.
            stateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
            stateView.setBackgroundResource(R.color.transparent);

            // seconds to milliseconds
            long regStartTime = SJ.getLong(json, "reg_start_time") * 1000;
            long regDeadline = SJ.getLong(json, "reg_deadline") * 1000;
            // The countdown targets the next boundary. With start 1,000 s and deadline 5,000 s: at
            // now 500,000 ms it shows 500,000 ms until start, at 2,000,000 ms it shows 3,000,000
            // ms until the deadline, and from 5,000,000 ms the label is empty.
            long now = System.currentTimeMillis();
            if (now < regStartTime) {
                String t = DurationUtils.formatDuration(regStartTime - now);
                stateView.setText(String.format(Locale.CHINESE, this.context.getString(R.string.fmt_course_reg_begin), t));
                stateView.setTextColor(ContextCompat.getColor(this.context, R.color.green_32c572));
            } else if (now < regDeadline) {
                String t = DurationUtils.formatDuration(regDeadline - now);
                stateView.setText(String.format(Locale.CHINESE, this.context.getString(R.string.fmt_course_reg_end), t));
                stateView.setTextColor(ContextCompat.getColor(this.context, R.color.red_f90303));
            } else {
                stateView.setText("");
            }
        }

        public void setListener(OnAdapterLsn listener) {
            this.listener = listener;
        }

        public void setDataSource(IAdapterDataSource dataSource) {
            this.dataSource = dataSource;
        }

        public void setAdapter(CourseRcyAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * Must run on every rebind, because the click handlers read the position and data stored
         * here before the visuals are set.
         */
        public void bind(int position, JSONObject item) {
            this.position = position;
            this.data = item;

            bindCourse(item);
            // Class status 6 makes the label clickable for unregistering and disables the detail
            // fields. Other rows get a null tag, so a recycled holder cannot unregister the wrong
            // row.
            boolean highlight = 6 == SJ.getInt(item, "class_status");
            stateView.setTag(highlight ? position : null);
            stateView.setClickable(highlight);
            addressView.setEnabled(!highlight);
            clockView.setEnabled(!highlight);
            teacherView.setEnabled(!highlight);
        }
    }

    /**
     * Supplied by the owner; getSuid is sent with each unregister request.
     */
    public interface IAdapterDataSource {

        List getDataList();

        String getSuid();
    }

    /**
     * Callbacks to the owner for row taps and for successful unregistration.
     */
    public interface OnAdapterLsn {

        void onItemClick(View view, int position);

        void onUnregistered(int position);
    }
}
