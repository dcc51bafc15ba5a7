/*
 * Lets the user choose, as message receivers, either every member of the group or everyone in the
 * school, and returns that choice to the caller. onCreate reads the intent, counts the group's
 * members from the local database, builds two fixed entries, and shows them below a non-selectable
 * header. A tap maps the row back to its entry by title and finishes with the receiver type and
 * count as the result.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.db.DbQunMember;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MemberSelection4IdentificationSchoolQunActivity extends BaseActivity implements OnItemClickListener {
	private ListView listView;
	private final List<ItemSelectedInfo> selectedInfos = new ArrayList<ItemSelectedInfo>();
	/**
	 * Overwritten in readIntentExtras with the passed extra, which is null if the caller omits it.
	 */
	ClassQunReceiverType receiverType = ClassQunReceiverType.NONE;

	private MemberSelection4IdentificationSchoolQunAdapter adapter;
	private String type;
	private int qunType;
	private long qunId;
	private Xnw app;

	private int memberCount = 0; // total member count

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (Xnw) getApplication();
		setContentView(R.layout.activity_member_selection_4_tongzhi);
		HomeDataManager.initForUser(this, app.getAccountUid());
		readIntentExtras();
		bindViews();
		// The header is added before setupAdapter calls setAdapter, and after bindViews, which
		// assigns listView.
		addShortcutHeader();
		// Must run after readIntentExtras, which sets qunId, and before initSelectionItems, which
		// copies the count into the first entry.
		loadMemberCount();
		initSelectionItems();
		setupAdapter();
		disableAutoFit();
	}

	private void initSelectionItems() {
		Resources resources = getResources();

		ItemSelectedInfo qunInfo = new ItemSelectedInfo();
		qunInfo.setCount(memberCount);
		qunInfo.setTitle(resources.getString(R.string.str_all_member_in_qun));
		selectedInfos.add(qunInfo);

		ItemSelectedInfo schoolInfo = new ItemSelectedInfo();
		// The school entry has no known count, so -1 is returned as its count_selected.
		schoolInfo.setCount(-1);
		schoolInfo.setTitle(resources.getString(R.string.str_all_member_in_school));
		selectedInfos.add(schoolInfo);
	}

	private void loadMemberCount() {
		// Counts rows in the local member table for this account and group; if qun_id is missing,
		// the query uses -1.
		memberCount = DbQunMember.getMemberList(this, app.getAccountUid(), qunId, null).size();
	}

	private void setupAdapter() {
		adapter = new MemberSelection4IdentificationSchoolQunAdapter(this, selectedInfos);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void addShortcutHeader() {
		View headerView = this.getLayoutInflater().inflate(R.layout.item_quick_member_selection, null);
		headerView.setTag("shorcut_title");
		// Passing false makes the header non-selectable, but onItemClick still guards against
		// header positions.
		listView.addHeaderView(headerView, null, false);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		receiverType = (ClassQunReceiverType) intent.getSerializableExtra("receiver_type");
		type = intent.getStringExtra("type");
		qunId = intent.getLongExtra("qun_id", -1);
		qunType = intent.getIntExtra("qun_type", 0);
	}

	private void bindViews() {
		listView = findViewById(R.id.lv_qun);
		findViewById(R.id.layout_send_dirent).setVisibility(View.GONE);
		findViewById(R.id.rg_selection).setVisibility(View.GONE);
		findViewById(R.id.cb_select_all).setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With one header, a tap at position 1 gives offset 0, the all-in-group entry, and
		// position 2 gives the school entry.
		int offsetPosition = position - listView.getHeaderViewsCount();
		if (offsetPosition < 0) {
			return;
		}

		Resources resources = this.getResources();

		// Entries are matched by their display title, so both sides must use the same string
		// resources.
		if (selectedInfos.get(offsetPosition).getTitle().equals(resources.getString(R.string.str_all_member_in_qun))) {
			receiverType = ClassQunReceiverType.ALL;
		} else if (selectedInfos.get(offsetPosition).getTitle().equals(resources.getString(R.string.str_all_member_in_school))) {
			receiverType = ClassQunReceiverType.SCHOOL;
		}

		Intent intent = new Intent();
		intent.putExtra("receiver_type", receiverType);
		intent.putExtra("count_selected", selectedInfos.get(offsetPosition).getCount());
		setResult(RESULT_OK, intent);
		finish();
	}
}
