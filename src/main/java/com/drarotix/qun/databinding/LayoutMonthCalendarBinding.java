/*
 * Binds the layout_month_calendar tree: a FrameLayout root holding one required CalendarLayout,
 * found once in bind and kept in a final field. The no-parent inflate delegates with a null parent
 * and no attachment, and both inflate paths end in bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.fragment.view.outline365.CalendarLayout;

/**
 * Разметка «Календарь за месяц»: обёртка {@code CalendarLayout}.
 */
public final class LayoutMonthCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CalendarLayout monthCalendar;

  private LayoutMonthCalendarBinding(@NonNull FrameLayout rootView,
      @NonNull CalendarLayout monthCalendar) {
    this.rootView = rootView;
    this.monthCalendar = monthCalendar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMonthCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMonthCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off so the parent only supplies LayoutParams. The attach flag is
    // honoured afterwards by addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_month_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMonthCalendarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With a single lookup, reaching the code after this block always means monthCalendar was not
    // found. The resource name for R.id.monthCalendar then goes into the NullPointerException
    // message.
    missingId: {
      id = R.id.monthCalendar;
      CalendarLayout monthCalendar = ViewBindings.findChildViewById(rootView, id);
      if (monthCalendar == null) {
        break missingId;
      }

      return new LayoutMonthCalendarBinding((FrameLayout) rootView, monthCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
