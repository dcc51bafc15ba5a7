/*
 * Scales a text view's text size, and optionally selected margins and paddings, by the app-wide
 * font scale from FontSizeMgr. Each constructor returns early in the layout editor preview. The
 * attribute constructors read the flags and then call applyFontScale, whose work runs at most once
 * per instance because of needsInit. The text size changes at once; margins and paddings change in
 * a posted task that runs once the view has layout params.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.FontSizeMgr;

/**
 * 根据全局大小缩放字体大小
 */
public class FontSizeTextView extends AppCompatTextView {
    /**
     * Guards applyFontScale so scaling happens at most once. It is cleared before the FontSizeMgr
     * level check, so the early return also counts as done.
     */
    private boolean needsInit = true;
    private boolean scaleText;
    private int marginScaleFlags;
    private int paddingScaleFlags;

    /**
     * Constructor
     *
     * @param context  context
     * @param attrs    attribute set
     * @param defStyle default style to apply
     */
    public FontSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        readAttributes(context, attrs);
        applyFontScale();
    }

    /**
     * Constructor
     *
     * @param context context
     * @param attrs   attribute set
     */
    public FontSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        readAttributes(context, attrs);
        applyFontScale();
    }

    /**
     * Constructor
     *
     * @param context context
     */
    public FontSizeTextView(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
        // Without an attribute set, scaleText keeps its field default of false and both flag sets
        // stay zero, so this constructor scales nothing.
        applyFontScale();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.fontSizeTextAttr);
        // scaleText defaults to true. marginScaleFlags bits: 0x100 left, 0x200 top, 0x400 right,
        // 0x800 bottom. paddingScaleFlags bits: 0x10 left, 0x20 top, 0x40 right, 0x80 bottom.
        scaleText = a.getBoolean(R.styleable.fontSizeTextAttr_scaleText, true);
        marginScaleFlags = a.getInt(R.styleable.fontSizeTextAttr_marginScaleFlags, 0);
        paddingScaleFlags = a.getInt(R.styleable.fontSizeTextAttr_paddingScaleFlags, 0);
        a.recycle();
    }

    private void applyFontScale() {
        if (needsInit) {
            needsInit = false;
            if (FontSizeMgr.getFontSize(getContext()) == 2) {
                return;
            }
            float fontScale = FontSizeMgr.getFontScale();
            if (scaleText) {
                // scale text size
                float textSize = getTextSize() * fontScale;
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // scale margins
            if (marginScaleFlags != 0 || paddingScaleFlags != 0) {
                // The task is posted because layout params are assigned only when the view is
                // added to its parent, after construction; the scale is read again when the task
                // runs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams lp = getLayoutParams();
                        float fontScale = FontSizeMgr.getFontScale();
                        // Margins change only when the parent supplies margin-capable params;
                        // otherwise this block is skipped and paddings are still handled.
                        if (lp instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                            // apply left margin
                            if ((marginScaleFlags & 0x100) != 0) {
                                // The compound assignment multiplies in float and truncates back
                                // to int: a 15px margin at scale 1.1 becomes 16.5, then 16.
                                mlp.leftMargin *= fontScale;
                            }
                            // apply top margin
                            if ((marginScaleFlags & 0x200) != 0) {
                                mlp.topMargin *= fontScale;
                            }
                            // apply right margin
                            if ((marginScaleFlags & 0x400) != 0) {
                                mlp.rightMargin *= fontScale;
                            }
                            // apply bottom margin
                            if ((marginScaleFlags & 0x800) != 0) {
                                mlp.bottomMargin *= fontScale;
                            }
                            // Reassigning the params makes the view request a new layout with the
                            // changed margins.
                            FontSizeTextView.this.setLayoutParams(mlp);
                        }
                        // scale paddings
                        if (paddingScaleFlags != 0) {
                            // scale left padding
                            int paddingLeft = FontSizeTextView.this.getPaddingLeft();
                            if ((paddingScaleFlags & 0x10) != 0) {
                                paddingLeft *= fontScale;
                            }
                            // scale top padding
                            int paddingTop = FontSizeTextView.this.getPaddingTop();
                            if ((paddingScaleFlags & 0x20) != 0) {
                                paddingTop *= fontScale;
                            }
                            // scale right padding
                            int paddingRight = FontSizeTextView.this.getPaddingRight();
                            if ((paddingScaleFlags & 0x40) != 0) {
                                paddingRight *= fontScale;
                            }
                            // scale bottom padding
                            int paddingBottom = FontSizeTextView.this.getPaddingBottom();
                            if ((paddingScaleFlags & 0x80) != 0) {
                                paddingBottom *= fontScale;
                            }

                            FontSizeTextView.this.setPadding(paddingLeft, paddingTop, paddingRight,
                                    paddingBottom);
                        }
                    }
                });
            }
        }
    }
}
