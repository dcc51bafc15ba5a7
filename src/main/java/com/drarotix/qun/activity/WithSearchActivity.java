package com.drarotix.qun.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

/**
 * Base of the first-generation pages with an inline search panel: a panel (ll_search) holding an
 * input (et_search), a label of the typed key (tv_search_key) and a result list
 * (lv_search_result), all found in the subclass's own layout after setContentView.
 * <p>
 * Each change of the input calls {@link #setFilter(String)} with the trimmed text, then
 * {@link #notifySearchChanged()} and {@link #refreshResults()}, so the subclass filters its data
 * and refreshes the result list. The two families of names (ll_search / searchLayout,
 * tv_search_key / keyTextView, lv_search_result / resultList, initSearchViews / initViews) name
 * the same views, for the two generations of subclasses.
 */
public abstract class WithSearchActivity extends BaseActivity {

    protected View ll_search;
    protected EditText et_search;
    protected TextView tv_search_key;
    protected ListView lv_search_result;

    protected View searchLayout;
    protected TextView keyTextView;
    protected ListView resultList;

    /** The trimmed text of the input, "" while it is empty. */
    protected String searchKey = "";

    /**
     * Finds the search views; with hideAtStart the panel starts hidden (it is shown by the
     * subclass, e.g. from a filter button).
     */
    protected void initSearchViews(boolean hideAtStart) {
        ll_search = findViewById(R.id.ll_search);
        et_search = findViewById(R.id.et_search);
        tv_search_key = findViewById(R.id.tv_search_key);
        lv_search_result = findViewById(R.id.lv_search_result);
        searchLayout = ll_search;
        keyTextView = tv_search_key;
        resultList = lv_search_result;
        if (hideAtStart && ll_search != null) {
            ll_search.setVisibility(View.GONE);
        }
        if (et_search != null) {
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    onSearchKeyChanged(s == null ? "" : s.toString().trim());
                }
            });
        }
    }

    /** The search views of the newer subclasses; the panel starts hidden. */
    protected void initViews() {
        initSearchViews(true);
    }

    private void onSearchKeyChanged(String key) {
        searchKey = key;
        if (tv_search_key != null) {
            tv_search_key.setText(key);
        }
        setFilter(key);
        notifySearchChanged();
        refreshResults();
    }

    /** Filters the subclass's data by the key ("" for none). */
    protected void setFilter(String key) {
    }

    /** Called after {@link #setFilter(String)}: the result list should show the new matches. */
    protected void notifySearchChanged() {
    }

    /** Same moment as {@link #notifySearchChanged()}, under the newer subclasses' name. */
    protected void refreshResults() {
    }

    /** Closes the search panel: the input is emptied, the keyboard hidden and the panel hidden. */
    protected void onSearchCancled() {
        if (et_search != null) {
            et_search.setText("");
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
            }
        }
        if (ll_search != null) {
            ll_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (ll_search != null && ll_search.getVisibility() == View.VISIBLE) {
            onSearchCancled();
            return;
        }
        super.onBackPressed();
    }
}
