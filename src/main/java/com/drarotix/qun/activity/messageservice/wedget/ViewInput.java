/*
 * Builds a text field with a clear icon by inflating layout_fill_in into this FrameLayout, taking
 * the hint from the first ViewInput styleable attribute. The text watcher and the focus listener
 * both call updateClearVisibility, so the icon shows only while the field is focused and holds
 * non-blank text. Tapping the icon empties the field, which fires afterTextChanged and hides the
 * icon again.
 */
package com.drarotix.qun.activity.messageservice.wedget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarotix.qun.R;

public class ViewInput extends FrameLayout implements TextWatcher, View.OnFocusChangeListener {

    private EditText etInput;
    private ImageView ivClear;

    public ViewInput(@NonNull Context context) {
        this(context, null);
    }

    public ViewInput(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewInput(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The hint is read from index 0 of the ViewInput styleable, and the TypedArray is recycled
        // straight after that single read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewInput);
        String hintString = ta.getString(0);
        ta.recycle();
        // Inflation must come before the findViewById calls below, since the child views only
        // exist once the layout is attached to this view.
        View.inflate(context, R.layout.layout_fill_in, this);

        etInput = findViewById(R.id.et_input);
        ivClear = findViewById(R.id.iv_clear);
        setHint(hintString);
        etInput.addTextChangedListener(this);
        etInput.setOnFocusChangeListener(this);

        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                etInput.setText("");
            }
        });
    }

    private void setHint(String hintString) {
        etInput.setHint(hintString);
    }

    /**
     * Exposes the inner views so callers can read the text or add their own listeners.
     */
    public EditText getEt_input() {
        return etInput;
    }

    public ImageView getIv_clear() {
        return ivClear;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateClearVisibility();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.et_input:
                updateClearVisibility();
            default:
                break;
        }
    }

    private void updateClearVisibility() {
        // Trimming makes whitespace-only input count as empty; for example "  " leaves the icon
        // hidden.
        String clearText = etInput.getText().toString().trim();
        if (clearText.length() > 0 && etInput.hasFocus()) {
            ivClear.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as
            // it appears and disappears.
            ivClear.setVisibility(View.INVISIBLE);
        }

    }

}
