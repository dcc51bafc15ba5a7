package com.drarotix.qun.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

/**
 * A pager of weeks, one {@link WeekView} per page, reaching a year back and a year ahead of the
 * current week; it opens on today with today selected. Paging to another week reports
 * onWeekChange; tapping a day selects it in every week and reports onClickDate.
 */
public final class WeekCalendarView extends ViewPager {
    private static final int WEEKS_BEFORE = 53;
    private static final int WEEK_COUNT = WEEKS_BEFORE * 2 + 1;

    private final WeekView[] weekViews = new WeekView[WEEK_COUNT];
    private final Calendar todayWeek = Calendar.getInstance();
    private OnCalendarClickListener listener;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private final OnCalendarClickListener dayListener = new OnCalendarClickListener() {
        @Override
        public void onClickDate(int year, int month, int day) {
            selectDate(year, month, day);
            if (listener != null) {
                listener.onClickDate(year, month, day);
            }
        }

        @Override
        public void onWeekChange(WeekView weekView) {
        }
    };

    public WeekCalendarView(@NonNull Context context) {
        this(context, null);
    }

    public WeekCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        selectedYear = todayWeek.get(Calendar.YEAR);
        selectedMonth = todayWeek.get(Calendar.MONTH);
        selectedDay = todayWeek.get(Calendar.DAY_OF_MONTH);
        setAdapter(new WeekAdapter());
        setCurrentItem(WEEKS_BEFORE, false);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                WeekView weekView = weekViews[position];
                if (listener != null && weekView != null) {
                    listener.onWeekChange(weekView);
                }
            }
        });
    }

    /** As tall as a week view, not as tall as the space given (ViewPager's own rule). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (height == 0) {
                height = (int) (48 * getResources().getDisplayMetrics().density);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.listener = listener;
    }

    /** The week on screen, or null before it has been laid out. */
    @Nullable
    public WeekView getCurrentWeekView() {
        return weekViews[getCurrentItem()];
    }

    /** Pages back to the current week and selects (and reports) today. */
    public void backToday() {
        setCurrentItem(WEEKS_BEFORE, true);
        Calendar today = Calendar.getInstance();
        dayListener.onClickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                today.get(Calendar.DAY_OF_MONTH));
    }

    private void selectDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        for (WeekView weekView : weekViews) {
            if (weekView != null) {
                weekView.setSelectedDate(year, month, day);
            }
        }
    }

    private final class WeekAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return WEEK_COUNT;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Calendar week = (Calendar) todayWeek.clone();
            week.add(Calendar.WEEK_OF_YEAR, position - WEEKS_BEFORE);
            WeekView weekView = new WeekView(container.getContext(), week);
            weekView.setOnCalendarClickListener(dayListener);
            weekView.setSelectedDate(selectedYear, selectedMonth, selectedDay);
            WeekView current = weekViews[getCurrentItem()];
            if (current != null) {
                weekView.copyColors(current);
            }
            weekViews[position] = weekView;
            container.addView(weekView);
            return weekView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            if (weekViews[position] == object) {
                weekViews[position] = null;
            }
        }
    }
}
