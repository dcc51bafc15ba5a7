/*
 * Search-style filter box. Reads a hint and two icon-visibility flags from XML, inflates its
 * layout into itself, and applies them; both icons are shown unless turned off. Tapping the clear
 * icon empties the text field.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;

public final class FilterView extends FrameLayout {

    private EditText filterEdit;
    private ImageView magnifierIcon;
    private ImageView clearIcon;

    public FilterView(@NonNull Context context) {
        this(context, null);
    }

    public FilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs) {
        // Attributes are read and the array recycled before inflation; only local copies are used
        // afterwards.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FilterView);
        String hint = array.getString(R.styleable.FilterView_hint);
        boolean isShowMagnifier = array.getBoolean(R.styleable.FilterView_isShowMagnifier, true);
        boolean isShowClear = array.getBoolean(R.styleable.FilterView_isShowClear, true);
        array.recycle();

        // Attached to this frame, so the lookups below can search from this view.
        LayoutInflater.from(context).inflate(R.layout.view_filter, this);
        magnifierIcon = findViewById(R.id.iv_magnifier);
        clearIcon = findViewById(R.id.iv_close);
        filterEdit = findViewById(R.id.et_filter);

        magnifierIcon.setVisibility(isShowMagnifier ? VISIBLE : GONE);
        clearIcon.setVisibility(isShowClear ? VISIBLE : GONE);
        // A missing or empty hint attribute falls back to the filter_str string resource.
        if (TextUtils.isEmpty(hint)) {
            filterEdit.setHint(R.string.filter_str);
        } else {
            filterEdit.setHint(hint);
        }

        clearIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the field through setText, so any text-change listeners on the field are
                // notified as usual.
                filterEdit.setText("");
            }
        });
    }

}
