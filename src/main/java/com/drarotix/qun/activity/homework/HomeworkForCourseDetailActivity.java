/*
 * Shows one course homework and, when a committed work id is known, that submission and its
 * comments, all inside a single list. onCreate takes the homework id and the committed work id
 * (held in currentUserId) from intent extras or from a transferred JSON object. It then either
 * binds that cached object through applyWorkData or starts GetWorkTask loads: type 1 loads the
 * homework and type 2 loads the committed work. Each task stores its result in workJson or
 * commitJson and calls applyWorkData, which can start more loads. The tasks, the broadcast
 * receiver and the click handlers all share these fields, and initViews must run before any
 * binding.
 */
package com.drarotix.qun.activity.homework;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.activity.weibo.ShowDetailExActivity;
import com.drarotix.qun.adapter.WeiboCommentAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.task.DeleteWeiBoTask;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.weiboviewholder.HomeworkCourseRecvItem;
import com.drarotix.qun.weiboviewholder.HomeworkRecvBarHolder;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class HomeworkForCourseDetailActivity extends WithCommentActivity implements
		View.OnClickListener {
	/**
	 * Fetches one weibo in the background; the inherited get parses the response into mJson and
	 * mErrMsg, and onPostExecute reads them only when the returned code is 0.
	 */
	private class GetWorkTask extends CC.AsyncQueryTask {

		// 1 loads the homework itself, any other value loads the committed work
		private int loadType;

		public GetWorkTask(Context context, int loadType) {
			super(context, null);
			this.loadType = loadType;
		}

		protected Integer doInBackground(Void... params) {
			String json = "";
			// Type 1 asks for workId with receiverUid; other types ask for the committed work id
			// and pass workId as xid, so nothing is requested while currentUserId is 0.
			if (loadType == 1) {
				json = WeiBoData.getWeibo(
						Long.toString(Xnw.getAccountId()),
						"/v1/weibo/get_weibo",
						workId + "", null, receiverUid, 0);
			} else {
				if (currentUserId > 0) {
					// A positive workId becomes its decimal text, for example 123 gives "123";
					// zero or negative gives an empty xid.
					String xid = (workId > 0 ? workId + "" : "")
							+ "";
					json = WeiBoData.getWeibo(
							Long.toString(Xnw.getAccountId()),
							"/v1/weibo/get_weibo",
							currentUserId
									+ "", xid, receiverUid, 0);
				}
			}

			return get(json);
		}

		protected void onPostExecute(Integer errcode) {
			super.onPostExecute(errcode);
			if (errcode == 0) {
				if (loadType == 1) {
					JSONObject obj = mJson.optJSONObject("content");
					workJson = obj;
					WeiboViewHolderUtils.prepareWeibo(workJson);
					// A managing member opening their own homework is redirected to the general
					// detail screen and this activity closes without binding anything. canManage is
					// read from the homework's group before the check.
					if (WeiboViewHolderUtils.isOwnWork(obj, xnw.getCurrentUid())) {
						canManage = StartActivityUtils.getQunPermission(HomeworkForCourseDetailActivity.this, obj.optJSONObject("qun")).canManage;
						if(canManage) {
							StartActivityUtils.startWeiboDetail(mContext, obj);
							finish();
							return;
						}
					}

					// Parses and binds the fresh homework; if a commit id is known but commitJson
					// is not yet valid, this starts the type 2 load.
					applyWorkData(1, false);

				} else {
					// A type 2 result replaces commitJson, and applyWorkData type 2 skips
					// reparsing the homework while it rebuilds permissions and the commit header.
					commitJson = mJson.optJSONObject("content");
					applyWorkData(2, false);
				}
			} else {
				Xnw.showToast(HomeworkForCourseDetailActivity.this, mErrMsg, true);
				Log.e("GetWorkTask", "errecode=" + errcode + "  msg=" + mErrMsg);
			}
		}
	}

	/**
	 * Marks the homework as signed through sign_work; on success it locks the submit button in its
	 * signed state and broadcasts ACTION_WORK_SIGNED, which this activity's own receiver also
	 * handles by rebinding the homework header.
	 */
	private class ReceiptTask extends CC.QueryTask {
		String workIdText;

		public ReceiptTask(Context context, String workIdText) {
			super(context, "", true);
			this.workIdText = workIdText;
		}

		protected Integer doInBackground(Void... params) {

			return get(WeiBoData.signWork(
					Long.toString(Xnw.getAccountId()),
					"/v1/weibo/sign_work", workIdText));
		}

		protected void onPostExecute(Integer errcode) {
			super.onPostExecute(errcode);
			if (errcode == 0) {
				submitButton.setText(getString(R.string.XNW_CommitedDetailActivity_4));
				submitButton.setEnabled(false);
				Intent intentWeibo = new Intent(Constants.ACTION_WORK_SIGNED);
				sendBroadcast(intentWeibo);
			}
		}
	}

	/**
	 * Registered in onCreate for weibo-changed and work-signed actions; any exception in handling
	 * is printed and not rethrown.
	 */
	private class AllSentReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context,Intent intent) {
			try {
				String action = intent.getAction();
				if (Constants.ACTION_WEIBO_CHANGED.equals(action)) {
					if (!Xnw.isReady(xnw)) {
						return;
					}
					// Only pages marked remote reload on change; a cached page without need_commit
					// or committed keys ignores these broadcasts.
					if (!isRemote) {
						return;
					}
					// A missing errcode defaults to 1, so only broadcasts that carry 0, like the
					// one sent after deletion here, trigger a reload.
					int errcode = intent.getIntExtra("errcode", 1);
					if (errcode != 0) {
						return;
					}

					// Reloads the homework when one is held, otherwise the committed work;
					// comments reload only when a commit id is known.
					new GetWorkTask(HomeworkForCourseDetailActivity.this, workJson==null?2:1).execute();
					if(currentUserId > 0) {
						new WeiboCommentTask(Long.toString(currentUserId)).execute();
					}
				}
				else if(Constants.ACTION_WORK_SIGNED.equals(action)) {
					HomeworkCourseRecvItem.bindHolder(HomeworkForCourseDetailActivity.this, workHolder, workJson,xnw.getCurrentUid());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Content of the committed work; it stays null until a type 2 load succeeds.
	 */
	private JSONObject commitJson = null;
	/**
	 * Homework id, taken from xid, wid, id or the work_id extra in that order of checks.
	 */
	private long workId;
	private long authorId;
	/**
	 * Set only by parseWorkJson; it blocks editing of the commit.
	 */
	private boolean isDeadlinePassed;
	private String childId;
	/**
	 * Read from "ruid" and passed to every get_weibo call.
	 */
	private long receiverUid = 0;
	/**
	 * Chooses between signing a receipt and opening the submit screen, and gates reloads and the
	 * commit header.
	 */
	private boolean isRemote;
	private AlertDialog deleteDialog;
	private Dialog photoDialog;
	private TextView submitButton;
	private RelativeLayout bottomLayout;
	private TextView modifyButton;
	private View recvItemView;
	private HomeworkCourseRecvItem.Holder workHolder;
	private View.OnClickListener barClickListener;
	private View detailItemView;
	private ShowDetailExActivity.ViewHolderItem detailHolder;
	private WeiboCommentAdapter commentAdapter;
	private LinearLayout teacherLayout;
	private TextView evaluationText;

	private boolean canManage;
	private boolean isQunMember;
	private WeiboViewHolderUtils.JTYPE workType;
	private JSONObject workJson;
	private AllSentReceiver sentReceiver;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageMode = 1;

		setContentView(R.layout.homework_detail_page);
		xnw = (Xnw)getApplication();
		xnw.addActivity(this);

		sentReceiver = new AllSentReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_WEIBO_CHANGED);
        intentFilter.addAction(Constants.ACTION_WORK_SIGNED);
        // The receiver is registered before the early finish below, and onDestroy unregisters it,
        // which still happens on that path.
        registerReceiver(sentReceiver, intentFilter);

		Intent data = getIntent();
		int weshareTrid = data.getIntExtra("jsontrid", 0);
		childId = data.getStringExtra("child_id");
		// A positive jsontrid means a JSON object was handed over through StartActivityUtils
		// instead of an id.
		if (weshareTrid > 0) {
			workJson = (JSONObject) StartActivityUtils.getTransferObject(weshareTrid);
			if(T.isValidObject(workJson)) {
				// An object with xid is only a reference, so its id is used, the page is marked
				// remote and the commit id is cleared; otherwise parseWorkJson reads ids and flags
				// from the object itself.
				workId = workJson.optLong("xid");
				if(workId > 0) {
					isRemote = true;
					currentUserId = 0;
				}else {
					parseWorkJson();
				}
			}
		}

		// A commit_work_id extra overrides any committed_wid found in the object.
		long commit_work_id = data.getLongExtra("commit_work_id", 0);
		if(commit_work_id > 0) {
			currentUserId = commit_work_id;
		}

		if (null == workJson) {
			workId = data.getLongExtra("work_id", 0);
		}


		// finish() does not stop this method, so it returns at once to skip initViews and the
		// fetches below.
		if(workId <= 0 && currentUserId <= 0) {
			Xnw.showToast(xnw, getString(R.string.XNW_CommitedDetailActivity_1),
					true);
			finish();
			return;
		}
		initViews();

		// With no object, the homework is always fetched, plus the commit when its id is known.
		if(null == workJson) {
			isRemote = true;
			new GetWorkTask(this, 1).execute();
			if(currentUserId > 0) {
				new GetWorkTask(this, 2).execute();
			}
		}else {
			// Cached objects without xid are shown at once; ones with xid were left unparsed and
			// the homework is fetched fresh.
			if(workJson.optLong("xid") == 0 ) {
				applyWorkData(1, true);
			} else {
				new GetWorkTask(this, 1).execute();
			}
			if(currentUserId > 0){
				new GetWorkTask(this, 2).execute();
			}
		}

		disableAutoFit();
	}

	/**
	 * Returns two zeros.
	 */
	protected int[] getDefaultSizes() {
		int[] sizes = new int[2];
		return sizes;
	}

	/**
	 * Fills workId, isRemote, currentUserId, receiverUid and isDeadlinePassed from workJson and
	 * overwrites their earlier values, except that currentUserId is left unchanged when
	 * committed_wid is not positive.
	 */
	private void parseWorkJson() {
		workId = workJson.optLong("wid");
		if (workId == 0) {
			workId = workJson.optLong("id");
		}
		// The page is remote when a committed key exists with any value other than -1, or
		// need_commit is 1; for example, committed 0 gives true, and both keys missing give false.
		int committed = workJson.optInt("committed", -1);
		isRemote = committed != -1;
		isRemote |= workJson.optInt("need_commit", 0) == 1;

		long committedWid = workJson.optLong("committed_wid");
		if(committedWid > 0) {
			currentUserId = committedWid;
		}

		receiverUid = SJ.getLong(workJson, "ruid");

		// Both sides are in seconds; a missing deadline reads as 0 and so counts as passed, for
		// example deadline 1000 against a current time of 2000 seconds.
		isDeadlinePassed = workJson.optInt("deadline") < System.currentTimeMillis() / 1000;
	}

	/**
	 * Adds two list headers in order, the homework item and then the commit detail item, both
	 * hidden until applyWorkData shows them, and sets the adapter only after both headers are
	 * added.
	 */
	private void initViews() {
		modifyButton = (TextView) findViewById(R.id.btn_modify);
		modifyButton.setOnClickListener(this);

		commentList = (ListView) findViewById(R.id.comment_listview);
		commentList.setCacheColorHint(0);
		commentList.setDivider(getResources().getDrawable(
				R.drawable.listview_line_2));
		commentList.setOnItemLongClickListener(this);
		videoLayout = (MyVideoLayout) findViewById(R.id.vl_video_player);


		recvItemView = LayoutInflater.from(this).inflate(R.layout.course_work_recv_item_for_detail,null);
		workHolder = new HomeworkCourseRecvItem.Holder();
		// The bar listener is created once and kept for later bindings.
		if(barClickListener == null) {
			barClickListener = HomeworkRecvBarHolder.createBarClickListener(this);
		}
		HomeworkCourseRecvItem.initHolder(recvItemView, workHolder, barClickListener);
		commentList.addHeaderView(recvItemView);

		detailItemView = LayoutInflater.from(this).inflate(R.layout.homework_detail_item, null);
		evaluationText = (TextView) detailItemView.findViewById(R.id.tv_next_type);
		detailHolder = new ShowDetailExActivity.ViewHolderItem();
		WeiboItem.initHolder(detailItemView, detailHolder, WeiboItem.STYLE.DETAIL);
		detailHolder.webView = (WebView) detailItemView.findViewById(R.id.webview);

		if(null != recvItemView) {
			recvItemView.setVisibility(View.GONE);
		}

		commentList.addHeaderView(detailItemView);
		detailItemView.setVisibility(View.GONE);

		bottomLayout = (RelativeLayout) this.findViewById(R.id.rl_bottom);
		submitButton = (TextView) findViewById(R.id.tv_submit);
		setBottomVisibility(View.GONE);

		commentAdapter = new WeiboCommentAdapter(this, commentList, true,xnw.getCurrentUid());
		commentList.setAdapter(commentAdapter);

		teacherLayout = (LinearLayout) this.findViewById(R.id.ll_teacher);
		teacherLayout.setVisibility(View.GONE);

		this.findViewById(R.id.rl_comment).setOnClickListener(this);
		this.findViewById(R.id.rl_forward).setOnClickListener(this);
	}

	/**
	 * A visible bottom bar reserves its current height as the list's bottom margin so it does not
	 * cover the last rows; hiding it resets the margin to 0.
	 */
	private void setBottomVisibility(int visibility) {
		bottomLayout.setVisibility(visibility);
		FrameLayout.LayoutParams params =  (FrameLayout.LayoutParams)commentList.getLayoutParams();
		if(visibility == View.GONE) {
			params.bottomMargin = 0;
		}else {
			params.bottomMargin = bottomLayout.getHeight();
		}
		commentList.setLayoutParams(params);
	}

	/**
	 * Submitting is allowed only while no committed work id is known.
	 */
	private void updateSubmitState() {
		submitButton.setEnabled(currentUserId == 0);
	}

	@Override
	protected void onRefreshState(boolean started) {

	}

	private boolean hasComment() {
		return commitJson != null && commitJson.has("comment");
	}

	/**
	 * Type 1 means the homework object changed, so it is parsed and rebound; any other type
	 * refreshes only the permission, menu, commit header and comment parts from the current
	 * fields.
	 */
	private void applyWorkData(int type, boolean fromCache) {
		try {
			if (type == 1) {
				parseWorkJson();
				// A known commit id without loaded commit data triggers a type 2 fetch.
				if(currentUserId > 0) {
					if(!T.isValidObject(commitJson)) {
						new GetWorkTask(this, 2).execute();
					}
				}
			}

			if(type == 1) {
				if(null != workJson) {
					HomeworkCourseRecvItem.bindHolder(this, workHolder, workJson, xnw.getCurrentUid());

					// cached long homework is reloaded from the server
					int isLongType = workJson.optInt("is_long");
					// A cached homework with is_long 5 is shown at once and also fetched again.
					if(fromCache && isLongType == 5) {
						new GetWorkTask(this, 1).execute();
					}
				}
			}
			// Status defaults to 1 when absent, so the menu check below passes.
			int status = 1;
			if (workJson.has("status")) {
				status = SJ.getInt(workJson,"status");
			}
			authorId = SJ.getLong(workJson, "uid");

			QunPermission permission = StartActivityUtils.getQunPermission(this, workJson.optJSONObject("qun"));
			canManage = permission.canManage;
			isQunMember = permission.isMember;

			workType = WeiboViewHolderUtils.getJType(workJson);
			modifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			// The more button shows for homework or evaluation homework when the user is a group
			// member or the author and status is 1; otherwise only its drawable is cleared.
			if((workType == WeiboViewHolderUtils.JTYPE.HOMEWORK||workType == WeiboViewHolderUtils.JTYPE.EVALUATION_HOMEWORK)
					&& (isQunMember || authorId == xnw.getCurrentUid()) && status == 1) {
				modifyButton.setVisibility(View.VISIBLE);
				modifyButton.setText(null);
				modifyButton.setBackgroundResource(0);
				modifyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_more_left,
						0, 0, 0);
			}
			if (recvItemView != null) {
				recvItemView.setVisibility(View.VISIBLE);

			}

			// With an inline comment, it shows when score_type is positive; otherwise, for
			// example, with isRemote true, currentUserId 55 and comment_count 3, it is true and
			// the comment list is fetched below.
			boolean commentedVisiable = hasComment() ?
					(SJ.getInt(commitJson, "score_type") > 0) :
						((isRemote && currentUserId > 0 && SJ.getInt(commitJson, "comment_count") > 0));

			// The commit header appears only for a remote page with a known commit id and a valid
			// commit object.
			if(isRemote && currentUserId > 0 && T.isValidObject(commitJson)) {
				WeiboItem.bindHolder(this, detailHolder, commitJson);
				// The last argument is true only for data just loaded from the server.
				bindTeacherEvaluation(detailHolder, commitJson, fromCache == false);
				evaluationText.setVisibility(commentedVisiable?View.VISIBLE:View.GONE);
				evaluationText.setText(R.string.str_evaluation_teacher_marked);
				detailItemView.setVisibility(View.VISIBLE);
			}else {
				detailItemView.setVisibility(View.GONE);
			}


			updateSubmitState();


			// Cached data may start a type 2 reload when the commit's state calls for it.
			if(fromCache) {
				loadCommitIfNeeded(commitJson);
			}


			if(commentedVisiable) {
				// An inline comment replaces the whole list with that single entry; otherwise the
				// full list is requested for currentUserId.
				if(hasComment()) {
					commentList.clear();
					JSONObject json = commitJson.optJSONObject("comment");
					WeiboViewHolderUtils.prepareComment(json);
					commentList.add(json);
					commentAdapter.notifyDataSetChanged();
				}else {
					new WeiboCommentTask(Long.toString(currentUserId)).execute();
				}
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a type 2 load only when the state code is 0 and needsRefresh agrees; a
	 * NullPointerException from these checks is ignored and nothing reloads.
	 */
	private void loadCommitIfNeeded(JSONObject json) {
		try {
			boolean needReload = WeiboViewHolderUtils.getStateCode(json) == 0;
			needReload = needReload && WeiboViewHolderUtils.needsRefresh(json);
			if(needReload) {
				new GetWorkTask(this, 2).execute();
			}
		} catch (NullPointerException e) {
			;
		}
	}

	@Override
	protected long getCommitWorkId() {
		// The committed work id doubles as the id for the inherited comment handling.
		return currentUserId;
	}

	@Override
	protected long getWorkId() {
		return workId;
	}

	@Override
	protected boolean isLongHomework() {
		// Reads is_long from the committed work, not from the homework.
		return commitJson.optInt("is_long") == 5;
	}
	@Override
	protected void reloadComments() {
		new WeiboCommentTask(Long.toString(currentUserId)).execute();
	}

	/**
	 * Built once and reused; confirming deletes workId, shows the server message either way, and
	 * on success broadcasts ACTION_WEIBO_CHANGED with errcode 0 before finishing.
	 */
	private void showDeleteDialog() {
		if (deleteDialog == null) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
			dialogBuilder.setMessage(getString(R.string.XNW_JournalDetailActivity_47));
			dialogBuilder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					deleteDialog.dismiss();
				}
			});
			dialogBuilder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AsyncTask<Void, Void, Integer> action = new DeleteWeiBoTask(HomeworkForCourseDetailActivity.this, workId + "") {
						protected void onPostExecute(Integer errcode) {
							super.onPostExecute(errcode);
							Toast.makeText(HomeworkForCourseDetailActivity.this, mErrMsg, Toast.LENGTH_LONG).show();
							if (errcode == 0) {
								Intent intent = new Intent(Constants.ACTION_WEIBO_CHANGED);
								intent.putExtra("errcode", 0);
								sendBroadcast(intent);

								finish();
							}
						}
					};
					action.execute();
					deleteDialog.dismiss();

				}
			});
			deleteDialog = dialogBuilder.create();
		}

		deleteDialog.show();
	}

	/**
	 * A bottom sheet built once, whose single action button opens the delete confirmation and
	 * whose cancel button just closes it.
	 */
	private void showActionDialog() {
		if (photoDialog == null) {
			View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
			Button titleButton = (Button) view.findViewById(R.id.btn_dialog_title);
			titleButton.setVisibility(View.GONE);
			final Button commitButton = (Button) view.findViewById(R.id.btn_pop_ok);
			commitButton.setBackgroundResource(R.drawable.photo_cancel_selector);
			commitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					showDeleteDialog();
					photoDialog.dismiss();
				}
			});
			commitButton.setText(getString(R.string.XNW_AddQuickLogActivity_4));

			Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photoDialog.dismiss();
				}
			});
			photoDialog = new Dialog(this,R.style.transparentFrameWindowStyle);
			photoDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			Window window = photoDialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Setting y to the display height pushes the window to the bottom of the screen.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			wl.width = ViewGroup.LayoutParams.FILL_PARENT;
			wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			photoDialog.onWindowAttributesChanged(wl);
			photoDialog.setCanceledOnTouchOutside(true);
		}
		photoDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Editing the commit needs both objects, a deadline not yet passed and no comments;
		// homework_id is added to commitJson before the editor opens.
		case R.id.rl_full:
			if(commitJson == null || workJson == null) {
				return;
			}
			if(isDeadlinePassed){
				Xnw.showToast(this, getString(R.string.XNW_CommitedDetailActivity_2),
						false);
				return;
			}
			if(commitJson.optInt("comment_count")>0){
				Xnw.showToast(this, getString(R.string.XNW_CommitedDetailActivity_3),
						false);
				return;
			}
			try {
				commitJson.put("homework_id", workId);
			} catch (JSONException e) {
			}
			StartActivityUtils.startEditCommit(this,commitJson);
			break;
		case R.id.tv_submit:
			// A page that is not remote only signs a receipt; a remote one opens submission with
			// ruid from the homework, falling back to the commit.
			if (!isRemote) {
				new ReceiptTask(this, workId+"").execute();
			} else {
				long ruid = SJ.getLong(workJson, "ruid");
				if (ruid <= 0) {
					ruid = SJ.getLong(commitJson, "ruid");
				}

				HomeworkHolderUtils.startSubmit(this, workId, ruid, childId, false);
			}
			break;
		case R.id.rl_comment:
			// Comment and forward both act on the committed work id.
			StartActivityUtils.startComment(this, Long.valueOf(currentUserId),
					2);
			break;
		case R.id.rl_forward:
			StartActivityUtils.openWriteWeiboForbidComment(this, Long.valueOf(currentUserId), false);
			break;
		case R.id.btn_modify:
			if(workType == WeiboViewHolderUtils.JTYPE.HOMEWORK||
					workType == WeiboViewHolderUtils.JTYPE.EVALUATION_HOMEWORK){
				// The button's other types do nothing here.
				showActionDialog();
			}
			break;
		default:
			break;
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		xnw.removeActivity(this);
		// Pairs with the registration in onCreate.
		unregisterReceiver(sentReceiver);
	}

	/**
	 * Fetches the comment list for one weibo id and returns null when the response is empty, the
	 * errcode is not 0, or the parse fails.
	 */
	private class WeiboCommentTask extends AsyncTask<Void, Void, JSONArray> {

		private String commentWorkId;

		public WeiboCommentTask(String commentWorkId) {
			this.commentWorkId = commentWorkId;

		}

		protected JSONArray doInBackground(Void... params) {

			JSONArray array = null;
			String json = WeiBoData.getCommentList(
					Long.toString(Xnw.getAccountId()),
					"/v1/weibo/get_weibo_comment_list", commentWorkId);

			try {
				if(T.isValidString(json)) {
					JSONObject object = new JSONObject(json);
					// getInt throws if errcode is missing, which is caught and leaves the result
					// null.
					if (object.getInt("errcode") == 0) {
						array = object.getJSONArray("comment_list");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return array;
		}

		protected void onPostExecute(JSONArray jsonArray) {
			super.onPostExecute(jsonArray);
			// A valid array replaces the list; a failing element stops copying, but the rows
			// already added stay and the adapter is still notified.
			if(T.isValidArray(jsonArray)) {
				commentList.clear();
				try {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject obj = jsonArray.getJSONObject(i);
						commentList.add(obj);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				commentAdapter.notifyDataSetChanged();
			}

			// Only a null result shows the error toast; a non-null array that fails the check
			// leaves the list unchanged.
			if (jsonArray == null) {
				Xnw.showToast(HomeworkForCourseDetailActivity.this,
						getString(R.string.XNW_CommitedDetailActivity_5), true);
			}
		}
	}

	@Override
	public void onCommentsLoaded() {
		// Refreshes the rows after the inherited code has loaded comments into the list.
		commentAdapter.notifyDataSetChanged();
	}
}
