/*
 * Shows one homework work and, when an answer id is known, the committed answer beneath it, with
 * that answer's teacher comments listed below in the same ListView. onCreate gets the work either
 * from a transferred JSON object or from a work id extra, decides whether an answer exists, and
 * starts GetWorkTask fetches: mode 1 loads the work into workJson and mode 2 loads the answer into
 * detailJson. Both fetch paths end in refreshUi, which rebinds the two list headers, the modify
 * controls and the comments from the shared workJson, detailJson and currentUserId. Broadcasts
 * about changed weibos and updated homework trigger refetches or a rebind of the work header, and
 * a sign_work request marks an unread work as read.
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
import androidx.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.activity.weibo.ShowDetailExActivity;
import com.drarotix.qun.adapter.WeiboCommentAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.common.task.DeleteWeiBoTask;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.view.voice.WeiboVoiceView;
import com.drarotix.qun.weiboviewholder.HomeworkRecvBarHolder;
import com.drarotix.qun.weiboviewholder.HomeworkRecvItem;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.weiboviewholder.WeiboItemEx;
import com.drarotix.qun.widget.videoplay.MyVideoController;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Here currentUserId, inherited from WithCommentActivity, holds the id of the committed answer
 * weibo, and 0 means no answer is known. getWeiboId, the forward and comment actions,
 * WeiboCommentTask and GetWorkTask mode 2 all use it that way.
 */
