/*
 * Binds attendance records into RecyclerView rows, choosing a section layout or a record layout
 * from each record's viewType. For a record whose type is 2 and that started less than 120 seconds
 * ago (startTime plus offset), the row shows a progress ring that runs in two phases: a 3-second
 * check-in, then the rest of the 120 seconds as an absence phase. Otherwise the row shows the four
 * counts and an optional note about who modified the record and when. The records list is shared
 * with pageEntity, and setOffset shifts every time window. Each record holder keeps its own
 * animators so that a rebind can cancel them; the end of the absence animation is reported through
 * OnRecordAiAttendanceListener.
 */
package com.drarotix.qun.activity.qun.attendance;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.aiattend.AiAttendUtils;
import com.drarotix.qun.activity.qun.aiattend.param.AiAttendanceRecord;
import com.drarotix.qun.activity.qun.attendance.model.AttendanceRecordPageEntity;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for each record holder's tvNameNoClassify view; onClick starts
 * attending for the attendance id stored on that view.
 */
public class AttendanceRecordListAdapter extends MyRecycleAdapter implements View.OnClickListener {
    private Context context;
    private List<AiAttendanceRecord> records;
    private OnRecordAiAttendanceListener listener;
    /**
     * Supplies the row click and long-click listeners, the adjustItemPadding flag and the
     * contact-mode check that binding reads.
     */
    private AttendanceRecordPageEntity pageEntity;
    /**
     * Seconds added to every record's startTime before it is compared with the clock. It stays 0
     * until setOffset is called.
     */
    private long offset;
    /**
     * Pixel values for 4 dp and 10 dp, computed in the constructor so that binding only reads
     * them.
     */
    private int smallPadding = 0;
    private int largePadding = 0;

