/*
 * Abstract frame that inflates a single button layout, reads its first text and text colour from
 * XML attributes, and forwards button clicks to an optional ButtonControl. Every constructor
 * chains to the three-argument one, which does all the setup, so subclasses can use button, text,
 * textColor and context as soon as super returns. A click with no control set does nothing.
 */
package com.drarotix.qun.activity.live.forbiddenlist.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;

public abstract class ButtonView extends FrameLayout {

    protected String text;
    protected int textColor;
    protected Button button;
    protected Context context;
    private ButtonControl control;

    public ButtonView(@NonNull Context context) {
        this(context, null);
    }

    public void setButtonText(String text) {
        // Null or empty text becomes an empty string, so the button is cleared rather than given
        // null.
        button.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(color);
    }

    public void setControl(ButtonControl control) {
        this.control = control;
    }

    public interface ButtonControl {

        void onButtonClick();
    }

    public ButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ButtonView);
        // Indexes 1 and 2 of the ButtonView styleable hold the text and the colour. The colour
        // falls back to the f61313 colour resource when the attribute is absent.
        text = array.getString(1);
        textColor = array.getColor(2, ContextCompat.getColor(context, R.color.f61313));
        // The TypedArray is recycled straight after reading and must not be touched after this
        // line.
        array.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_button, this);
        button = findViewById(R.id.button);
        setButtonText(text);
        setButtonTextColor(textColor);
        setClickable(true);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // control is read at click time, so setControl may be called any time after
                // construction.
                if (control != null) {
                    control.onButtonClick();
                }
            }
        });
    }

    /**
     * Gives package code a view's current control; the result is null when none was set.
     */
    static ButtonControl getControl(ButtonView v) {
        return v.control;
    }
}
