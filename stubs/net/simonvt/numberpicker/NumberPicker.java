// Stand-in for android-numberpicker's NumberPicker (net.simonvt:android-numberpicker, served only as
// an apklib of sources, which the build cannot use): that library is a backport of the framework's
// NumberPicker, so this is the framework's own.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
