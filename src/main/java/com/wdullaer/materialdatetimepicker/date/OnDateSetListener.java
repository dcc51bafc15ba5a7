/*
 * Declares the callback CalendarViewDialog.notifyOnDateSet uses to pass itself and the chosen
 * date.
 */
package com.wdullaer.materialdatetimepicker.date;

import androidx.fragment.app.DialogFragment;

import java.util.Date;

public interface OnDateSetListener {
   void onDateSet(DialogFragment dialog, Date date);
}
