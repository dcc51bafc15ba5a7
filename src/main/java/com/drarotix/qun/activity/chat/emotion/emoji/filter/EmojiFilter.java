/*
 * Turns emoji characters typed into an EditText into EmojiSpan images. filter first strips the old
 * EmojiSpans from start onward, then rescans the text from start and has EmojiDisplay draw a span
 * over each match, sized to the field's font height.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.filter;

import android.text.Spannable;
import android.widget.EditText;

import com.drarotix.qun.activity.chat.emotion.emoji.EmojiSpan;
import com.drarotix.qun.activity.chat.emotion.emoji.display.EmojiDisplay;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonFilter;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;

import java.util.regex.Matcher;

/**
 * 表情处理
 */

public final class EmojiFilter extends EmoticonFilter {

    //表情的大小
    private int emojiSize = -1;

    /**
     * 去掉原有的表情span
     */
    private void clearSpan(Spannable spannable, int start, int end) {
        if (start == end) {
            return;
        }
        EmojiSpan[] myImageSpans = spannable.getSpans(start, end, EmojiSpan.class);
        for (int i = 0; i < myImageSpans.length; i++) {
            spannable.removeSpan(myImageSpans[i]);
        }
    }

    @Override
    public void filter(EditText editText, CharSequence text, int start) {

        // -1 marks the size as unknown, so the font height is measured on the first call and
        // reused after that.
        emojiSize = emojiSize == -1 ? EmoticonsKeyboardUtils.getFontHeight(editText) : emojiSize;
        clearSpan(editText.getText(), start, text.toString().length());
        // Match offsets are relative to this substring, so start is added back: with start 3, a
        // match at 0 to 2 covers 3 to 5.
        Matcher matcher = EmojiDisplay.getMatcher(text.toString().substring(start));
        if (null != matcher) {
            while (matcher.find()) {
                String emojiHex = Integer.toHexString(Character.codePointAt(matcher.group(), 0));
                EmojiDisplay.emojiDisplay(editText.getContext(),editText.getText(),emojiHex, emojiSize, start + matcher.start(), start + matcher.end());
            }
        }
    }
}
