/*
 * Binds AI attendance records into list rows that share one layout. The header shows one of three
 * things: the user's icon and name when the page entity has content, a no-classify label when the
 * record has no appointment, or otherwise the name with an optional subtitle. Type 2 records with
 * no modifier run an animation for their first 120 s, counted from startTime plus timeOffset. In
 * the first 3 s the progress bar fills to 100 and then rebinds the list. A second animator then
 * waits for the 120 s mark and calls OnRecordAiAttendanceListener.onRecordFinished. All other rows
 * show counts and a modifier note.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.drarotix.qun.activity.qun.aiattend.param.AiAttendanceRecord;
import com.drarotix.qun.activity.qun.aiattend.param.AiAttendanceRecordPageEntity;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.recycle.MyRecycleAdapter;

import java.util.List;
import java.util.Locale;

/**
 * <p>标记考勤适配器</p>
 */
public class AiAttendanceListAdapter extends MyRecycleAdapter {

    private Context context;

    /**
     * records points at the same list object as pageEntity.records, so changes to that list appear
     * after a notify call.
     */
    private AiAttendanceRecordPageEntity pageEntity;
    private List<AiAttendanceRecord> records;
    private OnRecordAiAttendanceListener listener;

    public AiAttendanceListAdapter(Context context, @NonNull AiAttendanceRecordPageEntity pageEntity) {
        this.context = context;
        this.pageEntity = pageEntity;
        records = pageEntity.records;
    }

