/*
 * Shows one committed homework submission with its teacher mark, comments, favourite state and a
 * submit or rewrite button. The activity reads the commit id, the optional forwarded id and the
 * homework JSON from its intent, then GetWorkTask loads the submission into weiboJson and
 * refreshViews binds every view from weiboJson and homeworkJson. Broadcasts received by
 * AllSentReceiver re-run the same loading tasks, so their results always flow back through
 * refreshViews. The comment list holds either the single mark comment or the fetched comment list,
 * and each task replaces its contents on the UI thread. The inherited currentUserId holds the
 * commit id throughout, and every request and click handler keys off it.
 */
package com.drarotix.qun.activity.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.WithCommentActivity;
import com.drarotix.qun.activity.weibo.DetailWorkflowSet;
import com.drarotix.qun.adapter.WeiboCommentAdapter;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.XnwWebViewClient;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.widget.videoplay.MyVideoController;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommitedDetailActivity extends WithCommentActivity implements View.OnClickListener {

    /**
     * Created with the activity itself; refreshViews sends it a message whenever the submission
     * has a playable video.
     */
    private final VideoHandler videoHandler = new VideoHandler(this);

    /**
     * Views of the list header that shows the submission; it is filled by WeiboItem.initHolder in
     * initView, and its webView is assigned right after that.
     */
    private ViewHolderItem itemHolder;

    private View headerView;
    private View relative_home_comment;
    /**
     * Homework JSON handed over by startWithJson, or null when the activity was opened by id only.
     */
    private JSONObject homeworkJson;
    /**
     * Submission JSON loaded from the server, or null until the first successful load.
     */
    private JSONObject weiboJson;
    private String workId;
    private int workType;
    private boolean overdue;
    private boolean committed;

    private boolean onlyRead;

    private long forward_wid;
    private long commitWorkId;

    private TextView tv_comment;
    private TextView tv_submit;
    private View txt_comment;
    private WeiboCommentAdapter commentAdapter;
    /**
     * Despite its name, this is only read by setFullscreen; it stays true until the first
     * fullscreen change.
     */
    private boolean firstResume = true;

    private View homeItemView;

    private AllSentReceiver receiver;

    private ImageView iv_more;

    private RelativeLayout rl_fav;
    private RelativeLayout rl_forward;
    private TextView tv_fav;

    private TextView tv_teacher_marked;

    private ImageView iv_homework_overdue;


    private PopupWindow popupWindow;
    private TextView tv_fav_content;
    /**
     * Favourite flag taken from "is_fav": 1 selects the highlighted drawable and colour, any other
     * value the plain ones.
     */
    private int fav;

    /**
     * Stays 0 unless the loaded submission carries "score_type"; a positive value switches both
     * the mark title and the target of the comment entry.
     */
    private int scoreType;

    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass while the web view is attached; only a height of exactly
            // 10 is swapped for WRAP_CONTENT, so after the first swap later passes leave the
            // height alone.
            ViewGroup.LayoutParams layoutParams = itemHolder.webView.getLayoutParams();
            if (layoutParams.height == 10) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemHolder.webView.setLayoutParams(layoutParams);
            }
        }
    };

    private final class ViewHolderItem extends WeiboItem.BaseHolder {

        XnwWebView webView;
    }

    /**
     * Routes three broadcast actions to reloads; the first two do nothing without a network, and a
     * NullPointerException from missing state is caught and only printed.
     */
    private final class AllSentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Constants.ACTION_ALL_SENT.equals(action)
                        && AppUtils.isNetworkAvailable(xnw)) {
                    new GetWorkTask(CommitedDetailActivity.this).execute();
                    // Comment list refresh is skipped for type eight homework and when there is no
                    // commit id.
                    if (!isTypeEight() && currentUserId > 0) {
                        new WeiboCommentTask(Long.toString(currentUserId)).execute();
                    }
                } else if (Constants.ACTION_REFRESH_WORK.equals(action)
                        && AppUtils.isNetworkAvailable(xnw)) {
                    new GetWorkTask(CommitedDetailActivity.this).execute();
                } else if (Constants.ACTION_COMMITTED_CHANGED.equals(action)) {
                    // Reads "byid" from weiboJson, so it needs a previously loaded submission;
                    // without one the NullPointerException is caught below.
                    new GetCommittedTask(CommitedDetailActivity.this, Long.toString(currentUserId), weiboJson.optString("byid")).execute();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Signs the homework for the logged-in user; on result 0 the submit button is relabelled and
     * disabled so it cannot be signed twice.
     */
    private final class ReceiptTask extends CC.QueryTask {
        String workId;

        public ReceiptTask(Context context, String workId) {
            super(context, "", true);
            this.workId = workId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int errCode = get(WeiBoData.replyToUser(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/sign_work", workId, 0));
            return errCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                tv_submit.setText(getString(R.string.XNW_CommitedDetailActivity_4));
                tv_submit.setEnabled(false);
                // Lets other screens showing this homework update after the signing.
                sendBroadcast(new Intent(Constants.ACTION_WORK_SIGNED));
            }
        }

    }

    /**
     * The "fwid" extra is only written when positive; parseIntent reads an absent extra as 0,
     * which makes getFwidOrWorkId fall back to the work id.
     */
    public static void startWithWorkId(Context context, long commitWorkId, long forwardWid, boolean onlyRead) {
        Intent intent = new Intent(context, CommitedDetailActivity.class);
        intent.putExtra("commit_work_id", commitWorkId);
        if (forwardWid > 0) {
            intent.putExtra("fwid", forwardWid);
        }
        intent.putExtra("only_read", onlyRead);

        context.startActivity(intent);
    }

    public static void startWithJson(Context context, long commitWorkId, JSONObject json) {
        Intent intent = new Intent(context, CommitedDetailActivity.class);
        // The JSON goes through the transfer store and only its int handle goes into the intent;
        // parseIntent reads it back only when that handle is positive.
        intent.putExtra("jsontrid", BaseActivityUtils.putTransferObject(json));

        intent.putExtra("commit_work_id", commitWorkId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isWithGallery = 1;
        setContentView(R.layout.homework_detail_page);
        receiver = new AllSentReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_ALL_SENT);
        filter.addAction(Constants.ACTION_REFRESH_WORK);
        filter.addAction(Constants.ACTION_COMMITTED_CHANGED);
        // Registered before parseIntent, so the unregister in onDestroy is always paired, even
        // when parseIntent calls finish.
        registerReceiver(receiver, filter);

        // parseIntent may call finish, but onCreate carries on: the views are still built, and
        // only the load depends on a positive commit id.
        parseIntent();
        initView();
        if (currentUserId > 0) {
            new GetWorkTask(this).execute();
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private boolean hasComment() {
        return null != weiboJson
                && weiboJson.has("comment");
    }

    /**
     * Builds the header, the list, the bottom bar and the popup, and wires all click targets to
     * onClick; the header stays hidden until refreshViews has data to bind.
     */
    private void initView() {

        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        initPopupWindow();

        homeItemView = findViewById(R.id.relative_homeitem);

        commentList = (android.widget.ListView) findViewById(R.id.comment_listview);
        commentList.setCacheColorHint(0);
        commentList.setDivider(ContextCompat.getDrawable(this,R.drawable.listview_line_2));
        if (!isTypeEight()) {
            commentList.setOnItemLongClickListener(this);
        }

        videoLayout = (MyVideoLayout) findViewById(R.id.vl_video_player);

        headerView = LayoutInflater.from(this).inflate(R.layout.homework_detail_item, null);
        TextView tv_prev_type = (TextView) headerView.findViewById(R.id.tv_prev_type);
        tv_prev_type.setVisibility(View.GONE);

        iv_homework_overdue = (ImageView) headerView.findViewById(R.id.iv_homework_overdue);
        tv_teacher_marked = (TextView) headerView.findViewById(R.id.tv_next_type);
        tv_teacher_marked.setText(R.string.str_evaluation_teacher_marked);
        itemHolder = new ViewHolderItem();
        WeiboItem.initHolder(headerView, itemHolder, 7);
        // The header is added before setAdapter below, the order older ListView versions require
        // for header views.
        commentList.addHeaderView(headerView);
        headerView.setVisibility(View.GONE);
        // The controller gets both the fullscreen player layout and the header's inline video
        // area, so it can move playback between them when the list scrolls.
        videoController = new MyVideoController(this, videoLayout, commentList, itemHolder.videoLayout);
        videoController.setVideoControllerListener(new MyVideoController.VideoControllerListener() {

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                setFullscreen(isFullScreen);
            }
        });
        commentList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (videoController != null) {
                    videoController.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (videoController != null) {
                    videoController.onScrollStateChanged(view, scrollState);
                }
            }
        });

        relative_home_comment = findViewById(R.id.rl_bottom);

        tv_comment = (TextView) findViewById(R.id.tv_comment);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);

        commentAdapter = new WeiboCommentAdapter(this, comments, true, AppUtils.getCurrentUid());
        commentList.setAdapter(commentAdapter);

        LinearLayout ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
        ll_teacher.setVisibility(View.VISIBLE);
        txt_comment = findViewById(R.id.rl_comment);
        txt_comment.setOnClickListener(this);

        rl_fav = (RelativeLayout) findViewById(R.id.rl_fav);
        rl_fav.setOnClickListener(this);
        tv_fav = (TextView) findViewById(R.id.tv_fav);
        tv_fav.setOnClickListener(this);

        rl_forward = (RelativeLayout) findViewById(R.id.rl_forward);
        rl_forward.setOnClickListener(this);

        itemHolder.webView = (XnwWebView) headerView.findViewById(R.id.webview);
        // The layout listener is added on attach and removed on detach so it is never left on the
        // observer of a window the web view has left.
        itemHolder.webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            }
        });
        WebViewUtil.applyBasicSettings(itemHolder.webView);
        // The web view's state is not saved, so a recreated activity reloads its page through
        // refreshViews.
        itemHolder.webView.setSaveEnabled(false);
        TextUtil.applyTextStyle(itemHolder.bodyText, true);
        // workType is only set when homework JSON was passed in, so a read-only launch by id hides
        // the bar only through onlyRead.
        if (onlyRead || workType == 11) {
            setBottomBarVisibility(View.GONE);
        }
    }

    /**
     * The two popup rows do no work of their own; onClick forwards them to the favourite and
     * forward buttons and then dismisses the popup.
     */
    private void initPopupWindow() {
        View popupWindow_view = View.inflate(this, R.layout.commited_homework_pop_dialog_clap, null);
        popupWindow_view.findViewById(R.id.ll_favorite).setOnClickListener(this);
        tv_fav_content = popupWindow_view.findViewById(R.id.tv_favorite);
        popupWindow_view.findViewById(R.id.ll_share).setOnClickListener(this);
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * Keeps the list's bottom margin equal to the bar's height so the last rows are not covered;
     * getHeight returns 0 before the bar has been laid out, so a call made that early leaves no
     * margin.
     */
    private void setBottomBarVisibility(int visibility) {
        relative_home_comment.setVisibility(visibility);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) commentList
                .getLayoutParams();

        if (visibility == View.GONE) {
            lp.bottomMargin = 0;
        } else {
            lp.bottomMargin = relative_home_comment.getHeight();
        }
        commentList.setLayoutParams(lp);
    }

    /**
     * Bar visibility captured on the first fullscreen change and restored when fullscreen ends.
     */
    private int savedBottomVisibility;

    @Override
    protected void setFullscreen(boolean isFullScreen) {
        homeItemView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);

        // Only the first call records the bar's visibility. For example, a read-only page saves
        // GONE, so leaving fullscreen keeps the bar hidden instead of showing it.
        if (firstResume) {
            savedBottomVisibility = relative_home_comment.getVisibility();
        }
        setBottomBarVisibility(!isFullScreen ? savedBottomVisibility
                : View.GONE);

        firstResume = false;
    }

    /**
     * Derives workId, committed, overdue and possibly the commit id from homeworkJson; any
     * exception is printed and leaves the remaining fields as they were.
     */
    private void parseWorkJson() {
        try {
            workId = homeworkJson.optString("id");
            // Counts as committed when "committed" holds any value other than -1, or when
            // "need_commit" is 1; a JSON lacking both keys gives false.
            committed = homeworkJson.optInt("committed", -1) != -1 || homeworkJson.optInt("need_commit", 0) == 1;

            long deadline = homeworkJson.optInt("deadline");
            long now = System.currentTimeMillis() / 1000;
            // Both sides are in seconds: a deadline of 1000 against a current time of 2000 marks
            // the homework overdue, and a missing deadline reads as 0 and is therefore always
            // overdue.
            overdue = deadline < now;
            long uid = homeworkJson.optLong("committed_wid");
            if (uid > 0 && currentUserId <= 0) {
                currentUserId = uid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the launch extras in a fixed order: the homework JSON first, then the flags and ids,
     * then workId, and it closes the screen when there is a work id but no commit id.
     */
    private void parseIntent() {
        Intent intent = getIntent();

        homeworkJson = null;
        int id = intent.getIntExtra("jsontrid", 0);
        if (id > 0) {
            homeworkJson = (JSONObject) BaseActivityUtils.getTransferObject(id);

            if (T.isNonEmptyJsonObject(homeworkJson)) {
                parseWorkJson();
            }
        }
        if (intent.hasExtra("only_read")) {
            onlyRead = intent.getBooleanExtra("only_read", false);
        }

        commitWorkId = intent.getLongExtra("commit_work_id", 0);
        forward_wid = intent.getLongExtra("fwid", 0);
        // Replaces whatever parseWorkJson put in currentUserId, so from here on it holds the
        // commit id extra or 0.
        currentUserId = commitWorkId;

        if (null == homeworkJson) {
            // Without homework JSON the work id comes from a "work_id" extra; when that extra is
            // absent it becomes the string "0".
            workId = "" + intent.getLongExtra("work_id", 0);
        } else {
            workId = homeworkJson.optString("id");
            workType = WeiboViewHolderUtils.getWeiboType(homeworkJson);
        }
        // For example, a launch without "commit_work_id" gives currentUserId 0, so the screen
        // shows a toast and finishes.
        if (T.isNotEmpty(workId) && currentUserId <=0) {
            AppUtils.showToast(xnw, getString(R.string.XNW_CommitedDetailActivity_1), true);
            finish();
        }
    }

    /**
     * Returns the video thumbnail's screen offset from the header's findLine view. For example, a
     * thumbnail at (40, 900) and findLine at (0, 300) give (40, 600).
     */
    @Override
    protected int[] getPlaybackPositions() {
        int[] position = new int[2];
        int[] location = new int[2];
        itemHolder.findLine.getLocationOnScreen(location);
        int[] videoLocation = new int[2];
        itemHolder.videoImage.getLocationOnScreen(videoLocation);
        position[0] = videoLocation[0] - location[0];
        position[1] = videoLocation[1] - location[1];
        return position;
    }

    @Override
    public void onCommentsLoaded() {
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * /v1/weibo/get_weibo for a committed work: its id and the homework's id as "fwid", the fields
     * SubmittedDetailActivity.loadDetail sends (the tree has no WeiBoData builder for them).
     */
    private static String queryWeibo(String id, String fwid) {
        // A LinkedHashMap keeps "id" ahead of "fwid" in the parameters handed on.
        java.util.Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("id", id);
        map.put("fwid", fwid);
        return WeiBoData.sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_weibo", map);
    }

    /**
     * Loads the submission by commit id and, on result 0, stores the response's "content" object
     * and rebinds every view.
     */
    private final class GetWorkTask extends CC.AsyncQueryTask {

        public GetWorkTask(Context context) {
            super(context, "");
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Without a positive commit id only an empty string is requested, and no query is
            // built.
            int errCode = get(currentUserId > 0
                    ? queryWeibo("" + currentUserId, String.valueOf(getFwidOrWorkId()))
                    : "");
            return errCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                weiboJson = mJson.optJSONObject("content");
                WeiboViewHolderUtils.convertLongType(weiboJson);
                refreshViews();
                commentList.postInvalidate();
            }
        }

    }

    /**
     * Prefers the forwarded id; otherwise workId must hold a decimal number, or Long.parseLong
     * throws NumberFormatException.
     */
    protected long getFwidOrWorkId() {
        if (forward_wid > 0) {
            return forward_wid;
        }
        return Long.parseLong(workId);
    }

    /**
     * Loads the long-text body into the web view instead of the plain body text when the type
     * qualifies and the content is complete; other types leave both views as bound.
     */
    private void loadWebContent(ViewHolderItem holder, JSONObject json) {
        long wid = SJ.getLongByKeys(json, "wid", "id");

        int isLong = json.optInt("is_long");
        boolean partContent=WeiboItem.isPartContent(json);
        // these long-text types are shown in the web view
        if ((isLong == 7
                || isLong == 8
                || isLong == 6
                || isLong == 4) && !partContent) {
            holder.bodyText.setVisibility(View.GONE);
            holder.webView.setVisibility(View.VISIBLE);
            WebViewUtil.setupWebView(holder.webView, this, new Handler(
                    Looper.getMainLooper()));
            long mdid = json.optLong("id");
            // The URL is only built and loaded when the JSON carries a positive "id".
            if (mdid > 0) {
                String urlStr = PathUtil.getMdBlogUrl() + "?id=" + wid + "&wd="
                        + ScreenUtils.getScreenWidth(this);
                urlStr += "&gid=" + AppUtils.getCurrentUid();
                urlStr += "&passport=" + Uri.encode(AppUtils.getPassport());
                // The font size is sent one lower than the value FontSizeMgr returns.
                urlStr += "&fs=" + (FontSizeMgr.getFontSize(this) - 1);
                urlStr += "&src=" + 16 + "&ver="
                        + Xnw.getVersionCode();

                long fwid = SJ.getLongByKeys(json, "byid", "rt_wid");
                // The forwarded id comes from "byid" or "rt_wid" and falls back to
                // getFwidOrWorkId; the parameter is left out when the result is not positive.
                if (fwid <= 0) {
                    fwid = getFwidOrWorkId();
                }
                if (fwid > 0) {
                    urlStr += "&fwid=" + fwid;
                }
                // The cast requires the web view's tag to hold an XnwWebViewClient; any other tag
                // throws ClassCastException, which ends up in refreshViews' catch.
                XnwWebViewClient client = (XnwWebViewClient) holder.webView.getTag();
                client.showLoadDialog();

                holder.webView.loadUrl(urlStr);
            }
        }
    }

    /**
     * Rebinds the header, the mark label, the comment entry, the favourite button, the overdue
     * badge and the video from weiboJson and homeworkJson; any exception stops the rest of the
     * update partway and is only printed.
     */
    private void refreshViews() {
        try {
            if (T.isNonEmptyJsonObject(weiboJson)) {
                if (weiboJson.has("score_type")) {
                    scoreType = SJ.getInt(weiboJson, "score_type");
                }
            }

            // With a mark comment, the work counts as marked when scoreType is positive; otherwise
            // a committed work with a commit id counts as marked when it has comments. For
            // example, no "comment" and a comment_count of 3 gives true.
            boolean hasMarked;
            if (hasComment()) {
                hasMarked = scoreType > 0;
            } else if (committed && currentUserId > 0) {
                if (null != weiboJson) {
                    hasMarked = weiboJson.optInt("comment_count") > 0;
                } else {
                    hasMarked = false;
                }
            } else {
                hasMarked = false;
            }

            if (currentUserId > 0 && T.isNonEmptyJsonObject(weiboJson)) {
                WeiboItem.bindHolder(this, itemHolder, weiboJson);

                loadWebContent(itemHolder, weiboJson);

                tv_teacher_marked.setVisibility(hasMarked ? View.VISIBLE : View.GONE);

                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }

            // weiboJson is dereferenced on the scoreType path below, so when it is null that path
            // throws into the catch.
            long qid = SJ.getLong(weiboJson, "qid");
            QunPermission permission = QunSrcUtil.getPermission(this, qid);
            int markTitleId;
            boolean hiddenByScore = false;
            // With a score, the comment entry is hidden unless the current user wrote the comment
            // or is master or manager; the teacher check below does not show it again.
            if (scoreType > 0) {
                long comment_byid = SJ.getLong(weiboJson.optJSONObject("comment"), "uid");
                if (comment_byid != AppUtils.getCurrentUid() && !permission.isMaster && !permission.isManager) {
                    txt_comment.setVisibility(View.GONE);
                    hiddenByScore = true;
                }
                markTitleId = R.string.XNW_WeiboEditUtils_13;
            } else {
                markTitleId = R.string.XNW_WeiboEditUtils_12;
            }
            if (!hiddenByScore && permission.isTeacher && !permission.isStudent && !permission.isParent) {
                txt_comment.setVisibility(View.VISIBLE);
            } else {
                txt_comment.setVisibility(View.GONE);
            }
            tv_comment.setText(markTitleId);

            fav = SJ.getInt(weiboJson, "is_fav");
            Drawable drawable = ContextCompat.getDrawable(this,fav == 1 ? R.drawable.tabbottom_fav_click : R.drawable.tabbottom_fav);
            tv_fav.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
            tv_fav.setTextColor(ContextCompat.getColor(this,fav == 1 ? R.color.tabbottom_text_other : R.color.tabbottom_text));

            long deadline = SJ.getInt(homeworkJson, "deadline");
            long ctime = SJ.getLongOrDefault(weiboJson, "ctime", 0);
            // The badge shows when the submission's ctime is later than the homework deadline, so
            // a deadline of 1000 and a ctime of 1200 show it.
            iv_homework_overdue.setVisibility(ctime > deadline ? View.VISIBLE : View.GONE);

            updateSubmitEnabled();

            // A marked work shows its single mark comment when that has text or audio, and
            // otherwise fetches the full comment list.
            if (hasMarked) {
                if (hasComment()) {
                    comments.clear();
                    JSONObject json = weiboJson.optJSONObject("comment");
                    String content = json.optString("content");
                    if (T.isNotEmpty(content) || T.isNonEmptyJsonArray(json.optJSONArray("audio_list"))) {
                        tv_teacher_marked.setVisibility(View.VISIBLE);
                        WeiboViewHolderUtils.markCommentApp(json);
                        comments.add(json);
                        commentAdapter.notifyDataSetChanged();
                    } else {
                        tv_teacher_marked.setVisibility(View.GONE);
                    }
                } else {
                    new WeiboCommentTask(Long.toString(currentUserId)).execute();
                }
            }

            // A click on the header's video icon starts playback through the shared controller.
            if (playVideo(weiboJson) && videoController != null) {
                videoHandler.sendEmptyMessage(11);
                itemHolder.videoIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        videoController.play();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submitting is possible only when there is a commit id to act on.
     */
    private void updateSubmitEnabled() {
        tv_submit.setEnabled(currentUserId > 0);
    }

    /**
     * Reads the type from homeworkJson; for type eight, comment long-clicks and comment list
     * refreshes are not set up.
     */
    private boolean isTypeEight() {
        return WeiboViewHolderUtils.getWeiboType(homeworkJson) == 8;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // An uncommitted homework is only signed; a committed one opens the homework
                // editor with the receiver id from homeworkJson, falling back to weiboJson.
                if (!committed) {
                    new ReceiptTask(this, "" + workId).execute();
                } else {
                    long ruid = SJ.getLong(homeworkJson, "ruid");
                    if (ruid <= 0) {
                        ruid = SJ.getLong(weiboJson, "ruid");
                    }
                    boolean needSelfAppraisal = SJ.getBoolean(homeworkJson, "need_self_appraisal");
                    // Long.parseLong requires workId to be numeric here too.
                    HomeworkHolderUtils.startWriteHomework(this, Long.parseLong(workId), ruid, "", needSelfAppraisal, 0);
                }
                break;
            case R.id.rl_forward:
                StartActivityUtils.openQuickLogWrite(this, currentUserId);
                break;
            case R.id.tv_fav:
            case R.id.rl_fav:
                // The workflow receives the current fav value; the success listener reads fav
                // before flipping it, so every toggle of the icon, the popup label and the
                // favourite list is based on the old state.
                final DetailWorkflowSet.WeiboFavoriteSetWorkflow workflow = new DetailWorkflowSet.WeiboFavoriteSetWorkflow(
                        true, this, "" + currentUserId, fav);
                workflow.execute();
                workflow.setSuccessListener(new DetailWorkflowSet.WeiboFavoriteSetWorkflow.OnSuccessInUiThreadListener() {
                    @Override
                    public void onSuccess() {
                        Drawable drawable = ContextCompat.getDrawable(CommitedDetailActivity.this,fav == 0 ? R.drawable.tabbottom_fav_click : R.drawable.tabbottom_fav);
                        tv_fav.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        tv_fav.setTextColor(ContextCompat.getColor(CommitedDetailActivity.this,fav == 0 ? R.color.tabbottom_text_other : R.color.tabbottom_text));

                        if (fav == 0) {
                            JournalBarHolder.addFavorite(weiboJson);
                        } else {
                            JournalBarHolder.removeFavorite(weiboJson);
                        }
                        tv_fav_content.setText(fav == 0 ? R.string.XNW_WeiboDetailMoreDialogData_5 : R.string.XNW_WeiboDetailMoreDialogData_4);
                        // The flip happens before the broadcast and refreshViews so both use the
                        // new value.
                        fav = fav == 0 ? 1 : 0;

                        Intent intent = new Intent(Constants.ACTION_FAV_CHANGED);
                        intent.putExtra("is_fav", fav);
                        intent.putExtra("wid", currentUserId);
                        sendBroadcast(intent);
                        refreshViews();
                    }
                });
                break;
            case R.id.rl_full:
                // A failed full mark returns early and skips the video reset below.
                if (!fullMarkHomework()) {
                    return;
                }
                break;
            case R.id.rl_comment:
                // A scored submission opens the mark screen with the submission JSON, an unscored
                // one with the homework JSON.
                if (scoreType > 0) {
                    StartActivityUtils.openHomeworkMarked(this, weiboJson, commitWorkId, isTypeEight());
                } else {
                    StartActivityUtils.openHomeworkMarked(this, homeworkJson, commitWorkId, isTypeEight());
                }
                break;
            case R.id.iv_more: {
                // The popup label is set from fav each time the popup opens, so it matches the
                // state at that moment.
                tv_fav_content.setText(fav != 0 ? R.string.XNW_WeiboDetailMoreDialogData_5 : R.string.XNW_WeiboDetailMoreDialogData_4);
                popupWindow.showAsDropDown(iv_more);
            }
            break;
            case R.id.ll_favorite: {
                rl_fav.performClick();
                popupWindow.dismiss();
            }
            break;
            case R.id.ll_share: {
                rl_forward.performClick();
                popupWindow.dismiss();
            }
            break;

            // Unhandled ids return before the video reset; every handled case falls through to it.
            default:
                return;
        }

        if (null != videoController) {
            videoController.reset();
        }
    }

    // returns false when the full mark cannot be started
    private boolean fullMarkHomework() {
        // A full mark needs both JSON objects, a homework that is not overdue and a submission
        // with no comments; each failed check returns false, and the last two also show a toast.
        if (null == weiboJson || null == homeworkJson) {
            return false;
        }
        if (overdue) {
            AppUtils.showToast(this, getString(R.string.XNW_CommitedDetailActivity_2), false);
            return false;
        }
        int comment_count = weiboJson.optInt("comment_count");
        if (comment_count > 0) {
            AppUtils.showToast(this, getString(R.string.XNW_CommitedDetailActivity_3), false);
            return false;
        }
        try {
            // Tags the submission with its homework id before it is handed on.
            weiboJson.put("homework_id", workId);
        } catch (JSONException e) {
            // ignore.
        }
        StartActivityUtils.loadWeiboSource(this, weiboJson);
        return true;
    }

    /**
     * Reloads the submission with the given ids and rebinds the views; it accepts a response that
     * wraps the data under "content" next to an "errcode", or a bare object.
     */
    private final class GetCommittedTask extends
            CC.AsyncQueryTask {

        private final String workId;
        private final String byId;

        public GetCommittedTask(Context context, String workId, String byId) {
            super(context,"");
            this.workId = workId;
            this.byId = byId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int errCode = get(queryWeibo(workId, byId));
            return errCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 0) {
                if (mJson.has("errcode")) {
                    weiboJson = mJson.optJSONObject("content");
                } else {
                    weiboJson = mJson;
                }
                WeiboViewHolderUtils.convertLongType(weiboJson);
                refreshViews();

                // A "comment_weibo" in the response replaces the whole comment list with that
                // single comment.
                if (mJson.has("comment_weibo")) {
                    comments.clear();
                    JSONObject json = mJson.optJSONObject("comment_weibo");
                    WeiboViewHolderUtils.markCommentApp(json);
                    comments.add(json);
                    commentAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Fetches the comment list for the given id and replaces the shown comments only when the
     * result is non-empty, so an empty or failed fetch keeps the old list.
     */
    private final class WeiboCommentTask extends CC.GetArrayTask {

        private final String workId;

        public WeiboCommentTask(String workId) {
            super(CommitedDetailActivity.this,"");
            this.workId = workId;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            if (T.isNonEmptyJsonArray(result)) {
                comments.clear();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject item = result.optJSONObject(i);
                    comments.add(item);
                }
                commentAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            // The array is taken from the response's "comment_list" key.
            String json = WeiBoData.weiboCommentList(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_weibo_comment_list", workId);
            JSONArray array = parseArray(json, "comment_list");
            return array;
        }

    }
}
