// Stand-in for the app's term-date picker built on Android-PickerView (com.bigkoo.pickerview, not
// served by any registry): the same picker as DatePickerView.
package com.bigkoo.pickerview;

import android.content.Context;

public class DatePickerViewCurriculum extends DatePickerView<Object> {
    public DatePickerViewCurriculum(Context context) {
        super(context);
    }
}
