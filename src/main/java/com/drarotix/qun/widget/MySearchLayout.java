/*
 * Search overlay on a half-transparent black background. It inflates layout_my_search_view with an
 * edit field, clear and cancel buttons, a result list and an empty-result text, and forwards every
 * text change to the SearchFilterListener. showSearch reveals the panel with the list hidden and
 * the keyboard shown; hideSearch clears the query, hides the panel and dismisses the keyboard.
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

public final class MySearchLayout extends LinearLayout implements View.OnClickListener {
	private EditText searchEdit;
	private Button clearButton;
	private Button cancelButton;
	private ListView filterListView;
	private SearchFilterListener filterListener;
	private InputMethodManager inputMethodManager;
	private TextView emptyTextView;

	private final TextWatcher textWatcher = new TextWatcher() {


		@Override
		public void afterTextChanged(Editable s) {
			// The empty-result text stays blank while ValueUtil.isNotEmpty rejects the trimmed
			// query, so a blank query shows no result_empty message; the listener still receives
			// the untrimmed text.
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

	public MySearchLayout(Context context) {
		this(context, null);
	}

	public MySearchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Being clickable, the overlay consumes touches, so they do not reach views beneath it.
		setClickable(true);
		setBackgroundResource(R.color.black_half_transparent);
		setOrientation(VERTICAL);
		final View searchView = inflate(getContext(), R.layout.layout_my_search_view, this);

		searchEdit = searchView.findViewById(R.id.edit_text);
		searchEdit.addTextChangedListener(textWatcher);

		clearButton = searchView.findViewById(R.id.clear_btn);
		clearButton.setOnClickListener(this);
		cancelButton = searchView.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(this);

		filterListView = searchView.findViewById(R.id.filter_list_view);
		emptyTextView = searchView.findViewById(R.id.tv_search_none);
		// The list shows emptyTextView in its place whenever its adapter is empty.
		filterListView.setEmptyView(emptyTextView);
		inputMethodManager = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void hideSearch() {
		// Clearing first fires the text watcher, so the listener receives an empty filter before
		// the panel is hidden.
		searchEdit.setText("");
		setVisibility(GONE);
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	public void showSearch() {
		setVisibility(VISIBLE);
		filterListView.setVisibility(GONE);
		searchEdit.requestFocus();
		inputMethodManager.showSoftInput(searchEdit, 0);
		// The empty-result text starts invisible and becomes visible once the list shows it as its
		// empty view.
		emptyTextView.setVisibility(View.INVISIBLE);
	}

	public ListView getListView() {
		return filterListView;
	}


	@Override
	public void onClick(View v) {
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
