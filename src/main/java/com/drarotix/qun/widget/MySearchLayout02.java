/*
 * Search overlay on a half-transparent black background, built from layout_my_search_view02 with
 * an edit field, clear and cancel buttons, a result list and an empty-result text. Every change of
 * the query goes to the SearchFilterListener. Cancel or hideSearch clears the query, hides the
 * panel and dismisses the keyboard, and no method here makes the panel visible again.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.ValueUtil;

public class MySearchLayout02 extends LinearLayout implements View.OnClickListener {
    private EditText searchEdit;
    private Button clearButton;
    private Button cancelButton;
    private ListView filterListView;
    private TextView emptyTextView;
    private SearchFilterListener filterListener;
    private InputMethodManager inputMethodManager;
    private final TextWatcher textWatcher = new TextWatcher() {


        @Override
        public void afterTextChanged(Editable s) {
                // A blank trimmed query leaves the empty-result text blank, while any other query
                // sets it to result_empty; the listener always receives the untrimmed text.
                if (!ValueUtil.isNotEmpty(searchEdit.getText().toString().trim())) {
                    emptyTextView.setText("");
                } else {
                    emptyTextView.setText(R.string.result_empty);
                }
                if (filterListener != null) {
                    filterListener.onTextFilter(searchEdit.getText().toString());
                }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    public MySearchLayout02(Context context) {
        this(context, null);
    }

    public MySearchLayout02(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Clickable, so touches on the overlay are consumed here instead of passing to views
        // beneath it.
        setClickable(true);
        setBackgroundResource(R.color.black_half_transparent);
        setOrientation(VERTICAL);
        final View searchView = inflate(getContext(), R.layout.layout_my_search_view02, this);

        searchEdit = searchView.findViewById(R.id.edit_text);
        searchEdit.addTextChangedListener(textWatcher);

        clearButton = searchView.findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);
        cancelButton = searchView.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);

        filterListView = searchView.findViewById(R.id.filter_list_view);
        emptyTextView = searchView.findViewById(R.id.tv_search_none);
        // The list swaps in emptyTextView whenever its adapter is empty, showing whatever text the
        // watcher last set.
        filterListView.setEmptyView(emptyTextView);
        inputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hideSearch() {
        // Clearing first fires the watcher, so the listener sees an empty filter before the panel
        // disappears; the keyboard is then dismissed with the field's window token.
        searchEdit.setText("");
        setVisibility(GONE);
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    public ListView getListView() {
        return filterListView;
    }


    @Override
    public void onClick(View v) {
        // Buttons are matched by view id, so the clear and cancel buttons need distinct ids in the
        // layout.
        if (v.getId() == clearButton.getId()) {
            searchEdit.setText("");
        } else if (v.getId() == cancelButton.getId()) {
            hideSearch();
        }
    }

    /**
     * 设置内容变化监听
     */
    public void setFilterListener(SearchFilterListener listener) {
        this.filterListener = listener;
    }

    public interface SearchFilterListener {
        /**
         * 根据输入的内容来过滤显示的数据
         *
         * @param filter 过滤的字串
         */
        void onTextFilter(String filter);
    }
}
