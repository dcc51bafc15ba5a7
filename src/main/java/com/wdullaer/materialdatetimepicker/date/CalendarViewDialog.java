/*
 * Shows a single month-view date picker as a dialog fragment that is also the DatePickerController
 * handed to its SimpleDayPickerView. Range rules come from minDate and maxDate, the year bounds,
 * and three optional Calendar arrays (highlighted, selectable, disabled) that containsDate scans
 * assuming ascending order. selectedDate is the one shared state: setDate or a restored bundle
 * fills it, and onCreateView snaps it to an allowed day before building the view. Picking a day or
 * pressing OK writes the date, notifies change listeners, then the date-set listener, then
 * dismisses.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.R;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Single-view date picker dialog. Months are zero-based, as in Calendar.MONTH.
 */
public class CalendarViewDialog extends DialogFragment implements com.wdullaer.materialdatetimepicker.date.DatePickerController {
   /**
    * Chosen date, with its time cleared to midnight at construction; it is final and mutated in
    * place by every setter, and its time zone also drives getTimeZone.
    */
   private final Calendar selectedDate;
   /**
    * Raw set of DatePickerDialog.OnDateChangedListener objects; as a HashSet it ignores duplicate
    * registration and notifies in no fixed order.
    */
   private HashSet dateChangedListeners;
   private OnDateSetListener dateSetListener;
   private DialogInterface.OnCancelListener cancelListener;
   private DialogInterface.OnDismissListener dismissListener;
   private AccessibleDateAnimator animator;
   private int lastView;
   private DayPickerView dayPickerView;
   private int firstDayOfWeek;
   private int minYear;
   private int maxYear;
   private boolean darkTheme;
   private boolean vibrate;
   private boolean okEnabled;
   private boolean dismissOnPause;
   private boolean autoDismiss;
   private int defaultView;
   private Calendar minDate;
   private Calendar maxDate;
   /**
    * These three arrays are expected sorted ascending by date, since containsDate, getMinYear,
    * getMaxYear and snapToSelectable rely on that order.
    */
   private Calendar[] highlightedDays;
   private Calendar[] selectableDays;
   private Calendar[] disabledDays;

   public CalendarViewDialog() {
      this.selectedDate = this.clearTime(Calendar.getInstance());
      this.dateChangedListeners = new HashSet();
      this.lastView = -1;
      this.firstDayOfWeek = this.selectedDate.getFirstDayOfWeek();
      this.minYear = 1900;
      this.maxYear = 2100;
      this.darkTheme = false;
      this.vibrate = false;
      this.okEnabled = true;
      this.dismissOnPause = true;
      this.autoDismiss = true;
      this.defaultView = 0;
   }

   /**
    * Linear scan that stops early at the first entry later than the target, so unsorted input can
    * miss a match. Example: target year Y, month 5, day 10 against entries Y/5/3 and Y/5/10 skips
    * the first, since day 10 is past 3, then matches the second.
    */
   private boolean containsDate(Calendar[] dates, int year, int month, int day) {
      if(dates == null) {
         return false;
      } else {
         for(Calendar c : dates) {
            // A target year earlier than this entry's year means no later entry can match either.
            if(year < c.get(Calendar.YEAR)) {
               break;
            }

            if(year <= c.get(Calendar.YEAR)) {
               if(month < c.get(Calendar.MONTH)) {
                  return false;
               }

               if(month <= c.get(Calendar.MONTH)) {
                  if(day < c.get(Calendar.DAY_OF_MONTH)) {
                     return false;
                  }

                  if(day <= c.get(Calendar.DAY_OF_MONTH)) {
                     return true;
                  }
               }
            }
         }

         return false;
      }
   }