    /**
     * The click listeners come from the page entity and are attached once per holder, not on each
     * bind; the row's view tags set in onBindViewHolder say which record it shows.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = BaseActivity.inflate(context, R.layout.item_ai_record2, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.itemView.setOnClickListener(pageEntity.clickListener);
        viewHolder.itemView.setOnLongClickListener(pageEntity.longClickListener);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AiAttendanceRecord record = getRecord(position);
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        boolean needRecord = false;
        if (pageEntity.hasContent()) {
            setRecordingVisible(viewHolder, false);
            viewHolder.aivIcon.setVisibility(View.VISIBLE);
            viewHolder.aivIcon.setPicture(record.userIcon, R.drawable.default_contact_icon);
            String user = String.format(Locale.getDefault(), "%s  (%s)", record.userName, record.subtitle);
            viewHolder.tvTopName.setText(user);
        } else if (hasRecordNo(record)) {
            needRecord = true;
            setRecordingVisible(viewHolder, true);
            viewHolder.itemView.setTag(R.id.decode, record);
            viewHolder.itemView.setTag(R.id.decode_succeeded, position);
        } else {
            setRecordingVisible(viewHolder, false);
            viewHolder.aivIcon.setVisibility(View.GONE);
            String name;
            if (T.isValid(record.subtitle)) {
                name = String.format(Locale.getDefault(), "%s  (%s)", record.name, record.subtitle);
            } else {
                name = record.name;
            }
            viewHolder.tvTopName.setText(name);
        }
        if (!needRecord) {
            // 防止复用
            viewHolder.itemView.setTag(R.id.decode, null);
        }
        viewHolder.tvDate.setText(record.date);
        // While the animation window is open, the decode tag set above is removed even for rows
        // with no appointment.
        if (shouldShowEndAnimation(record)) {
            if (needRecord) {
                viewHolder.itemView.setTag(R.id.decode, null);
            }
            // Holds during the first 3 s after startTime plus timeOffset.
            if (isInRecording(record)) {
                viewHolder.progressBar.a(true);
                viewHolder.tvRecordIngTip.setText(R.string.hint_ai_attending);
                int progress = getRecordingProgress(record);
                setEndVisible(viewHolder, true);
                // Holders are reused across rows, so an animator still running from an earlier
                // bind is cancelled before a new one replaces it; otherwise two animators would
                // drive the same progress bar.
                if (null != viewHolder.recordingAnimator
                        && (viewHolder.recordingAnimator.isRunning() || viewHolder.recordingAnimator.isStarted())) {
                    viewHolder.recordingAnimator.cancel();
                }
                // Animates from the elapsed share of the 3 s window up to 100; with startTime
                // 1000, offset 0 and now 1002 the start value is 66.
                viewHolder.recordingAnimator = ValueAnimator.ofInt(progress, 100);
                viewHolder.recordingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        viewHolder.progressBar.setProgress(value);
                    }
                });
                viewHolder.recordingAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animation != null) {
                            animation.removeAllListeners();
                            animation.cancel();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (animation != null) {
                            animation.removeAllListeners();
                        }
                    }
                });
                // The recording animator starts only at the 3 s mark, so when the bar reports its
                // sketch finished, isInRecording is false and the rebind moves this row to the 120
                // s branch.
                viewHolder.progressBar.setOnsketchListener(new CircleProgressBar.OnSketchFinishListener() {
                    @Override
                    public void a() {
                        notifyDataSetChanged();
                    }
                });
                viewHolder.recordingAnimator.setStartDelay(getRecordingDelay(record));
                viewHolder.recordingAnimator.start();
            } else {
                // The sketch listener is cleared so a reused bar cannot set off a rebind from this
                // branch.
                viewHolder.progressBar.setOnsketchListener(null);
                viewHolder.progressBar.a();
                viewHolder.tvRecordIngTip.setText(R.string.hint_ai_attending2);
                int progress = getEndProgress(record);
                setEndVisible(viewHolder, true);

                if (null != viewHolder.endAnimator
                        && (viewHolder.endAnimator.isRunning() || viewHolder.endAnimator.isStarted())) {
                    viewHolder.endAnimator.cancel();
                }
                // This animator has no update listener, so it only waits. It starts at the 120 s
                // mark through getEndDelay, and its end fires onRecordFinished through
                // animatorListener.
                viewHolder.endAnimator = ValueAnimator.ofInt(progress, 100);
                viewHolder.endAnimator.addListener(animatorListener);
                viewHolder.endAnimator.setStartDelay(getEndDelay(record));
                viewHolder.endAnimator.start();
            }
        } else {
            setEndVisible(viewHolder, false);
            bindCounts(viewHolder, record);
            viewHolder.progressBar.a();
            // Type 2 rows get the AI state icon. When the record has a modifier and a modify time,
            // the note reads the modifier name, the modify label and the formatted time; otherwise
            // it shows just the AI attendance label.
            if (record.type == 2) {
                viewHolder.tvAiAbsenceFlag.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_attend_ai_state);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                viewHolder.tvAiAbsenceFlag.setCompoundDrawables(drawable, null, null, null);
                if(isRecordTimed(record)) {
                    String recordingTime = TimeUtil.formatTime(record.modifyTime);
                    String mModify = context.getString(R.string.modify_rizhi_time);
                    String returnText = String.format(Locale.getDefault(), "%s%s%s", T.isValid(record.modifierName) ? record.modifierName : "", mModify, recordingTime);
                    viewHolder.tvAiAbsenceFlag.setText(returnText);
                } else {
                    viewHolder.tvAiAbsenceFlag.setText(R.string.ai_attend);
                }
            } else {
                if(isRecordTimed(record)) {
                    // The icon is cleared because this holder may have shown a type 2 row before.
                    viewHolder.tvAiAbsenceFlag.setCompoundDrawables(null,null,null,null);
                    viewHolder.tvAiAbsenceFlag.setVisibility(View.VISIBLE);
                    String recordingTime = TimeUtil.formatTime(record.modifyTime);
                    String mModify = context.getString(R.string.modify_rizhi_time);
                    String returnText = String.format(Locale.getDefault(), "%s%s%s", T.isValid(record.modifierName) ? record.modifierName : "", mModify, recordingTime);
                    viewHolder.tvAiAbsenceFlag.setText(returnText);
                } else {
                    viewHolder.tvAiAbsenceFlag.setVisibility(View.GONE);
                }
            }
        }
        // Every row stores its position under R.id.decode_failed, whichever branch ran.
        viewHolder.itemView.setTag(R.id.decode_failed, position);
    }

    /**
     * Needs a modifier name or id and also a positive modifyTime; either part alone is not enough.
     */
    private boolean isRecordTimed(AiAttendanceRecord record) {
        return (T.isValid(record.modifierName) || T.isValid(record.modifierId))&& record.modifyTime > 0;
    }

