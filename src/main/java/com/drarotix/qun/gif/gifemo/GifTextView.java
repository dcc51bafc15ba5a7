package com.drarotix.qun.gif.gifemo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drarotix.qun.utils.TextUtil;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A TextView that shows emotion tags such as [smile] as images, plays the gif emotions among
 * them, and makes mentions, links and phone numbers clickable.
 */
public class GifTextView extends TextView implements Runnable {

    private static final int LIMITED_LENGTH = 200;

    /** Gif emotions by resource id, so every occurrence of one emotion shares a drawable. */
    private final Hashtable<Integer, GifDrawalbe> gifTable = new Hashtable<>();
    /** The gif emotions that the current text shows. */
    private final Vector<GifDrawalbe> gifShown = new Vector<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGifText(Spanned text) throws NoSuchFieldException, IllegalAccessException {
        setGifTextForMsg(text);
    }

    /**
     * @param gifSize   the edge of each emotion in pixels
     * @param largeFace whether the large form of the emotions is shown
     */
    public void setGifText(Spanned text, int gifSize, boolean largeFace)
            throws NoSuchFieldException, IllegalAccessException {
        setSpannedText(text, gifSize, largeFace);
    }

    /**
     * Shows a post's text; with isLong the text ends with the "more" label, which is coloured.
     */
    public void setGifText(String content, boolean selectable, boolean isLong)
            throws NoSuchFieldException, IllegalAccessException {
        gifShown.clear();
        showFaces(TextUtil.buildFaceSpannableWithWeibo(content, getContext(), true, true, false,
                gifTable, gifShown, -1, isLong));
        TextUtil.setTextSelectable(this, selectable);
    }

    public void setGifTextForMsg(Spanned text) {
        gifShown.clear();
        showFaces(TextUtil.buildDefaultFaceText(text, getContext(), gifTable, gifShown));
    }

    public void setSpannedText(Spanned text) throws NoSuchFieldException, IllegalAccessException {
        setGifTextForMsg(text);
    }

    public void setSpannedText(Spanned text, int fontSize, boolean largeFace) {
        gifShown.clear();
        showFaces(TextUtil.buildFaceSpannableWithWeibo(text, getContext(), true, true, largeFace,
                gifTable, gifShown, fontSize, false));
    }

    /** With limited set, only the first 200 characters are shown, followed by an ellipsis. */
    public void setTextLimited(String text, boolean limited) {
        String shown = text == null ? "" : text;
        if (limited && shown.length() > LIMITED_LENGTH) {
            shown = shown.substring(0, LIMITED_LENGTH) + "…";
        }
        gifShown.clear();
        showFaces(TextUtil.buildDefaultFaceText(shown, getContext(), gifTable, gifShown));
    }

    private void showFaces(CharSequence text) {
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
        handler.removeCallbacks(this);
        if (!gifShown.isEmpty() && isAttachedToWindow()) {
            handler.postDelayed(this, 100);
        }
    }

    /** Steps every gif emotion on show and redraws. */
    @Override
    public void run() {
        int delay = Integer.MAX_VALUE;
        for (GifDrawalbe gif : gifShown) {
            delay = Math.min(delay, gif.nextFrame());
        }
        if (delay == Integer.MAX_VALUE) {
            return;
        }
        invalidate();
        handler.postDelayed(this, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!gifShown.isEmpty()) {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    /** Same as getLinksClickable (Kotlin callers write it as the property isLinksClickable). */
    public boolean isLinksClickable() {
        return getLinksClickable();
    }
}
