/*
 * Hint popup preset with the video hint message under the default title.
 */
package com.drarotix.qun.view.hint;

import android.content.Context;

import com.drarotix.qun.R;

public final class Pw4Video extends HintPopupwindow {
    public Pw4Video(final Context context) {
        super(context);
        setContentText(R.string.str_video_hint);
    }
}
