package com.drarotix.qun.activity.chat.emotion.emoji.interfaces;

import android.widget.EditText;

/**
 * Run by EmoticonsEditText over its text from the changed position on.
 */
public abstract class EmoticonFilter {

    public abstract void filter(EditText editText, CharSequence text, int start);
}