    public AttendanceRecordListAdapter(Context context, @NonNull AttendanceRecordPageEntity pageEntity) {
        this.context = context;
        this.pageEntity = pageEntity;
        // Keeps the same list object as pageEntity. Changes to its contents show up here, but a
        // later reassignment of pageEntity.items does not.
        records = this.pageEntity.items;
        smallPadding = DensityUtil.dip2px(context, 4);
        largePadding = DensityUtil.dip2px(context, 10);
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list gives a null record and view type 2, which
        // onCreateViewHolder inflates as a record row.
        AiAttendanceRecord record = getRecord(position);
        return record != null ? record.viewType : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 gets the section layout; every other value, including 2 from an
        // out-of-range position, gets the record layout.
        if (viewType == 1) {
            View view = BaseActivity.inflate(context, R.layout.item_ai_qun_section, parent, false);
            SectionViewHolder holder = new SectionViewHolder(view, this);
            // Both kinds of row share pageEntity's click listener, but only record rows also get
            // the long-click listener.
            holder.itemView.setOnClickListener(pageEntity.clickListener);

            return holder;
        } else {
            View view = BaseActivity.inflate(context, R.layout.item_ai_record, parent, false);
            MyViewHolder holder = new MyViewHolder(view, this);
            holder.itemView.setOnClickListener(pageEntity.clickListener);
            holder.itemView.setOnLongClickListener(pageEntity.longClickListener);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AiAttendanceRecord record = getRecord(position);
        // Section rows only receive their position as a tag under R.id.decode_failed; record rows
        // get the same tag at the end of binding.
        if (getItemViewType(position) == 1) {
            holder.itemView.setTag(R.id.decode_failed, position);
        } else if (holder instanceof MyViewHolder) {
            final MyViewHolder myHolder = (MyViewHolder) holder;
            // Row 1 gets a 4 dp top padding and every other record row gets 10 dp. The
            // getPaddingTop check skips setPadding when a recycled row already has 10 dp, but a
            // row recycled from position 1 still has 4 dp and is reset.
            if (pageEntity.adjustItemPadding) {
                if (position == 1) {
                    myHolder.itemView.setPadding(largePadding, smallPadding, largePadding, 0);
                } else if (myHolder.itemView.getPaddingTop() != largePadding) {
                    myHolder.itemView.setPadding(largePadding, largePadding, largePadding, 0);
                }
            }

            if (pageEntity.isContactMode()) {
                setClassifyVisible(myHolder, false);
                myHolder.icon.setVisibility(View.VISIBLE);
                myHolder.icon.setPicture(record.icon, R.drawable.default_contact_icon);

                // The subtitle is appended in parentheses after two spaces, for example userName
                // "A" and subTitle "B" give "A  (B)"; without a subtitle the name is shown alone.
                String name = T.isNotEmpty(record.subTitle) ? String.format(Locale.getDefault(), "%s  (%s)", record.userName, record.subTitle) : record.userName;
                myHolder.tvTopName.setText(name);
            } else {
                // When hasRemark is true, the name-only view is shown and given the attendance id
                // that onClick reads; otherwise the title and subtitle fill the top layout and the
                // icon is hidden.
                if (hasRemark(record)) {
                    setClassifyVisible(myHolder, true);
                    myHolder.tvNameNoClassify.setTag(R.id.decode, record.attendanceId);
                } else {
                    setClassifyVisible(myHolder, false);
                    myHolder.icon.setVisibility(View.GONE);
                    myHolder.tvTopName.setText(String.format(Locale.getDefault(), "%s  (%s)", record.title, record.subTitle));
                }
            }


            myHolder.tvDate.setText(record.date);
            // A record being attended shows the ring, in the check-in phase for the first 3
            // seconds and in the absence phase for the rest; any other record shows its counts.
            if (isAttending(record)) {
                if (isInCheckInWindow(record)) {
                    myHolder.recordingTip.setText(R.string.hint_ai_attending);
                    final int progress = getCheckInProgress(record);
                    setRecordingVisible(myHolder, true);

                    // A recycled holder can still be running the animator from an earlier bind. It
                    // is cancelled first so that two animators never drive the same progress bar.
                    if (myHolder.checkInAnimator != null && (myHolder.checkInAnimator.isRunning() || myHolder.checkInAnimator.isStarted())) {
                        myHolder.checkInAnimator.cancel();
                    }

                    // Runs from the elapsed percentage to 100 over the milliseconds left, so it
                    // ends at startTime + offset + 3 s. For example, 1 s into check-in it starts
                    // at 33 and lasts 2000 ms.
                    myHolder.checkInAnimator = ValueAnimator.ofInt(progress, 100);
                    myHolder.checkInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            myHolder.progressBar.setProgress(value);
                        }
                    });
                    // Removes its own listeners on end or cancel and, unlike animatorListener,
                    // never notifies the outer listener.
                    myHolder.checkInAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (null != animation) {
                                animation.removeAllListeners();
                                animation.cancel();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (null != animation) {
                                animation.removeAllListeners();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    // When the progress bar fires this callback, every row is bound again, so this
                    // row rechecks isInCheckInWindow and moves to the absence branch once 3
                    // seconds have passed.
                    myHolder.progressBar.setOnsketchListener(new CircleProgressBar.OnSketchFinishListener() {
                        @Override
                        public void a() {
                            notifyDataSetChanged();
                        }
                    });
                    myHolder.checkInAnimator.setDuration(getCheckInRemaining(record));
                    myHolder.checkInAnimator.start();
                } else {
                    // Drops the check-in callback set above, so this row no longer rebinds the
                    // whole list through it.
                    myHolder.progressBar.setOnsketchListener(null);
                    myHolder.progressBar.a();
                    myHolder.recordingTip.setText(R.string.hint_ai_attending2);
                    final int progress = getAbsenceProgress(record);
                    setRecordingVisible(myHolder, true);

                    if (myHolder.absenceAnimator != null && (myHolder.absenceAnimator.isRunning() || myHolder.absenceAnimator.isStarted())) {
                        myHolder.absenceAnimator.cancel();
                    }

                    // Example: with startTime + offset = 1000 and a clock of 1050 s, progress is
                    // 40 and the duration is 70000 ms, so it reaches 100 at 1120 s.
                    myHolder.absenceAnimator = ValueAnimator.ofInt(progress, 100);
                    // The shared listener reports onAiAttendFinished when this animation ends. It
                    // ends at 120 s, when isAttending turns false.
                    myHolder.absenceAnimator.addListener(animatorListener);
                    myHolder.absenceAnimator.setDuration(getAbsenceRemaining(record));
                    myHolder.absenceAnimator.start();
                }
            } else {
                setRecordingVisible(myHolder, false);
                bindCounts(myHolder, record);
                // Type 2 records get the AI icon, with the modification note when hasModifiedTime
                // is true and the plain AI label otherwise.
                if (2 == record.type) {
                    myHolder.aiAbsenceFlag.setVisibility(View.VISIBLE);
                    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_attend_ai_state);
                    // setCompoundDrawables draws nothing until the drawable has bounds, so they
                    // are set to its intrinsic size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    myHolder.aiAbsenceFlag.setCompoundDrawables(drawable, null, null, null);
                    if (hasModifiedTime(record)) {
                        String time = TimeUtil.formatDateTime(record.modifyTime);
                        String nameAndTime = context.getString(R.string.modify_rizhi_time);
                        // The note is modifierName, then the modify string, then the formatted
                        // modifyTime, joined with nothing in between.
                        String modifyTip = String.format(Locale.getDefault(), "%s%s%s", record.modifierName, nameAndTime, time);
                        myHolder.aiAbsenceFlag.setText(modifyTip);
                    } else {
                        myHolder.aiAbsenceFlag.setText(R.string.ai_attend);
                    }
                } else {
                    if (hasModifiedTime(record)) {
                        // Clears the AI icon that a recycled type 2 row may have left on this
                        // view.
                        myHolder.aiAbsenceFlag.setCompoundDrawables(null, null, null, null);
                        myHolder.aiAbsenceFlag.setVisibility(View.VISIBLE);
                        String time = TimeUtil.formatDateTime(record.modifyTime);
                        String nameAndTime = context.getString(R.string.modify_rizhi_time);
                        String modifyTip = String.format(Locale.getDefault(), "%s%s%s", record.modifierName, nameAndTime, time);
                        myHolder.aiAbsenceFlag.setText(modifyTip);
                    } else {
                        myHolder.aiAbsenceFlag.setVisibility(View.GONE);
                    }
                }
            }
            myHolder.itemView.setTag(R.id.decode_failed, position);
        }
    }

    /**
     * Requires a modifyTime above 0 plus T.isNotEmpty being true for either the modifier name or
     * the modifier id.
     */
    private boolean hasModifiedTime(AiAttendanceRecord record) {
        return (T.isNotEmpty(record.modifierName)
                || T.isNotEmpty(record.modifierId))
                && record.modifyTime > 0;

    }

    private void bindCounts(MyViewHolder holder, AiAttendanceRecord record) {
        holder.attendanceCount.setText(String.valueOf(record.attendanceCount));
        holder.lateCount.setText(String.valueOf(record.lateCount));
        holder.leaveCount.setText(String.valueOf(record.leaveCount));
        holder.absenceCount.setText(String.valueOf(record.absenceCount));
    }

    /**
     * Exactly one of the name-only view and the top layout is visible after each call.
     */
    private void setClassifyVisible(MyViewHolder holder, boolean isVisible) {
        holder.tvNameNoClassify.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.topLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Exactly one of the recording layout and the finished layout is visible after each call.
     */
    private void setRecordingVisible(MyViewHolder holder, boolean isVisible) {
        holder.recordingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        holder.recordEndLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    private boolean hasRemark(AiAttendanceRecord record) {
        // True when T.isNotEmpty reports false for remark.
        return !T.isNotEmpty(record.remark);
    }

    // Percentage of the 3-second check-in phase that has already elapsed.
    private int getCheckInProgress(AiAttendanceRecord record) {
        long now = System.currentTimeMillis() / 1000;
        if (now < record.startTime + offset + 3) {
            // Example: with startTime + offset = 1000 and a clock of 1001 s, (3 - 2) / 3 * 100
            // gives 33.
            return (int) (((3 - (record.startTime + offset + 3 - now)) / 3d) * 100);
        } else {
            return 100;
        }

    }

    // Percentage of the 117-second absence phase that has already elapsed.
    private int getAbsenceProgress(AiAttendanceRecord record) {
        long now = System.currentTimeMillis() / 1000;
        // Measured from the end of check-in, so it reaches 100 at 120 s after start.
        if (now < record.startTime + offset + 120) {
            // Example: at 1050 s with startTime + offset = 1000, (117 - 70) / 117 * 100 gives 40
            // after truncation.
            return (int) (((117 - (record.startTime + offset + 120 - now)) / 117d) * 100);
        } else {
            return 100;
        }
    }

    /**
     * Milliseconds until startTime + offset + 3 s, clamped at 0 so that the animator duration is
     * never negative.
     */
    private long getCheckInRemaining(AiAttendanceRecord record) {
        long current = System.currentTimeMillis();
        long remaining = ((record.startTime + offset) + 3) * 1000 - current;
        return remaining > 0 ? remaining : 0;
    }

    /**
     * Milliseconds until startTime + offset + 120 s, clamped at 0; for 1000 and a clock of 1050000
     * ms it gives 70000.
     */
    private long getAbsenceRemaining(AiAttendanceRecord record) {
        long current = System.currentTimeMillis();
        long remaining = ((record.startTime + offset) + 120) * 1000 - current;
        return remaining > 0 ? remaining : 0;
    }

    public AiAttendanceRecord getRecord(int position) {
        // Returns null instead of throwing for any position outside the list, which
        // getItemViewType relies on.
        if (position >= 0 && position < records.size()) {
            return records.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onClick(View v) {
        // Only a Long tag, set during binding from record.attendanceId, leads to startAttending;
        // any other tag is ignored.
        if ((v.getTag(R.id.decode)) instanceof Long) {
            Long id = (Long) v.getTag(R.id.decode);
            Bundle bundle = new Bundle();
            bundle.putLong("attendance_id", id);
            AiAttendUtils.startAttending(v.getContext(), bundle, 3);
        }
    }

    // AI attendance is in progress for 120 seconds after its start time.
    boolean isAttending(@NonNull AiAttendanceRecord record) {
        // Only type 2 records can be in progress.
        if (record.type != 2) {
            return false;
        }

        // A record for which T.isNotEmpty reports true on modifierId is never treated as in
        // progress, whatever the time.
        if (T.isNotEmpty(record.modifierId)) {
            return false;
        }

        long now = System.currentTimeMillis();
        // Compares whole seconds, so the 120-second window closes at the first second on or after
        // startTime + offset + 120.
        return (now / 1000) < (record.startTime + offset + 120);
    }

    private boolean isInCheckInWindow(AiAttendanceRecord record) {
        long now = System.currentTimeMillis();
        // Does not check the record type; it is only called after isAttending has returned true.
        return (now / 1000) < (record.startTime + offset + 3);
    }

    public void setOffset(long offset) {
        // Only stores the value; rows use the new offset the next time they are bound.
        this.offset = offset;
    }

    /**
     * One listener is shared by the absence animators of all rows, so onAiAttendFinished fires
     * once for each absence animation that ends rather than once for the list.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                // Reported only on end, so an absence animation cancelled during a rebind does not
                // count as finished.
                listener.onAiAttendFinished();
            }
            if (null != animation) {
                animation.removeAllListeners();
                animation.cancel();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (null != animation) {
                // Removing the listeners on cancel keeps the end callback from also firing for
                // this animation.
                animation.removeAllListeners();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * The listener may be null; the shared animator listener checks for null before calling it.
     */
    public void setListener(OnRecordAiAttendanceListener listener) {
        this.listener = listener;
    }

    public interface OnRecordAiAttendanceListener {
        /**
         * Called when an absence animation runs to its end, at 120 seconds after the record's
         * start plus offset.
         */
        void onAiAttendFinished();
    }

    /**
     * Holds the views of a record row, looked up once by id in bindViews.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameNoClassify;
        public RelativeLayout topLayout;
        public TextView tvTopName;
        public AsyncImageView icon;
        public TextView tvDate;
        public LinearLayout recordingLayout;
        public TextView recordingTip;
        public CircleProgressBar progressBar;
        public LinearLayout recordEndLayout;

        public TextView attendanceCount;
        public TextView lateCount;
        public TextView leaveCount;
        public TextView absenceCount;

        public TextView aiAbsenceFlag;

        /**
         * Kept on the holder, not the adapter, so each recycled row can cancel only its own
         * running animations.
         */
        public ValueAnimator checkInAnimator;
        public ValueAnimator absenceAnimator;

        public MyViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            bindViews(itemView);

            // Only the name-only view gets the adapter as its click listener; the row itself gets
            // pageEntity's listener in onCreateViewHolder.
            tvNameNoClassify.setOnClickListener(listener);
        }

        private void bindViews(View view) {
            tvNameNoClassify = view.findViewById(R.id.tv_top_name_no_classify);
            topLayout = view.findViewById(R.id.rl_top_layout);
            tvTopName = view.findViewById(R.id.tv_top_name);
            icon = view.findViewById(R.id.aiv_icon);
            tvDate = view.findViewById(R.id.tv_date);
            recordingLayout = view.findViewById(R.id.ll_recording);
            recordingTip = view.findViewById(R.id.tv_record_ing_tip);
            progressBar = view.findViewById(R.id.custom_progress);
            recordEndLayout = view.findViewById(R.id.ll_record_end);
            attendanceCount = view.findViewById(R.id.tv_attendance_count);
            lateCount = view.findViewById(R.id.tv_late_count);
            leaveCount = view.findViewById(R.id.tv_leave_count);
            absenceCount = view.findViewById(R.id.tv_absence_count);
            aiAbsenceFlag = view.findViewById(R.id.tv_ai_absence_flag);
        }
    }

    /**
     * Holds a row inflated for view type 1; its click listener is attached in onCreateViewHolder.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public SectionViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
        }
    }
}