    /**
     * Rows without an appointment show the no-appoint tip in place of the four counts.
     */
    private void bindCounts(MyViewHolder viewHolder, AiAttendanceRecord record) {
        if (hasRecordNo(record)) {
            viewHolder.llNoAppointTip.setVisibility(View.VISIBLE);
            viewHolder.llRecordCount.setVisibility(View.GONE);
        } else {
            viewHolder.llNoAppointTip.setVisibility(View.GONE);
            viewHolder.llRecordCount.setVisibility(View.VISIBLE);
            viewHolder.tvAttendanceCount.setText(String.valueOf(record.attendanceCount));
            viewHolder.tvLateCount.setText(String.valueOf(record.lateCount));
            viewHolder.tvLeaveCount.setText(String.valueOf(record.leaveCount));
            viewHolder.tvAbsenceCount.setText(String.valueOf(record.absenceCount));
        }
    }

    /**
     * The two views are exclusive: shown=true shows the no-classify label and hides the normal
     * header; setEndVisible pairs the recording and ended layouts the same way.
     */
    private void setRecordingVisible(MyViewHolder viewHolder, boolean shown) {
        viewHolder.tvNoClassifyName.setVisibility(shown ? View.VISIBLE : View.GONE);
        viewHolder.rlTopLayout.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    private void setEndVisible(MyViewHolder viewHolder, boolean shown) {
        viewHolder.llRecording.setVisibility(shown ? View.VISIBLE : View.GONE);
        viewHolder.llRecordEnd.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    private boolean hasRecordNo(AiAttendanceRecord record) {
        return !T.isValid(record.appointment);
    }

    /**
     * Times are in seconds: startTime plus timeOffset is compared with the wall clock divided by
     * 1000. The result is the elapsed share of the 3 s window as a percent, and 100 once the
     * window has passed.
     */
    private int getRecordingProgress(AiAttendanceRecord record) {
        long now = System.currentTimeMillis() / 1000;
        final int recordingSpan = 3;
        if (now < record.startTime + timeOffset + recordingSpan) {
            int progress = (int) (1.0 * (recordingSpan - (record.startTime + timeOffset + recordingSpan - now)) / recordingSpan * 100);
            return progress;
        }
        return 100;
    }

    private int getEndProgress(AiAttendanceRecord record) {
        long now = System.currentTimeMillis() / 1000;
        final int recordingSpan = 120;
        if (now < record.startTime + timeOffset + recordingSpan) {
            // Same formula over 120 s; e.g. 58 s elapsed gives 58 / 120 * 100 = 48.
            int progress = (int) (1.0 * (recordingSpan - (record.startTime + timeOffset + recordingSpan - now)) / recordingSpan * 100);
            return progress;
        }
        return 100;
    }

    /**
     * Milliseconds until the 3 s mark, never negative; startTime 1000, offset 0 and a clock at
     * 1001500 ms give 1003000 − 1001500 = 1500.
     */
    private long getRecordingDelay(AiAttendanceRecord record) {
        long recordingSpan = 3;
        long millis = System.currentTimeMillis();
        long delay = (record.startTime + timeOffset + recordingSpan) * 1000 - millis;
        return delay > 0 ? delay : 0;
    }

    private long getEndDelay(AiAttendanceRecord record) {
        long finishSpan = 120;
        long millis = System.currentTimeMillis();
        // Milliseconds until start + offset + 120 s, never negative.
        long delay = (record.startTime + timeOffset + finishSpan) * 1000 - millis;
        return delay > 0 ? delay : 0;
    }

    /**
     * Out-of-range positions return null instead of throwing.
     */
    public AiAttendanceRecord getRecord(int position) {
        if (position >= 0 && position < records.size()) {
            return records.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Seconds added to every startTime before it is compared with the device clock; 0 until
     * setTimeOffset is called.
     */
    private long timeOffset;

    public void setTimeOffset(long offset) {
        timeOffset = offset;
    }

    /**
     * True only for type 2 records with no modifierId inside 120 s of startTime plus timeOffset;
     * startTime 1000, offset 5 and now 1100 give 1100 < 1125, so true.
     */
    boolean shouldShowEndAnimation(@NonNull AiAttendanceRecord record) {
        if (record.type != 2) {
            return false;
        }
        if (T.isValid(record.modifierId)) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        int duration = 120;
        return now < record.startTime + timeOffset + duration;
    }

    private boolean isInRecording(AiAttendanceRecord record) {
        long now = System.currentTimeMillis() / 1000;
        long recordingSpan = 3;
        return now < record.startTime + timeOffset + recordingSpan;
    }

    /**
     * One instance is shared by every end animator. It reports completion to the listener, if one
     * is set.
     */
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (null != listener) {
                listener.onRecordFinished();
            }
            // Listeners are removed before cancel, so the cancel triggers no further callbacks on
            // this animator.
            if (animation != null) {
                animation.removeAllListeners();
                animation.cancel();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (animation != null) {
                animation.removeAllListeners();
            }
        }
    };

    public void setOnRecordListener(OnRecordAiAttendanceListener listener) {
        this.listener = listener;
    }

    /**
     * Every row uses the same view type.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public interface OnRecordAiAttendanceListener {
        void onRecordFinished();
    }

    /**
     * Holds the row's views plus the two animators. The animators stay with the holder so the next
     * bind can cancel whatever the last one left running.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNoClassifyName;
        public RelativeLayout rlTopLayout;
        public TextView tvTopName;
        public AsyncImageView aivIcon;
        public TextView tvDate;
        public LinearLayout llRecording;
        public CircleProgressBar progressBar;
        public LinearLayout llRecordEnd;
        public LinearLayout llNoAppointTip;
        public LinearLayout llRecordCount;
        public TextView tvAttendanceCount;
        public TextView tvLateCount;
        public TextView tvLeaveCount;
        public TextView tvAbsenceCount;
        public TextView tvRecordIngTip;
        public TextView tvAiAbsenceFlag;
        public ValueAnimator recordingAnimator;
        public ValueAnimator endAnimator;

        public MyViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            tvNoClassifyName = view.findViewById(R.id.tv_top_name_no_classify);
            rlTopLayout = view.findViewById(R.id.rl_top_layout);
            tvTopName = view.findViewById(R.id.tv_top_name);
            aivIcon = view.findViewById(R.id.aiv_icon);
            tvDate = view.findViewById(R.id.tv_date);
            llRecording = view.findViewById(R.id.ll_recording);
            tvRecordIngTip = view.findViewById(R.id.tv_record_ing_tip);
            progressBar = view.findViewById(R.id.custom_progress);
            llRecordEnd = view.findViewById(R.id.ll_record_end);
            llNoAppointTip = view.findViewById(R.id.ll_no_appoint_tip);
            llRecordCount = view.findViewById(R.id.ll_record_count);
            tvAttendanceCount = view.findViewById(R.id.tv_attendance_count);
            tvLateCount = view.findViewById(R.id.tv_late_count);
            tvLeaveCount = view.findViewById(R.id.tv_leave_count);
            tvAbsenceCount = view.findViewById(R.id.tv_absence_count);
            tvAiAbsenceFlag = view.findViewById(R.id.tv_ai_absence_flag);
        }
    }

}