@Deprecated
@SuppressLint("InflateParams")
public class HomeworkDetailActivity extends WithCommentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The committed answer's weibo. It is set from commit_list in a mode-1 reply or from the
     * content of a mode-2 reply, and stays null until one of them arrives.
     */
    private JSONObject detailJson = null;

    /**
     * Both flags come from the work's group permission in refreshUi. canManage is also set in
     * GetWorkTask just before the review-page redirect check.
     */
    private boolean isCreator, canManage;
    /**
     * uid is the work author's id, set in refreshUi. receiverUid comes from the work's ruid and is
     * sent with every get_weibo request in GetWorkTask.
     */
    private long uid, receiverUid = 0;

    // views
    private ShowDetailExActivity.ViewHolderItem detailHolder;
    private HomeworkRecvItem.Holder recvHolder;
    /**
     * This dialog and photoDialog are each built on first use and then reused.
     */
    private AlertDialog confirmDialog;
    private Dialog photoDialog;
    /**
     * Set in refreshUi. While it is still null, btn_modify and showModifyMenu do nothing.
     */
    private WeiboViewHolderUtils.JTYPE weiboType;
    private View homeItemView, detailView, recvHeaderView;
    private TextView submitView, modifyWorkView, prevTypeView, nextTypeView, modifyButton;

    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private AllSentReceiver receiver;
    /**
     * Adapts the inherited comments list. Every loader clears or fills that list and then notifies
     * this adapter.
     */
    private WeiboCommentAdapter commentAdapter;

    /**
     * Receives message 11 from refreshUi when hasBottom reports true for the work.
     */
    private VideoHandler videoHandler = new VideoHandler(this);

    // params
    private long workId;
    private String childId;
    /**
     * submitMode allows the answer header and comment lookups. deadlinePassed blocks editing and
     * redo.
     */
    private boolean submitMode, deadlinePassed;
    /**
     * committedState and needCommitState come from the transferred JSON and are -1 when absent.
     * allowModify is read from the answer.
     */
    private int committedState, needCommitState, allowModify;
    /**
     * The work's JSON. It is replaced whenever a mode-1 fetch succeeds.
     */
    private JSONObject workJson;

    /**
     * The holder whose voice view last started playing, so that it can be stopped when another one
     * starts.
     */
    private ShowDetailExActivity.ViewHolderItem playingHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = 1;
        setContentView(R.layout.homework_detail_page_for_student);

        xnw = (Xnw) getApplication();
        // Paired with removeActivity in onDestroy.
        xnw.addActivity(this);

        receiver = new AllSentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_WEIBO_CHANGED);
        filter.addAction(Constants.ACTION_HOMEWORK_UPDATED);
        registerReceiver(receiver, filter);

        // Parameters
        Intent intent = getIntent();
        // A positive value is a key for an object handed over through StartActivityUtils. 0 means
        // nothing was passed.
        int jsontrid = intent.getIntExtra("jsontrid", 0);
        childId = intent.getStringExtra("child_id");
        if (jsontrid > 0) {
           workJson = (JSONObject) StartActivityUtils.getTransferObject(jsontrid);
            if (T.isValidJson(workJson)) {
                // A transferred object that carries xid is treated as a work reference. Its id
                // comes from xid, submit mode is forced on and any answer id is cleared, so only
                // commit_work_id can set one afterwards.
                workId = workJson.optLong("xid");
                if (workId > 0) {
                    submitMode = true;
                    currentUserId = 0;
                } else {
                    readWorkInfo();
                }
            }
        }

        // Applied after the JSON is read, so this extra overrides an answer id taken from
        // committed_wid.
        long commitId = intent.getLongExtra("commit_work_id", 0);
        if (commitId > 0) {
            currentUserId = commitId;
        }
        // work id
        if (workJson == null) {
            // Used only when no JSON was transferred.
            workId = intent.getLongExtra("work_id", 0);
        }

        // For example, if jsontrid, work_id and commit_work_id are all 0, a toast is shown and the
        // page closes before any view is built.
        if (workId <= 0 && currentUserId <= 0) {
            Xnw.showToast(xnw, getString(R.string.XNW_CommitedDetailActivity_1), true);
            finish();
            return;
        }

        // Must run before refreshUi or the sign listener, because both of them write to the views
        // created here.
        initViews();

        // Querying
        if (workJson == null) {
            // Without JSON nothing says whether an answer exists. Submit mode is forced on so that
            // the answer header can appear once mode 2 returns.
            submitMode = true;
            new GetWorkTask(this, 1).execute();
            if (currentUserId > 0) {
                new GetWorkTask(this, 2).execute(); // getWeibo detail
            }
        } else {

            // A receive record has no "xid". It can be rendered at once from the transferred data.
            // Passing true lets refreshUi refetch long works (is_long 5) and check the commit
            // state. A work named by "xid" is fetched.
            if(workJson.optLong("xid") == 0){
                refreshUi(1, true);
            } else {
                new GetWorkTask(this, 1).execute();
            }

            if (currentUserId > 0) {
                new GetWorkTask(this, 2).execute(); // getWeibo detail
            }

            // With these defaults a missing signed flag counts as unread and triggers sign_work. A
            // missing committed or need_commit value keeps the submit button hidden.
            int signed = workJson.optInt("signed", 99);
            committedState = workJson.optInt("committed", -1); //committed 是否已提交
            needCommitState = workJson.optInt("need_commit", -1);

            if (signed != 1) { // 是否已读
                // The wid parameter is taken from "id", and ruid is added only when it is
                // positive. signListener alone decides whether to show submit in this branch.
                ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/sign_work");
                builder.addLongParam("wid", SJ.getLong(workJson, "id"));
                long ruid = SJ.optLong(workJson, "ruid", 0L);
                if (ruid > 0) {
                    builder.addString("ruid", ruid+"");
                }
                ApiWorkflow.request(this, builder, signListener);
            } else {
                // The work is already read, so submit is shown at once, but only when submission
                // is required and has not been done.
                if (needCommitState == 1 && committedState == 0) {
                    submitView.setVisibility(View.VISIBLE);
                }
            }
        }

        disableAutoFit();
    }

    /**
     * Re-reads ids and flags from workJson. It runs again on every mode-1 refreshUi, so fetched
     * values overwrite those from the intent. Example:
     * {"wid":0,"id":42,"need_commit":1,"deadline":100} gives workId 42, submitMode true, and
     * deadlinePassed true, since 100 seconds after the epoch is long past.
     */
    private void readWorkInfo() {
        workId = workJson.optLong("wid");
        if (workId == 0) {
            workId = workJson.optLong("id");
        }
        submitMode = workJson.optInt("committed", -1) != -1; // 是否已提交;
        submitMode |= workJson.optInt("need_commit", 0) == 1; // 是否需要提交

        // Only a positive committed_wid replaces currentUserId, so a known answer id is never
        // cleared here.
        long mWeiboId = workJson.optLong("committed_wid");
        if (mWeiboId > 0) {
            currentUserId = mWeiboId;
        }

        receiverUid = SJ.getLong(workJson, "ruid"); // 接收ID

        // The deadline is in seconds, so the current milliseconds are divided by 1000. A missing
        // deadline reads as 0 and therefore counts as passed.
        deadlinePassed = (workJson.optInt("deadline") < (System.currentTimeMillis() / 1000));
    }

    /**
     * The two headers are added in order, so the work header sits above the answer header, and
     * both stay hidden until refreshUi decides what to show.
     */
    private void initViews() {
        homeItemView = findViewById(R.id.relative_homeitem);
        modifyButton = (TextView) findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(this);

        commentList = (ListView) findViewById(R.id.comment_listview);
        commentList.setCacheColorHint(0);
        commentList.setDivider(getResources().getDrawable(R.drawable.listview_line_2));
        // Click and long click cover every row, including both headers, so tapping a header also
        // reaches onItemClick.
        commentList.setOnItemLongClickListener(this);
        commentList.setOnItemClickListener(this);

        videoLayout = (MyVideoLayout) findViewById(R.id.vl_video_player);

        // Inflated with a null parent, which is why InflateParams is suppressed on the class.
        recvHeaderView = LayoutInflater.from(this).inflate(R.layout.work_recv_detail, null);
        RelativeLayout rl_bar = (RelativeLayout) recvHeaderView.findViewById(R.id.rl_receiver_tool_bar);
        // The receiver tool bar stays hidden, but barHolder's submit button is still driven
        // programmatically by the tv_submit click.
        rl_bar.setVisibility(View.GONE);
        recvHolder = new HomeworkRecvItem.Holder();
        HomeworkRecvBarHolder barHolder = HomeworkRecvBarHolder.create(this);
        HomeworkRecvItem.initRecvViews(recvHeaderView, recvHolder, barHolder, WeiboItem.STYLE.DETAIL);
        commentList.addHeaderView(recvHeaderView);

        // The controller is tied to the work header's video frame. The scroll listener below
        // forwards list scrolling so the controller can follow that header as it moves.
        videoController = new MyVideoController(this, videoLayout, commentList, recvHeaderView,recvHolder.videoFrame);
        videoController.setVideoControllerListener(new MyVideoController.VideoControllerListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                HomeworkDetailActivity.this.onFullScreenChanged(isFullScreen);
            }
        });

        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (videoController != null) {
                    videoController.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (videoController != null) {
                    videoController.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });

        detailView = LayoutInflater.from(this).inflate(R.layout.homework_detail_item, null);
        prevTypeView = (TextView) detailView.findViewById(R.id.tv_prev_type);
        prevTypeView.setOnClickListener(this);
        // Gets no click listener. refreshUi only sets its label and visibility.
        nextTypeView = (TextView) detailView.findViewById(R.id.tv_next_type);

        detailHolder = new ShowDetailExActivity.ViewHolderItem();
        WeiboItem.initItemViews(detailView, detailHolder, WeiboItem.STYLE.DETAIL);
        // Links the voice views so that only one holder plays at a time.
        this.bindVoicePlayers(detailHolder);

        detailHolder.webView = (WebView) detailView.findViewById(R.id.webview);
        detailHolder.webView.setLongClickable(true);
        // A long press on the answer body opens the same menu as a row click.
        detailHolder.webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showModifyMenu();
                return true;
            }
        });

        if (recvHeaderView != null) {
            recvHeaderView.setVisibility(View.GONE);
        }
        commentList.addHeaderView(detailView);
        detailView.setVisibility(View.GONE);

        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        modifyWorkView = (TextView) findViewById(R.id.tv_modify_work);
        modifyWorkView.setOnClickListener(this);

        // The adapter wraps the inherited comments list, which the loaders later clear and refill.
        commentAdapter = new WeiboCommentAdapter(this, comments, true, xnw.getUid());
        commentList.setAdapter(commentAdapter);
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
    }

    private void updateSubmitState() {
        // Example: with currentUserId 0 the button is enabled. Once an answer id is known it is
        // disabled.
        submitView.setEnabled(currentUserId == 0);
    }

    private boolean hasComment() {
        // True when the answer carries an embedded teacher comment, which refreshUi then shows
        // without a network request.
        return (detailJson != null && detailJson.has("comment"));
    }

    /**
     * mode 1 means workJson changed, so ids are re-read and the work header is rebound. mode 2
     * only refreshes the answer-dependent parts. boturl is true only when called from onCreate.
     * Fetch callbacks pass false, which stops the long-work refetch from repeating. Any exception
     * ends the refresh at the step that threw, and changes made before it stay.
     */
    private void refreshUi(int mode, boolean boturl) {
        try {
            if (mode == 1) {
                readWorkInfo();
                // An answer id is known but the answer data is not yet valid, so it is fetched
                // through mode 2.
                if (currentUserId > 0 && !T.isValidJson(detailJson)) {
                    new GetWorkTask(this, 2).execute(); // getWeibo detail
                }
            }

            if (mode == 1 && workJson != null) {
                HomeworkRecvItem.setRecvData(this, recvHolder, workJson, xnw.getUid());

                WeiboItemEx.setExtraData(this, recvHolder, workJson, null);
                int isLong = workJson.optInt("is_long");
                // A long work (is_long 5) is refetched in full through mode 1. That callback calls
                // back with false, so it does not loop.
                if (boturl && isLong == 5) {
                    new GetWorkTask(this, 1).execute();
                }

                boolean hasBotoom = hasBottom(workJson);
                if (hasBotoom && videoController != null) {
                    videoHandler.sendEmptyMessage(11);
                    recvHolder.playView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            videoController.play();
                        }
                    });
                }
            }

            // A work without a status field counts as status 1.
            int status = 1;
            if (workJson.has("status")) {
                status = SJ.getInt(workJson, "status");
            }

            // Read from the answer, not the work. This only ever shows the modify-work link and
            // never hides it.
            allowModify = SJ.getInt(detailJson, "allow_modify");
            if (allowModify != 0) {
                modifyWorkView.setVisibility(View.VISIBLE);
            }

            // The author check below compares this work author against the current user.
            uid = SJ.getLong(workJson, "uid");
            JSONObject qun = workJson.optJSONObject("qun");
            QunPermission p = StartActivityUtils.getQunPermission(this, qun);
            canManage = p.canManage;
            isCreator = p.isCreator;

            weiboType = WeiboViewHolderUtils.getJType(workJson);
            // The drawable is cleared first and set again only when the conditions hold. Example:
            // a homework authored by the user, status 1, in a group that is not read-only, gets an
            // icon-only button.
            modifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if ((weiboType == WeiboViewHolderUtils.JTYPE.HOMEWORK || weiboType == WeiboViewHolderUtils.JTYPE.EVALUATION_HOMEWORK)
                    && (isCreator || uid == xnw.getUid()) && status == 1 && !QunSrcUtil.isReadOnly(qun)) {
                modifyButton.setVisibility(View.VISIBLE);
                modifyButton.setText(null);
                modifyButton.setBackgroundResource(0);
                modifyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_more_left, 0, 0, 0);
            }

            if (recvHeaderView != null) {
                recvHeaderView.setVisibility(View.VISIBLE);
            }

            // Example: an answer with "comment" and score_type 2 gives true and uses the embedded
            // comment. An answer without "comment" but with comment_count 3, in submit mode with
            // an answer id, gives true and fetches the list.
            boolean hasScoreOrComment = false;
            if (hasComment()) {
                hasScoreOrComment = (SJ.getInt(detailJson, "score_type") > 0);
            } else if (submitMode && currentUserId > 0) {
                int commentCount = SJ.getInt(detailJson, "comment_count");
                hasScoreOrComment = (commentCount > 0);
            }
            // The answer header is shown only when answer data is present and valid.
            if (submitMode && currentUserId > 0 && T.isValidJson(detailJson)) {
                WeiboItem.setItemData(this, detailHolder, detailJson);
                // bindWeiboContent receives the inverse of boturl.
                bindWeiboContent(detailHolder, detailJson, boturl ? false : true);
                nextTypeView.setVisibility(hasScoreOrComment ? View.VISIBLE : View.GONE);
                nextTypeView.setText(R.string.str_evaluation_teacher_marked);
                detailView.setVisibility(View.VISIBLE);
            } else {
                detailView.setVisibility(View.GONE);
            }

            updateSubmitState();

            if (boturl) {
                // Only on the first pass from onCreate. Later refreshes skip this check.
                loadCommitted(detailJson);
            }

            // try to load comments
            if (hasScoreOrComment) {
                if (hasComment()) { // with comment data
                    // The single embedded comment replaces whatever list was shown before.
                    comments.clear();
                    JSONObject comment = detailJson.optJSONObject("comment");
                    WeiboViewHolderUtils.formatComment(comment);
                    comments.add(comment);
                    commentAdapter.notifyDataSetChanged();
                } else {
                    new WeiboCommentTask(Long.toString(currentUserId)).execute();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the answer's commit state is 0 and it can still be committed, the answer is refetched
     * through mode 2. A NullPointerException in these checks is swallowed, so the fetch is simply
     * skipped.
     */
    private void loadCommitted(JSONObject homeworkJson) {
        try {
            if (WeiboViewHolderUtils.getCommitState(homeworkJson) == 0) {
                if (WeiboViewHolderUtils.canCommit(homeworkJson)) {
                    new GetWorkTask(this, 2).execute(); // getWeibo detail
                }
            }
        } catch (NullPointerException e) {
        }
    }

    @Override
    protected long getWeiboId() {
        // Gives the parent class the answer id, not the work id.
        return currentUserId;
    }

    @Override
    protected long getWorkId() {
        return workId;
    }

    @Override
    protected boolean isLongType() {
        // Reads is_long from the answer, not the work.
        return (detailJson.optInt("is_long") == 5);
    }

    @Override
    protected void loadComments() {
        new WeiboCommentTask(Long.toString(currentUserId)).execute();
    }

    /**
     * Acts only when submission is required and not yet done. It shows submit, marks workJson as
     * signed so later rebinds see it as read, and broadcasts HOMEWORK_UPDATED, which this page's
     * own receiver also gets and answers by rebinding the work header.
     */
    private final OnWorkflowListener signListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            if (needCommitState == 1 && committedState == 0) {
                submitView.setVisibility(View.VISIBLE);
                try {
                    workJson.put("signed", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendBroadcast(new Intent(Constants.ACTION_HOMEWORK_UPDATED));
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // Fires for every row, including the two header views.
        showModifyMenu();
    }

    //更多操作
    private void showModifyMenu() {
        long uid = xnw.getUid();
        long authorUid = SJ.getLong(detailJson, "uid");
        List<FamilyItem> parents = CacheMyAccountInfo.getGuardianList(this, uid);
        List<FamilyItem> children = CacheMyAccountInfo.getChildList(this, uid);
        boolean isParentOfAuthor = false;
        // The loops do not stop at the first match, but the resulting flag is the same.
        for (FamilyItem parent : parents) {
            if (String.valueOf(authorUid).equals(parent.getId())) {
                isParentOfAuthor = true;
            }
        }
        boolean isChildrenOfAuthor = false;
        for (FamilyItem child : children) {
            if (String.valueOf(authorUid).equals(child.getId())) {
                isChildrenOfAuthor = true;
            }
        }
        int status = 1;
        if (workJson.has("status")) {
            status = SJ.getInt(workJson, "status");
        }
        // Any teacher comment on the answer locks editing.
        int commentCount = SJ.getInt(detailJson, "comment_count");
        boolean hasComment = commentCount > 0; //是否已评语

        if ((weiboType == WeiboViewHolderUtils.JTYPE.HOMEWORK || weiboType == WeiboViewHolderUtils.JTYPE.EVALUATION_HOMEWORK)
                && (authorUid == uid || isParentOfAuthor || isChildrenOfAuthor) && status == 1 && !deadlinePassed && !hasComment) {//截止前修改
            // Only index 0 acts. The second item just dismisses the menu.
            String[] items = new String[]{getString(R.string.modify), getString(R.string.safe_xnw_buy_negative)};

            new MyAlertDialog.Builder(this)
                    .setMenuItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:// 修改
                                    // Opens the edit page for the answer with request code 14.
                                    StartActivityUtils.startModifyWork(HomeworkDetailActivity.this, detailJson, currentUserId, 14);
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .showMenu();
        }
    }

    /**
     * Deletes workId, which is the work itself and not the answer. The dialog is built once and
     * reused.
     */
    private void showDeleteDialog() {
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.XNW_AddAllFriendActivity_3));
            builder.setMessage(getString(R.string.XNW_JournalDetailActivity_47));

            builder.setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    confirmDialog.dismiss();
                }
            });

            builder.setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    new DeleteWeiBoTask(HomeworkDetailActivity.this, workId + "") {
                        @Override
                        protected void onPostExecute(Object result) {
                            // The base task hands over an Object result, so it is cast to Integer
                            // and routed through onResult.
                            onResult((Integer) result);
                        }

                        @Override
                        protected void onResult(Integer result) {
                            super.onResult(result);

                            Toast.makeText(HomeworkDetailActivity.this, message, Toast.LENGTH_LONG)
                                    .show();
                            // On errcode 0 the page broadcasts WEIBO_CHANGED with errcode 0 so
                            // that listeners refresh, then closes.
                            if (result == 0) {
                                Intent dintent = new Intent(Constants.ACTION_WEIBO_CHANGED);
                                dintent.putExtra("errcode", 0);
                                sendBroadcast(dintent);
                                finish();
                            }
                        }
                    }.execute();
                    // The dialog closes right after the task starts. The outcome arrives later as
                    // a toast.
                    confirmDialog.dismiss();
                }
            });

            confirmDialog = builder.create();
        }
        confirmDialog.show();
    }

    /**
     * Only one holder plays at a time: when a voice view starts, the previously recorded holder's
     * view is stopped and this holder becomes the recorded one.
     */
    private void bindVoicePlayers(final ShowDetailExActivity.ViewHolderItem holder) {
        holder.voiceView.setOnIsPlayingListener(new WeiboVoiceView.PlayStatus() {

            @Override
            public void isPlaying() {
                if (playingHolder != null)
                    playingHolder.voiceView.stopPlay();
                playingHolder = holder;
            }
        });
        // The second voice view is optional, so its listener is attached only when the view
        // exists.
        if (holder.secondVoiceView != null) {
            holder.secondVoiceView.setOnIsPlayingListener(new WeiboVoiceView.PlayStatus() {

                @Override
                public void isPlaying() {
                    if (playingHolder != null)
                        playingHolder.secondVoiceView.stopPlay();
                    playingHolder = holder;
                }
            });
        }
    }

    /**
     * A bottom sheet, built once, whose OK button leads to the delete confirmation.
     */
    private void showPhotoDialog() {
        if (photoDialog == null) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.photo_choose_dialog, null);
            Button titleView = (Button) view.findViewById(R.id.btn_dialog_title);
            titleView.setVisibility(View.GONE);

            Button btnOk = (Button) view.findViewById(R.id.btn_pop_ok);
            btnOk.setBackgroundResource(R.drawable.photo_cancel_selector);
            btnOk.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    showDeleteDialog();
                    photoDialog.dismiss();
                }
            });
            btnOk.setText(getString(R.string.XNW_AddQuickLogActivity_4));

            View cancelView = view.findViewById(R.id.btn_cancel);
            cancelView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    photoDialog.dismiss();
                }
            });

            photoDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
            photoDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = photoDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // Setting y to the screen height, with full width, pins the sheet to the bottom of the
            // screen.
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            wl.width = WindowManager.LayoutParams.FILL_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            photoDialog.onWindowAttributesChanged(wl);
            photoDialog.setCanceledOnTouchOutside(true);
        }
        photoDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_full:
                // Both objects are needed, because the deadline comes from the work and
                // homework_id is written into the answer.
                if (detailJson == null || workJson == null) {
                    return;
                }
                // Example: once the deadline has passed, or the answer has comment_count 1, a
                // toast explains why redo is refused.
                if (deadlinePassed) {
                    Xnw.showToast(this, getString(R.string.XNW_CommitedDetailActivity_2), false);
                    return;
                } else if (detailJson.optInt("comment_count") > 0) {
                    Xnw.showToast(this, getString(R.string.XNW_CommitedDetailActivity_3), false);
                    return;
                } else {
                    try {
                        // Tells the redo page which work the answer belongs to. A JSONException
                        // here is ignored.
                        detailJson.put("homework_id", workId);
                    } catch (JSONException ignored) {
                    }
                    StartActivityUtils.startRedoWork(this, detailJson);
                }
                break;
            case R.id.btn_modify:
                if (weiboType == WeiboViewHolderUtils.JTYPE.HOMEWORK || weiboType == WeiboViewHolderUtils.JTYPE.EVALUATION_HOMEWORK) {
                    showPhotoDialog();
                }
                break;
            // Forward and comment both act on the answer id.
            case R.id.rl_forward:
                StartActivityUtils.openWriteWeiboForbidComment(this, currentUserId, false);
                break;
            case R.id.rl_comment:
                StartActivityUtils.startCommentList(this, currentUserId, 2);
                break;
            case R.id.tv_submit:
                // The tag carries workJson into the hidden bar's submit button, and performClick
                // runs that holder's own submit handling.
                recvHolder.barHolder.submitButton.setTag(workJson);
                recvHolder.barHolder.submitButton.performClick();
                break;
            case R.id.tv_modify_work:
                // The answer id is passed, as showModifyMenu does.
                StartActivityUtils.startModifyWork(this, detailJson, currentUserId, 14);
                break;
            case R.id.tv_prev_type:
                // Does nothing itself but still falls through to the video pause.
                break;
            case R.id.webview:
                showModifyMenu();
                break;
            default:
                return;
        }
        if (videoController != null) {
            videoController.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration made in onCreate.
        super.onDestroy();
        xnw.removeActivity(this);
        unregisterReceiver(receiver);
    }

    @Override
    public void onCommentsLoaded() {
        // The parent's callback after it has filled the comments list.
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * 广播接收者
     */
    private class AllSentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Constants.ACTION_WEIBO_CHANGED.equals(action)) {
                    if (Xnw.isLoggedIn(xnw) && submitMode) {
                        if (intent.getIntExtra("errcode", 1) == 0) {
                            new GetWorkTask(HomeworkDetailActivity.this, 2).execute(); // getWeibo
                            if (currentUserId > 0) {
                                new WeiboCommentTask(Long.toString(currentUserId)).execute();
                            }
                        }
                    }
                } else if (Constants.ACTION_HOMEWORK_UPDATED.equals(action)) {
                    HomeworkRecvItem.setRecvData(HomeworkDetailActivity.this, recvHolder, workJson, xnw.getUid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Posts sign_work for weiboId under the login id. On errcode 0 it relabels and disables submit
     * and broadcasts HOMEWORK_UPDATED.
     */
    private class ReceiptTask extends CC.QueryTask {

        HomeworkDetailActivity activity;
        String weiboId;

        protected ReceiptTask() {
            super(null);
        }

        protected Integer requestReceipt(Void... params) {
            String r = WeiBoData.signWork(Long.toString(Xnw.getLoginId()),
                    "/v1/weibo/sign_work", weiboId);
            return parseResult(r);
        }

        @Override
        protected void onResult(Integer result) {
            super.onResult(result);
            if (result == 0) {
                activity.submitView.setText(activity.getString(R.string.XNW_CommitedDetailActivity_4));
                activity.submitView.setEnabled(false);
                Intent intent = new Intent(Constants.ACTION_HOMEWORK_UPDATED);
                activity.sendBroadcast(intent);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestReceipt(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResult(result);
        }
    }

    /**
     * Loads the comment list of the weibo id it is given, which here is always the answer id.
     */
    private class WeiboCommentTask extends AsyncTask<Void, Integer, JSONArray> {
        private String weiboId;

        public WeiboCommentTask(String id) {
            weiboId = id;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            return requestComments(params);
        }

        /**
         * Returns null for an empty response, a non-zero errcode, or a reply missing errcode or
         * comment_list, since getInt and getJSONArray throw in those cases.
         */
        protected JSONArray requestComments(Void... params) {
            JSONArray jArray = null;
            String url = "/v1/weibo/get_weibo_comment_list";
            String r = WeiBoData.getCommentList(Long.toString(Xnw.getLoginId()), url, weiboId);
            try {
                if (T.isNotEmpty(r)) {
                    JSONObject jobject = new JSONObject(r);
                    int errno = jobject.getInt("errcode");
                    if (errno == 0) {
                        jArray = jobject.getJSONArray("comment_list");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jArray;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            onCommentsLoaded(result);
        }

        /**
         * A valid array replaces the comments. If getJSONObject fails partway through, the entries
         * added before it remain. A null result shows a toast. AsyncTask's own onPostExecute does
         * nothing.
         */
        protected void onCommentsLoaded(JSONArray result) {
            super.onPostExecute(result);

            if (T.isValidArray(result)) {
                comments.clear();
                try {
                    for (int i = 0; i < result.length(); ++i) {
                        comments.add(result.getJSONObject(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                commentAdapter.notifyDataSetChanged();
            }
            if (result == null) {
                Xnw.showToast(
                            HomeworkDetailActivity.this,
                            getString(R.string.XNW_CommitedDetailActivity_5),
                            true
                );
            }
        }
    }

    /**
     * mode 1 fetches the work into workJson and mode 2 fetches the answer into detailJson. Both
     * then call refreshUi with false.
     */
    private class GetWorkTask extends CC.AsyncQueryTask {
        private int mode;

        public GetWorkTask(Context ctx, int mode) {
            super(ctx, null);
            this.mode = mode;
        }

        /**
         * mode 1 asks for workId. mode 2 asks for the answer id and passes workId as context, or
         * an empty string when workId is 0. mode 2 with no answer id sends no request and parses
         * an empty string.
         */
        protected Integer requestWork(Void... params) {
            String r = "";
            if (mode == 1) {
                r = WeiBoData.getWeibo(Long.toString(Xnw.getLoginId()),
                        "/v1/weibo/get_weibo", workId + "",
                        null, receiverUid, 0
                );
            } else if (currentUserId > 0) {
                String sworkId = "";
                if (workId > 0) {
                    sworkId = workId + "";
                }
                r = WeiBoData.getWeibo(Long.toString(Xnw.getLoginId()),
                        "/v1/weibo/get_weibo", currentUserId + "",
                        sworkId, receiverUid, 0
                );
            }

            return parseResult(r);
        }

        @Override
        protected void onResult(Integer result) {
            super.onResult(result);
            if (result == 0) {
                if (mode == 1) {
                    JSONObject jsonEntity = resultJson.optJSONObject("content");
                    workJson = jsonEntity;
                    // The content replaces workJson before the review and commit_list checks read
                    // it.
                    WeiboViewHolderUtils.normalizeWeibo(workJson);
                    // A reviewable work opened by a manager is handed to the review page and this
                    // page closes. canManage is read from the work's group before the check.
                    if (WeiboViewHolderUtils.isReviewable(jsonEntity,
                            xnw.getUid())) {
                        canManage = StartActivityUtils.getQunPermission(HomeworkDetailActivity.this, jsonEntity.optJSONObject("qun")).canManage;
                        // managers open the review page instead
                        if (canManage) {
                            StartActivityUtils.startReviewWork(context, jsonEntity);
                            finish();
                            return;
                        }
                    }

                    // commit_list is a map from answer id to answer. The entry named by the
                    // work's committed_wid becomes detailJson.
                    if (resultJson.has("commit_list")) {
                        JSONObject commitObj = resultJson.optJSONObject("commit_list");
                        String committedWid = workJson.optString("committed_wid");
                        // Example: committed_wid "77" with commit_list {"77":{...}} selects that
                        // object. A missing key makes optJSONObject return null and clears
                        // detailJson.
                        detailJson = commitObj.optJSONObject(committedWid);
                    }

                    // false keeps refreshUi from starting another mode-1 fetch for long works.
                    refreshUi(1, false);

                } else {
                    detailJson = resultJson.optJSONObject("content");
                    // mode 2 rebinds only the answer-dependent parts and leaves the work header as
                    // it is.
                    refreshUi(2, false);
                }
            } else {
                // On failure the server message is shown and logged, and the page keeps its
                // current data.
                Xnw.showToast(HomeworkDetailActivity.this, message, true);
                Log.e("GetWorkTask", "errecode=" + result + "  msg=" + message);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return requestWork(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onResult(result);
        }
    }

    @Override
    protected int[] getVideoOffset() {
        // Returns the player's offset inside its shell in screen pixels. Example: shell at (0,300)
        // and player at (16,340) give (16,40).
        int[] locationShell = new int[2];
        recvHolder.videoShell.getLocationOnScreen(locationShell);
        int[] locationPlayer = new int[2];
        recvHolder.videoPlayer.getLocationOnScreen(locationPlayer);
        int[] margin = new int[2];
        margin[0] = locationPlayer[0] - locationShell[0];
        margin[1] = locationPlayer[1] - locationShell[1];
        Log.i("VideoMargin", margin[0] + "#" + margin[1]);
        return margin;
    }
}
