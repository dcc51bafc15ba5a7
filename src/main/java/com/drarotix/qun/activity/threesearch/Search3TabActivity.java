/*
 * Search screen with three tabs (qun, user and rizhi) over one shared filter box; FragmentMgr
 * handles the display of results. onCreate first builds the views and FragmentMgr, then reads the
 * initial text and tab from the launching Intent. It then fills the box, colours the tabs and
 * registers an attach listener. Once the rizhi fragment attaches, the initial search runs on the
 * chosen tab. After that, tab clicks and the keyboard action both call selectTab with the text
 * currently in the box.
 */
package com.drarotix.qun.activity.threesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;

/**
 * 首页查找班级、用户或者微博日志的搜索页面
 *
 */
public final class Search3TabActivity extends BaseActivity {

	private Button qunButton;
	private Button userButton;
	private Button weiboButton;
	private EditText filterEdit;

	/**
	 * The tab that updateTabColors highlights and that the keyboard action searches: 0 is qun, 1
	 * is user and 2 is rizhi.
	 */
	private int tabIndex = 0;

	/**
	 * Initial search text. readIntent replaces it with the Intent extra, which is null when the
	 * extra is absent.
	 */
	private String searchContent = "";

	private FragmentMgr fragmentMgr;

	private void onQunClick(final View view) {

		onTabClicked(0, view);
	}

	private void onUserClick(final View view) {

		onTabClicked(1, view);
	}

	private void onWeiboClick(final View view) {

		onTabClicked(2, view);
	}

	private boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {

		// Accepts the IME actions GO through DONE (GO, SEARCH, SEND, NEXT and DONE), plus
		// UNSPECIFIED, the value a hardware Enter key reports; NONE and PREVIOUS fall through.
		// Returning true consumes the action.
		if ((actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			final String filter = filterEdit.getText().toString();
			fragmentMgr.selectTab(tabIndex, filter);
			BaseActivityUtils.hideSoftInput(view);
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_3tab_search);
		// The order matters: initView creates filterEdit, the buttons and FragmentMgr, and
		// restoreState uses all of them together with the values that readIntent sets.
		initView();
		readIntent();
		restoreState();
	}

	private void restoreState() {

		filterEdit.setText(searchContent);
		if (!TextUtils.isEmpty(searchContent)) {
			filterEdit.setSelection(searchContent.length());
		}
		updateTabColors();
		// FragmentMgr's commit only schedules its transaction, so the fragments attach after
		// onCreate and this listener still sees them.
		getSupportFragmentManager().addFragmentOnAttachListener(new FragmentOnAttachListener() {

			@Override
			public void onAttachFragment(final FragmentManager fm, final Fragment fragment) {

				onFragmentAttached(fm, fragment);
			}
		});
	}

	// 日志页面附加后，用初始内容执行搜索
	private void onFragmentAttached(final FragmentManager fm, final Fragment fragment) {

		// The check compares by identity against index 2, the last fragment FragmentMgr adds. With
		// tabIndex 0 the call goes through searchCurrentTab; with 1 or 2 it goes through
		// searchNewTab. An empty or null searchContent clears the fragment instead of searching.
		if (fragmentMgr.getFragment(2) == fragment) {
			fragmentMgr.selectTab(tabIndex, searchContent);
		}
	}

	private void initView() {

		filterEdit = findViewById(R.id.et_filter);

		qunButton = findViewById(R.id.btn_search_qun);
		userButton = findViewById(R.id.btn_search_user);
		weiboButton = findViewById(R.id.btn_search_weibo);

		qunButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				onQunClick(v);
			}
		});

		userButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				onUserClick(v);
			}
		});

		weiboButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				onWeiboClick(v);
			}
		});

		fragmentMgr = new FragmentMgr(this, R.id.fragment_container);

		filterEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView view, final int actionId, final KeyEvent event) {

				return Search3TabActivity.this.onEditorAction(view, actionId, event);
			}
		});

	}

	private void onTabClicked(final int index, final View view) {

		// selectTab runs before tabIndex changes and compares against FragmentMgr's own
		// currentIndex. Clicking the active tab repeats the search there, and clicking another tab
		// runs the same text on the new tab.
		fragmentMgr.selectTab(index, filterEdit.getText().toString());
		tabIndex = index;
		updateTabColors();
		BaseActivityUtils.hideSoftInput(view);
	}

	private void updateTabColors() {

		// The chosen tab gets color_FFEDD0 and the other two get white; any value other than 1 or
		// 2 highlights the qun tab.
		switch (tabIndex) {
			case 1:
				qunButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.white));
				userButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.color_FFEDD0));
				weiboButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.white));
				break;
			case 2:
				qunButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.white));
				userButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.white));
				weiboButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.color_FFEDD0));
				break;
			case 0:
			default:
				qunButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.color_FFEDD0));
				userButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.white));
				weiboButton.setBackgroundColor(ContextCompat.getColor(Search3TabActivity.this,
						R.color.white));
				break;
		}
	}

	private void readIntent() {

		final Intent intent = getIntent();
		this.searchContent = intent.getStringExtra("searchContent");
		if (ValueUtil.isNotEmpty(this.searchContent)) {
			// The type extra applies only when ValueUtil.isNotEmpty accepts the text; otherwise
			// tabIndex stays 0.
			tabIndex = intent.getIntExtra("type", 0);
		}
	}

	/**
	 * Opens the screen on the qun tab, type 0.
	 */
	public static void start(final Context context, final String searchContent) {

		startWithType(context, searchContent, 0);
	}

	/**
	 * type is the tab index (0 qun, 1 user, 2 rizhi). readIntent applies it only together with a
	 * non-empty searchContent.
	 */
	public static void startWithType(final Context context, final String searchContent, int type) {

		final Intent intent = new Intent(context, Search3TabActivity.class);
		intent.putExtra("searchContent", searchContent);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

}
