/*
 * Provides a search overlay: an inflated layout with a text field, clear and cancel buttons and a
 * result list, which callers show and hide. Every text change is passed whole to the registered
 * FilterListener, while show and hide switch the visibility and the soft keyboard.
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

import com.drarotix.qun.R;

/**
 * 搜索View
 */

public class MySearchView extends LinearLayout implements TextWatcher, View.OnClickListener {

    private EditText searchEdit;
    private ListView filterListView;
    private FilterListener filterListener;
    private InputMethodManager inputMethodManager;
    private Button clearButton;
    private Button cancelButton;

    public MySearchView(Context context) {
        this(context, null);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    private void initViews() {

        // Clickable, so the overlay consumes taps on its background rather than letting them reach
        // the views behind it.
        this.setClickable(true);
        this.setBackgroundResource(R.drawable.bg_guide);
        this.setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.layout_my_search_view, this);

        this.searchEdit = findViewById(R.id.edit_text);
        this.searchEdit.addTextChangedListener(this);

        this.clearButton = findViewById(R.id.clear_btn);
        this.clearButton.setOnClickListener(this);

        this.cancelButton = findViewById(R.id.cancel_btn);
        this.cancelButton.setOnClickListener(this);

        this.filterListView = findViewById(R.id.filter_list_view);
        this.inputMethodManager = (InputMethodManager) getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires after each edit with the full current text, including the empty string when the
        // clear button or hide empties the field.
        if(this.filterListener != null) {
            this.filterListener.onFilter(this.searchEdit.getText().toString());
        }
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        // The list starts hidden on each show; callers get it through getListView and decide when
        // to display it.
        this.filterListView.setVisibility(View.GONE);
        this.searchEdit.requestFocus();
        this.inputMethodManager.showSoftInput(this.searchEdit, 0);
    }

    public ListView getListView(){
        return this.filterListView;
    }

    public void hide() {
        // Clearing first notifies the listener with an empty filter while the view is still
        // visible.
        this.searchEdit.setText("");
        this.setVisibility(View.GONE);
        this.inputMethodManager.hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
    }
    @Override
    public void onClick(View view) {
        // Buttons are told apart by id, and a click on any other view does nothing.
        if(view.getId() == clearButton.getId()) {
            this.searchEdit.setText("");
        } else if(view.getId() == this.cancelButton.getId()) {
            this.hide();
        }
    }

    public interface FilterListener {
        public void onFilter(String filter);
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

}
