/*
 * Screen for managing the user's groups: it lists them, creates, renames, deletes and reorders
 * them by drag and drop, and picks a color for new groups. Each server change runs as a QueryTask.
 * On success it calls mQunTeamManager.update(mHandler). CbHandler then copies the manager's list
 * into mListGroup, refreshes the adapter and broadcasts a refresh action so other screens can
 * reload. The color list is fetched once at start, so it may still be null when a dialog opens.
 * The dialog's color chip is kept in the shared fields tv_color and color, so only the latest
 * dialog's values are used.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.TeamManagerAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.QunTeamManager;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.GroupColor;
import com.drarotix.qun.datadefine.GroupInfo;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.DragableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("InflateParams")
public class QunTeamManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout layout_foot_view_add_group;
	private DragableListView mListView;
	private TeamManagerAdapter mAdapter;
	/**
	 * Backing list for mAdapter; it is refilled in place and never replaced, so the adapter keeps
	 * pointing at the same instance.
	 */
	private ArrayList<GroupInfo> mListGroup = new ArrayList<GroupInfo>();
	private lava mApp;
	private TextView tv_title;
	/**
	 * Stays null until GroupColorListTask succeeds; every reader checks it with T.valid first.
	 */
	private List<GroupColor> mListColor;
	private TextView tv_color;
	private String color;

	/**
	 * Index of the color last shown in the add dialog. changeColor steps forward from here.
	 */
	private int position;

	private QunTeamManager mQunTeamManager;

	private CbHandler mHandler = new CbHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);
		mApp = (lava) getApplication();
		mQunTeamManager = QunTeamManager.getInstance();
		initViews();
		initData();
	}

	/**
	 * Holds the activity weakly so a pending message or task callback does not keep a finished
	 * activity alive; messages that arrive after it is collected are dropped.
	 */
	private static class CbHandler extends Handler {
		WeakReference<QunTeamManagerActivity> mActivity;

		CbHandler(QunTeamManagerActivity registerActivity) {
			mActivity = new WeakReference<QunTeamManagerActivity>(
					registerActivity);
		}

		@Override
		public void handleMessage(Message msg) {
			QunTeamManagerActivity theActivity = mActivity.get();
			if (theActivity != null) {
				super.handleMessage(msg);
				// The message content is ignored: every message rebuilds the list from the
				// manager's current list.
				theActivity.mListGroup.clear();
				if (T.valid(theActivity.mQunTeamManager.getList())) {
					theActivity.mListGroup.addAll(theActivity.mQunTeamManager
							.getList());
					// The manager's last entry is left out of the shown list, so a manager list of
					// three groups shows two rows.
					theActivity.mListGroup.remove(theActivity.mListGroup.size() - 1);
				}
				theActivity.mAdapter.notifyDataSetChanged();
				theActivity.sendBoardcastRefresh();
			}
		}
	}

	/**
	 * With a color list of 5, max is 4; a random 0.6 gives round(2.4) = 2, so indexes 0..4 are all
	 * reachable. Returns the grey default when no list is loaded.
	 */
	private String getRandomColor() {
		String val = "#888888";
		if (!T.valid(mListColor)) {
			return val;
		}

		int max = mListColor.size() - 1;
		int min = 0;

		// Storing the pick in position lets changeColor continue from it: after 2 come 3, then 4,
		// then a wrap to 0.
		position = (int) Math.round(Math.random() * (max - min) + min);
		val = mListColor.get(position).getColorValue();

		return val;
	}

	public void showAddDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_add_group,
				null);
		tv_color = (TextView) v.findViewById(R.id.tv_color);
		color = getRandomColor();
		GradientDrawable drawable = (GradientDrawable) tv_color.getBackground();
		// An unparseable color string is ignored and the chip keeps the background from the
		// layout.
		try {
			drawable.setColor(Color.parseColor(color));
		} catch (Exception e) {
		}

		LinearLayout llayout_color = (LinearLayout) v
				.findViewById(R.id.llayout_color);

		llayout_color.setOnClickListener(this);

		final EditText et_group = (EditText) v.findViewById(R.id.et_group);
		et_group.setFocusable(true);
		et_group.requestFocus();
		et_group.setFocusableInTouchMode(true);

		// Runs once after 300 ms, then cancels itself so the timer thread ends. The delay lets the
		// dialog be shown before the keyboard is requested for the field.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_group
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_group, 0);
				timer.cancel();
			}
		}, 300);

		AlertDialog alertDialogAdd = new AlertDialog.Builder(
				QunTeamManagerActivity.this)
				.setTitle(R.string.str_add_group)
				.setView(v)
				.setPositiveButton(R.string.str_ok,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String name = et_group.getText().toString()
										.trim();

								// A name equal to this literal is refused with a hint, so no
								// request is sent.
								if ("未分组".equals(name)) {
									lava.hint(QunTeamManagerActivity.this,
											"该分组已存在！", false);
								} else if (T.valid(name)) {
									// The name and the color chosen at that moment are sent; the
									// list is reloaded only once the server returns 0.
									new CreatGroupTask(
											QunTeamManagerActivity.this, name,
											color, mQunTeamManager, mHandler)
											.execute();
								} else {
									lava.hint(QunTeamManagerActivity.this,
											"请输入分组名称！", false);
								}
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).create();
		alertDialogAdd.show();
	}

	/**
	 * Static, so it holds no activity reference of its own; the manager and handler it needs are
	 * passed in.
	 */
	private static class CreatGroupTask extends CC.QueryTask {
		private String group_name;
		private String color;
		private QunTeamManager mQunTeamManager;
		private Handler mHandler;

		public CreatGroupTask(Context context, String group_name, String color,
				QunTeamManager mgr, Handler handler) {
			super(context, "");
			this.group_name = group_name;
			this.color = color;
			mQunTeamManager = mgr;
			mHandler = handler;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String jsonData = WeiBoData.addGroupWithColor(group_name, color,
					"/api/add_qun_group");
			// get parses the response and returns 0 on success; onPostExecute checks that value.
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				mQunTeamManager.update(mHandler);
			}
		}
	}

	/**
	 * Advances cyclically through the loaded colors and repaints the chip. It does nothing until
	 * the color list has arrived.
	 */
	private void changeColor(final TextView tv_color) {
		// the color list is loaded asynchronously and may not be available
		if (!T.valid(mListColor)) {
			return;
		}
		position++;
		if (position >= mListColor.size()) {
			position = 0;
		}
		color = mListColor.get(position).getColorValue();
		GradientDrawable drawable = (GradientDrawable) tv_color.getBackground();
		try {
			drawable.setColor(Color.parseColor(color));
		} catch (Exception e) {
		}
	}

	/**
	 * The chip shows the group's existing color, but no click listener is attached to the color
	 * row here, and only the name is sent.
	 */
	public void showModifyDialog(final GroupInfo info) {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_add_group,
				null);
		tv_color = (TextView) v.findViewById(R.id.tv_color);
		color = info.getGroupColor();
		GradientDrawable drawable = (GradientDrawable) tv_color.getBackground();
		try {
			drawable.setColor(Color.parseColor(color));
		} catch (Exception e) {
		}

		final EditText et_group = (EditText) v.findViewById(R.id.et_group);
		et_group.setFocusable(true);
		et_group.requestFocus();
		et_group.setFocusableInTouchMode(true);
		et_group.setText(info.getGroupName());

		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) et_group
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_group, 0);
				timer.cancel();
			}
		}, 300);

		AlertDialog alertDialog = new AlertDialog.Builder(
				QunTeamManagerActivity.this)
				.setTitle(R.string.str_modify_group)
				.setView(v)
				.setPositiveButton(R.string.str_ok,
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String name = et_group.getText().toString()
										.trim();

								if ("未分组".equals(name)) {
									lava.hint(QunTeamManagerActivity.this,
											"该分组已存在！", false);
								} else if (T.valid(name)) {
									// Sends the old name to identify the group and the trimmed new
									// name to replace it.
									new ModifyGroupTask(
											QunTeamManagerActivity.this, info
													.getGroupName(), name,
											mQunTeamManager, mHandler)
											.execute();
								} else {
									lava.hint(QunTeamManagerActivity.this,
											"请输入分组名称！", false);
								}
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).create();
		alertDialog.show();
	}

	private static class ModifyGroupTask extends
			com.drarotix.qun.common.CC.QueryTask {
		private String group_name;
		private String new_name;
		private QunTeamManager mQunTeamManager;
		private Handler mHandler;

		public ModifyGroupTask(Context context, String oldName,
				String newName, QunTeamManager mgr, Handler handler) {
			super(context, "");
			group_name = oldName;
			new_name = newName;
			mQunTeamManager = mgr;
			mHandler = handler;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String jsonData = WeiBoData.renameGroupName(group_name, new_name,
					"/api/modify_qun_group");
			int n = get(jsonData);
			if (n == 0) {
				// The manager's local copy is renamed on the background thread right after the
				// server accepts, before update runs on the UI thread.
				QunTeamManager qunTeamManager = QunTeamManager.getInstance();
				qunTeamManager.rename(group_name, new_name);
			}
			return n;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				mQunTeamManager.update(mHandler);
			}
		}
	}

	// 设置listview头
	private void initViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("分组管理");

		// The right title button closes the screen; onClick dispatches on its id, tv_right.
		final TextView tv_new_comer_clear = (TextView) findViewById(R.id.tv_right);
		tv_new_comer_clear.setText(R.string.upload_chose_tip);
		tv_new_comer_clear.setVisibility(View.VISIBLE);
		((View) tv_new_comer_clear.getParent()).setVisibility(View.VISIBLE);
		tv_new_comer_clear.setOnClickListener(this);

		// The add-group row is a list header, so every list position is offset by
		// getHeaderViewsCount; the drag and drop handlers subtract it.
		View header = getLayoutInflater().inflate(
				R.layout.foot_view_2_add_group, null);
		layout_foot_view_add_group = (LinearLayout) header
				.findViewById(R.id.layout_foot_view_add_group);

		mListView = (DragableListView) findViewById(R.id.lvp_qunItemList);
		mListView.setDivider(getResources().getDrawable(
				R.drawable.listview_line_2));
		mListView.setDragListener(onDrag);
		mListView.setDropListener(onDrop);

		// The adapter is bound to mListGroup itself, so later in-place changes need only
		// notifyDataSetChanged.
		if (mAdapter == null) {
			mAdapter = new TeamManagerAdapter(this, mListGroup);
		}
		mListView.addHeaderView(header);
		mListView.setAdapter(mAdapter);
		layout_foot_view_add_group.setOnClickListener(this);
	}

	private void initData() {
		// The color request runs in parallel with the group load; a dialog opened before it
		// finishes uses the grey default.
		new GroupColorListTask(this).execute();
		// Shows whatever the manager already holds at once, then asks the manager to update,
		// passing the handler that refreshes the list.
		mHandler.sendEmptyMessage(0);
		mQunTeamManager.update(mHandler);
	}

	private void sendBoardcastRefresh() {
		Intent intent = new Intent(Constants.ACTION_REFRESH_QUN_GROUP);
		sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_foot_view_add_group:
			showAddDialog();
			break;
		// tv_color refers to the chip of the most recently built dialog, because each dialog
		// overwrites that field.
		case R.id.llayout_color:
			changeColor(tv_color);
			break;
		case R.id.tv_right:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * An inner class, not static, because it assigns the activity's mListColor directly.
	 */
	private class GroupColorListTask extends
			com.drarotix.qun.common.CC.QueryTask {
		public GroupColorListTask(Context context) {
			super(context, "");
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String jsonData = WeiBoData.queryGroupBasic("/api/get_color_list");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				JSONArray array;
				try {
					// If color_list is missing, the exception is caught and mListColor stays null.
					// A bad entry later in the array leaves the colors read so far in the list.
					array = mJson.getJSONArray("color_list");
					mListColor = new ArrayList<GroupColor>();
					int size = array.length();
					for (int i = 0; i < size; i++) {
						GroupColor gc = new GroupColor();
						String name = array.getJSONObject(i).optString("name");
						String color = array.getJSONObject(i).optString(
								"color");
						gc.setColorName(name);
						gc.setColorValue(color);
						mListColor.add(gc);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void showDeleteDialog(final String group_name) {
		AlertDialog.Builder b = new AlertDialog.Builder(QunTeamManagerActivity.this);
		b.setTitle("提示");
		b.setMessage("你确定要删除" + group_name + "分组吗？");
		b.setPositiveButton(R.string.str_ok,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Deleting a group sends only its name and asks for no further
						// confirmation.
						new RemoveGroupTask(QunTeamManagerActivity.this,
								group_name).execute();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					}
				}).create();
		b.show();
	}

	/**
	 * An inner class, so onPostExecute can use the activity's own manager and handler.
	 */
	public class RemoveGroupTask extends com.drarotix.qun.common.CC.QueryTask {
		private String group_name;

		public RemoveGroupTask(Context context, String group_name) {
			super(context, "");
			this.group_name = group_name;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			final String jsonData = WeiBoData.deleteGroup(group_name,
					"/api/del_qun_group");
			int n = get(jsonData);
			if (n == 0) {
				QunTeamManager qunTeamManager = QunTeamManager.getInstance();
				// After a successful delete, reMatch runs on the manager before the list is
				// reloaded.
				qunTeamManager.reMatch();
			}
			return n;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				mQunTeamManager.update(mHandler);
			}
		}
	}

	/**
	 * Events are posted to the list's UI thread and ignored for 500 ms after a drop, so a late
	 * drag event cannot reopen the gap in the adapter.
	 */
	private DragableListView.DragListener onDrag = new DragableListView.DragListener() {
		@Override
		public void drag(final int from, final int to) {
			log2sd("drag from " + from + " to " + to);
			mListView.post(new Runnable() {
				@Override
				public void run() {
					if (mDropMills + 500 <= System.currentTimeMillis()) {
						int count = mListView.getHeaderViewsCount();
						mAdapter.setDragPosition(from - count, to - count);
					}
				}
			});

		}
	};

	private long mDropMills = 0;
	private DragableListView.DropListener onDrop = new DragableListView.DropListener() {
		@Override
		public void drop(final int from, final int to) {
			log2sd("drop from " + from + " to " + to);
			mAdapter.resetDrag();
			mDropMills = System.currentTimeMillis();
			// Dropping on the start row only clears the drag state and redraws.
			if (from == to) {
				mAdapter.notifyDataSetChanged();
				return;
			}

			// With one header, from=4 and to=2 give rfrom=3 and rto=1. Moving up lowers rto to 0,
			// so the server is told to place the group after row 0, and locally it is inserted at
			// index 1.
			int rfrom = from - mListView.getHeaderViewsCount();
			int rto = to - mListView.getHeaderViewsCount();
			String toStr = "";
			// A drop past the end is clamped to the last row, so the group goes after the current
			// last group.
			if (rto >= mListGroup.size()) {
				rto = mListGroup.size() - 1;
			} else if (rto < rfrom) {
				rto--;
			}
			// Moving to the top gives rto=-1 (for example from=3, to=1 with one header). toStr
			// then stays empty, and the local insert index becomes max(0, 0) = 0.
			if (rto >= 0) {
				toStr = mListGroup.get(rto).getGroupName();
			}
			new SortGroupTask(QunTeamManagerActivity.this,
					mListGroup.get(rfrom).getGroupName(), toStr, mQunTeamManager, mHandler)
					.execute();
			// The local list is reordered at once instead of waiting for the server. Moving down,
			// rfrom=1 and rto=3: removal shifts the rows, so inserting at 3 lands after the group
			// that was at 3.
			GroupInfo info = mListGroup.get(rfrom);
			mListGroup.remove(rfrom);
			mListGroup.add(Math.max(0, rto < rfrom ? rto + 1 : rto), info);
			mAdapter.notifyDataSetChanged();
		}
	};

	private static class SortGroupTask extends CC.QueryTask {
		private String group_name;
		private String after;
		private QunTeamManager mQunTeamManager;
		private Handler mHandler;

		public SortGroupTask(Context context, String group_name,
				String after, QunTeamManager mgr,
				Handler handler) {
			super(context, "");
			this.group_name = group_name;
			this.after = after;
			mQunTeamManager = mgr;
			mHandler = handler;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// after names the group that the moved one must follow; an empty string stands for the
			// top position.
			final String jsonData = WeiBoData.moveGroupAfter(group_name, after,
					"/api/sort_qun_group");
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				mQunTeamManager.update(mHandler);
			} else {
				// On failure, a reload from the manager's list replaces the order that the drop
				// handler changed.
				mHandler.sendEmptyMessage(0);
			}
		}
	}
}
