/*
 * Entry screen for adding a qun. It offers a keyword search through SearchActivity, a shortcut to
 * CreateChatActivity and a way to create a qun in QunMsgActivity. Touches that no view consumes
 * hide the soft keyboard, and the search row only toggles that keyboard.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.activity.search.SearchActivity;
import com.drarotix.qun.R;
import com.drarotix.qun.create.CreateChatActivity;
import com.drarotix.qun.create.QunMsgActivity;
import com.drarotix.qun.utils.T;

public class AddNewQunActivity extends BaseActivity implements View.OnClickListener {
	private TextView				tv_title;						// 标题
	private RelativeLayout			rl_to_qun_liao;
	private RelativeLayout			rl_create_qun;
	private InputMethodManager		inputMethodManager;
	private RelativeLayout			rl_qun_search;
	private EditText				et_input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_qun);
		initViews();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only receives touches that no child view handled, so tapping empty space
		// hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	// 初始化控件
	private void initViews() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(R.string.str_add_new_qun);

		rl_to_qun_liao = findViewById(R.id.rl_to_qun_liao);
		rl_to_qun_liao.setOnClickListener(this);

		rl_create_qun = findViewById(R.id.rl_create_qun);
		rl_create_qun.setOnClickListener(this);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		rl_qun_search = findViewById(R.id.rl_qun_search);
		rl_qun_search.setOnClickListener(this);
		et_input = this.findViewById(R.id.et_input);
		et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Action ids 2 to 6 are GO, SEARCH, SEND, NEXT and DONE, and 0 is UNSPECIFIED.
				// Returning false lets the default editor handling continue.
				if ((actionId >= 2 && actionId <= 6) || actionId == 0) {
					searchQun();
				}
				return false;
			}
		});
	}

	/**
	 * Only starts a search when T.valid accepts the typed text. "noKeyboard" is passed as true to
	 * SearchActivity.
	 */
	protected void searchQun() {
		if (T.valid(et_input.getText().toString())) {
			Intent intent2 = new Intent(this, SearchActivity.class);
			intent2.putExtra("searchContent", et_input.getText().toString());
			intent2.putExtra("noKeyboard", true);
			startActivity(intent2);
		}
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.rl_qun_search:
			// This only shows or hides the keyboard for the input field; the search itself starts
			// from the editor action.
			inputMethodManager.toggleSoftInput(0, 0);
			break;

		case R.id.rl_to_qun_liao:
			it = new Intent();
			it.setClass(AddNewQunActivity.this, CreateChatActivity.class);
			startActivity(it);
			break;

		case R.id.rl_create_qun:
			it = new Intent();
			it.setClass(AddNewQunActivity.this, QunMsgActivity.class);
			startActivity(it);
			break;
		}
	}
}
