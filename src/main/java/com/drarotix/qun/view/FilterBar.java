/*
 * Provides a search input row that reports trimmed keywords to a filter listener, either as the
 * user types or when the hint icon is tapped, with optional cancel and clear buttons. init reads
 * showCancel before inflating, because inflateSearchBar uses it to decide whether the cancel
 * button is wired or hidden. Typing goes through afterTextChanged, which drops repeats of the last
 * reported keyword before calling notifyFilter. Both listeners must be set before the user
 * interacts, because notifyFilter and the cancel branch throw when theirs is missing.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 过滤框UI
 */

public final class FilterBar extends RelativeLayout implements View.OnClickListener {
    private boolean showCancel;//是否显示：取消按钮
    private EditText editText;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the last keyword the text watcher reported; it starts null, so the first change is
     * reported even when the trimmed text is blank.
     */
    private final AtomicReference lastKeyword =new AtomicReference<>();

    public interface OnCancelListener {
        void cancel();
    }

    private OnCancelListener cancelListener;

    public interface OnFilterListener {
        void onFilter(String keyword);
    }

    private OnFilterListener filterListener;

    public FilterBar(Context context) {
        super(context);
        init(null, 0);
    }

    public FilterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public FilterBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }
    /**
     * Passes a keyword to the filter listener, or throws IllegalArgumentException when none is
     * set, so setOnFilterListener must be called before any text change or hint tap.
     */
    private void notifyFilter(String str){
        if(filterListener!=null){
            filterListener.onFilter( str);
        } else {
            throw new IllegalArgumentException(" miss mOnFilterListener.");
        }
    }

    private void init(AttributeSet attrs, int defStyle) {

        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.FilterBar, defStyle, 0);
        // When the attribute is absent the cancel button is shown.
        showCancel = a.getBoolean(R.styleable.FilterBar_showCancel, true);
        a.recycle();
        // 初始化界面
        inflateSearchBar();
        inputMethodManager = (InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void inflateSearchBar() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.search_bar_input, null);

        // The row is inflated without a parent, so the params given here set its size: full width,
        // and the height of its content.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (showCancel) {
            view.findViewById(R.id.tv_search_cancle).setOnClickListener(this);
        } else {
            view.findViewById(R.id.tv_search_cancle).setVisibility(View.GONE);
        }
        view.findViewById(R.id.iv_hint).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        editText = findViewById(R.id.et_search);
        editText.setHint(R.string.filter_str);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes spacing irrelevant: typing "abc " after "abc" gives the same
                // keyword, and the check below skips it.
                final String str=s.toString().trim();
                if(str.equals(lastKeyword.get())){//与记录的关键字相同则不回调
                    return;
                }
                lastKeyword.set(str);
                notifyFilter(str);
            }
        });
    }

    /**
     * 使输入框获得焦点
     */
    public void focusInput() {
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_search_cancle) {
            // Clearing the text first makes the watcher report an empty keyword, unless it was
            // already the last one; the cancel listener is called afterwards and must be set, or
            // this throws.
            editText.setText("");
            if (cancelListener != null) {
                cancelListener.cancel();
            } else {
                throw new IllegalArgumentException(" miss mOnCancelListener.");
            }
        } else if (id == R.id.iv_close) {
            editText.setText("");
        } else if (id == R.id.iv_hint) {
            // The hint icon reports the current keyword directly, bypassing the duplicate check
            // and leaving lastKeyword unchanged.
            notifyFilter(editText.getText().toString().trim());
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnFilterListener(OnFilterListener listener) {
        filterListener = listener;
    }
}
