/*
 * Binds the item_calendar_of_day layout, whose root is a DayView, and exposes that view both as
 * the root and as the dayView field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.fragment.view.DayView;

public final class ItemCalendarOfDayBinding implements ViewBinding {
    @NonNull
    private final DayView rootView;

    /**
     * Always the same instance as rootView, because bind passes one object for both.
     */
    @NonNull
    public final DayView dayView;

    private ItemCalendarOfDayBinding(@NonNull DayView rootView, @NonNull DayView dayView) {
        this.rootView = rootView;
        this.dayView = dayView;
    }

    @NonNull
    public static ItemCalendarOfDayBinding bind(@NonNull View rootView) {
        // A null root throws with the message rootView; any other view type fails the cast to
        // DayView.
        if (rootView != null) {
            DayView dayView = (DayView) rootView;
            return new ItemCalendarOfDayBinding(dayView, dayView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    @Override
    public DayView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCalendarOfDayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCalendarOfDayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null, since addView is called on it below.
        View root = inflater.inflate(R.layout.item_calendar_of_day, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
