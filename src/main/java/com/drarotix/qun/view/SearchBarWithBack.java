/*
 * Builds a search bar from an inflated layout with a back icon, an edit field, a clear icon, a
 * cancel label and a grade selector, whose visibility is set per mode. A search starts from the
 * hint icon or the keyboard's search action. It hides the keyboard and trims the text. In mode 2
 * with a search listener set, it posts the key through a weakly referenced handler, which after
 * 500 ms stores the key and calls the listener. Text changes toggle the clear icon and are
 * forwarded to an optional delegate watcher. Views are inflated during construction, so setters
 * can be called any time after the constructor returns.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.common.ChartNumFilter;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 带返回按钮的搜索栏
 */

public final class SearchBarWithBack extends RelativeLayout implements View.OnClickListener {

    private InputMethodManager inputMethodManager;
    private MyHandler handler;
    /**
     * Last key delivered by the delayed search; set to an empty string in initAttributes and
     * afterwards only by the handler, so it lags the edit field until a search fires.
     */
    private final AtomicReference keyHolder = new AtomicReference();

    /**
     * Holds the bar weakly so a queued delayed search does not keep a detached view alive; a
     * message arriving after the view is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference backRef;

        MyHandler(final SearchBarWithBack back) {
            backRef = new WeakReference(back);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final SearchBarWithBack back = (SearchBarWithBack) backRef.get();
            if (msg == null || back == null) {
                return;
            }
            switch (msg.what) {
                // What 1 is MSG_DELAY_SEARCH; the key is saved first so getKeyString already
                // returns it while the listener runs.
                case 1: {
                    final String key = (String) msg.obj;
                    back.getKeyHolderOf().set(key);
                    back.notifySearch(key);
                    break;
                }
                default:
            }
        }
    }

    /**
     * Message code that handleMessage matches as the literal 1; both must change together.
     */
    private static final int MSG_DELAY_SEARCH = 1;

    private View inputLayout;
    /**
     * Read by setMode each time it runs, so it takes effect only when setMode is called after it.
     */
    private boolean backHidden;

    private LinearLayout searchBar;
    private RelativeLayout editContainer;
    private ImageView backView;
    private LinearLayout gradeLayout;
    private TextView gradeText;
    private View closeView;
    private ImageView arrowView;
    private View cancelView;
    private EditText editText;

    private OnCancelListener cancelListener;
    private OnCloseListener closeListener;
    private OnSearchListener searchListener;

    private TextWatcher textWatcherDelegate;
    private View.OnClickListener promptClickListener;

    private String hint;

    /**
     * Taken from the styled attribute at index 11 with default 2; setMode does not change it, and
     * searchDelayed accepts only 2.
     */
    private int mode;
    private boolean editState;
    /**
     * Read in initViews to decide whether the cancel label gets a click listener or is hidden, so
     * it must be set before initViews runs.
     */
    private boolean showCancel;

