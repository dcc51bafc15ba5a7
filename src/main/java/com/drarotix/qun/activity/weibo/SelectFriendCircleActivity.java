/*
 * Lets the user choose who can see a post: public, private, or one friend group. Two header rows
 * stand for public (familyFlag 1) and private (familyFlag 2), and the list rows are groups from
 * GroupData, chosen with familyFlag 0 and that group's id. The in_family and in_group extras mark
 * the current choice. A choice finishes the screen at once, with the new in_family and in_group in
 * the result.
 */
package com.drarotix.qun.activity.weibo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.adapter.SelectFriendCircleAdapter;
import com.drarotix.qun.adapter.TeamAdapter;
import com.drarotix.qun.datadefine.GroupData;
import com.drarotix.qun.datadefine.GroupInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class SelectFriendCircleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;
	private SelectFriendCircleAdapter adapter;
	private List<GroupInfo> groups = new ArrayList<GroupInfo>();
	/**
	 * 1 for public, 2 for private and 0 for a group; it defaults to 1 when the extra is missing.
	 */
	private int familyFlag;
	/**
	 * Id of the chosen group, or "" for public, private or the default group.
	 */
	private String groupId;

	private ImageView publicCheck;
	private ImageView privateCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);

		initViews();
		loadGroups();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.XNW_SelectFriendCircleActivity_1));

		listView = (ListView) findViewById(R.id.lvp_qunItemList);

		LayoutInflater inflater = getLayoutInflater();
		View headerView = inflater.inflate(R.layout.select_friendcircle_header, null);

		View publicItem = headerView.findViewById(R.id.rl_public);
		publicItem.setOnClickListener(this);
		View pc = publicItem.findViewById(R.id.tv_color);
		pc.setBackgroundResource(R.drawable.icon_public);

		publicCheck = (ImageView) publicItem.findViewById(R.id.iv_choosed);

		TextView tv = (TextView) publicItem.findViewById(R.id.tv_group);
		tv.setText(getResources().getString(R.string.public_tip));

		View privateItem = headerView.findViewById(R.id.rl_private);
		privateItem.setOnClickListener(this);
		View pc2 = privateItem.findViewById(R.id.tv_color);
		pc2.setBackgroundResource(R.drawable.icon_private);
		privateCheck = (ImageView) privateItem.findViewById(R.id.iv_choosed);

		TextView tv2 = (TextView) privateItem.findViewById(R.id.tv_group);
		tv2.setText(R.string.private_tip);

		// The public tip is hidden only on the private row.
		View publicTip = privateItem.findViewById(R.id.tv_public_tip);
		publicTip.setVisibility(View.INVISIBLE);

		// This header is selectable, so onItemClick must ignore positions that fall inside it.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);

		if (adapter == null) {
			adapter = new SelectFriendCircleAdapter(this, groups);
		}
		listView.setAdapter(adapter);

	}

	private void loadGroups() {
		familyFlag = getIntent().getIntExtra("in_family", 1);
		groupId = getIntent().getStringExtra("in_group");

		List<GroupInfo> lst = GroupData.getGroups(this);
		int count = lst.size();
		// The last group from GroupData is dropped; e.g. 4 groups show the first 3, while a single
		// group leaves the list empty.
		if (count > 1) {
			lst.remove(count - 1);
			showGroups(lst);
		}

		// Runs after the groups load, so the adapter marks and the header checks reflect the
		// incoming choice.
		refreshSelection();

	}

	private void showGroups(List<GroupInfo> lst) {
		groups.clear();
		groups.addAll(lst);

		if (adapter != null) {
			adapter.setSelectedId(groupId);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.rl_public:
				// Header choices clear groupId, so public or private is never paired with a group.
				familyFlag = 1;
				groupId = "";
				finishWithResult();
				break;

			case R.id.rl_private:
				familyFlag = 2;
				groupId = "";
				finishWithResult();
				break;
			case R.id.tv_right:
				// Returns the current choice unchanged.
				finishWithResult();
				break;
		}
	}

	private void finishWithResult() {
		Intent data = new Intent()
				.putExtra("in_family", familyFlag)
				.putExtra("in_group", groupId);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = listView.getHeaderViewsCount();
		int i = position - headerCount;
		// A negative index means the tap was on the header.
		if (i < 0) {
			return;
		}

		String _id = groups.get(i).getId();
		// Tapping the group that is already chosen leaves the screen open.
		if (groupId != null && groupId.equals(_id)) {
			return;
		}

		// The default group and a null id both become "", so the caller gets an empty group id for
		// either.
		if (TeamAdapter.DEFAULT_GROUP_ID.equals(_id) || _id == null) {
			_id = "";
		}
		familyFlag = 0;
		groupId = _id;
		finishWithResult();
	}

	private void refreshSelection() {
		adapter.setSelectedId(groupId);
		adapter.notifyDataSetChanged();

		// Only the header row matching familyFlag shows its check; with 0 both are hidden, and the
		// adapter marks the chosen group instead.
		publicCheck.setVisibility(familyFlag == 1 ? View.VISIBLE : View.INVISIBLE);
		privateCheck.setVisibility(familyFlag == 2 ? View.VISIBLE : View.INVISIBLE);
	}

}