   /**
    * OK reports the current day through onDayOfMonthSelected, the same path a tapped day takes, so
    * it also notifies and dismisses; Cancel goes through Dialog.cancel so that onCancel runs.
    */
   private void initButtons(View view) {
      View topView = view.findViewById(R.id.top_view);
      topView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CalendarViewDialog.this.dismiss();
         }
      });
      Button okButton = view.findViewById(R.id.ok);
      okButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            MonthAdapter.CalendarDay day = CalendarViewDialog.this.getSelectedDay();
            CalendarViewDialog.this.onDayOfMonthSelected(day.year, day.month, day.day);
         }
      });
      Button cancelButton = view.findViewById(R.id.cancel);
      cancelButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if(CalendarViewDialog.this.getDialog() != null) {
               CalendarViewDialog.this.getDialog().cancel();
            }

         }
      });
      // Cancel is removed from the layout entirely when the fragment is not cancelable.
      cancelButton.setVisibility(this.isCancelable() ? View.VISIBLE : View.GONE);

   }

   /**
    * Compares year, then month, then day, ignoring time of day; a null maxDate means no day is too
    * late. Example with a max of day 15 in month 2: day 16 of month 2 gives true, day 1 of month 3
    * gives true, and any day of month 1 gives false.
    */
   private boolean isAfterMaxDate(int year, int month, int day) {
      if(this.maxDate == null) {
         return false;
      } else if(year > this.maxDate.get(Calendar.YEAR)) {
         return true;
      } else if(year < this.maxDate.get(Calendar.YEAR)) {
         return false;
      } else if(month > this.maxDate.get(Calendar.MONTH)) {
         return true;
      } else if(month < this.maxDate.get(Calendar.MONTH)) {
         return false;
      } else {
         return day > this.maxDate.get(Calendar.DAY_OF_MONTH);
      }
   }

   private boolean isAfterMaxDateOf(Calendar calendar) {
      return this.isAfterMaxDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
   }

   /**
    * Mirror of isAfterMaxDate against minDate; the min day itself is allowed, since only a
    * strictly smaller day returns true.
    */
   private boolean isBeforeMinDate(int year, int month, int day) {
      if(this.minDate == null) {
         return false;
      } else if(year < this.minDate.get(Calendar.YEAR)) {
         return true;
      } else if(year > this.minDate.get(Calendar.YEAR)) {
         return false;
      } else if(month < this.minDate.get(Calendar.MONTH)) {
         return true;
      } else if(month > this.minDate.get(Calendar.MONTH)) {
         return false;
      } else {
         return day < this.minDate.get(Calendar.DAY_OF_MONTH);
      }
   }

   private boolean isBeforeMinDateOf(Calendar calendar) {
      return this.isBeforeMinDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
   }

   /**
    * A day is disabled if it is listed in disabledDays or lies outside the min/max bounds;
    * selectableDays is checked separately in isOutOfRange.
    */
   private boolean isDisabledDate(int year, int month, int day) {
      return this.containsDate(this.disabledDays, year, month, day) || this.isBeforeMinDate(year, month, day) || this.isAfterMaxDate(year, month, day);
   }

   private boolean isDisabledDateOf(Calendar calendar) {
      return this.isDisabledDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
   }

   /**
    * A null selectableDays array allows every day.
    */
   private boolean isSelectable(int year, int month, int day) {
      return this.selectableDays == null || this.containsDate(this.selectableDays, year, month, day);
   }

   /**
    * Builds the dialog with a listener and a starting date; monthOfYear is zero-based, and the
    * date is only snapped to an allowed day once the view is created.
    */
   public static CalendarViewDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
      CalendarViewDialog ret = new CalendarViewDialog();
      ret.setDate(callBack, year, monthOfYear, dayOfMonth);
      return ret;
   }

   // Moves the date to the nearest selectable or enabled day, or clamps it to the min/max date.
   private void snapToSelectable(Calendar source) {
      // Only one strategy applies: a selectableDays array wins, then disabledDays, and min/max
      // clamping runs only when both arrays are null, because each earlier branch returns.
      if(this.selectableDays != null) {
         long tempDiff = Long.MAX_VALUE;
         Calendar newSource = source;

         // Walks the sorted list while the distance keeps shrinking and stops at the first entry
         // that is no closer or is disabled; ties keep the earlier day. Example: source day 10
         // with selectable days 5, 8 and 12 of that month gives diffs of 5, 2 and 2 days, so the
         // loop stops at 12 and picks 8.
         for(Calendar c : this.selectableDays) {
            long curDiff = Math.abs(source.getTimeInMillis() - c.getTimeInMillis());
            if(curDiff >= tempDiff || this.isDisabledDateOf(c)) {
               break;
            }

            newSource = c;
            tempDiff = curDiff;
         }

         // If the first entry is disabled, newSource is still source itself and the date is left
         // unchanged.
         source.setTimeInMillis(newSource.getTimeInMillis());
         return;
      }

      if(this.disabledDays != null) {
         Calendar forward = (Calendar)source.clone();
         Calendar backward = (Calendar)source.clone();

         // Steps one day outward in both directions at once until either side is allowed; because
         // backward is checked first, an equal distance prefers the earlier day.
         while(this.isDisabledDateOf(forward) && this.isDisabledDateOf(backward)) {
            forward.add(Calendar.DAY_OF_MONTH, 1);
            backward.add(Calendar.DAY_OF_MONTH, -1);
         }

         if(!this.isDisabledDateOf(backward)) {
            source.setTimeInMillis(backward.getTimeInMillis());
            return;
         }

         if(!this.isDisabledDateOf(forward)) {
            source.setTimeInMillis(forward.getTimeInMillis());
            return;
         }
      }

      if(this.isBeforeMinDateOf(source)) {
         // This copies minDate's full instant, including whatever time of day it carries.
         source.setTimeInMillis(this.minDate.getTimeInMillis());
         return;
      }

      if(this.isAfterMaxDateOf(source)) {
         source.setTimeInMillis(this.maxDate.getTimeInMillis());
      }
   }

   /**
    * Mutates and returns the same instance, so callers get no copy.
    */
   private Calendar clearTime(Calendar c) {
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      return c;
   }

   /**
    * Runs on every day pick and year change, and before the date-set listener in
    * onDayOfMonthSelected.
    */
   private void notifyDateChanged() {
      Iterator iterator = this.dateChangedListeners.iterator();

      while(iterator.hasNext()) {
         DatePickerDialog.OnDateChangedListener listener = (DatePickerDialog.OnDateChangedListener)iterator.next();
         listener.onDateChanged();
      }

   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      // The title feature must be requested before the dialog's content is set, which is why this
      // happens here at creation.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      return dialog;
   }

   @Override
   public boolean isHighlighted(int year, int month, int day) {
      return this.containsDate(this.highlightedDays, year, month, day);
   }

   @Override
   public MonthAdapter.CalendarDay getSelectedDay() {
      return new MonthAdapter.CalendarDay(this.selectedDate, this.getTimeZone());
   }

   @Override
   public int getFirstDayOfWeek() {
      return this.firstDayOfWeek;
   }

   /**
    * Stores the listener and date without snapping, notifying or redrawing; an out-of-range day is
    * corrected only in onCreateView.
    */
   public void setDate(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
      this.dateSetListener = callBack;
      this.selectedDate.set(Calendar.YEAR, year);
      this.selectedDate.set(Calendar.MONTH, monthOfYear);
      this.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
   }

   public void notifyOnDateSet() {
      if(this.dateSetListener != null) {
         // getTime yields a new Date, so the listener cannot change selectedDate through it.
         this.dateSetListener.onDateSet(this, this.selectedDate.getTime());
      }

   }

   public void setFirstDayOfWeek(int startOfWeek) {
      // An existing day view is told through onChange().
      if(startOfWeek >= Calendar.SUNDAY && startOfWeek <= Calendar.SATURDAY) {
         this.firstDayOfWeek = startOfWeek;
         if(this.dayPickerView != null) {
            this.dayPickerView.onChange();
         }

      } else {
         throw new IllegalArgumentException("Value must be between Calendar.SUNDAY and Calendar.SATURDAY");
      }
   }

   @Override
   public int getMinYear() {
      // This needs a non-empty, sorted selectableDays array; otherwise the later of minDate's year
      // and minYear wins, so a minDate year of 1950 gives 1950 but 1800 gives 1900.
      if(this.selectableDays != null) {
         return this.selectableDays[0].get(Calendar.YEAR);
      } else {
         return this.minDate != null && this.minDate.get(Calendar.YEAR) > this.minYear?this.minDate.get(Calendar.YEAR):this.minYear;
      }
   }

   public void setOnDateSetListener(OnDateSetListener listener) {
      this.dateSetListener = listener;
   }

   public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
      this.dismissListener = listener;
   }

   @Override
   public void onDayOfMonthSelected(int year, int monthOfYear, int dayOfMonth) {
      this.selectedDate.set(Calendar.YEAR, year);
      this.selectedDate.set(Calendar.MONTH, monthOfYear);
      this.selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
      this.notifyDateChanged();
      this.notifyOnDateSet();
      this.dismiss();
   }

   @Override
   public void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener) {
      this.dateChangedListeners.add(listener);
   }

   @Override
   public Calendar getEndDate() {
      // Returns the stored Calendar itself rather than a copy in the first two cases, so a caller
      // that mutates it moves the bound.
      if(this.selectableDays != null) {
         return this.selectableDays[this.selectableDays.length - 1];
      } else if(this.maxDate != null) {
         return this.maxDate;
      } else {
         // The fallback is 31 December of maxYear with the current time of day kept; Calendar
         // resolves the set fields together, so setting day 31 before the month is harmless.
         Calendar output = Calendar.getInstance();
         output.set(Calendar.YEAR, this.maxYear);
         output.set(Calendar.DAY_OF_MONTH, 31);
         output.set(Calendar.MONTH, Calendar.DECEMBER);
         return output;
      }
   }

   @Override
   public Calendar getStartDate() {
      if(this.selectableDays != null) {
         return this.selectableDays[0];
      } else if(this.minDate != null) {
         return this.minDate;
      } else {
         // The fallback is 1 January of minYear, keeping the current time of day.
         Calendar output = Calendar.getInstance();
         output.set(Calendar.YEAR, this.minYear);
         output.set(Calendar.DAY_OF_MONTH, 1);
         output.set(Calendar.MONTH, Calendar.JANUARY);
         return output;
      }
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      if(this.cancelListener != null) {
         this.cancelListener.onCancel(dialog);
      }

   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Rebuilds the layout in place for the new configuration; calling onCreateView again also
      // re-snaps the date and replaces dayPickerView.
      if(this.getView() != null) {
         ViewGroup mainView = (ViewGroup)this.getView();
         mainView.removeAllViewsInLayout();
         View v = this.onCreateView(this.getActivity().getLayoutInflater(), mainView, (Bundle)null);
         mainView.addView(v);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Keeps the soft keyboard hidden while the picker shows.
      this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      this.lastView = -1;
      // Restores day, month, year and default view from saved state; a fresh start keeps the date
      // given by setDate.
      if(savedInstanceState != null) {
         this.selectedDate.set(Calendar.YEAR, savedInstanceState.getInt("year"));
         this.selectedDate.set(Calendar.MONTH, savedInstanceState.getInt("month"));
         this.selectedDate.set(Calendar.DAY_OF_MONTH, savedInstanceState.getInt("day"));
         this.defaultView = savedInstanceState.getInt("default_view");
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      FragmentActivity activity = this.getActivity();
      // Snapping runs before any view reads selectedDate, so the picker opens on the adjusted day.
      this.snapToSelectable(this.selectedDate);
      View view = inflater.inflate(R.layout.mdtp_date_picker_dialog, container, false);
      this.dayPickerView = new SimpleDayPickerView(activity, this);
      android.view.ViewGroup.LayoutParams params = this.dayPickerView.getLayoutParams();
      // The day picker is forced to the full screen width in pixels.
      params.width = this.getResources().getDisplayMetrics().widthPixels;
      this.dayPickerView.setLayoutParams(params);
      view.setBackgroundColor(0);
      this.animator = view.findViewById(R.id.animator);
      this.animator.addView(this.dayPickerView);
      this.animator.setDateMillis(this.selectedDate.getTimeInMillis());
      AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
      animation.setDuration(300L);
      this.animator.setInAnimation(animation);
      AlphaAnimation animation2 = new AlphaAnimation(1.0F, 0.0F);
      animation2.setDuration(300L);
      this.animator.setOutAnimation(animation2);
      this.initButtons(view);
      // With no dialog, as when the fragment is embedded in a layout, the done_background area is
      // hidden.
      if(this.getDialog() == null) {
         View doneBackground = view.findViewById(R.id.done_background);
         doneBackground.setVisibility(View.GONE);
      }

      return view;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      if(this.dismissListener != null) {
         this.dismissListener.onDismiss(dialog);
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      // dismissOnPause is set true in the constructor, so leaving the screen closes the picker.
      if(this.dismissOnPause) {
         this.dismiss();
      }

   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onStart() {
      super.onStart();
      // Stretches the window to full width with wrapped height, pins it to the top center, and
      // makes its background transparent.
      Dialog dialog = this.getDialog();
      if(dialog != null) {
         Window window = dialog.getWindow();
         WindowManager.LayoutParams param = window.getAttributes();
         param.width = WindowManager.LayoutParams.MATCH_PARENT;
         param.height = WindowManager.LayoutParams.WRAP_CONTENT;
         param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
         window.setAttributes(param);
         window.setBackgroundDrawable(new ColorDrawable(0));
      }

   }

   @Override
   public boolean isOutOfRange(int year, int month, int day) {
      // Out of range means disabled by list or bounds, or absent from a non-null selectableDays
      // array.
      return this.isDisabledDate(year, month, day) || !this.isSelectable(year, month, day);
   }

   @Override
   public void onYearSelected(int year) {
      // Changes only the year, with no date-set callback or dismiss; with the lenient default
      // Calendar, day 29 of February in a non-leap year resolves to 1 March.
      this.selectedDate.set(Calendar.YEAR, year);
      this.notifyDateChanged();
   }

   @Override
   public void unregisterOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener) {
      this.dateChangedListeners.remove(listener);
   }

   @Override
   public boolean isThemeDark() {
      return this.darkTheme;
   }

   @Override
   public int getAccentColor() {
      return 0xFF009688;
   }

   @Override
   public int getMaxYear() {
      if(this.selectableDays != null) {
         return this.selectableDays[this.selectableDays.length - 1].get(Calendar.YEAR);
      } else {
         // Uses the earlier of maxDate's year and maxYear, so a maxDate in year 2050 gives 2050
         // and one in 2200 gives 2100.
         return this.maxDate != null && this.maxDate.get(Calendar.YEAR) < this.maxYear?this.maxDate.get(Calendar.YEAR):this.maxYear;
      }
   }

   @Override
   public void tryVibrate() {
   }

   @Override
   public TimeZone getTimeZone() {
      // selectedDate came from Calendar.getInstance(), so this is the default time zone at
      // construction.
      return this.selectedDate.getTimeZone();
   }

   @Override
   public Locale getLocale() {
      return Locale.getDefault();
   }

   @Override
   public DatePickerDialog.Version getVersion() {
      return DatePickerDialog.Version.VERSION_2;
   }

   @Override
   public DatePickerDialog.ScrollOrientation getScrollOrientation() {
      return DatePickerDialog.ScrollOrientation.HORIZONTAL;
   }

}
