package com.drarotix.qun.activity.qun.curriculum;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.drarotix.qun.R;
import com.drarotix.qun.databinding.CurriculumPopupwindowBinding;
import com.drarotix.qun.databinding.ItemCurriculumScheduleBinding;
import com.drarotix.qun.databinding.ItemCurriculumScheduleFooterBinding;
import com.drarotix.qun.utils.TimeUtil;

import java.util.List;

/**
 * The term picker that drops down under the timetable's title (R.layout.curriculum_popupwindow):
 * one row per term (item_curriculum_schedule: a tick on the selected one, its date range and its
 * half-year) and, unless read-only, a footer row (item_curriculum_schedule_footer) that asks to
 * manage the selected term. A tap reports the row's index to OnSelectedListener, or -1 for the
 * footer, and closes the popup; closing in any way reports onTopDismiss.
 */
public final class CurriculumScheduleView extends PopupWindow {

    public interface OnSelectedListener {
        void onSelected(int index);
    }

    public interface OnTopDismissListener {
        void onTopDismiss();
    }

    private final Activity activity;
    private final View anchor;
    private final List schedules;
    private final boolean readonly;
    private final int selectedIndex;
    private OnSelectedListener selectedListener;
    private OnTopDismissListener topDismissListener;

    public CurriculumScheduleView(Activity activity, View anchor, int width, List schedules,
                                  boolean readonly, int selectedIndex) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        this.schedules = schedules;
        this.readonly = readonly;
        this.selectedIndex = selectedIndex;

        CurriculumPopupwindowBinding binding = CurriculumPopupwindowBinding.inflate(LayoutInflater.from(activity));
        setContentView(binding.getRoot());
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        if (!readonly) {
            ItemCurriculumScheduleFooterBinding footer =
                    ItemCurriculumScheduleFooterBinding.inflate(LayoutInflater.from(activity), binding.listView, false);
            binding.listView.addFooterView(footer.getRoot());
        }
        binding.listView.setAdapter(new ScheduleAdapter());
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List list = CurriculumScheduleView.this.schedules;
                int index = list != null && position < list.size() ? position : -1;
                dismiss();
                if (selectedListener != null) {
                    selectedListener.onSelected(index);
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (topDismissListener != null) {
                    topDismissListener.onTopDismiss();
                }
            }
        });
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setOnTopDismissListener(OnTopDismissListener listener) {
        this.topDismissListener = listener;
    }

    /** Drops the popup down under the title bar (nothing while the screen is finishing). */
    public void show() {
        if (activity.isFinishing() || anchor == null) {
            return;
        }
        showAsDropDown(anchor);
    }

    private final class ScheduleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return schedules == null ? 0 : schedules.size();
        }

        @Override
        public Object getItem(int position) {
            return schedules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemCurriculumScheduleBinding row;
            if (convertView == null) {
                row = ItemCurriculumScheduleBinding.inflate(LayoutInflater.from(activity), parent, false);
                row.getRoot().setTag(row);
            } else {
                row = (ItemCurriculumScheduleBinding) convertView.getTag();
            }
            CurriculumSchedule schedule = (CurriculumSchedule) schedules.get(position);
            row.ivChoose.setVisibility(position == selectedIndex ? View.VISIBLE : View.INVISIBLE);
            row.tvStartEnd.setText(String.format(activity.getString(R.string.str_start_to_end),
                    TimeUtil.formatDate(schedule.getStartTime()), TimeUtil.formatDate(schedule.getEndTime())));
            // Term 1 is the first half-year, anything else the second (as the screen's header).
            String termName = activity.getString(schedule.getTerm() == 1 ? R.string.str_1 : R.string.str_2);
            row.tvTerm.setText(String.format(activity.getString(R.string.str_term), termName));
            return row.getRoot();
        }
    }
}
