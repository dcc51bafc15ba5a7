/*
 * Shows attendance records in a RecyclerView. The records are read from the page entity's item
 * list, and each one is bound into a single item layout. The top area takes one of three forms: a
 * user with icon and subject when the page has content, a no-classify label carrying the record
 * id, or a title with subtitle. Below it come the time text, four counts, an optional "modified
 * by" line and an evaluation flag. Click and long-click handling comes from the page entity and is
 * attached to each item view once, when the holder is created. This adapter is itself the click
 * listener for the no-classify label.
 */
package com.drarotix.qun.activity.qun.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.aiattend.param.AiAttendanceRecord;
import com.drarotix.qun.activity.qun.aiattend.param.AiAttendanceRecordBase;
import com.drarotix.qun.activity.qun.attendance.model.AttendanceRecordPageEntity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;

public final class AttendanceRecordListAdapter extends MyRecycleAdapter implements View.OnClickListener {

    private final Context context;
    private final AttendanceRecordPageEntity pageEntity;
    /**
     * The same list object as pageEntity.items at construction time. Later changes to that list
     * are seen here, but assigning a new list to pageEntity.items is not.
     */
    private final List records;

    public AttendanceRecordListAdapter(final Context context, final AttendanceRecordPageEntity pageEntity) {
        super();
        this.context = context;
        this.pageEntity = pageEntity;
        this.records = pageEntity.items;
    }

    /**
     * The modifier line needs a modifier name or account and a positive modifyTime. For example,
     * account "x" with modifyTime 0 gives false.
     */
    private boolean hasModifyTime(final AiAttendanceRecord record) {
        return (T.isNotEmpty(record.modifierName)
                || T.isNotEmpty(record.modifierAccount)) && record.modifyTime > 0;
    }

    /**
     * Returns the negation of T.isNotEmpty(classify). A true result makes onBindViewHolder show
     * the no-classify label.
     */
    private boolean hasCodeText(AiAttendanceRecord record) {
        return !T.isNotEmpty(record.classify);
    }

