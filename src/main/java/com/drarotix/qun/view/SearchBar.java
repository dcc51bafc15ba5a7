/*
 * A search field that turns typing into delayed search requests for an OnSearchListener. Each text
 * change or keyboard search posts the trimmed text to a main-thread handler with a 500 ms delay.
 * When the message arrives, the text is dispatched only if it still matches the field and differs
 * from lastKey, the last dispatched text, which it then becomes. The search icon, close icon and
 * performSearch dispatch at once instead. setEditState(false) turns the bar into a non-editable
 * prompt whose clicks go to a separate listener.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.PathUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public final class SearchBar extends RelativeLayout {
    /**
     * Holds the last dispatched search text, "" before any search. The watcher, the editor action,
     * the click handlers and MyHandler all read or write it.
     */
    private final AtomicReference lastKey = new AtomicReference();
    private EditText searchEdit;
    private View closeView;
    private OnCancelListener mCancelListener;

    private InputMethodManager inputMethodManager;
    private MyHandler handler;
    private int searchMode;
    private boolean showCancel;
    private View cancelView;
    private OnSearchListener searchListener;
    private boolean editState;
    private View.OnClickListener promptClickListener;

    public SearchBar(Context context) {
        super(context);
        init(null, 0);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray array = getContext()
                .obtainStyledAttributes(attrs, R.styleable.SearchBar, defStyle, 0);

        // Raw indices into the SearchBar styleable; by default the cancel view is shown and mode 2
        // is used.
        showCancel = array.getBoolean(10, true);
        searchMode = array.getInteger(11, 2);

        array.recycle();
        editState = true;
        // Starting from "" means an empty field posts no search.
        lastKey.set("");
        handler = new MyHandler(this);
        // Runs after the attributes are read, because setupViews reads showCancel.
        setupViews();
        inputMethodManager = (InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void setupViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.search_bar_input, null);
        // The layout is inflated without a root, so its own root params are not applied; these are
        // set here instead.
        addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOnClickListener(v1 -> {
            // 容器上的事件拦截.
        });
        cancelView = v.findViewById(R.id.tv_search_cancle);
        if (showCancel) {
            cancelView.setOnClickListener(this::onCancelClick);
        } else {
            cancelView.setVisibility(View.GONE);
        }
        v.findViewById(R.id.iv_hint).setOnClickListener(this::onSearchClick);
        closeView = v.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this::onCloseClick);
        setupEditText();
    }

    private void setupEditText() {
        // Found through this view, so the inflated layout must be added first.
        searchEdit = findViewById(R.id.et_search);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editState) {
                    String criteria = s.toString().trim();
                    // Text equal to the last dispatched key posts nothing, so typing back to it
                    // does not search again.
                    if (!criteria.equals(lastKey.get())) {
                        // Any mode other than 2 throws on the first changed text.
                        if (searchMode != 2) {
                            throw new IllegalArgumentException(" This mode miss code.");
                        }
                        // 输入搜索.
                        if (searchListener != null) {
                            // Earlier messages are not removed. Typing "a" then "ab" quickly posts
                            // both, but when "a" arrives the field holds "ab", so only "ab" is
                            // dispatched.
                            handler.sendMessageDelayed(handler.obtainMessage(1, criteria), 500L);
                        }
                    }

                }
            }
        });

        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String criteria = searchEdit.getText().toString().trim();
                // Repeating the last search only hides the keyboard and returns false, leaving the
                // key to its default handling.
                if (criteria.equals(lastKey.get())) {
                    hideKeyboard();
                    return false;
                }
                if (searchMode == 2 && searchListener != null) {
                    // The search key goes through the same 500 ms delayed path as typing, and
                    // returning true consumes the action.
                    handler.sendMessageDelayed(handler.obtainMessage(1, criteria), 500L);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * 获取当前条件key值.
     */
    @NonNull
    public String getKeyString() {
        // Returns the last dispatched text, not the field's current text.
        String str = (String) lastKey.get();
        return str == null ? "" : str;
    }

    private void onCancelClick(View view) {
        // Clearing the text goes through the watcher, so with a listener a delayed search for ""
        // follows unless lastKey is already "".
        searchEdit.setText("");
        hideKeyboard();
        if (mCancelListener != null)
            mCancelListener.cancel();
    }

    private void onSearchClick(View view) {
        // Emptying lastKey lets the field text be dispatched now. lastKey stays "" afterwards
        // rather than taking that text.
        lastKey.set("");
        dispatchSearch(searchEdit.getText().toString().trim());
    }

    private void onCloseClick(View view) {
        // Emptied before the text, so the watcher sees "" as already searched and posts nothing;
        // then "" is dispatched once, directly.
        lastKey.set("");
        searchEdit.setText("");
        dispatchSearch("");
    }

    private void dispatchSearch(String criteria) {
        // Without a listener the search is dropped, or thrown as an error when
        // PathUtil.isDebuggableApp() returns true.
        if (searchListener != null)
            searchListener.onSearch(criteria);
        else if (PathUtil.isDebuggableApp())
            throw new IllegalArgumentException(" miss mOnSearchListener.");
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        if (inputMethodManager == null)
            return;

        searchEdit.requestFocus();
        inputMethodManager.showSoftInput(searchEdit, 0);
        // If the field has no focus 500 ms later, it asks for it again.
        searchEdit.postDelayed(this::requestEditFocus, 500);
    }

    public void setKey(String key) {
        searchEdit.setText(key);
    }

    /** Empties the search field. */
    public void clearKey() {
        searchEdit.setText("");
    }

    /** Same as clearKey. */
    public void clearInput() {
        clearKey();
    }

    /** Focuses the search field and shows the keyboard: same as showKeyboard. */
    public void requestInputFocus() {
        showKeyboard();
    }

    /** Same as requestInputFocus. */
    public void requestSearchFocus() {
        showKeyboard();
    }

    /** Same as requestInputFocus. */
    public void focusInput() {
        showKeyboard();
    }

    /** Takes the focus off the search field and hides the keyboard. */
    public void clearInputFocus() {
        searchEdit.clearFocus();
        hideKeyboard();
    }

    private void requestEditFocus() {
        if (!searchEdit.hasFocus()) {
            searchEdit.requestFocus();
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (inputMethodManager == null)
            return;

        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /** Searches for the field's text at once, as when the keyboard's search key is pressed. */
    public void performSearch() {
        String criteria = searchEdit.getText().toString().trim();
        // Set before dispatching, so MyHandler drops any pending delayed message for the same
        // text.
        lastKey.set(criteria);
        hideKeyboard();
        dispatchSearch(criteria);
    }

    public void setEditState(boolean value) {
        // Set first, so the setText("") below is ignored by the watcher and starts no search.
        editState = value;
        searchEdit.setFocusableInTouchMode(value);
        closeView.setVisibility(value ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(value ? View.VISIBLE : View.GONE);
        searchEdit.setOnClickListener(editState ? null : promptClickListener);
        if (!editState) {
            searchEdit.setText("");
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener searchListener) {
        // Replaces the bar's own editor action listener, so the keyboard search key no longer
        // posts delayed searches.
        searchEdit.setOnEditorActionListener(searchListener);
    }

    public void setOnCancelListener(OnCancelListener cancelListener) {
        this.mCancelListener = cancelListener;
    }

    /**
     * 设置提示点击事件.只用到 非编辑状态,监听点击.
     */
    public void setOnPromptClickListener(View.OnClickListener promptClickListener) {
        this.promptClickListener = promptClickListener;
        // While editing, the listener is only stored, and setEditState(false) attaches it.
        if (!editState) {
            searchEdit.setOnClickListener(promptClickListener);
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.searchListener = onSearchListener;
    }

    public void setHint(int resid) {
        searchEdit.setHint(resid);
    }

    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    public interface OnSearchListener {
        void onSearch(String query);
    }

    public interface OnCancelListener {
        void cancel();
    }

    /**
     * A weak reference, so pending delayed messages do not keep the bar alive; the main looper, so
     * searches are dispatched on the UI thread.
     */
    private static class MyHandler extends Handler {
        private final WeakReference barRef;

        MyHandler(SearchBar bar) {
            super(Looper.getMainLooper());
            this.barRef = new WeakReference(bar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchBar bar = (SearchBar) barRef.get();
            if (bar != null) {
                switch (msg.what) {
                    // What 1 carries the trimmed text from the watcher or the keyboard search key.
                    case 1: {
                        String criteria = (String) msg.obj;
                        // Text that is already the last dispatched key is skipped.
                        if (!criteria.equals(bar.lastKey.get())) {
                            String str = bar.searchEdit.getText().toString().trim();
                            // A stale message is dropped when the trimmed field text no longer
                            // matches it.
                            if (criteria.equals(str)) {
                                bar.lastKey.set(criteria);
                                bar.dispatchSearch(criteria);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

}
