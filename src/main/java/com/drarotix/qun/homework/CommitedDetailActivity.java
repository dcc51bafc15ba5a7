/*
 * Shows one homework submission, fetched from the server as a post, as a list header above that
 * post's comments. It also lets the user sign the homework, write it, comment on it or share it.
 * The homework id and the post id come from the intent extras or from the homework JSON.
 * GetWorkTask type 1 loads the homework detail and then starts type 2 when a post id is known.
 * Type 2 loads the post into commitedJson and calls initData. initData draws the header, may fetch
 * the full post and starts the comment fetch. A "sent" broadcast runs the same chain again.
 */
package com.drarotix.qun.homework;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.adapter.WeiboCommentAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class CommitedDetailActivity extends WithCommentActivity implements View.OnClickListener {
	
	private AllSentReceiver mReceiverComment;
	private long mHomeworkId;
	private boolean mIsNeedCommit;
	private boolean mAfterCommitTime;
	private JSONObject mJsonHomework;
	private View commitedView;
	private WeiboItem.Holder mCommitedHolder;
	private JSONObject commitedJson = null;
	private TextView tv_next_type, tv_submit;
	private WeiboCommentAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCommentType = 1;
		setContentView(R.layout.homework_detail_page);
		
		mApp = (lava) getApplication();
		mApp.activityRegister(this);

		mReceiverComment = new AllSentReceiver();
		// This receiver is unregistered in onDestroy.
		registerReceiver(mReceiverComment, new IntentFilter(Constants.ACTION_RIZHI_SENT));
		
		Intent intent = getIntent();
		
		mJsonHomework = null;
		int trid = intent.getIntExtra("jsontrid", 0);
		if(trid > 0){
			mJsonHomework = (JSONObject) StartActivityUtils.remove(trid);
			if(T.valid(mJsonHomework)){
				setFields();
			}
		}
		
		// This extra is read after setFields, so when it is positive it overrides any
		// committed_wid taken from the homework JSON.
		long commit_work_id = intent.getLongExtra("commit_work_id", 0);
		if (commit_work_id > 0) { 
			mWeiboId = commit_work_id;
		}
		
		// When homework JSON was supplied, setFields has already set mHomeworkId, so work_id is
		// read only as a fallback.
		if(mJsonHomework == null){
			mHomeworkId = intent.getLongExtra("work_id", 0);
		}
		if(mHomeworkId <= 0 && mWeiboId <= 0){
			lava.hint(mApp, "作业参数错误。", true);
			finish();
		}
		
		initView();
		
		// Only the post is loaded at startup. The homework detail (type 1) is fetched only from
		// the broadcast receiver.
		if(mWeiboId > 0){
			new GetWorkTask(CommitedDetailActivity.this, 2).execute();
		}
		
		mIsFirstResume = false;
	}

	private void setFields() {
		mHomeworkId = mJsonHomework.optLong("wid");
		if(mHomeworkId == 0){
			mHomeworkId = mJsonHomework.optLong("id");
		}
		// optInt returns -1 when the key is missing, so any "committed" value other than -1
		// counts. For example, {"committed":0} sets mIsNeedCommit to true.
		mIsNeedCommit = mJsonHomework.optInt("committed", -1) != -1;
		mIsNeedCommit |= mJsonHomework.optInt("need_commit", 0)==1;
		long committed_wid = mJsonHomework.optLong("committed_wid");
		if (committed_wid>0) {
			mWeiboId = committed_wid;
		}
		// deadline is in seconds, so the current time is divided by 1000. A missing deadline reads
		// as 0, which counts as already past.
		mAfterCommitTime = mJsonHomework.optInt("deadline") < System.currentTimeMillis()/1000;
	}
	
	private void initView() {
		mListView = (ListView) findViewById(R.id.comment_listview);
		mListView.setCacheColorHint(0);
		mListView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		mListView.setOnItemLongClickListener(this);
		commitedView = LayoutInflater.from(this).inflate(R.layout.homework_detail_item, null);
		TextView tv_prev_type = (TextView) commitedView.findViewById(R.id.tv_prev_type);
		tv_prev_type.setVisibility(View.GONE);
		tv_next_type = (TextView) commitedView.findViewById(R.id.tv_next_type);
		mCommitedHolder = new WeiboItem.Holder();
		WeiboItem.initView(commitedView, mCommitedHolder, WeiboItem.STYLE.NORMAL);
		// The header is added before setAdapter and stays hidden until initData has a post to
		// show.
		mListView.addHeaderView(commitedView);
		commitedView.setVisibility(View.GONE);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		
		// The adapter is built over the inherited mCommentList, so WeiboCommentTask only refills
		// that list and calls notifyDataSetChanged.
		mAdapter = new WeiboCommentAdapter(this, mCommentList, true, mApp.getMyGid());
		mListView.setAdapter(mAdapter);
		
		LinearLayout ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
		ll_teacher.setVisibility(View.VISIBLE);
		findViewById(R.id.rl_comment).setOnClickListener(this);
		findViewById(R.id.rl_forward).setOnClickListener(this);
	}
	
	private void changeBottom() {
		// Submitting is allowed only while no post is attached (mWeiboId is 0).
		tv_submit.setEnabled(mWeiboId == 0);
	}

	private class AllSentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if (Constants.ACTION_RIZHI_SENT.equals(action) && lava.getNetwork(mApp)) {
					if (mIsNeedCommit) {
						// A missing errcode defaults to 1, so the refresh runs only when the
						// broadcast explicitly reports 0.
						int errcode = intent.getIntExtra("errcode", 1);
						if (errcode == 0) {
							// Without homework JSON only the post is reloaded (type 2). With it,
							// the detail is reloaded (type 1), which then chains type 2.
							new GetWorkTask(CommitedDetailActivity.this, mJsonHomework == null ? 2 : 1).execute();
							if (mWeiboId > 0) {
								new WeiboCommentTask(Long.toString(mWeiboId)).execute();
							}
						}
					}
				}
			} catch (NullPointerException e) {
			}
		}
	}
	
	private void initData(int type, boolean init) {
		// type 1 (homework detail) needs no view update here
		if (type != 1) {
			try {
				// Comments are fetched only when the post reports a positive comment_count.
				boolean hasComment = mIsNeedCommit && mWeiboId > 0 && commitedJson != null && commitedJson.optInt("comment_count")>0;
				if (mIsNeedCommit && mWeiboId > 0 && T.valid(commitedJson)) {
					WeiboItem.setView(this, mCommitedHolder, commitedJson, mApp.getMyGid());
					tv_next_type.setVisibility(hasComment?View.VISIBLE:View.GONE);
					commitedView.setVisibility(View.VISIBLE);
				} else {
					commitedView.setVisibility(View.GONE);
				}
				changeBottom();
				if (init) {
					// init is true only when called from GetWorkTask. GetCommitedTask passes
					// false, so fetching the full post cannot trigger another full-post fetch.
					checkLongContent(commitedJson);
				}
				if (hasComment) {
					new WeiboCommentTask(Long.toString(mWeiboId)).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private class GetWorkTask extends CC.QueryTask {
		
		private int mType;

		public GetWorkTask(Context context, int type) {
			super(context, null);
			mType = type;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String data = "";
			// Type 1 fetches the homework detail through the comment-list helper with the detail
			// API path. Other types fetch the post, passing the homework id as fwid only when it
			// is positive.
			if (mType == 1) {
				String api = "/api/get_published_work_detail";
				data = WeiBoData.weiboCommentList(Long.toString(lava.GetMyGid()), api, mHomeworkId + "");
			} else if (mWeiboId > 0) {
				String fwid = "";
				if (mHomeworkId > 0) {
					fwid += mHomeworkId;
				}
				data = WeiBoData.getWeiBo(Long.toString(lava.GetMyGid()), "/api/get_weibo", mWeiboId+"", fwid);
			}
			return get(data);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result==0) {
				if (mType == 1) {
					JSONObject work = mJson.optJSONObject("work");
					mJsonHomework = work;
					if (T.valid(mJsonHomework)) {
						setFields();
					}
					// With type 1, initData draws nothing; the header is drawn later by the
					// chained type-2 task.
					initData(1, false);
					if (mWeiboId > 0) {
						new GetWorkTask(CommitedDetailActivity.this, 2).execute();
					}
				} else {
					commitedJson = mJson.optJSONObject("content");
					initData(2, true);
				}
			}
		}
	}
	
	private void checkLongContent (JSONObject json) {
		try {
			int is_special_rt = WeiboViewHolderUtils.is_special_rt(json);
			String contentInfo;
			// For a post with status below 0 the plain content is used. For is_long 5 or 6 the
			// long content is used. If the chosen text is empty and the post is not a special
			// retweet, the full post is fetched again by id and byid.
			int isLong = json.optInt("is_long");
			int status = json.optInt("status");
			if (status<0) {
				contentInfo = json.optString("content");
			} else if (isLong == 5  || isLong == 6) {
				contentInfo = json.optString("long_weibo_content");
			} else {
				contentInfo = json.optString("content");
			}
			if (is_special_rt == 0 && !T.valid(contentInfo)) {
				// At the only caller, json is commitedJson, so byid comes from the same post.
				new GetCommitedTask(this, Long.toString(mWeiboId), commitedJson.optString("byid")).execute();
			}
		} catch (NullPointerException e) {
		}
	}

	private class GetCommitedTask extends CC.QueryTask {
		
		private String wid,byid;

		public GetCommitedTask(Context context, String wid, String byid) {
			super(context, null);
			this.wid = wid;
			this.byid = byid;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String data = WeiBoData.getWeiBo(Long.toString(lava.GetMyGid()), "/api/get_weibo", wid, byid);
			return get(data);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result==0) {
				// Replaces the partial item with the full item, then redraws the header.
				commitedJson = mJson.optJSONObject("content");
				initData(2, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_full:
			if(commitedJson != null && mJsonHomework != null){
				// Editing is refused after the deadline or once the post has comments. Otherwise
				// the homework id is added to the post JSON before the editor opens.
				if (mAfterCommitTime) {
					lava.hint(this, "此作业已过提交时间，不可修改。", false);
				} else if(commitedJson.optInt("comment_count") > 0){
					lava.hint(this, "此作业老师已评价，不可修改。", false);
				}else{
					try {
						commitedJson.put("homework_id", mHomeworkId);
					} catch (JSONException e) {
					}
					StartActivityUtils.jumpWeiboEdit(this, commitedJson);
				}
			}
			break;
		case R.id.tv_submit:
			// Homework that needs no submission is only signed for. Otherwise the homework-writing
			// screen opens.
			if (!mIsNeedCommit) {
				new ReceiptTask(this, mHomeworkId+"").execute();
			} else {
				HomeworkHolderUtils.writeHomework(this, mHomeworkId, false);
			}
			break;
		case R.id.rl_comment:
			StartActivityUtils.jumpWeiboEditForCommentidHomework(this, mWeiboId);
			break;
		case R.id.rl_forward:
			StartActivityUtils.jumpWeiboEditForShareHomework(this, Long.valueOf(mWeiboId));
			break;
		default:
			break;
		}
	}
	
	private class ReceiptTask extends CC.QueryTask {
		
		String id;

		public ReceiptTask(Context context, String id) {
			super(context, "", true);
			this.id = id;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String data = WeiBoData.receiptNotify(Long.toString(lava.GetMyGid()), "/api/sign_work", id);
			return get(data);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On success the button is locked in its signed state and other screens are told
			// through ACTION_QUN_NOTIFY_RECEIPT.
			if (result == 0) { // 成功
				tv_submit.setText("已签收");
				tv_submit.setEnabled(false);
				sendBroadcast(new Intent(Constants.ACTION_QUN_NOTIFY_RECEIPT));
			}
		}
	}
	
	//与服务器同步用
	private class WeiboCommentTask extends AsyncTask<Void, Void, JSONArray> {
		
		private String wid;

		public WeiboCommentTask(String wid) {
			this.wid = wid;
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			String data = WeiBoData.weiboCommentList(Long.toString(lava.GetMyGid()), "/api/get_weibo_comment_list", wid);
			JSONArray jsonarray = null;
			try {
				if (T.valid(data)) {
					JSONObject json = new JSONObject(data);
					// getInt and getJSONArray throw JSONException when a key is missing. That
					// exception is caught, so the task returns null, which onPostExecute reports
					// as a failed fetch.
					long mErr = json.getInt("errcode");
					if (mErr == 0) {
						jsonarray = json.getJSONArray("comment_list");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonarray;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			if (T.valid(result)) {
				// The list is replaced, not appended to, so repeated refreshes do not duplicate
				// comments.
				mCommentList.clear();
				try {
					for (int i = 0; i < result.length(); i++) {
						mCommentList.add(result.getJSONObject(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mAdapter.notifyDataSetChanged();
			}
			if(result == null){
				lava.hint(CommitedDetailActivity.this, "未能从服务器获得评论。请稍后再试。", true);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		mApp.activityRemove(this);
		// This pairs with registerReceiver in onCreate.
		unregisterReceiver(mReceiverComment);
	}

	@Override
	public void notifyChanged() {
		mAdapter.notifyDataSetChanged();
	}
}
