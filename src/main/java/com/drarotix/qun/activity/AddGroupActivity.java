/*
 * Lets the user pick, create or delete a group for a friend or, when a positive "qunid" extra is
 * given, for a qun. onCreate chooses the mode, initViews builds the list with an add footer, and
 * initData fills listGroup from the local GroupData cache, a server fetch or the QunTeamManager
 * through mHandler. Background tasks then change groups on the server and reload the list. The
 * shared position and color fields carry the dialog's colour choice into CreatGroupTask.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.GroupInfoAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.controller.QunTeamManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.GroupColor;
import com.drarotix.qun.datadefine.GroupData;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Footer and dialog layouts are inflated with a null parent, which is what this suppression
 * covers.
 */
@SuppressLint("InflateParams")
public class AddGroupActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private lava					mApp;
	private String					in_group;
	private TextView				tv_title;
	private ListView				mListView;
	private GroupInfoAdapter		mAdapter;
	private List<GroupInfo>			listGroup	= new ArrayList<GroupInfo>();
	private List<GroupColor>		list;
	private LinearLayout			layout_foot_view_add_group;
	boolean							isFromAddFriend;
	/**
	 * Index into the colour list; set at random when the add dialog opens, then advanced by
	 * changeColor.
	 */
	private int						position;
	/**
	 * Colour value that is sent with a new group; it tracks whatever the dialog swatch shows.
	 */
	private String					color;
	private TextView				tv_color;

	private boolean					mIsQun;
	private long					mQunId;
	private QunTeamManager			mQunTeamManager;
	private final int				resultCodeBack	= 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);
        mApp = (lava) this.getApplication();

		// Any id above zero switches the screen to qun mode; a missing extra defaults to 0, which
		// means friend mode.
		mQunId = getIntent().getLongExtra("qunid", 0);
		mIsQun = mQunId > 0;
		mQunTeamManager = null;
		if (mIsQun) {
			mQunTeamManager = QunTeamManager.getInstance();
		}

		// Must be read before initViews, which uses it to choose the title.
		isFromAddFriend = getIntent().getBooleanExtra("isFromAddFriend", false);
		initViews();
		initData();
	}

	/**
	 * Falls back to grey when T.valid rejects the list, for example before GroupColorListTask has
	 * finished; position then stays unchanged.
	 */
	private String getRandomColor() {
		String color = "#888888";
		if (!T.valid(list)) {
			return color;
		}

		int min = 0;
		int max = list.size() - 1;
		// Rounds a random value over 0..max to an index, for example 5 colours and a value of 0.3
		// give round(1.2) = 1.
		position = (int) Math.round(Math.random() * (max - min) + min);
		return list.get(position).getColorValue();
	}

	private void showAddDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_add_group,
				null);
		tv_color = v.findViewById(R.id.tv_color);
		color = getRandomColor();
		GradientDrawable drawable = (GradientDrawable) tv_color.getBackground();
		// An unparsable colour string is swallowed, so the swatch keeps its layout background.
		try {
			drawable.setColor(Color.parseColor(color));
		} catch (Exception e) {
		}
		LinearLayout llayout_color = (LinearLayout) v
				.findViewById(R.id.llayout_color);
		llayout_color.setOnClickListener(this);
		final EditText et_group = v.findViewById(R.id.et_group);
		et_group.setFocusable(true);
		et_group.requestFocus();
		et_group.setFocusableInTouchMode(true);
		// Waits 300 ms so the keyboard is requested after the dialog has had time to show; the
		// timer cancels itself after its single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_group
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_group, 0);
				timer.cancel();
			}
		}, 300);
		AlertDialog alertDialogAdd = new AlertDialog.Builder(this)
				.setTitle("添加分组")
				.setView(v)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String groupName = et_group.getText()
										.toString().trim();
								// The "未分组" name is refused as a duplicate because the list
								// already uses it for ungrouped entries.
								if ("未分组".equals(groupName)) {
									lava.hint(AddGroupActivity.this,
											"该分组已存在！", false);
								} else if (T.valid(groupName)) {
									// Uses the color field as it is at confirm time, so any swatch
									// taps made through changeColor count.
									new CreatGroupTask(AddGroupActivity.this,
											groupName, color).execute();
								} else {
									lava.hint(AddGroupActivity.this,
											"请输入分组名称！", false);
								}
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create(); // 创建对话框

		alertDialogAdd.show();
	}

	private void changeColor(TextView tv_color) {
		if (!T.valid(list)) {
			return;
		}
		// Cycles through the colours, for example with 3 entries position 2 becomes 3 and wraps to
		// 0.
		position++;
		if (position >= list.size()) {
			position = 0;
		}
		color = list.get(position).getColorValue();
		GradientDrawable drawable = (GradientDrawable) tv_color.getBackground();
		try {
			drawable.setColor(Color.parseColor(color));
		} catch (Exception e) {
		}
	}

	// 定义控件
	private void initViews() {
		tv_title = this.findViewById(R.id.tv_title);
		if (isFromAddFriend) {
			tv_title.setText(R.string.title_friend_group);
		} else {
			tv_title.setText(R.string.title_add_group);
		}
		View footer = this.getLayoutInflater().inflate(
				R.layout.foot_view_2_add_group, null);
		layout_foot_view_add_group = (LinearLayout) footer
				.findViewById(R.id.layout_foot_view_add_group);
		mListView = this.findViewById(R.id.lvp_qunItemList);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);

		if (mAdapter == null) {
			mAdapter = new GroupInfoAdapter(this, listGroup, mIsQun);
		}
		// The footer is added before setAdapter, which older ListView versions require.
		mListView.addFooterView(footer);
		mListView.setAdapter(mAdapter);

		layout_foot_view_add_group.setOnClickListener(this);
	}

	private void initData() {
		// Colours load in the background; until then the add dialog falls back to grey.
		new GroupColorListTask(this).execute();
		in_group = this.getIntent().getStringExtra("in_group");
		mAdapter.setSelectedName(in_group);
		if (mIsQun) {
			// Draws whatever the qun manager already holds at once, before update is run with the
			// same handler.
			mHandler.sendEmptyMessage(0);
			mQunTeamManager.update(mHandler);
		} else {
			List<GroupInfo> list = GroupData
					.loadGroups(AddGroupActivity.this);
			// A cache with more than one group is shown as is; otherwise the list is fetched from
			// the server, which saves it and then shows it.
			if (list.size() > 1) {
				showGroupList(list);
			} else {
				new GroupNameListTask(this).execute();
			}
		}
	}

	/**
	 * Copies only the name and colour into new GroupInfo objects and refills listGroup in place,
	 * because the adapter keeps a reference to that same list.
	 */
	private void showGroupList(List<GroupInfo> list) {
		int size = list.size();
		listGroup.clear();
		for (int i = 0; i < size; i++) {
			GroupInfo gi = new GroupInfo();
			String name = list.get(i).getGroupName();
			String color = list.get(i).getGroupColor();
			gi.setGroupName(name);
			gi.setGroupColor(color);
			listGroup.add(gi);
		}
		if (mAdapter != null) {
			mAdapter.setSelectedName(in_group);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_color:
			changeColor(tv_color);
			break;
		case R.id.layout_foot_view_add_group:
			showAddDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String groupName = listGroup.get(position).getGroupName();
		// Tapping the group the user is already in does nothing.
		if (in_group == null || !in_group.equals(groupName)) {
			// The server expects an empty name to mean ungrouped.
			if ("未分组".equals(groupName)) {
				groupName = "";
			}
			if (mIsQun) {
				new SetQunGroupTask(this, mApp.getMyGid(), groupName, mQunId)
						.execute();
			} else {
				String uid = getIntent().getStringExtra("userid");
				// In friend mode the last row is also treated as ungrouped.
				if (position == listGroup.size() - 1) {
					groupName = "";
				}
				new SetGroupTask(this, groupName, uid).execute();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The last row and the current group cannot be deleted.
		if (position != listGroup.size() - 1) {
			if (in_group == null || !in_group.equals(listGroup.get(position).getGroupName())) {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示");
				b.setMessage("你确定要删除"
						+ listGroup.get(position).getGroupName() + "分组吗？");
				b.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The row is read again when the user confirms, using the position
								// captured when the dialog was built.
								GroupInfo gi = listGroup.get(position);
								String group_name = gi.getGroupName();
								new RemoveGroupTask(AddGroupActivity.this,
										group_name).execute();
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
				b.show();
			}
		}
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	/**
	 * Moves the friend given by the "userid" extra into group_name; an empty name means ungrouped.
	 */
	private class SetGroupTask extends CC.QueryTask {
		private String	group_name;
		private String	uid;

		public SetGroupTask(Context context, String group_name, String uid) {
			super(context, "", true);
			this.group_name = group_name;
			this.uid = uid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.moveUserToGroup(uid, group_name,
					"/api/set_friend_group");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Zero is the success code; any other result leaves the screen open.
			if (result == 0) {
				if ("".equals(group_name)) {
					// The empty name is turned back into the display name, so both the caller and
					// the adapter see "未分组".
					group_name = "未分组";
				}
				in_group = group_name;
				mAdapter.setSelectedName(in_group);
				Intent intent = new Intent();
				intent.putExtra("group_name", in_group);
				// The caller receives result code 11 with the chosen name in "group_name".
				setResult(resultCodeBack, intent);
				if ("未分组".equals(group_name)) {
					// The local team record stores ungrouped as an empty name. uid must parse as a
					// long, or parseLong throws.
					FriendsManager.putTeam(mContext, mApp.getMyGid(), "",
							Long.parseLong(uid));
				} else {
					FriendsManager.putTeam(mContext, mApp.getMyGid(),
							group_name, Long.parseLong(uid));
				}

				finish();
			}
		}
	}

	/**
	 * Puts the qun into a group. On success it reports RESULT_OK and broadcasts a refresh before
	 * closing.
	 */
	private class SetQunGroupTask extends QunTeamManager.BelongTask {
		public SetQunGroupTask(Context context, long gid, String group_name,
				long qunid) {
			super(context, gid, group_name, qunid);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				setResult(RESULT_OK);
				sendBroadcast(new Intent(Constants.ACTION_REFRESH_QUN_GROUP));
				finish();
			}
		}
	}

	private class RemoveGroupTask extends CC.QueryTask {
		private String	group_name;

		public RemoveGroupTask(Context context, String group_name) {
			super(context, "");
			this.group_name = group_name;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String url;
			// The endpoint depends on the mode, but the delete request is built the same way for
			// both.
			if (mIsQun) {
				url = "/api/del_qun_group";

			} else {
				url = "/api/remove_friend_group";
			}
			String jsonData = WeiBoData.deleteGroup(group_name, url);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// The local record is dropped first, and then the list is reloaded from the
				// matching source.
				FriendsManager.removeTeam(mContext, mApp.getMyGid(), group_name);
				if (mIsQun) {
					mQunTeamManager.update(mHandler);
				} else {
					new GroupNameListTask(AddGroupActivity.this).execute();
				}
			}
		}
	}

	/**
	 * Holds the activity only weakly, so pending messages do not keep a finished activity alive.
	 */
	private static class CbHandler extends Handler {
		WeakReference<AddGroupActivity>	mActivity;

		CbHandler(AddGroupActivity registerActivity) {
			mActivity = new WeakReference<AddGroupActivity>(registerActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			AddGroupActivity theActivity = mActivity.get();
			if (theActivity != null) {
				super.handleMessage(msg);
				// Each message replaces listGroup with the manager's current list, or leaves it
				// empty when that list is null, and then broadcasts a refresh.
				theActivity.listGroup.clear();
				if (theActivity.mQunTeamManager.getList() != null) {
					theActivity.listGroup.addAll(theActivity.mQunTeamManager
							.getList());
				}
				theActivity.mAdapter.notifyDataSetChanged();
				theActivity.sendBroadcast(new Intent(
						Constants.ACTION_REFRESH_QUN_GROUP));
			}
		}
	}

	/**
	 * Created when the field is initialised, before onCreate runs, so initData and the tasks can
	 * already pass it on.
	 */
	private CbHandler	mHandler	= new CbHandler(this);

	private class GroupNameListTask extends CC.QueryTask {
		public GroupNameListTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.fetchGroupStatus("/api/get_friend_group_list");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				// optInt yields 0 when "total" is missing.
				int total = mJson.optInt("total");
				JSONArray array;
				try {
					array = mJson.getJSONArray("group_list");
					// The server list is saved first and then read back from GroupData, so the
					// screen shows exactly what was cached.
					GroupData.saveGroups(AddGroupActivity.this, lava.GetMyGid(), array,
							total);
					List<GroupInfo> list = GroupData
							.loadGroups(AddGroupActivity.this);
					showGroupList(list);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class CreatGroupTask extends CC.QueryTask {
		private String	group_name;
		private String	color;

		public CreatGroupTask(Context context, String group_name, String color) {
			super(context, "");
			this.group_name = group_name;
			this.color = color;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String url;
			if (mIsQun) {
				url = "/api/add_qun_group";

			} else {
				url = "/api/add_friend_group";
			}
			// The colour chosen in the dialog goes to the mode-specific add endpoint.
			String jsonData = WeiBoData.addGroupWithColor(group_name, color, url);
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				if (mIsQun) {
					mQunTeamManager.update(mHandler);
				} else {
					new GroupNameListTask(AddGroupActivity.this).execute();
				}
			}
		}
	}

	private class GroupColorListTask extends CC.QueryTask {
		public GroupColorListTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.queryGroupBasic("/api/get_color_list");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				JSONArray array;
				try {
					array = mJson.getJSONArray("color_list");
					// The field is replaced only after "color_list" has been read. A bad entry
					// further on leaves the entries parsed up to that point.
					list = new ArrayList<GroupColor>();
					for (int i = 0, size = array.length(); i < size; i++) {
						GroupColor gc = new GroupColor();
						String name = array.getJSONObject(i).optString("name");
						String color = array.getJSONObject(i).optString(
								"color");
						gc.setColorName(name);
						gc.setColorValue(color);
						list.add(gc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
