/*
 * A clickable text span that keeps the link colour but drops the underline; subclasses supply the
 * click handling.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo.weight;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
