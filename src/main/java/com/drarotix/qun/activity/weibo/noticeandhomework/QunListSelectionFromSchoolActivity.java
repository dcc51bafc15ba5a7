/*
 * Shows a searchable, multi-select list of quns loaded by GetNoticeSchoolListTask and returns the
 * chosen ones to the caller. The response is parsed off the UI thread into a fresh list, where
 * quns named in the intent's "selected" extra are pre-selected and moved to the front. The UI
 * thread then copies that list into allQuns and displayedQuns. Both lists hold the same
 * QunInfo4Selection objects, so a selection flag set through one is seen through the other. Row
 * taps, the adapter's check views and the select-all view all update those flags and the OK
 * button.
 */
package com.drarotix.qun.activity.weibo.noticeandhomework;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.noticeandhomework.adapter.SchoolQunAdapter;
import com.drarotix.qun.activity.weibo.noticeandhomework.task.GetNoticeSchoolListTask;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.datadefine.QunWithSelectedType;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QunListSelectionFromSchoolActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {

	private ListView listView;
	private EditText searchText;
	private MultiImageView selectAllView;
	private Button okButton;

	/**
	 * Every qun from the last response, in display order when no search keyword is active.
	 */
	private final ArrayList allQuns = new ArrayList();
	/**
	 * The adapter's backing list is passed in by reference, so it is refilled in place with
	 * clear/addAll and followed by notifyDataSetChanged, never replaced.
	 */
	private final ArrayList displayedQuns = new ArrayList();
	private SchoolQunAdapter adapter;
	private final MultiImageView.OnMultiClickListener itemChoiceListener = new ItemChoiceListener();
	/**
	 * Null when the intent carries no "selected" extra; matched entries are removed while parsing,
	 * so each one pre-selects at most one qun.
	 */
	private ArrayList selectedFromIntent;

	private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

		// Written by the background callback and read by the UI-thread callback; volatile makes
		// the new list visible across the two threads.
		private volatile ArrayList loadedQuns = new ArrayList();

		// Runs off the UI thread. It only builds a new list; allQuns and the adapter's list are
		// swapped later on the UI thread.
		@Override
		public void onSuccessInBackground(JSONObject json) {
			super.onSuccessInBackground(json);
			JSONArray qunListArray = json.optJSONArray("qun_list");
			final ArrayList quns = new ArrayList();
			if (T.isNonEmptyJsonArray(qunListArray)) {
				for (int i = 0; i < qunListArray.length(); ++i) {
					QunInfo4Selection qunInfo = new QunInfo4Selection();
					JSONObject qunJson = qunListArray.optJSONObject(i);
					// Only the id and receiver count come from the response; name, icon and pinyin
					// are read from the local QunsContentProvider record for the current gid.
					long qunId = SJ.getLong(qunJson, "qid");
					int memberTotal = SJ.getInt(qunJson, "receiver_total");
					qunInfo.setMemberCount(memberTotal);
					JSONObject jsonObject = QunsContentProvider.getInfo(QunListSelectionFromSchoolActivity.this, OnlineData.getCurrentGidFor(), qunId);

					final String icon = SJ.getString(jsonObject, "icon");
					final String name = SJ.getString(jsonObject, "name");
					final long id = SJ.getLong(jsonObject, "id");
					final String pinyin = SJ.getString(jsonObject, "pinyin");
					qunInfo.setRemark(icon);
					qunInfo.setName(name);
					qunInfo.setId(id);
					qunInfo.setAvatar(pinyin);
					qunInfo.setType(-1);
					qunInfo.setSelectedItems(null);
					qunInfo.setExtra(jsonObject);
					quns.add(qunInfo);
					// A qun matching a caller selection is flagged and moved from index i, where
					// it was just appended, to the front; e.g. quns [A,B] with C matched at i=2
					// becomes [C,A,B].
					int count = selectedFromIntent == null ? 0 : selectedFromIntent.size();

					for (int k = 0; k < count; ++k) {
						QunWithSelectedMember selected = (QunWithSelectedMember) selectedFromIntent
								.get(k);

						if (selected.qunId == qunInfo.getId()) {
							qunInfo.setSelected(true);
							selectedFromIntent.remove(k);
							quns.remove(i);
							quns.add(0, qunInfo);
							break;
						}
					}
				}
			}
			loadedQuns = quns;
		}

		@Override
		public void onSuccessInUiThread(JSONObject jsonObject) {
			// Replaces both lists' contents and enables OK if any pre-selected qun arrived.
			allQuns.clear();
			allQuns.addAll(loadedQuns);
			displayedQuns.clear();
			displayedQuns.addAll(allQuns);
			adapter.notifyDataSetChanged();
			updateOkButton();
		}
	};

	private final MultiImageView.OnMultiClickListener selectAllListener = new MultiImageView.OnMultiClickListener() {
		@Override
		public void onStateChanged(MultiImageView view, int value) {
			// State 2 selects and 0 clears only the displayed quns, so with a search active the
			// hidden quns keep their flags; other states are ignored.
			if (value == 2) {
				selectAll();
			} else if (value == 0) {
				deselectAll();
			}
		}

		@Override
		public int getClickMode() {
			return 0;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun_selection_full);
		// The intent must be read before loadData starts the task, because background parsing
		// consults selectedFromIntent; initView must run first so listView exists for the adapter.
		readSelectedFromIntent();
		initView();
		loadData();
	}

	private void initView() {
		TextView titleText = findViewById(R.id.tv_title);
		titleText.setText(getResources().getString(R.string.str_receiver_selection));

		okButton = findViewById(R.id.btn_ok);
		okButton.setEnabled(false);
		okButton.setOnClickListener(this);

		CheckBox selectAllBox = findViewById(R.id.cb_select_all);
		selectAllBox.setVisibility(View.GONE);

		listView = findViewById(R.id.lv_qun);
		listView.setOnItemClickListener(this);

		Button closeButton = findViewById(R.id.btn_qun_close);
		closeButton.setOnClickListener(this);

		searchText = findViewById(R.id.et_search_text);
		searchText.addTextChangedListener(this);

		selectAllView = findViewById(R.id.cb_all_select);
		selectAllView.setState(0);
		selectAllView.setOnMultiClickListener(selectAllListener);

		findViewById(R.id.tv_all).setOnClickListener(this);
	}

	private void loadData() {
		// The adapter is created before the task runs so the UI-thread callback always has an
		// adapter to notify.
		adapter = new SchoolQunAdapter(this, displayedQuns, itemChoiceListener);
		listView.setAdapter(adapter);

		GetNoticeSchoolListTask task = new GetNoticeSchoolListTask(this, workflowListener);
		task.execute();
	}

	private void selectAll() {
		int count = displayedQuns.size();

		for (int i = 0; i < count; ++i) {
			((QunInfo4Selection) displayedQuns.get(i)).setSelected(true);
		}

		adapter.notifyDataSetChanged();
		okButton.setEnabled(true);
	}

	private void deselectAll() {
		int count = displayedQuns.size();

		for (int i = 0; i < count; ++i) {
			((QunInfo4Selection) displayedQuns.get(i)).setSelected(false);
		}

		adapter.notifyDataSetChanged();
		okButton.setEnabled(false);
	}

	private void readSelectedFromIntent() {
		@SuppressWarnings("unchecked")
		ArrayList extra = getIntent().getParcelableArrayListExtra("selected");
		selectedFromIntent = extra;
	}

	/**
	 * Looks only at displayedQuns, so while filtering the OK button reflects visible rows.
	 */
	private boolean hasAnySelected() {
		int count = displayedQuns.size();

		for (int i = 0; i < count; ++i) {
			if (((QunInfo4Selection) displayedQuns.get(i)).isSelected()) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Returns true for an empty list.
	 */
	private boolean allSelected() {
		int count = displayedQuns.size();

		for (int i = 0; i < count; ++i) {
			if (!((QunInfo4Selection) displayedQuns.get(i)).isSelected()) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Case-insensitive substring match against each semicolon-separated part of the value stored
	 * with setAvatar; e.g. "abc;xyz" matches keyword "XY" through "xyz".
	 */
	private List filterQuns(final String keyword) {
		final List list = new ArrayList();
		final int count = allQuns.size();

		for (int i = 0; i < count; ++i) {
			QunInfo4Selection qun = (QunInfo4Selection) allQuns
					.get(i);
			String[] pinyinArray = qun.getAvatar().split(";");
			boolean bFind = false;
			for (String str : pinyinArray) {
				if ((str.toLowerCase(Locale.US))
						.contains(keyword.toLowerCase(Locale.US))) {
					bFind = true;
					break;
				}
			}
			if (bFind)
				list.add(qun);
		}

		return list;
	}

	private void updateOkButton() {
		final boolean hasAnySelected = hasAnySelected();
		okButton.setEnabled(hasAnySelected);
	}

	@Override
	public void afterTextChanged(Editable text) {
		// A blank or whitespace-only keyword restores the full list, with selected quns moved to
		// the top first.
		final String keyword = text.toString().trim();

		displayedQuns.clear();

		if (!"".equals(keyword)) {
			displayedQuns.addAll(filterQuns(keyword));
		} else {
			moveSelectedToTop();

			displayedQuns.addAll(allQuns);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.btn_ok) {
			// Returns only selected quns among the displayed rows, each with selectedFlag set to
			// its member count, under result RESULT_OK with receiver_type 1.
			final ArrayList list = new ArrayList();
			final int count = displayedQuns.size();

			for (int i = 0; i < count; ++i) {
				QunInfo4Selection info = (QunInfo4Selection) displayedQuns.get(i);
				if (info.isSelected()) {
					long qunId = info.getId();
					String name = info.getName();
					QunWithSelectedMember qun = new QunWithSelectedType(qunId, name, null, info
							.getMemberCount());
					qun.selectedFlag = info.getMemberCount();

					list.add(qun);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("receiver_type", 1);
			intent.putParcelableArrayListExtra("selected", list);
			setResult(RESULT_OK, intent);
			finish();
		} else if (viewId == R.id.btn_qun_close) {
			// Clearing the text fires afterTextChanged, which restores the full list.
			searchText.setText("");
		} else if (viewId == R.id.tv_all) {
			// Routes the label tap through the select-all view so selectAllListener handles it.
			selectAllView.performClick();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions count header views; taps on a header are ignored.
		if (position - listView.getHeaderViewsCount() < 0)
			return; // header view of ListView

		// The row's tag is its ViewHolder, and the holder's check view is tagged with the row's
		// QunInfo4Selection.
		SchoolQunAdapter.ViewHolder holder = (SchoolQunAdapter.ViewHolder) view.getTag();
		int memberCount = SchoolQunAdapter
				.getMemberCount((QunInfo4Selection) holder.checkView.getTag());
		int value = holder.checkView.getState();

		// Selecting a qun with zero members is refused with a toast, while deselecting is always
		// allowed.
		if (memberCount == 0 && value == 0) {
			AppUtils.showToastRes(this, R.string.str_no_member, false);
		} else {
			// Flips the row between 0 and 2; deselecting always clears the select-all view, and
			// selecting sets it only if every displayed qun is now selected.
			holder.checkView.setState(value == 0 ? 2 : 0);

			if (value != 0) {
				setSelectAllState(false);
			} else {
				boolean all = allSelected();
				setSelectAllState(all);
			}
		}
		updateOkButton();
		adapter.notifyDataSetChanged();
	}

	private void setSelectAllState(boolean selected) {
		// The listener is detached so this state change cannot reach selectAllListener and
		// overwrite every row's flag.
		selectAllView.setOnMultiClickListener(null);
		selectAllView.setState(selected ? 2 : 0);
		selectAllView.setOnMultiClickListener(selectAllListener);
	}

	// Move selected quns to the top of the list
	private void moveSelectedToTop() {
		// Each selected qun found while scanning by index is removed and reinserted at index 0.
		if (allQuns != null) {
			final int count = allQuns.size();

			for (int i = 0; i < count; ++i) {
				if (((QunInfo4Selection) allQuns.get(i)).isSelected()) {
					QunInfo4Selection qun = (QunInfo4Selection) allQuns
							.remove(i);

					allQuns.add(0, qun);
				}
			}
		}
	}

	/**
	 * Receives state changes from each row's check view; the view's tag is that row's qun, whose
	 * flag follows states 2 and 0.
	 */
	private final class ItemChoiceListener implements MultiImageView.OnMultiClickListener {

		@Override
		public int getClickMode() {
			return 0;
		}

		@Override
		public void onStateChanged(MultiImageView view, int value) {
			QunInfo4Selection qun = (QunInfo4Selection) view.getTag();

			if (value == 2) {
				qun.setSelected(true);
			} else if (value == 0) {
				qun.setSelected(false);
			}

			updateOkButton();
			adapter.notifyDataSetChanged();
		}
	}
}
