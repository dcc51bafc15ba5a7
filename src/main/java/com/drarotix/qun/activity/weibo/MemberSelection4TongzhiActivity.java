/*
 * Lets the user pick which members of one qun receive a notice and hands the choice back to the
 * caller. onCreate reads the qun id and any earlier chosen ids from the intent, loads the role-2
 * members from the local database into members, marks them selected (all of them for the STUDENT
 * receiver type, otherwise only the passed ids) and lists the selected ones first. members holds
 * every loaded member and shownMembers the rows the adapter shows. Both lists share the same
 * UserWithId objects, so a toggle from a row, the presenter, the select-all icon or a search
 * result changes one selection flag. Confirm packs the selected ids into the result intent.
 */
package com.drarotix.qun.activity.weibo;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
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
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.presenter.ISelectPresenter;
import com.drarotix.qun.activity.weibo.presenter.StudentSelectPresenter;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.selectpeople.UserWithId;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StringUtils;
import com.drarotix.qun.utils.TouchUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.MultiImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberSelection4TongzhiActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener , StudentSelectPresenter.ISelectView , MultiImageView.OnMultiClickListener {
	private XnwProgressDialog progressDialog;
	private ListView listView;
	private Xnw app;
	/**
	 * Rows the adapter displays: every member normally, or the search hits while a query is typed.
	 */
	private final List<UserWithId> shownMembers = new ArrayList<UserWithId>();
	/**
	 * Every role-2 member loaded for the qun; selection lives on these objects, and all counts
	 * come from this list rather than the filtered one.
	 */
	private final List<UserWithId> members = new ArrayList<UserWithId>();
	private MyReceiver receiver = null;
	private EditText searchEditText;
	private Button confirmButton;
	/**
	 * 0 while the search box is empty and 1 once text is typed; the search re-filters only in
	 * state 1.
	 */
	private int searchState = 0;

	private long qunId;
	private TextView numberText;
	/**
	 * Defaults to STUDENT, which makes refreshList select every member; any other value passed in
	 * the intent restores only the ids in selectedIds.
	 */
	private ClassQunReceiverType receiverType = ClassQunReceiverType.STUDENT;
	private MemberSelection4TongzhiAdapter adapter;
	/**
	 * Member ids taken from the "selected" extra, flattened across every QunWithSelectedMember
	 * entry.
	 */
	private ArrayList<Long> selectedIds = null;
	private MultiImageView selectAllView;
	/**
	 * Listener for the select-all icon: state 2 selects every member, state 0 clears them all, and
	 * other states are ignored.
	 */
	private final MultiImageView.OnMultiClickListener selectAllListener = new MultiImageView.OnMultiClickListener() {

		@Override
		public int getDefaultState() {
			return 0;
		}

		@Override
		public void onStateChanged(MultiImageView v, int type) {
			if (type == 2) {
				onSelectAllClicked();
			} else if (type == 0) {
				onDeselectAllClicked();
			}
		}
	};
	private StudentSelectPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (Xnw) getApplication();
		setContentView(R.layout.activity_student_selection_4_notice);
		// the presenter registers itself through setPresenter
		new StudentSelectPresenter(this , members);

		HomeDataManager.requestHomeData(MemberSelection4TongzhiActivity.this, app.getGid());

		// The order matters: qunId must be read before loadMembersFromDb queries by it, the header
		// must be added before setupAdapter attaches the adapter, and the adapter must exist
		// before loading calls notifyDataSetChanged.
		readIntentExtras();
		initViews();
		setupHeader();
		setupAdapter();
		loadMembersFromDb();

		refreshList();
		updateSelectedCount(selectedCount(), memberCount());
		noopInit();
		noopSetup();
		// The receiver refreshes the rows when the quns change; it is unregistered in onDestroy.
		if (receiver == null) {
			receiver = new MyReceiver();
		}
		IntentFilter filter = new IntentFilter(Constants.ACTION_QUNS_CHANGED);
		this.registerReceiver(receiver, filter);

		progressDialog = new XnwProgressDialog(this, "");
		progressDialog.show();

		// Posting defers the qun scan until the message queue runs, after the progress dialog is
		// showing; updateQunInfo returns true when the scan ends, which dismisses the dialog.
		listView.post(new Runnable() {
			@Override
			public void run() {
				if (updateQunInfo()) {
					progressDialog.dismiss();
				}
			}
		});
		disableAutoFit();
	}

	private void noopSetup() {

	}

	private void noopInit() {

	}

	private int memberCount() {
		return members.size();
	}

	private int selectedCount() {
		int count = 0;
		for (UserWithId member : members) {
			if (member.isSelected()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Shows "selected/total" through the placeholder_slash string and sets the select-all icon to
	 * state 2 only when at least one member is selected and all of them are; for example 3/3 gives
	 * 2, while 2/3 and 0/0 give 0.
	 */
	private void updateSelectedCount(int selected, int total) {
		try {
			String selectedText = String.valueOf(selected);
			String totalText = String.valueOf(total);
			String formatted = String.format(
					getString(R.string.placeholder_slash), selectedText,
					totalText);
			numberText.setText(formatted);
			// The listener is detached around setState so that any callback setState fires cannot
			// reach onSelectAllClicked or onDeselectAllClicked and rewrite the selection.
			selectAllView.setOnMultiClickListener(null);
			if (selected > 0 && selected == total)
				selectAllView.setState(2);
			else {
				selectAllView.setState(0);
			}
			selectAllView.setOnMultiClickListener(selectAllListener);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void setupAdapter() {
		adapter = new MemberSelection4TongzhiAdapter(this,
				shownMembers);
		adapter.setOnMultiClickListener(this);
		listView.setAdapter(adapter);
	}

	private void setupHeader() {
		View header = getLayoutInflater().inflate(R.layout.item_member_selection_number, null);
		// The header is not selectable, so member rows start at getHeaderViewsCount(), which
		// onItemClick subtracts.
		listView.addHeaderView(header, null, false);
		numberText = (TextView) header.findViewById(R.id.tv_member_selection_number);
	}

	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		try {
			Intent intent = getIntent();

			// receiver_type is overwritten only when the extra is present, so a missing extra
			// keeps STUDENT.
			if (intent.hasExtra("receiver_type")) {
				receiverType = (ClassQunReceiverType) intent
						.getSerializableExtra("receiver_type");
			}

			qunId = intent.getLongExtra("qun_id", -1);
			ArrayList<QunWithSelectedMember> gids = (intent
					.getParcelableArrayListExtra("selected"));
			selectedIds = new ArrayList<Long>();
			// Entries with a null uidList are skipped; any exception while reading the extras is
			// printed and leaves the defaults in place.
			if (gids != null) {
				for (int i = 0, cnt = gids.size(); i < cnt; i++) {
					if (gids.get(i).uidList != null) {
						for (int j = 0, c = gids.get(i).uidList.length; j < c; j++) {
							selectedIds.add(gids.get(i).uidList[j]);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectAllMembers() {
		int memberCount = members.size();
		for (int i = 0; i < memberCount; i++) {
			members.get(i).setSelected(true);
		}
	}

	/**
	 * Marks each member whose id appears in selectedIds; ids that match no loaded member are
	 * ignored, and a duplicate id only sets the flag again.
	 */
	private void restoreSelection() {
		int selectCount = selectedIds.size();
		if (selectCount > 0) {
			int memberCount = members.size();
			for (int i = 0; i < selectCount; ++i) {
				for (int j = 0; j < memberCount; ++j) {
					if (selectedIds.get(i) == members.get(j).getId()) {
						members.get(j).setSelected(true);
					}
				}

			}
		}
	}

	// selected members first, each group in its original order
	private static List<UserWithId> sortSelectedFirst(
			List<UserWithId> list) {
		List<UserWithId> copied_members = new ArrayList<UserWithId>();
		// c is the insertion point just past the last selected member; e.g. [A selected, B, C
		// selected] becomes [A], then [A, B], then C goes in at index 1, giving [A, C, B].
		int c = 0;
		for (int i = 0; i < list.size(); i++) {
			UserWithId member = list.get(i);
			if (member.isSelected()) {
				copied_members.add(c, member);
				c++;
			} else {
				copied_members.add(member);
			}
		}
		return copied_members;
	}

	/**
	 * Applies the first selection, then moves the selected members to the front and copies members
	 * into shownMembers; when nothing is selected, the rows keep their load order. The confirm
	 * button is then enabled only if something is selected.
	 */
	private void refreshList() {
		if (ClassQunReceiverType.STUDENT == receiverType) {
			selectAllMembers();
		} else {
			restoreSelection();
		}
		if (selectedCount() > 0) {
			List<UserWithId> list = sortSelectedFirst(members);
			members.clear();
			members.addAll(list);
			shownMembers.clear();
			shownMembers.addAll(members);
		}

		adapter.notifyDataSetChanged();

		updateConfirmButton();
	}

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.str_choice_stu);

		confirmButton = (Button) findViewById(R.id.btn_ok);
		confirmButton.setOnClickListener(this);


		findViewById(R.id.cb_select_all).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.lv_qun);
		listView.setOnItemClickListener(this);
		Button btnChearSearchText = (Button) findViewById(R.id.btn_qun_close);
		btnChearSearchText.setOnClickListener(this);
		TouchUtil
				.setTouchEffect(this, btnChearSearchText);
		searchEditText = (EditText) findViewById(R.id.et_search_text);
		searchEditText.setOnClickListener(this);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The trimmed text drives the search; clearing it shows every member again and
				// re-sorts them, so members selected while searching move to the top.
				String _search_text = s.toString().trim();

				if (_search_text.length() == 0) {
					searchState = 0;
					filterMembers(_search_text);
					sortMembersBySelection();
				} else {
					// Typing moves the state from 0 to 1; each later change in state 1 queries the
					// database again with the new text.
					if (searchState == 0)
						searchState = 1;
					if (searchState == 1) {
						filterMembers(_search_text);
					}
				}

				notifyAdapterChanged();
			}

		});

		selectAllView = (MultiImageView) findViewById(R.id.cb_all_select);
		selectAllView.setState(2);
		selectAllView.setOnMultiClickListener(selectAllListener);
		findViewById(R.id.tv_all).setOnClickListener(this);
	}

	private void onSelectAllClicked() {
		selectAllMembers();
		notifyAdapterChanged();
		updateSelectedCount(selectedCount(), memberCount());
		updateConfirmButton();
	}

	private void onDeselectAllClicked() {
		deselectAllMembers();
		notifyAdapterChanged();
		updateSelectedCount(selectedCount(), memberCount());
		updateConfirmButton();
	}

	/**
	 * Groups members in place the same way sortSelectedFirst does, then refreshes shownMembers; it
	 * does nothing when no members are loaded.
	 */
	private void sortMembersBySelection() {
		int total = members.size();
		if (total <= 0)
			return;
		ArrayList<UserWithId> selected = new ArrayList<UserWithId>();
		ArrayList<UserWithId> unselected = new ArrayList<UserWithId>();

		for (int i = 0; i < total; i++) {
			UserWithId member = members.get(i);
			if (member.isSelected()) {
				selected.add(member);
			} else {
				unselected.add(member);
			}
		}
		members.clear();
		members.addAll(selected);
		members.addAll(unselected);
		shownMembers.clear();
		shownMembers.addAll(members);
	}

	private void notifyAdapterChanged() {
		adapter.notifyDataSetChanged();

	}

	private void loadMembersFromDb() {
		// Only members with role 2 are loaded; each JSON row becomes an unselected UserWithId
		// whose id is parsed from the "id" string.
		final List<JSONObject> olist = DbQunMember.getMemberListByRole(
				MemberSelection4TongzhiActivity.this, app.getGid(), qunId, 2);
		final int N = olist.size();

		members.clear();
		for (int i = 0; i < N; ++i) {
			final UserWithId member = new UserWithId(olist.get(i)
					.optString("icon_photo"), olist.get(i).optString("account"),
					olist.get(i).optString("nickname"), Long.valueOf(olist.get(i).optString("id")),
					olist.get(i).optInt("role"), false);
			members.add(member);
		}

		// shownMembers is not cleared first; this runs once from onCreate, while the list is still
		// empty.
		shownMembers.addAll(members);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The database search returns matching rows for the whole qun. A row is kept only if its id
	 * matches an already loaded member, so the results are the same objects, keep their selection
	 * flags and come in the database's order. A hit for someone outside the role-2 list is
	 * dropped.
	 */
	private List<UserWithId> queryMembers(String search_text) {
		final List<JSONObject> olist = DbQunMember.getMemberList(
				MemberSelection4TongzhiActivity.this, app.getGid(), qunId, search_text);

		final int N = olist.size();
		final int M = members.size();

		List<UserWithId> result = new ArrayList<UserWithId>();
		result.clear();
		for (int i = 0; i < N; ++i) {
			for (int j = 0; j < M; j++) {
				if (olist.get(i).optLong("id") == members
						.get(j).getId()) {
					result.add(members.get(j));
				}
			}

		}

		return result;
	}

	private int filterMembers(String search_text) {
		// Upper-cased with Locale.US so the query text does not depend on the device locale.
		if (search_text != null)
			search_text = search_text.toUpperCase(Locale.US);

		shownMembers.clear();
		List<UserWithId> result = queryMembers(search_text);
		if (StringUtils.isNotEmpty(result)) {
			shownMembers.addAll(result);
		}

		adapter.reset();
		adapter.notifyDataSetChanged();
		return shownMembers.size();

	}

	/**
	 * Scans every qun row for the current gid in pinyin order and parses each row's JSON, skipping
	 * rows that fail to parse; it returns true after the scan so callers dismiss the progress
	 * dialog.
	 */
	private boolean updateQunInfo() {
		final long gid = app.getGid();
		final ContentResolver resolver = getContentResolver();
		final Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);
		final Cursor cursor = resolver.query(uri,
				QunsContentProvider.QunColumns.PROJECTION, "gid=" + gid, null,
				"pinyin");
		boolean isMaster = false;
		if (cursor != null) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				final String data = QunsContentProvider.getData(cursor);
				try {
					final JSONObject ojson = new JSONObject(data);
					final long id = ojson.getLong("id");
					if (id > 1) {
						if (app.getGid() == ojson.optLong("uid")
								|| ojson.optInt("is_qunmaster") != 0) {
							isMaster = true;
						}
					}
				} catch (final JSONException e) {
				}

				cursor.moveToNext();
			}
			cursor.close();
		}
		return true;
	}

	/**
	 * Returns an empty list when nothing is selected; otherwise it returns one
	 * QunWithSelectedMember for qunId that carries every selected id in list order, with an empty
	 * string as its second argument.
	 */
	private ArrayList<QunWithSelectedMember> buildSelectedResult() {
		ArrayList<QunWithSelectedMember> list = new ArrayList<QunWithSelectedMember>();

		List<Long> selectedIds = new ArrayList<Long>();
		for (UserWithId member : members) {
			if (member.isSelected()) {
				selectedIds.add(member.getId());
			}
		}

		if (selectedIds.isEmpty()) {
			return list;
		}

		long ids[] = new long[selectedIds.size()];
		for (int k = 0; k < selectedIds.size(); k++) {
			ids[k] = selectedIds.get(k).longValue();
		}

		list.add(new QunWithSelectedMember(qunId, "", ids));

		return list;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_ok: {
				ArrayList<QunWithSelectedMember> list = buildSelectedResult();

				Intent data = new Intent();
				// Counts are passed as strings; count_selected is 0 for an empty result, otherwise
				// the length of the single entry's id array.
				data.putExtra("count_all", String.valueOf(members.size()));
				data.putExtra("count_selected",
						String.valueOf(list.isEmpty() ? 0 : list.get(0).uidList.length));
				data.putParcelableArrayListExtra("selected", list);
				// The receiver type becomes STUDENT when every loaded member is selected and NONE
				// otherwise, so the caller can tell a whole class from a partial list.
				receiverType = computeReceiverType();
				data.putExtra("receiver_type", receiverType);
				setResult(RESULT_OK, data);
				finish();
				break;
			}

			case R.id.btn_qun_close:
				// Clearing the text triggers afterTextChanged, which restores the full sorted
				// list.
				searchEditText.setText("");
				break;
			case R.id.tv_all:
				// Tapping the "all" label acts as a tap on the select-all icon.
				selectAllView.performClick();
				break;

			default:
				break;
		}
	}

	private boolean hasSelection() {
		return selectedCount() > 0;
	}

	private void updateConfirmButton() {
		boolean hasSelection = hasSelection();
		confirmButton.setEnabled(hasSelection);
	}

	private ClassQunReceiverType computeReceiverType() {
		return selectedCount() == memberCount() ? ClassQunReceiverType.STUDENT
				: ClassQunReceiverType.NONE;
	}

	/**
	 * On a quns change it refreshes the rows and, if the progress dialog is still showing, runs
	 * the qun scan again and dismisses the dialog.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (Constants.ACTION_QUNS_CHANGED.equals(action)) {
				notifyAdapterChanged();

				if (progressDialog != null && progressDialog.isShowing()) {
					if (updateQunInfo()) {
						progressDialog.dismiss();
					}
				}
			}
		}
	}

	@Override
	public void setPresenter(ISelectPresenter presentert) {
		this.presenter = (StudentSelectPresenter) presentert;
	}

	/**
	 * View callback from ISelectView: refreshes the count text, the rows and the confirm button
	 * with the numbers it is given.
	 */
	@Override
	public void onSelectionChanged(int selected, int total) {
		updateSelectedCount(selected, total);
		adapter.notifyDataSetChanged();
		updateConfirmButton();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position includes the header, so subtracting getHeaderViewsCount() gives the index into
		// shownMembers, the list the adapter shows.
		int headerCount = listView.getHeaderViewsCount();
		UserWithId member = shownMembers.get(position - headerCount);
		if (member == null) return;

		// The presenter was built over members, so it toggles the shared object.
		presenter.toggleMember(member);
	}

	private void deselectAllMembers() {
		int memberCount = members.size();
		for (int i = 0; i < memberCount; i++) {
			members.get(i).setSelected(false);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a still-visible dialog and unregisters the receiver registered in onCreate.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}

	/**
	 * Row icons start in state 0.
	 */
	@Override
	public int getDefaultState() {
		return 0;
	}

	/**
	 * Callback from a row's icon: the tag holds that row's UserWithId and the presenter toggles
	 * it; a null tag is ignored.
	 */
	@Override
	public void onStateChanged(MultiImageView imageView, int btnType) {
		final UserWithId weiboMember = (UserWithId) imageView.getTag();
		if (weiboMember != null) {
			presenter.toggleMember(weiboMember);
		}
	}
}
