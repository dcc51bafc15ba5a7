/*
 * Hint popup preset with the audio hint message under the default title.
 */
package com.drarotix.qun.view.hint;

import android.content.Context;

import com.drarotix.qun.R;

public final class Pw4Audio extends HintPopupwindow {
    public Pw4Audio(final Context context) {
        super(context);
        setContentText(R.string.str_audio_hint);
    }
}
