/*
 * Lets the user pick the groups ("quns") and individual members that a notice or homework will go
 * to, and returns the choice to the caller. Selection state lives in the application-wide
 * UserSelector: it is seeded from the "selected" intent extra, changed by row taps, and read back
 * when OK is pressed. The list shows one flat mix of rows: saved receiver teams (types 1 and 2),
 * then quns (types 3 and 4), with the members (type 5) of at most one expanded qun listed right
 * after it. updateFromHomeData and addMemebers rebuild that row list in place, and the adapter
 * then redraws it. A progress dialog stays up until every qun the user owns or masters has members
 * loaded, and it is rechecked on each members-synced broadcast.
 */
package com.drarotix.qun.selectpeople;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class QunAndMemberActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * When true, quns that were preselected in the incoming "selected" extra are moved ahead of
	 * the other quns, just after the teams.
	 */
	private static boolean TOP_SELECTED_QUN = true;
	/**
	 * Rows for the adapter, which was given this same list. It is always cleared and refilled,
	 * never replaced, so the adapter keeps seeing the current rows.
	 */
	private final List<MixItem> mMixItemList = new ArrayList<MixItem>();
	private final List<Integer> filterList = new ArrayList<Integer>();
	private ListView lv_qun;
	/**
	 * Stays null until GetTeamListTask finishes. addTeams tolerates the null by catching the
	 * exception.
	 */
	private List<JSONObject> mTeamList;
	private FolderQunAdapter mUnfoldAdapter;
	private CTYPE mCType;
	/**
	 * Incoming preselection. It is used both to seed the selector and to decide which quns are
	 * pinned to the top.
	 */
	private ArrayList<QunWithSelectedMember> mQunsEx;
	private XnwProgressDialog mReadySelectAllDialog;
	private MyReceiver myReceiver = null;
	private long mExpandedQunId = -1;// 被展开的群id, -1表示没有展开
	private int mFilterState = 0;// 0:未搜索, 1:搜索群, 2:搜索展开群的成员
	private EditText et_search_text;
	private lava mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the selector is seeded before any rows are built, and the adapter
		// must exist before updateFromHomeData, because that method calls fillAll on it.
		super.onCreate(savedInstanceState);
		mApp = (lava) getApplication();
		setContentView(R.layout.sel_quns_and_members_page);
		
		mApp.mHomeDataManager.start(this, mApp.getMyGid(), null, false);
		
		initSelector();
		String ctype = getIntent().getStringExtra("type");
		if ("notice".equals(ctype))
			mCType = CTYPE.NOTICE;
		else
			mCType = CTYPE.HOMEWORK;

		initView();
		
		if (myReceiver == null)
			myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter(Constants.ACTION_MEMBERS_SYNCED);
		registerReceiver(myReceiver, filter);

		mUnfoldAdapter = new FolderQunAdapter(this, filterList, mMixItemList, mApp.mUserSelector);
		updateFromHomeData(-1, null);
		lv_qun.setAdapter(mUnfoldAdapter);

		mReadySelectAllDialog = new XnwProgressDialog(this, "");
		mReadySelectAllDialog.show();
		// The readiness check is posted so it runs after the current message finishes. If members
		// are still missing, the dialog stays open until MyReceiver sees them.
		lv_qun.post(new Runnable() {
			@Override
			public void run() {
				if (isReady(true))
					mReadySelectAllDialog.dismiss();
			}
		});

		new GetTeamListTask(this, mCType == CTYPE.NOTICE).execute();
		mIsFirstResume = false;
	}

	/**
	 * Clears any previous selection held by the shared selector. An entry with a member list
	 * checks those members one by one, and an entry whose members are null checks the whole qun.
	 */
	private void initSelector() {
		if (mApp.mUserSelector == null)
			mApp.mUserSelector = new UserSelector();
		mApp.mUserSelector.clearAll();
		mQunsEx = getIntent().getParcelableArrayListExtra("selected");
		if (!T.valid(mQunsEx))
			return;
		for (QunWithSelectedMember qwm : mQunsEx) {
			if (qwm.members != null) {
				for (long uid : qwm.members) {
					mApp.mUserSelector.checkMember(qwm.qunId, uid);
				}
			} else {
				mApp.mUserSelector.checkQun(qwm.qunId);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.cb_select_all).setVisibility(View.GONE);
		lv_qun = findViewById(R.id.lv_qun);
		lv_qun.setDivider(this.getResources().getDrawable(R.drawable.listview_line_2));
		lv_qun.setOnItemClickListener(this);
		lv_qun.setOnItemLongClickListener(this);
		Button btn_qun_close = findViewById(R.id.btn_qun_close);
		btn_qun_close.setOnClickListener(this);
		TouchUtil.setDelegate(this, btn_qun_close);

		et_search_text = findViewById(R.id.et_search_text);
		et_search_text.setOnClickListener(this);
		et_search_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// 当搜索内容改变时触发该方法
			@Override
			public void afterTextChanged(Editable s) {
				String str = s.toString().trim();
				if (str.length() == 0) {
					mFilterState = 0;
					updateFromHomeData(mExpandedQunId, str);
				} else {
					// The search mode is fixed when typing starts and kept until the box is
					// emptied. If a qun is expanded at that moment, its members are filtered
					// (state 2). Otherwise teams and quns are filtered and the list collapses
					// (state 1).
					if (mFilterState == 0) {
						mFilterState = mExpandedQunId >= 0 ? 2 : 1;
					}
					switch (mFilterState) {
					case 1:
						updateFromHomeData(-1, str);
						break;
					case 2:
						mMixItemList.clear();
						addMemebers(mMixItemList, mExpandedQunId, str);
						mUnfoldAdapter.fillAll();
						break;
					}
				}
				notifyChanged(false);
			}
		});

	}

	/**
	 * The flag is ignored; every caller just redraws the adapter.
	 */
	private void notifyChanged(boolean hasSelectAll) {
		mUnfoldAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the rows for the current search mode from the text in the search box. Callers use
	 * it after the team list or the selection changes.
	 */
	private void updateList() {
		try {
			if (mFilterState == 2) {
				mMixItemList.clear();
				addMemebers(mMixItemList, mExpandedQunId, et_search_text.getText().toString().trim());
				mUnfoldAdapter.fillAll();
			} else
				updateFromHomeData(mExpandedQunId, et_search_text.getText().toString().trim());
			mUnfoldAdapter.notifyDataSetChanged();
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Returns true only for quns listed in the incoming preselection, not for quns selected later
	 * in this screen.
	 */
	private boolean isSelectedQuns(long qunid) {
		if (!T.valid(mQunsEx))
			return false;
		for (QunWithSelectedMember qwm : mQunsEx) {
			if (qunid == qwm.qunId) {
				return true;
			}
		}
		return false;
	}

	// 返回被展开的群所在的位置
	private int updateFromHomeData(long qunid, String filterStr) {
		// Rebuilds every row: teams first, then each qun of the current type whose uppercase
		// pinyin contains the filter, with the members of qunid placed after it. Returns the row
		// of the expanded qun, or -1 when no qun was expanded before this call.
		if (filterStr != null)
			filterStr = filterStr.toUpperCase(Locale.US);
		int pos = -1;
		int p = 0;
		MixItem expanded = null;
		// This is read before mExpandedQunId is overwritten, so it reflects whether a qun was
		// expanded before the call.
		boolean resetPos = mExpandedQunId >= 0;
		mExpandedQunId = qunid;
		mMixItemList.clear();
		addTeams(mMixItemList, mTeamList, filterStr);

		List<JSONObject> quns = null;
		switch (mCType) {
		case NOTICE:
			quns = QunsContentProvider.getWritedNoticeQuns(this, mApp.getMyGid());
			break;
		default:
			quns = QunsContentProvider.getWritedHomeworkQuns(this, mApp.getMyGid());
			break;
		}

		boolean after_first = false;

		// The index where quns start, which equals the number of team rows added above.
		int posFirstQun = mMixItemList.size();
		int posFirstTopQun = 0;
		if (quns != null) {
			for (JSONObject qun : quns) {
				List<MixItem> nextList = new ArrayList<MixItem>();
				String pinyin = qun.optString("pinyin");
				if (pinyin != null)
					pinyin = pinyin.toUpperCase(Locale.US);
				// In state 2 no quns are listed at all; only members are shown, and they are built
				// elsewhere.
				if (mFilterState != 2 && (!T.valid(filterStr) || (T.valid(pinyin) && pinyin.contains(filterStr)))) {
					MixItem item;
					// Only the first qun of an unfiltered list gets the header type 3. Under a
					// filter every qun is type 4.
					if (after_first || T.valid(filterStr))
						item = new MixItem(4, qun);
					else {
						after_first = true;
						item = new MixItem(3, qun);
					}

					nextList.add(item);

					if (resetPos)
						p++;
					if (qunid == qun.optLong("id")) {
						if (resetPos)
							expanded = item;
						// When searching quns, an expanded qun still shows all of its members,
						// unfiltered.
						if (mFilterState == 1)
							addMemebers(nextList, qunid, null);
						else
							addMemebers(nextList, qunid, filterStr);
					}
					// Example: with two teams, posFirstQun is 2 and unselected qun A lands at row
					// 2 as type 3. Then preselected B arrives: A is demoted to type 4, B becomes
					// type 3 and is inserted at row 2, giving T1, T2, B, A. Later pinned quns
					// follow B.
					if (TOP_SELECTED_QUN) {
						if (isSelectedQuns(qun.optLong("id"))) {
							if (posFirstTopQun == 0)// 第一个
							{
								if (posFirstQun < mMixItemList.size())
									mMixItemList.get(posFirstQun).type = 4;
								posFirstTopQun = posFirstQun;
								nextList.get(0).type = 3;
							}
							mMixItemList.addAll(posFirstTopQun, nextList);
							posFirstTopQun += nextList.size();
						} else
							mMixItemList.addAll(nextList);
					} else
						mMixItemList.addAll(nextList);
				}
			}
		}
		// The hint shows only when the list is empty without a filter, meaning the user has no qun
		// of this type at all.
		if (mMixItemList.size() <= 0 && !T.valid(filterStr)) {
			lava.hint(getBaseContext(), "您还没有可以" + (mCType == CTYPE.NOTICE ? "发通知" : "布置作业") + "的群呢！", false);
		}
		mUnfoldAdapter.fillAll();
		for (int i = 0; expanded != null && i < mMixItemList.size(); i++) {
			if (mMixItemList.get(i) == expanded) pos = i + 1;
		}
		// pos is 1-based over all rows, teams and pinned quns included, so pos - 1 is the row of
		// the expanded qun.
		return resetPos ? (pos - 1) : -1;
	}

	/**
	 * Scans the current user's quns, sorted by pinyin, for those with id above 1 that the user
	 * owns or masters, and checks that the selector holds members for each. When start is true it
	 * scans all of them; when false it returns false at the first miss, closing the cursor first.
	 */
	private boolean isReady(boolean start) {
		boolean ret = true;

		Cursor cur = getContentResolver().query(Uri.parse(QunsContentProvider.URI_QUNS),
				QunsContentProvider.QunColumns.PROJECTION, "gid=" + mApp.getMyGid(), null,
				"pinyin");
		for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
			String str = QunsContentProvider.getData(cur);
			try {
				JSONObject json = new JSONObject(str);
				long qid = json.getLong("id");
				if (qid > 1
						&& (mApp.getMyGid() == json.optLong("uid") || json.optInt("is_qunmaster") == 1)) {
					if (mApp.mUserSelector.getMemberCount(qid) <= 0) {
						if (!start) {
							cur.close();
							return false;
						}
						ret = false;
					}
				}
			} catch (JSONException e) {
			}
		}
		cur.close();
		return ret;
	}

	/**
	 * Adds each team whose uppercase name contains the filter; with no filter, every team is
	 * added.
	 */
	private static void addTeams(List<MixItem> list, List<JSONObject> teamList, String filterKey) {
		try {
			for (int i = 0; i < teamList.size(); i++) {
				String name;
				if (!T.valid(filterKey)
						|| (name = teamList.get(i).optString("name").toUpperCase(Locale.US)).contains(filterKey)) {
					// The type comes from the team's index in the full list, so under a filter the
					// first visible team can be type 2.
					MixItem item = new MixItem(i == 0 ? 1 : 2, teamList.get(i));
					list.add(item);
				}
			}
		} catch (NullPointerException e) {
		} // mTeamList 可能为 null
	}

	/**
	 * Appends type-5 rows for the members the selector holds for qunid, each tagged with that qun
	 * id.
	 */
	private void addMemebers(List<MixItem> list, long qunid, String filterStr) {
		if (filterStr != null)
			filterStr = filterStr.toUpperCase(Locale.US);
		if (mApp.mUserSelector == null)
			mApp.mUserSelector = new UserSelector();

		int count = mApp.mUserSelector.getMemberCount(qunid);
		for (int j = 0; j < count; j++) {
			String jsonMember = mApp.mUserSelector.getMemberJson(qunid, j);
			MixItem item = new MixItem(5, jsonMember);
			if (item.pinyin != null)
				item.pinyin = item.pinyin.toUpperCase(Locale.US);
			// Pinyin is uppercased before matching, so "ab" and "AB" match the same members. A
			// member with no pinyin is dropped whenever a filter is set.
			if (T.valid(filterStr) && !(item.pinyin != null && item.pinyin.contains(filterStr)))
				continue;
			item.qid = qunid;
			list.add(item);
		}
	}

	public enum CTYPE {
		NOTICE, HOMEWORK
	}

	@Override
	public void onClick(View v) {
		// Clearing the text fires afterTextChanged with an empty string, which resets the search
		// mode to 0.
		switch (v.getId()) {
		case R.id.btn_qun_close:
			et_search_text.setText("");
			break;
		case R.id.btn_ok:
			if (mApp.mUserSelector.getSelectedUserCount() == 0)
				lava.hint(this, "您还没有选择呢！", false);
			else {
				// The result uses the same "selected" key that initSelector reads, so a caller can
				// pass it back in to reopen the screen with this selection.
				setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selected",
						mApp.mUserSelector.getSelectedQuns()));
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies the team's saved "receiver" list to the selector. A qun is checked whole when the
	 * team lists no members for it or it is already fully checked; otherwise each member id above
	 * 0 is checked. Only the first matching team is used.
	 */
	private void addFromTeam(long tid) {
		for (JSONObject team : mTeamList) {
			try {
				if (team.optLong("id") == tid) {
					String array = team.optString("receiver");
					List<QunWithSelectedMember> selected = QunWithSelectedMember.fromJson(array);
					for (QunWithSelectedMember qunEx : selected) {
						long qun_id = qunEx.qunId;
						if (!T.valid(qunEx.members) || mApp.mUserSelector.isAllChecked(qun_id))
							mApp.mUserSelector.checkQun(qun_id);
						else {
							for (long member : qunEx.members) {
								if (member > 0)
									mApp.mUserSelector.checkMember(qun_id, member);
							}
						}
					}
					updateList();
					break;
				}
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Team rows apply their receiver list. Qun rows toggle expansion. Member rows flip the
		// checkbox, from any nonzero state to 0 and from 0 to 2.
		MixItem item = (MixItem) mUnfoldAdapter.getItem(position);
		if (null != item) {
			switch (item.type) {
			case 1:
			case 2:
				addFromTeam(item.qid);
				break;
			case 3:
			case 4: {
				MixItem next = null;
				if (position < (mUnfoldAdapter.getCount() - 1))
					next = (MixItem) mUnfoldAdapter.getItem(position + 1);

				int pos;
				// If the next row is a member, this qun is the expanded one, so the tap collapses
				// it by passing -1. Otherwise the tap expands this qun.
				if (next != null && (next.type == 2 || next.type == 5)) {
					pos = updateFromHomeData(-1, et_search_text.getText().toString().trim());
				} else
					pos = updateFromHomeData(item.qid, et_search_text.getText().toString().trim());

				mUnfoldAdapter.notifyDataSetChanged();
				T.logDebug("pos=" + pos);
				// A result of 0 or below (-1 when nothing was expanded before, -2 when the row was
				// not found) leaves the scroll position unchanged.
				if (pos > 0)
					lv_qun.setSelection(pos);
				break;
			}
			case 5:
				FolderQunAdapter.ViewHolder viewHolder = (FolderQunAdapter.ViewHolder) view.getTag();
				int state = viewHolder.cb_qun_select.getState();
				viewHolder.cb_qun_select.setState(state != 0 ? 0 : 2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Asks for confirmation before starting the delete task; cancelling does nothing.
	 */
	private void removeTeam(long tid) {
		for (JSONObject team : mTeamList) {
			try {
				if (team.optLong("id") == tid) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("您确定要删除 " + team.optString("name") + " ?");
					builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							new DeleteTeamTask(QunAndMemberActivity.this, tid).execute();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					builder.show();
				}
			} catch (NullPointerException e) {
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// 长按团队时提示删除
		boolean ret = true;
		// Returns true for any existing row, consuming the long press even on qun and member rows;
		// only team rows open the delete prompt.
		MixItem item = ((MixItem) mUnfoldAdapter.getItem(position));
		if (null == item) {
			ret = false;
		} else {
			switch (item.type) {
			case 1:
			case 2:
				removeTeam(item.qid);
				break;
			default:
				break;
			}
		}
		return ret;
	}

	/**
	 * Deletes one saved team on the server, then removes it from mTeamList and redraws.
	 */
	private class DeleteTeamTask extends CC.QueryTask {
		private long teamid;

		public DeleteTeamTask(Context context, long mTeamId) {
			super(context, R.string.server_proc, true);
			this.teamid = mTeamId;
		}

		@Override
		protected Integer doInBackground(Void... paramsx) {
			String dID = String.valueOf(teamid);
			String jsonData = WeiBoData.deleteItemById(Long.toString(lava.GetMyGid()), "/api/remove_receiver_group", dID);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer ret) {
			super.onPostExecute(ret);
			// Only a result of 0 from get is handled as success; any other value leaves the local
			// team list unchanged.
			if (ret == 0) {
				if (mTeamList != null) {
					for (int i = 0; i < mTeamList.size(); i++) {
						if (mTeamList.get(i).optLong("id") == teamid)
							mTeamList.remove(i);
					}
					updateList();
				}
			}
		}

	}

	/**
	 * Loads the saved receiver teams for notices or homework from the server, then rebuilds the
	 * rows so they appear above the quns.
	 */
	private class GetTeamListTask extends CC.GetArrayTask {
		private boolean mIsNotice;

		public GetTeamListTask(Context context, boolean isNotice) {
			super(context, null);
			this.mIsNotice = isNotice;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mApp.mUserSelector == null)
				mApp.mUserSelector = new UserSelector();
		}

		@Override
		protected JSONArray doInBackground(Void... paramsx) {
			String jsonData = WeiBoData.listQunPage(Long.toString(lava.GetMyGid()), mIsNotice ? "/api/get_notify_receiver_group"
					: "/api/get_work_receiver_group", "1", "50");
			return parseArray(jsonData, "group_list");
		}

		@Override
		protected void onPostExecute(JSONArray mTeamList2) {
			super.onPostExecute(mTeamList2);
			// Replaces mTeamList, which is what turns the team rows on after the first build had
			// none.
			mTeamList = CqObjectUtils.toList(mTeamList2);
			updateList();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog and unregisters the receiver that onCreate registered, so neither
		// outlives the activity.
		super.onDestroy();
		if (mReadySelectAllDialog != null && mReadySelectAllDialog.isShowing())
			mReadySelectAllDialog.dismiss();
		if (myReceiver != null)
			unregisterReceiver(myReceiver);
	}

	/**
	 * On each members-synced broadcast it redraws the rows, and it closes the waiting dialog once
	 * isReady finds members for every qun the user owns or masters.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Constants.ACTION_MEMBERS_SYNCED.equals(action)) {
				notifyChanged(true);
				if (mReadySelectAllDialog != null && mReadySelectAllDialog.isShowing()) {
					if (isReady(false))
						mReadySelectAllDialog.dismiss();
				}
			}
		}
	}
}
