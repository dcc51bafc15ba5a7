/*
 * Lists courses held as JSONObjects and lets the user unregister from some of them. getView
 * recycles rows through ViewHolder; a row whose class_status is 6 gets its position as the tag of
 * its state view, which UnregisterClickListener reads to call unregisterCourse. That method
 * confirms in a dialog, records the row in pendingPosition and runs UnregisterCourseWorkflow,
 * after which UnregisterSuccessListener removes that row from items and refreshes the list.
 */
package com.drarotix.qun.activity.courseselector;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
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

class CourseAdapter extends XnwBaseAdapter {
    /**
     * Package-visible so UnregisterSuccessListener can remove the unregistered row; a null list is
     * treated as empty by the getters.
     */
    List<JSONObject>    items;

    private Context         context;
    private String          qid;

    private View.OnClickListener        clickListener;
    private OnWorkflowListener          workflowListener;

    /**
     * Index of the row whose unregister request is in flight; the success listener resets it to -1
     * after removing that row.
     */
    int pendingPosition;

    /**
     * Each listener gets a back-reference to this adapter before use, since both read its items
     * and pendingPosition.
     */
    CourseAdapter(Context context, String qid, List<JSONObject> items) {
        this.context = context;
        this.qid = qid;
        this.items = items;
        UnregisterClickListener unregisterClickListener = new UnregisterClickListener();
        unregisterClickListener.adapter = this;
        clickListener = unregisterClickListener;
        UnregisterSuccessListener successListener = new UnregisterSuccessListener();
        successListener.adapter = this;
        workflowListener = successListener;
    }