    /**
     * Passing true hides endLayout and passing false shows it. onBindViewHolder always passes
     * false, so the counts row is always shown.
     */
    private void setCountsVisible(final MyViewHolder holder, final boolean visible) {
        holder.endLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * True shows the no-classify label and hides topLayout, and false does the reverse, so exactly
     * one of them is visible.
     */
    private void setTopLayoutVisible(final MyViewHolder holder, final boolean visible) {
        holder.noClassifyName.setVisibility(visible ? View.VISIBLE : View.GONE);
        holder.topLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void bindCounts(final MyViewHolder holder, final AiAttendanceRecord record) {
        holder.attendanceCount.setText(String.valueOf(record.presentCount));
        holder.lateCount.setText(String.valueOf(record.lateCount));
        holder.leaveCount.setText(String.valueOf(record.leaveCount));
        holder.absenceCount.setText(String.valueOf(record.absentCount));
    }

    @Override
    public int getItemCount() {
        // records must be non-null, since its size is read directly.
        return records.size();
    }

    /**
     * Returns null for any position outside 0 to size-1 instead of throwing.
     */
    public AiAttendanceRecord getRecord(final int position) {
        AiAttendanceRecord record = null;
        if (position >= 0 && position < records.size()) {
            record = (AiAttendanceRecord) records.get(position);
        }
        return record;
    }

    @Override
    public int getItemViewType(int position) {
        final AiAttendanceRecordBase recordBase = getRecord(position);
        if (recordBase != null) {
            return recordBase.recordType;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AiAttendanceRecord recordData = getRecord(position);
        if (holder instanceof MyViewHolder) {
            final MyViewHolder myHolder = ((MyViewHolder) holder);

            // name
            if (pageEntity.hasContent()) {
                setTopLayoutVisible(myHolder, false);
                myHolder.icon.setVisibility(View.VISIBLE);
                myHolder.icon.setImageUrl(recordData.userIcon, R.drawable.default_contact_icon);

                // name
                final String text = T.isNotEmpty(recordData.subjectName) ? recordData
                        .userName + "  (" + recordData.subjectName + ")" : recordData.userName;
                myHolder.topName.setText(text);
            } else {
                if (hasCodeText(recordData)) {
                    setTopLayoutVisible(myHolder, true);
                    final TextView topNameNoClassify = myHolder.noClassifyName;
                    // The record id is stored under the R.id.decode key, the same key onClick
                    // reads from the clicked view.
                    topNameNoClassify.setTag(R.id.decode, recordData.recordId);
                } else {
                    setTopLayoutVisible(myHolder, false);
                    myHolder.icon.setVisibility(View.GONE);
                    final String text = recordData.title + "  (" + recordData.subTitle + ")";
                    myHolder.topName.setText(text);
                }
            }

            myHolder.dateText.setText(recordData.timeText);
            setCountsVisible(myHolder, false);
            bindCounts(myHolder, recordData);

            if (hasModifyTime(recordData)) {
                // Clears any compound drawables a recycled view may still hold before the modifier
                // text is shown.
                myHolder.aiAbsenceFlag.setCompoundDrawables(null, null, null, null);
                myHolder.aiAbsenceFlag.setVisibility(View.VISIBLE);
                final String time = TimeUtil.formatDateTime(recordData.modifyTime);
                final String mText = context.getString(R.string.modify_rizhi_time);
                // The name is preferred and the account is the fallback. The text is modifier,
                // then the string resource, then the formatted time, joined with no added
                // separators.
                final String modifier = T.isNotEmpty(recordData.modifierName)
                        ? recordData.modifierName : recordData.modifierAccount;
                final String text = modifier + mText + time;
                myHolder.aiAbsenceFlag.setText(text);
            } else {
                myHolder.aiAbsenceFlag.setVisibility(View.GONE);
            }

            myHolder.evaluationFlag.setVisibility(recordData.evaluated ? View.VISIBLE : View.GONE);

            // The click and long-click listeners from pageEntity receive this item view, and can
            // read the row position from this tag.
            myHolder.itemView.setTag(R.id.decode_failed, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = BaseActivityUtils.inflate(context, R.layout.item_ai_record, parent, false);
        // This adapter is passed as the listener for the holder's no-classify label.
        final RecyclerView.ViewHolder holder = new MyViewHolder(view, this);
        // The listeners are attached once per holder rather than on each bind, so recycled holders
        // keep the listener objects pageEntity held when the holder was created.
        holder.itemView.setOnClickListener(pageEntity.clickListener);
        holder.itemView.setOnLongClickListener(pageEntity.longClickListener);
        return holder;
    }

    @Override
    public void onClick(View v) {
        v.getTag(R.id.decode);
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {

        TextView noClassifyName;
        RelativeLayout topLayout;
        TextView topName;
        AsyncImageView icon;
        public TextView dateText;
        LinearLayout endLayout;
        TextView attendanceCount;
        TextView lateCount;
        TextView leaveCount;
        TextView absenceCount;
        TextView aiAbsenceFlag;
        ImageView evaluationFlag;

        /**
         * bindViews must run first, because noClassifyName is null until it is looked up.
         */
        public MyViewHolder(final View itemView, final View.OnClickListener listener) {
            super(itemView);
            bindViews(itemView);
            noClassifyName.setOnClickListener(listener);
        }

        private void bindViews(final View itemView) {
            noClassifyName = itemView.findViewById(R.id.tv_top_name_no_classify);
            topLayout = itemView.findViewById(R.id.rl_top_layout);
            topName = itemView.findViewById(R.id.tv_top_name);
            icon = itemView.findViewById(R.id.aiv_icon);
            dateText = itemView.findViewById(R.id.tv_date);
            endLayout = itemView.findViewById(R.id.ll_record_end);
            attendanceCount = itemView.findViewById(R.id.tv_attendance_count);
            lateCount = itemView.findViewById(R.id.tv_late_count);
            leaveCount = itemView.findViewById(R.id.tv_leave_count);
            absenceCount = itemView.findViewById(R.id.tv_absence_count);
            aiAbsenceFlag = itemView.findViewById(R.id.tv_ai_absence_flag);
            evaluationFlag = itemView.findViewById(R.id.iv_evaluation_flag);
        }
    }
}
