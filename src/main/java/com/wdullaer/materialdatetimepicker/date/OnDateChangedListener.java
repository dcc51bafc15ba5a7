/*
 * Declares a callback with no arguments, so a receiver learns only that a change happened.
 */
package com.wdullaer.materialdatetimepicker.date;

public interface OnDateChangedListener {
   void onDateChanged();
}
