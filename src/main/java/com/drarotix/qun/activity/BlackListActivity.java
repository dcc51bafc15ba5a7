/*
 * Shows the user's blacklist in a pull-down list filled page by page, 20 rows at a time, from
 * "/api/get_user_black_list". Rows live in the inherited jsonList that the adapter reads, and the
 * inherited mPullDownView drives refresh and load-more. A tap opens UserMessageActivity for the
 * row's "id". A long press, when the list is not refreshing, leads through a choice dialog and a
 * confirm dialog to RemoveFromBlackListTask, which drops the row locally once the server returns
 * 0.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.BlackListAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 黑名单
public class BlackListActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private BlackListAdapter adapter;
	private TextView tv_title;
	private ListView mListView;
	/**
	 * The choice dialog lists only this one entry, so its click handler ignores the chosen index.
	 */
	private final String[] items = { "解除黑名单" };
	private int pagenum = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_black_list);

		initViews();
		initData();
	}

	private void initData() {
		// Needs initViews to have run first, because mListView and mPullDownView are assigned
		// there.
		adapter = new BlackListAdapter(this, jsonList);
		adapter = new BlackListAdapter(this, jsonList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		// Automatic fetching at the list end stays off; more pages load only through onMore.
		mPullDownView.enableAutoFetchMore(false, 0);
		onRefresh(); // 进入页面时加载第一页
	}

	private void initViews() {
		tv_title = findViewById(R.id.tv_title);
		tv_title.setText(R.string.title_black_list);
		mPullDownView = (PullDownView) findViewById(R.id.lv);
		mPullDownView.setOnPullDownListener(this);
		mListView = mPullDownView.getListView();
		mListView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		final Intent intent = new Intent();
		intent.setClass(this, UserMessageActivity.class);
		// The row's "id" becomes the "userId" extra, and "isFromBlackList" tells the profile
		// screen where it was opened from.
		final String uid = SJ.optString(jsonList.get(position), "id");
		intent.putExtra("userId", uid);
		intent.putExtra("isFromBlackList", true);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long rowId) {
		// 仅在列表未处于刷新状态时响应
		if (mPullDownView.getHeaderViewState() == 0) {

			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int positionId) {

					final AlertDialog.Builder b = new AlertDialog.Builder(BlackListActivity.this);
					b.setTitle("提示");
					// Row data and the row position are captured when the confirm dialog is built,
					// and both reach the removal task.
					final JSONObject jsonObject = jsonList.get(position);
					final String account = SJ.optString(jsonObject, "account");
					b.setMessage("你确定要将" + account + "从黑名单中解除吗？");
					b.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int which) {

							final String id = SJ.optString(jsonObject, "id");
							new RemoveFromBlackListTask(BlackListActivity.this, id, position).execute();
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, final int which) {
						}
					}).create();
					b.show();
				}
			}).create();
			builder.show();
		}
		// Returning true consumes the long press even when no dialog was shown, so no item click
		// follows it.
		return true;
	}

	@Override
	public void onRefresh() {
		if (PreStart(this, 1, 1)) {
			// The page is reset to 0 and pre-incremented, so a refresh always requests page "1"
			// with size "20".
			pagenum = 0;
			new BlackListTask(Integer.toString(++pagenum), Integer.toString(20)).execute();
		}
	}

	@Override
	public void onMore() {
		// Load-more works only after a refresh has set a page. Each call requests the next page,
		// for example "2" after page 1, and passes 2 as the task argument where refresh passes
		// none.
		if (pagenum > 0) {
			if (PreStart(this, 1, 2)) {
				new BlackListTask(Integer.toString(++pagenum), Integer.toString(20))
						.execute(2);
			}
		}
	}

	@Override
	public BaseAdapter GetAdapter() {
		return adapter;
	}

	private class BlackListTask extends InfoAsyncTask {
		private String pagenumber;
		private String pagesize;

		public BlackListTask(final String pagenumber, final String pagesize) {
			this.pagenumber = pagenumber;
			this.pagesize = pagesize;
		}

		@Override
		protected List<JSONObject> doInBackground(final Integer... params) {
			super.doInBackground(params);
			final String jsonData = WeiBoData.listQunPaged("/api/get_user_black_list",
					pagenumber, pagesize);
			// If the response is invalid, the message check fails or parsing throws, array stays
			// null and is handed to CqObjectUtils.toList as it is.
			JSONArray array = null;
			try {
				if (T.valid(jsonData)) {
					final JSONObject jsonObject = new JSONObject(jsonData);
					if (CqObjectUtils.validmsg(jsonObject)) {
						if (mType == 1) {
						}
						array = jsonObject.getJSONArray("black_list");
					}
				}
			} catch (final JSONException e) {
				e.printStackTrace();
			}
			return CqObjectUtils.toList(array);
		}

		@Override
		protected void onPostExecute(final List<JSONObject> result) {
			super.onPostExecute(result);
			// Posted to the list view so the re-disable of auto-fetch runs after
			// super.onPostExecute has finished updating the list.
			mPullDownView.post(new Runnable() {
				@Override
				public void run() {
					mPullDownView.enableAutoFetchMore(false, 0);
				}
			});
		}
	}

	// 将联系人移除黑名单
	private class RemoveFromBlackListTask extends CC.QueryTask {
		private String uid;
		private int position;

		public RemoveFromBlackListTask(final Context context, final String uid, final int position) {
			super(context, "");
			this.uid = uid;
			this.position = position;
		}

		@Override
		protected Integer doInBackground(final Void... params) {
			final String jsonData = WeiBoData.blockUser(uid, "/api/remove_from_blacklist");
			// QueryTask.get turns the raw response into an integer result code, which
			// onPostExecute tests for 0.
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			// On code 0, the row at the position captured when the dialog was confirmed is removed
			// and the adapter is told to redraw.
			if (result == 0) {
				jsonList.remove(position);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
