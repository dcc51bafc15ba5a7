/*
 * Builds the lists behind a date picker covering the twelve months that end with the current
 * month, and keeps a masker view in step with the picker. One list holds the month labels, one
 * holds day labels 1 to 31, and one holds the number of selectable days for each month. In that
 * last list the current month is capped at today. On a selection it sets the entity's required
 * flag, joins the chosen month and day labels into one string, passes it to the listener and hides
 * the masker.
 */
package com.drarotix.qun.activity.qun.classroom.control;

import android.view.View;

import com.bigkoo.pickerview.DatePickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.classroom.model.BaseDetailPageEntity;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 管理时间选择器显示
 */
public final class DatePickerViewMgr {
    private final BaseActivity activity;
    private final BaseDetailPageEntity pageEntity;
    private DatePickerView pickerView;
    private View masker;
    private OnOptionsSelectListener listener;
    /**
     * Month labels, each prefixed with its year, in time order.
     */
    private final ArrayList years = new ArrayList();
    private final ArrayList days = new ArrayList();
    // 每个月可选的天数
    private final ArrayList months = new ArrayList();

    public DatePickerViewMgr(BaseActivity activity, BaseDetailPageEntity pageEntity) {
        this.activity = activity;
        this.pageEntity = pageEntity;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        masker = activity.findViewById(R.id.vMasker);
        pickerView = new DatePickerView(activity);
        int year = TimeUtil.getCurrentYear();
        String prevYear = (year - 1) + activity.getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        String currentYear = year + activity.getString(R.string.XNW_ClassAttendanceRecordsActivity_5);
        int month = TimeUtil.getCurrentMonth();
        // Months after the current one come from last year, then January up to the current month
        // from this year. For example, in March the labels run from April to December of last
        // year, then January to March, twelve in all.
        for (int i = month + 1; i <= 12; i++) {
            years.add(prevYear + i + activity.getString(R.string.XNW_ClassAttendanceRecordsActivity_11));
        }
        for (int i = 1; i <= month; i++) {
            years.add(currentYear + i + activity.getString(R.string.XNW_ClassAttendanceRecordsActivity_11));
        }
        days.clear();
        for (int i = 1; i <= 31; i++) {
            days.add(i + activity.getString(R.string.XNW_ClassAttendanceRecordsActivity_7));
        }
        months.clear();
        // Day counts follow the same order as the month labels. The current month gets today's day
        // number instead of its full length, so on March 10 the last entry is 10.
        for (int i = month + 1; i <= 12; i++) {
            months.add(TimeUtil.getDaysOfMonth(year - 1, i));
        }
        for (int i = 1; i < month; i++) {
            months.add(TimeUtil.getDaysOfMonth(year, i));
        }
        months.add(TimeUtil.getCurrentDay());
        pickerView.t(years, days, months);
        pickerView.w("");
        pickerView.r(false, true, true);
        pickerView.q();

        pickerView.v(months.size() - 1, TimeUtil.getCurrentDay() - 1, 0);

        // The callback given for dismissal only hides the masker.
        pickerView.o(new OnDismissListener() {
            @Override
            public void a(Object o) {
                masker.setVisibility(View.GONE);
            }
        });
        pickerView.s(new DatePickerView.OnOptionsSelectListener() {
            @Override
            public void a(int options1, int options2, int options3) {
                // Any selection marks the page as changed through the flag that isChanged reads.
                pageEntity.required = true;
                String time = (String) years.get(options1);
                String toast = (String) days.get(options2);
                String month_day = time + toast;
                // In English the month and day labels are separated by a slash; otherwise they are
                // joined directly.
                if (TimeUtil.isEnglish(activity)) {
                    month_day = time + "/" + toast;
                }

                if (listener != null) {
                    listener.onOptionSelected(month_day);
                }
                masker.setVisibility(View.GONE);
                pickerView.u(options1, options2);
            }
        });
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        masker.setVisibility(View.GONE);
        pickerView.p();
    }


    public interface OnOptionsSelectListener {
        /**
         * 选择时间之后
         *
         * @param option 选中的时间
         */
        void onOptionSelected(String option);
    }
}
