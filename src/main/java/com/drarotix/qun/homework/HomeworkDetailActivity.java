/*
 * Shows one received homework as a list header, the user's own submission as a second header, and
 * that submission's comments below them. onCreate takes either a homework JSON object handed over
 * through StartActivityUtils or plain ids from the intent extras, then starts GetWorkTask loads. A
 * type 1 load fetches the homework and a type 2 (commit) load fetches the submission. Each result
 * goes to initData, which rereads ids and flags through setFields, fills the headers and starts
 * WeiboCommentTask when the submission has comments. A receiver, registered in onCreate and
 * unregistered in onDestroy, reloads after a send broadcast and redraws after a receipt broadcast.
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
import android.widget.RelativeLayout;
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
import com.drarotix.qun.weiboviewholder.HomeworkRecvBarHolder;
import com.drarotix.qun.weiboviewholder.HomeworkRecvItem;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.weiboviewholder.WeiboItemEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class HomeworkDetailActivity extends WithCommentActivity
												implements 
												View.OnClickListener{
	/**
	 * GetWorkTask type that loads the user's submission; type 1 loads the homework itself.
	 */
	private static final int commit=2;
	private long mHomeworkId;
	private WeiboItem.Holder mCommitedHolder;
	private View commitedView;
	private HomeworkRecvItem.Holder mHomeworkHolder;
	private View mTeacherView;
	private TextView tv_next_type;
	private TextView tv_submit;
	private RelativeLayout rl_bottom;
	/**
	 * Replaced by the "work" object of every successful type 1 response; setFields reads all ids
	 * and flags from it.
	 */
	private JSONObject mJsonHomework;
	/**
	 * True when the homework expects a submission; it gates the submission header and the
	 * receiver's reload, and picks what tv_submit does.
	 */
	private boolean mIsNeed;
	/**
	 * Blocks editing the submission through the rl_full click once the deadline has passed.
	 */
	private boolean mAfterCommitTime;
	/**
	 * The "content" object of the last type 2 response; it stays null until a submission is
	 * loaded.
	 */
	private JSONObject commitedJson = null;
	private AllSentReceiver mReceiverComment;
	private LinearLayout ll_teacher;
	private WeiboCommentAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCommentType = 1;
		
		setContentView(R.layout.homework_detail_page);
		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		{
			// Registered before any early return, because onDestroy always unregisters it,
			// including after the finish() below.
			mReceiverComment = new AllSentReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Constants.ACTION_RIZHI_SENT);
			intentFilter.addAction(Constants.ACTION_QUN_NOTIFY_RECEIPT);
			registerReceiver(mReceiverComment, intentFilter);
		}
		
		Intent intent = getIntent();
		{
			mJsonHomework = null;
			int trid = intent.getIntExtra("jsontrid", 0);
			if (trid > 0) {
				mJsonHomework = (JSONObject) StartActivityUtils.remove(trid);
				if (T.valid(mJsonHomework)) {
					// A positive "xid" means the object carries only the homework id, so the
					// submission id is cleared and later comes from the type 1 response through
					// setFields.
					mHomeworkId = mJsonHomework.optLong("xid");
					if (mHomeworkId > 0) {
						mIsNeed = true;
						mWeiboId = 0;
					}else {
						setFields();
					}
				}
			}
			// A positive "commit_work_id" extra overrides any submission id read from the object.
			long commit_work_id = intent.getLongExtra("commit_work_id", 0);
			if (commit_work_id > 0) {
				mWeiboId = commit_work_id;
			}
		}
		if (mJsonHomework == null) {
			// Without a handed-over object the homework id comes from "work_id"; for example,
			// work_id=0 and no commit_work_id ends in the error hint and finish().
			mHomeworkId = intent.getLongExtra("work_id", 0);
		}

		// At least one id is needed to query anything. finish() does not stop onCreate, so
		// onCreate returns right after it.
		if (mHomeworkId > 0 || mWeiboId > 0) {
		} else {
			lava.hint(mApp, "作业参数错误。", true);
			finish();
			return;
		}

		initView();

		if (mJsonHomework == null) {
			// 没有传入作业数据，从服务器获取
			mIsNeed = true;
			new GetWorkTask(this, 1).execute();

			if (mWeiboId > 0) {
				new GetWorkTask(this, commit).execute();
			}
		} else {
			// An object without "xid" is complete and is drawn at once; otherwise the full
			// homework is fetched first.
			if (mJsonHomework.optLong("xid") == 0) {
				// 直接显示传入的作业数据
				initData(1, true);
			} else {
				new GetWorkTask(this, 1).execute();
			}
			if (mWeiboId > 0) {
				new GetWorkTask(this, commit).execute();
			}
		}
		
		mIsFirstResume=false;
	}
	
	/**
	 * Needs a non-null mJsonHomework. The id prefers "wid" and falls back to "id". mIsNeed turns
	 * true when "committed" is present with any value other than -1, or when "need_commit" is 1;
	 * for example {"committed":0} gives true. The deadline is compared in seconds, so deadline
	 * 1000 with a clock of 1,001,000 ms gives 1000 < 1001, past due. A missing deadline reads as 0
	 * and so always counts as past.
	 */
	private void setFields(){
		mHomeworkId = mJsonHomework.optLong("wid");
		if (mHomeworkId == 0) {
			mHomeworkId = mJsonHomework.optLong("id");
		}
		mIsNeed = mJsonHomework.optInt("committed", -1) != -1;
		mIsNeed |= mJsonHomework.optInt("need_commit", 0) == 1;
		long committed_wid = mJsonHomework.optLong("committed_wid");
		if (committed_wid > 0) {
			mWeiboId = committed_wid;
		}
		mAfterCommitTime = mJsonHomework.optInt("deadline") < System.currentTimeMillis() / 1000;
	}
	
	/**
	 * Adds two headers in a fixed order, homework first and submission second, so comment rows
	 * start at list position 2. Both headers and the bottom bar start hidden until initData shows
	 * them.
	 */
	private void initView(){
		mListView = (ListView) findViewById(R.id.comment_listview);
		mListView.setCacheColorHint(0);
		mListView.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
		mListView.setOnItemLongClickListener(this);
		mTeacherView = LayoutInflater.from(this).inflate(R.layout.work_recv_detail, null);
		mHomeworkHolder = new HomeworkRecvItem.Holder();
		HomeworkRecvItem.initView(mTeacherView, mHomeworkHolder,
				HomeworkRecvBarHolder.getDefaultListener(this));
		mListView.addHeaderView(mTeacherView);

		commitedView = LayoutInflater.from(this).inflate(R.layout.homework_detail_item, null);
		tv_next_type = (TextView) commitedView.findViewById(R.id.tv_next_type);
		mCommitedHolder = new WeiboItem.Holder();
		WeiboItem.initView(commitedView, mCommitedHolder, WeiboItem.STYLE.DETAIL);
		if (null!=mTeacherView) {
			mTeacherView.setVisibility(View.GONE);
		}
		mListView.addHeaderView(commitedView);
		commitedView.setVisibility(View.GONE);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		rl_bottom.setVisibility(View.GONE);
		mAdapter=new WeiboCommentAdapter(this, mCommentList,true, mApp.getMyGid());
		mListView.setAdapter(mAdapter);
		ll_teacher=(LinearLayout) findViewById(R.id.ll_teacher);
		ll_teacher.setVisibility(View.GONE);
		findViewById(R.id.rl_comment).setOnClickListener(this);
		findViewById(R.id.rl_forward).setOnClickListener(this);
	}
	
	private void changeBottom(){
		// Submitting stays possible only while no submission id is known.
		tv_submit.setEnabled(0==mWeiboId);
	}

	/**
	 * Shared landing point for every load. A type 1 call rereads the fields from the newest
	 * homework object and fetches the submission if an id appeared but nothing is loaded yet. Any
	 * exception, such as a null homework object reaching setFields, is printed and leaves the
	 * views in whatever state they reached.
	 */
	private void initData(final int type, final boolean init) {
		try {
			if (type == 1) {
				setFields();
				if (mWeiboId > 0 && !T.valid(commitedJson)) {
					new GetWorkTask(this, commit).execute(); // 读取我的提交
				}
			}
			if (type == 1 && mJsonHomework != null) {
				HomeworkRecvItem.setView(this, mHomeworkHolder, mJsonHomework, mApp.getMyGid());
				WeiboItemEx.checkToWebView(this, mHomeworkHolder, mJsonHomework, null);
				// 长内容需要调用单条API
				int is_long = mJsonHomework.optInt("is_long");
				// Long homework content (is_long 5) drawn at first display triggers a full fetch;
				// its result calls initData with init false, so this does not repeat.
				if (init && is_long == 5) {
					new GetWorkTask(this, 1).execute();
				}
			}
			
			if(null!=mTeacherView){
				mTeacherView.setVisibility(View.VISIBLE);
			}
			
			boolean hasComment=false;
			if (T.valid(commitedJson)) {
				hasComment = mIsNeed&&mWeiboId>0&&commitedJson.optInt("comment_count")>0;
			}

			// The submission header needs all three: an expected submission, a known id and a
			// loaded object.
			if (mIsNeed&&mWeiboId > 0 && T.valid(commitedJson)) {
				WeiboItem.setView(this, mCommitedHolder, commitedJson, mApp.getMyGid());
				tv_next_type.setVisibility(hasComment?View.VISIBLE:View.GONE);
				commitedView.setVisibility(View.VISIBLE);
			} else {
				commitedView.setVisibility(View.GONE);
			}

			changeBottom();
			if (init) {
				checkLongContent(commitedJson);
			}
			if (hasComment) {
				new WeiboCommentTask(Long.toString(mWeiboId)).execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For status >= 0 with is_long 5 or 6 the text is in "long_weibo_content", otherwise in
	 * "content". An empty text on a post that is not a special repost triggers a fresh submission
	 * load. When the object is still null, the NullPointerException is swallowed and nothing is
	 * loaded.
	 */
	private void checkLongContent(JSONObject jsonWeibo) {
		try {
			int is_special_rt = WeiboViewHolderUtils.is_special_rt(jsonWeibo);
			int isLong = jsonWeibo.optInt("is_long");
			int status = jsonWeibo.optInt("status");
			String usercontent;
			if (status >= 0 && (isLong == 5
					|| isLong == 6)) {
				usercontent = jsonWeibo.optString("long_weibo_content");
			} else {
				usercontent = jsonWeibo.optString("content");
			}
			if (is_special_rt == 0 && !T.valid(usercontent)) {
				new GetWorkTask(this, commit).execute();
			}
		} catch (NullPointerException e) {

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
			String jsonData = "";
			if (mType == 1) {
				String api = "/api/get_received_work_detail";
				jsonData = WeiBoData.weiboCommentList_wkid(Long.toString(lava.GetMyGid()), api, "" + mHomeworkId);
			} else {
				if (mWeiboId > 0) {
					String fwid = "";
					if (mHomeworkId > 0) {
						fwid += mHomeworkId;
					}
					jsonData = WeiBoData.getWeiBo(Long.toString(lava.GetMyGid()), "/api/get_weibo", "" + mWeiboId, fwid);
				}
			}
			return get(jsonData);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A result of 0 is handled as success, and the parsed response is then read from
			// mJson.
			if (result == 0) {
				if (mType == 1) {
					final JSONObject jsonObject = mJson.optJSONObject("work");
					mJsonHomework = jsonObject;
					// When canCheckWork accepts the homework, it is shown in the weibo detail
					// screen instead and this screen closes.
					if (WeiboViewHolderUtils.canCheckWork(jsonObject, mApp.getMyGid())) {
						StartActivityUtils.jumpWeiboDetail(mContext, jsonObject);
						finish();
					} else {
						initData(1, false);
					}
				}
				else {
					commitedJson = mJson.optJSONObject("content");
					initData(commit, false);
				}
			} else {
				lava.hint(HomeworkDetailActivity.this, "操作结果码：result=" + result, true);
			}
		}
	}

	private class WeiboCommentTask extends AsyncTask<Void, Void, JSONArray> {
		String wid;

		public WeiboCommentTask(String wid) {
			super();
			this.wid = wid;
		}
		@Override
		protected JSONArray doInBackground(Void... params) {
			JSONArray array=null;
			String jsonData = WeiBoData.weiboCommentList(Long.toString(lava.GetMyGid()), "/api/get_weibo_comment_list", wid);
			try {
				if (T.valid(jsonData)) {
					JSONObject jsonObject=new JSONObject(jsonData);
					long mErr = jsonObject.getInt("errcode");
					if (0==mErr) {
						array= jsonObject.getJSONArray("comment_list");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				array=null;
			}
			return array;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			if (T.valid(result)) {
				// A valid list replaces the shown comments entirely instead of appending to them.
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
			if (null == result) {
				lava.hint(HomeworkDetailActivity.this, "未能从服务器获得评论。请稍后再试。", true);
			}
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
			// Signs the homework through "/api/sign_work". On success the button is locked as
			// signed and ACTION_QUN_NOTIFY_RECEIPT is broadcast, which this screen's receiver and
			// HomeworkGotActivity both listen for.
			String jsonData = WeiBoData.receiptNotify(Long.toString(lava.GetMyGid()), "/api/sign_work", id);
			return get(jsonData);
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 0) {
				tv_submit.setText("已签收");
				tv_submit.setEnabled(false);
				Intent intent = new Intent(Constants.ACTION_QUN_NOTIFY_RECEIPT);
				sendBroadcast(intent);
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_full:
			// Editing needs both objects loaded, a deadline not yet passed and no comments on the
			// submission. The homework id is put into the submission object before the editor
			// opens.
			if (null!=commitedJson&&null!=mJsonHomework) {
				if (mAfterCommitTime) {
					lava.hint(this, "此作业已过提交时间，不可修改。", false);
					break;
				}
				int cnt=commitedJson.optInt("comment_count");
				if (cnt>0) {
					lava.hint(this, "此作业老师已评价，不可修改。", false);
					break;
				}
				try {
					commitedJson.put("homework_id", mHomeworkId);
				} catch (JSONException e) {
				}
				StartActivityUtils.jumpWeiboEdit(this, commitedJson);
			}
			break;
		case R.id.tv_submit:
			// A homework that needs no submission is only signed; otherwise the homework writer
			// opens.
			if (!mIsNeed) {
				new ReceiptTask(this, mHomeworkId+"").execute();
			}else {
				HomeworkHolderUtils.writeHomework(this, mHomeworkId, false);
			}
			break;
		case R.id.rl_comment:// 评论
			StartActivityUtils.jumpWeiboEditForCommentidHomework(this, Long.valueOf(mWeiboId), 2);
			break;
		case R.id.rl_forward:
			StartActivityUtils.jumpWeiboEditForShareHomework(this, Long.valueOf(mWeiboId));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		unregisterReceiver(mReceiverComment);
	}

	private class AllSentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// A send broadcast reloads only with network, an expected submission and an
				// "errcode" of 0; a missing errcode reads as 1 and is ignored. It reloads the
				// homework when an object exists, otherwise the submission, and also the comments
				// when a submission id is known.
				if (Constants.ACTION_RIZHI_SENT.equals(action)) {
					if (lava.getNetwork(mApp)) {
						if (!mIsNeed) {
							return;
						}
						if (0 == intent.getIntExtra("errcode", 1)) {
							int type = 1;
							if (null == mJsonHomework) {
								type = commit;
							}
							new GetWorkTask(HomeworkDetailActivity.this, type).execute();
							if (mWeiboId > 0)
								new WeiboCommentTask(Long.toString(mWeiboId)).execute();
						}
					}
				} else if (Constants.ACTION_QUN_NOTIFY_RECEIPT.equals(action)) {
					// A receipt broadcast only redraws the homework header from the current
					// object.
					HomeworkRecvItem.setView(HomeworkDetailActivity.this, mHomeworkHolder,
							mJsonHomework, mApp.getMyGid());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void notifyChanged() {
		mAdapter.notifyDataSetChanged();
	}
}