    /**
     * Only the positive button starts the unregister request for regId, so cancelling leaves the
     * list and pendingPosition untouched.
     */
    final void unregisterCourse(final int position, final String regId) {
        final MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(R.string.XNW_JournalDetailActivity_57);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before the request starts so the success callback knows which row to drop; a
                // second confirmation before the first reply overwrites it.
                pendingPosition = position;
                // context must be an Activity here, or the cast throws ClassCastException.
                UnregisterCourseWorkflow workflow = new UnregisterCourseWorkflow(false, qid, regId,
                        (Activity) context, workflowListener);
                workflow.execute();
            }
        });
        builder.setNegativeButton(R.string.str_cancel, null);
        builder.create();
        builder.show();
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing;
        // UnregisterClickListener checks for that null.
        if (items == null) {
            return null;
        }
        if (position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its state view gets the shared click listener only once;
        // recycled rows reuse the holder stored in the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_class_item, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            holder.state.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JSONObject object = (JSONObject) getItem(position);
        bindCourseItem(holder, object);
        // class_status 6 alone makes the state view act as an unregister button; when registration
        // is closed, bindStatus shows that status through its default branch with the delete
        // label.
        boolean showUnregister = 6 == SJ.getInt(object, "class_status");
        // use state view for buttons of unregister
        holder.state.setTag(showUnregister ? position : null);
        // Clickability and enabled state are set both ways on every bind because a recycled row
        // may come from an item with another status.
        holder.state.setClickable(showUnregister);
        holder.address.setEnabled(!showUnregister);
        holder.clock.setEnabled(!showUnregister);
        holder.teacherName.setEnabled(!showUnregister);
        return convertView;
    }

    /**
     * Binds the status or registration window, then the price, and only then the fields the
     * holder.id check can skip; that check skips them only when holder.id is positive and equals
     * the item id.
     */
    private void bindCourseItem(ViewHolder holder, JSONObject item) {
        if (!CourseSelectorUtils.isRegistrationOpen(item)) {
            bindStatus(holder, item);
        } else {
            bindRegisterCount(holder, item);
            bindRegisterTime(holder, item);
        }
        // With is_pay_course 1 and amount 99, String.valueOf gives "99.0", which fills the
        // unit_rmb format; any other flag clears the price.
        double pm = SJ.getDouble(item, "amount");
        int isPay = SJ.getInt(item, "is_pay_course");
        if (isPay == 1) {
            holder.price.setText(String.format(context.getString(R.string.unit_rmb), String.valueOf(pm)));
        } else {
            holder.price.setText("");
        }
        long id = SJ.getLong(item, "id");
        if (holder.id > 0 && holder.id == id) {
            // 不是第一次绑定数据
            return;
        }
        holder.icon.setPicture(SJ.getString(item, "course_icon_url"));
        holder.name.setText(SJ.getString(item, "name"));
        holder.duration.setText(String.format(Locale.CHINESE, context.getString(R.string.fmt_course_score_duration),
                SJ.getInt(item, "score"), SJ.getInt(item, "class_hour")));
        holder.course.setText(String.format(Locale.CHINESE, context.getString(R.string.fmt_course_type),
                SJ.getString(item, "course_type_name")));
        // 开课老师
        JSONArray ja = item == null ? null : item.optJSONArray("teacher_list");
        // Each name gets a trailing space, so a list of A and B gives "A B "; a missing or empty
        // list leaves the name slot empty.
        String teacherName = "";
        if (T.hasItems(ja)) {
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                teacherName += SJ.getString(jo, "name") + " ";
            }
        }
        holder.teacherName.setText(String.format(Locale.CHINESE, context.getString(R.string.fmt_course_teather), teacherName));
        // 上课时间
        StringBuilder classTimeBuilder = new StringBuilder();
        // Each entry becomes "date start_time", with the XNW_GroupMemberActivity_1 string placed
        // between entries but not before the first.
        JSONArray classTimeArray = item == null ? null : item.optJSONArray("class_time_list");
        if (T.hasItems(classTimeArray)) {
            for (int i = 0; i < classTimeArray.length(); i++) {
                JSONObject timeJson = classTimeArray.optJSONObject(i);
                if (classTimeBuilder.length() > 0) {
                    classTimeBuilder.append(context.getString(R.string.XNW_GroupMemberActivity_1));
                }
                classTimeBuilder.append(SJ.getString(timeJson, "date"));
                classTimeBuilder.append(" ");
                classTimeBuilder.append(SJ.getString(timeJson, "start_time"));
            }
        }
        holder.clock.setText(classTimeBuilder);
        // 上课地址
        holder.address.setText(SJ.getString(item, "address"));
        // 开课时间
        long startTime = SJ.getLong(item, "start_time");
        // A missing or non-positive start_time leaves the date slot empty instead of formatting 0.
        String date = startTime > 0 ? TimeUtil.formatDate(startTime) : "";
        holder.date.setText(String.format(Locale.CHINESE, context.getString(R.string.fmt_course_date), date));
    }

    /**
     * 绑定状态
     *
     */
    private void bindStatus(ViewHolder holder, JSONObject item) {
        // Removes the right arrow that bindRegisterTime may have set on a recycled row.
        holder.state.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        int classStatus = SJ.getInt(item, "class_status");

        // Statuses 1, 2, 3 and 5 share one label and 4 has its own, both showing the registration
        // count; every other value, 6 included, shows the delete label in red with the
        // open-failure text in the count view.
        switch (classStatus){
            case 1:
            case 5:
            case 2:
            case 3:
                holder.state.setText(R.string.XNW_GroupGameListItem_1);
                holder.state.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33));
                holder.state.setBackgroundResource(R.color.transparent);
                // 报名人数
                bindRegisterCount(holder, item);
                break;
            case 4:
                /**开课中*/
                holder.state.setText(R.string.course_working);
                holder.state.setTextColor(ContextCompat.getColor(context, R.color.txt_ffaa33));
                holder.state.setBackgroundResource(R.color.transparent);
                // 报名人数
                bindRegisterCount(holder, item);
                break;
            default:
                /** 开课失败 ,即允许删除*/
                holder.state.setText(R.string.menu_delete);
                holder.state.setTextColor(ContextCompat.getColor(context, R.color.f61313));
                holder.state.setBackgroundResource(R.drawable.bg_warn_with_stroke);
                holder.count.setText(R.string.course_open_fail);
                holder.count.setTextColor(ContextCompat.getColor(context, R.color.f61313));
                break;
        }
    }

    /**
     * 绑定报名人数
     *
     * @param holder 列表项视图
     * @param item 课程信息
     */
    private void bindRegisterCount(ViewHolder holder, JSONObject item) {
        // Resets the count color because the default branch of bindStatus may have left it red on
        // a recycled row.
        holder.count.setTextColor(ContextCompat.getColor(context, R.color.gray_31));
        String fmt = context.getString(R.string.fmt_course_count_with_color);
        // The text goes through Html.fromHtml, so markup in the format string is rendered; e.g.
        // reg_count 3 and reg_max 20 fill its two integer slots.
        holder.count.setText(Html.fromHtml(String.format(Locale.CHINESE, fmt, SJ.getInt(item, "reg_count"),
                SJ.getInt(item, "reg_max"))));
    }

    private void bindRegisterTime(ViewHolder holder, JSONObject item) {
        // Sets the right arrow and clears any warning background bindStatus may have left.
        holder.state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
        holder.state.setBackgroundResource(R.color.transparent);
        // Both times are multiplied by 1000 to compare with currentTimeMillis, so the server
        // values are taken as seconds.
        long regStartTime = SJ.getLong(item, "reg_start_time") * 1000;
        long regDeadline = SJ.getLong(item, "reg_deadline") * 1000;
        long now = System.currentTimeMillis();
        // Before the start, the countdown to the start shows in green; e.g. now 60000 ms before
        // regStartTime passes 60000 to DurationUtils.format. Between start and deadline the
        // countdown to the deadline shows in red; after the deadline the label is cleared.
        if (now < regStartTime) {
            String interval = DurationUtils.format(regStartTime - now);
            holder.state.setText(String.format(Locale.CHINESE, context.getString(R.string.fmt_course_reg_begin),
                    interval));
            holder.state.setTextColor(ContextCompat.getColor(context, R.color.green_32c572));
        } else if (now < regDeadline) {
            String interval = DurationUtils.format(regDeadline - now);
            holder.state.setText(String.format(Locale.CHINESE, context.getString(R.string.fmt_course_reg_end), interval));
            holder.state.setTextColor(ContextCompat.getColor(context, R.color.red_f90303));
        } else {
            holder.state.setText("");
        }
    }

    /**
     * Caches the row's views so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
        private AsyncImageView  icon;
        private TextView        name;
        private TextView        duration;
        private TextView        course;
        private TextView        price;
        private TextView        teacherName;
        private TextView        clock;
        private TextView        address;
        private TextView        date;
        private TextView        count;
        private TextView        state;

        /**
         * Compared with the item id in bindCourseItem; at its initial 0 it fails the positive
         * check, so every field is bound.
         */
        private long    id;

        void bindViews(View v) {
            icon = v.findViewById(R.id.aiv_icon);
            name = v.findViewById(R.id.tv_name);
            duration = v.findViewById(R.id.tv_duration);
            course = v.findViewById(R.id.tv_course);
            price = v.findViewById(R.id.tv_price);
            teacherName = (TextView) v.findViewById(R.id.tv_teacher_name);
            clock = v.findViewById(R.id.tv_clock);
            address = v.findViewById(R.id.tv_address);
            date = (TextView) v.findViewById(R.id.tv_date);
            count = v.findViewById(R.id.tv_count);
            state = v.findViewById(R.id.tv_state);
        }
    }
}