    public SearchBarWithBack(final Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public SearchBarWithBack(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public SearchBarWithBack(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * @return 不会返回null
     */
    @NonNull
    public String getKeyString() {
        // Falls back to an empty string so callers never receive null, as the annotation promises.
        String key = (String) keyHolder.get();
        if (key == null) {
            key = "";
        }
        return key;
    }

    /**
     * 设置返回键是否需要隐藏
     *
     * @param backHidden 返回键是否需要隐藏
     */
    public void setBackHidden(final boolean backHidden) {
        // Only stored here; it changes the back icon when setMode runs for modes 2, 4 and 5, so
        // call it before setMode.
        this.backHidden = backHidden;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Uses the edit field's window token; inputMethodManager is assigned at the end of
        // initAttributes.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void resetToSearch() {
        // Hides the grade selector and shows cancel, as modes 3 and 4 do for these two views,
        // without touching the back icon or backgrounds.
        gradeLayout.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(final View v) {
        // Handles clicks from the hint icon, cancel label and clear icon registered in initViews;
        // clicks on the bar itself also land here and fall through to default.
        switch (v.getId()) {
            case R.id.iv_hint: {
                searchDelayed();
                break;
            }
            case R.id.tv_search_cancle: {
                // The keyboard is hidden before the listener runs; with no listener, an exception
                // is thrown when PathUtil.hasTestEnvDir() is true, and otherwise the click does
                // nothing more.
                hideKeyboard();
                if (cancelListener != null) {
                    cancelListener.cancel();
                    return;
                } else if (PathUtil.hasTestEnvDir()) {
                    throw new IllegalArgumentException(" miss mOnCancelListener.");
                }
                break;
            }
            case R.id.iv_close: {
                // Clearing fires the text watcher, which hides the clear icon; without a close
                // listener an empty search is dispatched at once, with no delay, and
                // dispatchSearch throws if no search listener is set.
                editText.setText("");
                if (closeListener != null) {
                    closeListener.onClose();
                } else {
                    dispatchSearch("");
                }
                break;
            }
            default:
                // nothing here
        }
    }

    /**
     * 设置文本变化的代理监听
     */
    public void setAddTextChangedListenerDelegate(final TextWatcher w) {
        // The delegate is read at every callback of the internal watcher, so it may be set or
        // replaced at any time; null turns forwarding off.
        this.textWatcherDelegate = w;
    }

    /**
     * 设置升降排序箭头图片
     *
     * @param id 图片资源id
     */
    public void setArrowUpDownImageResource(final int id) {
        arrowView.setImageResource(id);
    }

    /**
     * Switches between a typing state and a prompt state; in the prompt state touch focus is off,
     * clear and cancel are hidden, clicks go to the prompt listener and the text is emptied.
     */
    public void setEditState(final boolean editable) {
        editState = editable;
        editText.setFocusableInTouchMode(editState);

        closeView.setVisibility(editState ? View.VISIBLE : View.GONE);
        cancelView.setVisibility(editState ? View.VISIBLE : View.GONE);

        // 如果目前是提示语状态就设置手动处理点击
        editText.setOnClickListener(this.editState ? null : promptClickListener);

        if (!editState) {
            // Emptying the text also runs the watcher and the delegate, but no search is sent.
            editText.setText("");
        }
    }

    /**
     * 填充年级
     *
     * @param gradeTitle 年级名称
     */
    public void setGrade(final String gradeTitle) {
        // Null or empty titles leave the current grade text unchanged.
        if (null != gradeText && ValueUtil.isNotEmpty(gradeTitle)) {
            gradeText.setText(gradeTitle);
        }
    }

    /**
     * 设置提示语
     */
    public void setHint(final int resid) {
        editText.setHint(resid);
    }

    /**
     * 设置提示语
     */
    public void setHint(final String hint) {
        editText.setHint(hint);
    }

    /**
     * 设置搜索关键字 <br />
     * Note: 不会触发搜索事件!
     */
    public void setKey(final String key) {
        // setText runs the text watcher and delegate but never posts a search or updates
        // keyHolder, so getKeyString keeps the previous key.
        editText.setText(key);
        if (ValueUtil.isNotEmpty(key)) {
            // Uses the stored text's length rather than the key's, since the input filter may have
            // shortened the key; for "abc" the cursor goes to index 3.
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Only adjusts visibility and backgrounds; the mode field used by searchDelayed stays as read
     * from attributes. Modes 2, 4 and 5 show the back icon unless backHidden is set, while mode 3
     * and the default always hide it; cancel shows in 3 and 4, and grade only in 5.
     */
    public void setMode(final int mode) {
        switch (mode) {
            case 2: {
                backView.setVisibility(backHidden ? GONE : VISIBLE);
                searchBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                editContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_search_bar_gray));
                gradeLayout.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
            }
            case 3: {
                backView.setVisibility(View.GONE);
                searchBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                editContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_search_bar_gray));
                gradeLayout.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                backView.setVisibility(backHidden ? GONE : VISIBLE);
                searchBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                editContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_search_bar_gray));
                gradeLayout.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                backView.setVisibility(backHidden ? GONE : VISIBLE);
                searchBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                editContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_search_bar_gray));
                gradeLayout.setVisibility(VISIBLE);
                cancelView.setVisibility(GONE);
                break;
            }
            default:
                backView.setVisibility(View.GONE);
                searchBar.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                editContainer.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_search_bar_gray));
                gradeLayout.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                break;
        }
    }

    public interface OnCancelListener {
        void cancel();
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Receives the trimmed key after the 500 ms delay, or an empty key when the clear icon is
     * tapped with no close listener set.
     */
    public interface OnSearchListener {
        void onSearch(String key);
    }

    public void setOnBackListener(final OnClickListener pl) {
        if (backView != null) {
            backView.setOnClickListener(pl);
        }
    }

    public void setOnCancelListener(final OnCancelListener cl) {
        cancelListener = cl;
    }

    public void setOnCloseListener(final OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setOnEditClickListener(final OnClickListener pl) {
        // Replaces any prompt listener set on the edit field; a later setEditState overwrites it
        // again with null or the prompt listener.
        editText.setOnClickListener(pl);
    }

    public void setOnEditorActionListener(final TextView.OnEditorActionListener l) {
        editText.setOnEditorActionListener(l);
    }

    public void setOnPromptClickListener(final OnClickListener pl) {
        // Kept so setEditState can restore it when switching to the prompt state; applied now only
        // if already in that state.
        promptClickListener = pl;
        if (!editState) {
            editText.setOnClickListener(pl);
        }
    }

    /**
     * 设置搜索监听
     *
     * @param l OnSearchListener
     */
    public void setOnSearchListener(final OnSearchListener l) {
        searchListener = l;
    }

    /**
     * 切换年级
     */
    public void setOnSelectGradeListener(final OnClickListener gl) {
        if (null != gradeLayout) {
            gradeLayout.setOnClickListener(gl);
        }
    }

    private void dispatchSearch(final String key) {
        // Throws instead of dropping the key when no search listener is set; searchDelayed skips
        // posting in that case, so this throws only on the clear path or if the listener is
        // removed before the delayed message runs.
        if (searchListener == null) {
            throw new IllegalArgumentException(" miss mOnSearchListener.");
        }

        searchListener.onSearch(key);
    }

    private void initAttributes(final AttributeSet attrs, final int defStyle) {
        // Reads the boolean at index 10 (default true) into showCancel and the integer at index 11
        // (default 2) into mode; both are read before initViews, which uses showCancel.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SearchBar, defStyle, 0);
        showCancel = a.getBoolean(10, true);
        mode = a.getInteger(11, 2);

        a.recycle();

        // Starts in the typing state with an empty key, so getKeyString returns "" before the
        // first search.
        editState = true;
        keyHolder.set("");

        // Created with no looper argument, so it binds to the constructing thread's looper, and
        // the delayed search runs on that thread.
        handler = new MyHandler(this);

        initViews();

        // Obtained from the application context; hideKeyboard relies on it being set.
        inputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        // Inflated without a parent and then added at index 0 with full width and wrapped height,
        // so these params replace any from the layout root.
        inputLayout = LayoutInflater.from(getContext()).inflate(R.layout.search_bar_input_bggray, null);
        final LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(inputLayout, 0, p);
        // The bar itself routes clicks to onClick, where its id matches no case.
        setOnClickListener(this);

        editContainer = inputLayout.findViewById(R.id.rl_et_search);

        cancelView = inputLayout.findViewById(R.id.tv_search_cancle);
        // When cancel is disabled the label is hidden and gets no listener, though setMode or
        // setEditState can make it visible again.
        if (showCancel) {
            cancelView.setOnClickListener(this);
        } else {
            cancelView.setVisibility(View.GONE);
        }

        final View hintView = inputLayout.findViewById(R.id.iv_hint);
        hintView.setOnClickListener(this);

        closeView = inputLayout.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        // Looked up from this view, which works because inputLayout was already added as a child.
        editText = findViewById(R.id.et_search);
        // Replaces any filters set in the layout with a single ChartNumFilter built with 40.
        editText.setFilters(new InputFilter[]{
                new ChartNumFilter(40)
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int event, final KeyEvent keyEvent) {
                switch (event) {
                    // Returning true for the search action stops the default IME handling; other
                    // actions return false and behave as usual.
                    case EditorInfo.IME_ACTION_SEARCH: {
                        submitSearch();
                        return true;
                    }
                    default:
                        // nothing here
                }
                return false;
            }
        });

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                final String key = s.toString();
                // The clear icon shows only while the field holds text, including text set through
                // setKey or cleared by setEditState.
                closeView.setVisibility(ValueUtil.isNotEmpty(key) ? View.VISIBLE : View.GONE);

                if (getTextWatcherOf() != null) {
                    getTextWatcherOf().afterTextChanged(s);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                if (getTextWatcherOf() != null) {
                    getTextWatcherOf().beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                if (getTextWatcherOf() != null) {
                    getTextWatcherOf().onTextChanged(s, start, before, count);
                }
            }
        });

        if (ValueUtil.isNotEmpty(hint)) {
            setHint(hint);
        }
        // These lookups come after the listener setup, so setMode, setGrade and the grade and back
        // listeners need the constructor to have finished.
        backView = inputLayout.findViewById(R.id.iv_search_bar_back);
        searchBar = inputLayout.findViewById(R.id.search_bar);
        gradeLayout = inputLayout.findViewById(R.id.ll_select_grade);
        gradeText = inputLayout.findViewById(R.id.tv_grade);
        arrowView = inputLayout.findViewById(R.id.iv_arrow_up_down);
    }

    private void searchDelayed() {
        hideKeyboard();
        // Trimmed, so "  math " is sent as "math" and a blank field as "".
        final String key = editText.getText().toString().trim();

        // Switches on the mode field from the attributes, not on setMode's argument; any value
        // other than 2 throws here, even from the keyboard search action.
        switch (mode) {
            case 2: {
                if (searchListener != null) {
                    // 延迟500毫秒后再发起搜索
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_DELAY_SEARCH, key), 500);
                }
                break;
            }
            default:
                throw new IllegalArgumentException(" This mode miss code.");
        }
    }

    /**
     * 确认搜索
     */
    private void submitSearch() {
        // Keyboard search follows the same path as tapping the hint icon.
        searchDelayed();
    }

    /**
     * Package-level accessors used by MyHandler and SearchBarFocusRunnable to reach private state.
     */
    EditText getEditTextOf() {
        return editText;
    }

    AtomicReference getKeyHolderOf() {
        return keyHolder;
    }

    TextWatcher getTextWatcherOf() {
        return textWatcherDelegate;
    }

    private void notifySearch(final String key) {
        // Called from MyHandler after keyHolder is updated; it adds no delay of its own.
        dispatchSearch(key);
    }
}
