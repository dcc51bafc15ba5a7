/*
 * Shows one row with a term's start and end dates and lets the user change either date through a
 * month/day picker. Clicking a date opens a new picker whose month list covers the term: August to
 * January for term 1, February to July of the following year for any other term. The picker is
 * pre-selected at the current date. Choosing a value rebuilds a date from the chosen month and day
 * labels, writes it into the shared CurriculumSchedule, marks the schedule selected when the date
 * changed, and refreshes the row. The mask view is hidden whenever the picker is dismissed or a
 * value is chosen.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.DatePickerViewCurriculum;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;

public final class CurriculumTermModifyAdapter extends XnwBaseAdapter implements View.OnClickListener {

    /**
     * Month labels, a fixed list of 31 day labels, and, kept parallel to the month labels, the day
     * count of each month; all three are refilled each time a picker opens.
     */
    private final ArrayList monthItems = new ArrayList<>();
    private final ArrayList dayItems = new ArrayList<>();
    private final ArrayList valueItems = new ArrayList<>();
    private final View maskView;
    private final CurriculumSchedule schedule;
    private DatePickerViewCurriculum pickerView;
    private final Context context;

    private void showPicker(final CurriculumSchedule schedule, String title, boolean isStart, final View view) {
        // Each open builds a new picker, so isPickerShowing and dismissPicker act only on the
        // latest one.
        pickerView = new DatePickerViewCurriculum(context);
        pickerView.n(true);
        // Only term 1 uses the autumn month range; every other term value uses the second-term
        // range.
        if (schedule.getTerm() == 1) {
            fillOptionsForFirstTerm(schedule, isStart);
        } else {
            fillOptionsForSecondTerm(schedule, isStart);
        }
        pickerView.q();
        pickerView.w(title);
        pickerView.r(false, false, false);
        pickerView.o(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                maskView.setVisibility(View.GONE);
            }
        });
        pickerView.s(new DatePickerViewCurriculum.OnOptionsSelectListener() {
            @Override
            public void a(int options1, int options2, int options3) {
                // The chosen month and day labels are joined and parsed back into a time; English
                // locales put a "/" between them, others join them directly.
                String month = (String) monthItems.get(options1);
                String date = (String) dayItems.get(options2);
                long time;
                if (TimeUtil.isEnglish(context)) {
                    time = TimeUtil.parseDate(month + "/" + date);
                } else {
                    time = TimeUtil.parseDate(month + date);
                }
                // The view id decides which date changes, and the schedule is marked selected only
                // when the parsed time differs from the stored one.
                if (view.getId() == R.id.ll_start && time != schedule.getStartTime()) {
                    schedule.setStartTime(time);
                    schedule.setSelected(true);
                } else if (view.getId() == R.id.ll_end && time != schedule.getEndTime()) {
                    schedule.setEndTime(time);
                    schedule.setSelected(true);
                }
                maskView.setVisibility(View.GONE);
                pickerView.u(options1, options2);
                // Refreshes the row so the new date text shows.
                CurriculumTermModifyAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private void fillOptionsForFirstTerm(final CurriculumSchedule schedule, boolean isStart) {
        Integer year;
        int startYear;
        try {
            // The start year is the text before the first "-" of the schedule's year; a null or
            // non-numeric year returns before the lists are filled.
            String name = schedule.getYear();
            final String[] split = name.split("-");
            year = Integer.valueOf(split[0]);
            // startYear is an int copy, so the later year++ does not change it.
            startYear = year;
        } catch (final NumberFormatException e) {
            return;
        } catch (final NullPointerException e) {
            return;
        }
        dayItems.clear();
        for (int i = 1; i <= 31; i++) {
            dayItems.add(i + context.getResources().getString(R.string.XNW_ClassAttendanceRecordsActivity_7));
        }

        monthItems.clear();
        valueItems.clear();

        long time;
        if (isStart) {
            time = schedule.getStartTime();
        } else {
            time = schedule.getEndTime();
        }

        // Five entries for August to December of the start year, then January of the next year,
        // six in all, with each month's day count added in step.
        for (int i = 8; i <= 12; i++) {
            monthItems.add(String.format("%d%s%d%s", startYear, context.getResources().getString(R.string.XNW_ClassAttendanceRecordsActivity_5), i, context.getResources().getString(R.string.XNW_ClassAttendanceRecordsActivity_11)));
            valueItems.add(TimeUtil.getDaysInMonth(startYear,i));
        }
        year++;
        monthItems.add(String.format("%d%s%d%s", year,context.getResources().getString(R.string.XNW_ClassAttendanceRecordsActivity_5), 1, context.getResources().getString(R.string.XNW_ClassAttendanceRecordsActivity_11)));
        valueItems.add(TimeUtil.getDaysInMonth(year,1));

        int timeYear = TimeUtil.getYear(time);
        int timeMonth = TimeUtil.getMonth(time);
        int timeDay = TimeUtil.getDay(time);

        pickerView.t(monthItems, dayItems, valueItems);
        int yearOffset = timeYear - startYear;
        // Example: start year 2020 and a date in October 2020 (month 9, 0-based) gives 9 - 7 + 0 * 12
        // = 2, the third entry (October); January 2021 gives 0 - 7 + 12 = 5 (January).
        int index = timeMonth - 7 + yearOffset * 12;
        int max_index = monthItems.size() - 1;
        // The clamp keeps dates outside the term at the first or last month instead of an index
        // past the list.
        index = Math.max(0, index);
        index = Math.min(max_index, index);
        // The day index is the stored day minus one, matching the 1-based day labels.
        pickerView.v(index, timeDay - 1, 0);
    }

    private void fillOptionsForSecondTerm(final CurriculumSchedule schedule, boolean isStart) {
        int startYear;
        try {
            String name = schedule.getYear();
            final String[] split = name.split("-");
            // Same rule as in the first term: the year before "-", and return early on a null or
            // non-numeric year.
            startYear = Integer.valueOf(split[0]);
        } catch (final NumberFormatException e) {
            return;
        } catch (final NullPointerException e) {
            return;
        }
        dayItems.clear();
        for (int i = 1; i <= 31; i++) {
            dayItems.add(i + context.getResources().getString(R.string.XNW_ClassAttendanceRecordsActivity_7));
        }

        valueItems.clear();
        monthItems.clear();

        long time;
        if (isStart) {
            time = schedule.getStartTime();
        } else {
            time = schedule.getEndTime();
        }

        for (int i = 2; i <= 7; i++) {
            // Second-term labels and the day counts in the next line use the year after the title
            // year.
            monthItems.add(String.format("%d%s%d%s", startYear + 1, context.getResources().getString(R.string.XNW_ClassAttendanceRecordsActivity_5), i, context.getResources().getString(R.string.XNW_ClassAttendanceRecordsActivity_11)));
            valueItems.add(TimeUtil.getDaysInMonth(startYear + 1,i));
        }

        int timeMonth = TimeUtil.getMonth(time);
        int timeDay = TimeUtil.getDay(time);
        // Unlike the first term, the year of the stored time is not used; only its month picks the
        // index.
        pickerView.t(monthItems, dayItems, valueItems);
        int max_index = monthItems.size() - 1;
        // Example: a March date (month 2, 0-based) gives 2 - 1 = 1, the label for March; the index
        // is then clamped to 0 to 5.
        int index = timeMonth - 1;
        index = Math.max(0, index);
        index = Math.min(max_index, index);
        pickerView.v(index, timeDay - 1, 0);
    }


    private void showEndPicker(CurriculumSchedule schedule, View view) {
        showPicker(schedule, context.getResources().getString(R.string.str_title_time_end), false, view);
        pickerView.p();
    }

    private void showStartPicker(CurriculumSchedule schedule, View view) {
        showPicker(schedule, context.getResources().getString(R.string.str_title_time_start), true, view);
        pickerView.p();
    }

    @Override
    public int getCount() {
        // Always a single row, showing the one schedule's start and end.
        return 1;
    }

    @Override
    public Object getItem(int pos) {
        return pos;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = BaseActivityUtils.inflateWithFontScale(context, R.layout.item_curriculum_term, null);
            holder = new ViewHolder();
            holder.startText = view.findViewById(R.id.tv_start);
            holder.endText = view.findViewById(R.id.tv_end);
            holder.startLayout = view.findViewById(R.id.ll_start);
            holder.endLayout = view.findViewById(R.id.ll_end);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The listeners and tags are set on every bind, so a recycled row always points at the
        // current schedule.
        holder.startLayout.setOnClickListener(this);
        holder.endLayout.setOnClickListener(this);

        long startTime = schedule.getStartTime();
        // The schedule stored as tag is what onClick passes to the picker, and the layout itself
        // is passed too so the selection callback can read its id.
        holder.startLayout.setTag(schedule);
        holder.startText.setText(TimeUtil.formatDate(startTime));

        long endTime = schedule.getEndTime();
        holder.endLayout.setTag(schedule);
        holder.endText.setText(TimeUtil.formatDate(endTime));
        return view;
    }

    public final class ViewHolder {
        LinearLayout startLayout;
        public TextView startText;
        LinearLayout endLayout;
        public TextView endText;
    }


    public CurriculumTermModifyAdapter(Context context, CurriculumSchedule schedule, View maskView) {
        this.context = context;
        this.maskView = maskView;
        this.schedule = schedule;
    }

    public boolean isPickerShowing() {
        // A null picker means none has been opened yet.
        return pickerView != null && pickerView.isShowing();
    }

    public void dismissPicker() {
        if (pickerView != null && pickerView.isShowing()) {
            pickerView.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_start:
                showStartPicker((CurriculumSchedule) v.getTag(), v);
                break;
            case R.id.ll_end:
                showEndPicker((CurriculumSchedule) v.getTag(), v);
                break;
            default:
                break;
        }
    }
}
