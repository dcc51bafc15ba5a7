/*
 * Displays one submitted homework item with its public comment thread, plus menu actions to
 * favorite, share, modify or review it. onCreate reads three ids from the intent, builds the views
 * and registers for events; onPostCreate then fetches the work, and workListener passes the
 * content object to bindDetail, which stores workDetail, decides which buttons show and, for
 * public work, requests the first comment page. Comment pages arrive in qunInfoListener and are
 * appended to the shared comments list that the adapter renders, with pageIndex advanced by
 * load-more and rolled back on failure. The review button fetches an evaluation standard, and
 * standardListener then opens a remark screen or a score dialog depending on its score type.
 */
package com.drarotix.qun.activity.homework;

import com.drarotix.qun.activity.qun.evaluation.remark.ReMarkActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.fragment.SubmitedView;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.activity.qun.adapter.QunJournalCommentListAdapter;
import com.drarotix.qun.activity.qun.evaluation.remark.EvaluateStandard;
import com.drarotix.qun.activity.qun.evaluation.remark.Level;
import com.drarotix.qun.activity.qun.evaluation.remark.ScoreDialog;
import com.drarotix.qun.activity.weibo.DetailWorkflowSet;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager;
import com.drarotix.qun.widget.recycle.XRecyclerView;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitedDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppBarLayout appBarLayout;
    /**
     * Assignment id, sent as fwid when loading the work and passed on to the remark screen and
     * score dialog; 0 when the intent lacks it.
     */
    private long workId;
    /**
     * Id of the submitted work itself, used for loading the detail and comments and for the
     * favorite, share, write-comment and review calls.
     */
    private long commitWorkId;
    /**
     * Sent as ruid with the detail request; bindDetail also compares the work's uid against it
     * when the current role in the group is 3.
     */
    private long remoteUid;
    /**
     * Group id from the last bound detail, read by the more menu and the role lookup, so it is 0
     * until a detail arrives.
     */
    private long qunId;

    private MyVideoLayout videoLayout;
    private SubmitedView submitedView;
    private View commentButton;
    private View menuButton;
    /**
     * Nonzero when the item is favorited; reset from is_fav on every bind and flipped after a
     * successful favorite request.
     */
    private int favoriteState;

    private TextView reviewView;
    private TextView modifyView;

    private XRecyclerView recyclerView;
    private QunJournalCommentListAdapter commentAdapter;
    /**
     * Backing list shared with commentAdapter; page 1 clears it and later pages append, so each
     * change must be followed by a notify call.
     */
    private final List<JSONObject> comments = new ArrayList<>();
    /**
     * Holds the activity only through a weak reference, so a pending load-more callback does not
     * keep a finished activity alive.
     */
    private final CommentLoadingListener loadingListener = new CommentLoadingListener(this);
    /**
     * 1-based page last requested; load-more increments it before the request and a failure
     * decrements it again, never below 1.
     */
    private int pageIndex = 1;
    /**
     * Set after the first successful comment page so a later rebind, such as after a homework
     * event, does not reload comments.
     */
    private boolean commentsLoaded = false;
    /**
     * Author uid of the work, copied into every comment row as w_uid.
     */
    private String ownerUid;
    /**
     * Created once on the first bind, either as the comment header or as a blank spacer, and kept
     * afterwards even if the public flag changes.
     */
    private View headerView;
    /**
     * Set only when the comment header is inflated; it stays null with the spacer header, which is
     * why the total-count update checks it.
     */
    private TextView commentNumView;
    /**
     * Last non-null detail; the menu, modify and review actions read from it, and it is null until
     * the first content arrives.
     */
    private JSONObject workDetail;

    private void initViews() {
        appBarLayout = findViewById(R.id.appbarlayout);
        videoLayout = findViewById(R.id.vl_video_player);
        submitedView = findViewById(R.id.submiedView);
        commentButton = findViewById(R.id.ib_menu_comment);
        menuButton = findViewById(R.id.iv_menu);
        commentButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        reviewView = findViewById(R.id.tv_review);
        modifyView = findViewById(R.id.tv_modify_work);
        reviewView.setOnClickListener(this);
        modifyView.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // Pull refresh is off and the load-more view starts disabled; setLoadingMoreEnabled is
        // later toggled from each page's row count.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreViewEnabled(false);

        // The adapter wraps the same list object as the comments field, so changes show after
        // notifyDataSetChanged.
        commentAdapter = new QunJournalCommentListAdapter(comments);
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setLoadingListener(loadingListener);
    }

    /**
     * Missing extras default to 0; the keys match the ones written by start.
     */
    private void loadIntentExtras() {
        commitWorkId = getIntent().getLongExtra("commit_work_id", 0);
        workId = getIntent().getLongExtra("work_id", 0);
        remoteUid = getIntent().getLongExtra("ruid", 0);
    }

    /**
     * Builds a new popup on each call, anchored below the menu button; its favorite label follows
     * favoriteState and its share row shows only when both checks below pass.
     */
    private void showMoreMenu() {
        View contentView = View.inflate(this, R.layout.commited_homework_pop_dialog_clap, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        TextView favoriteView = contentView.findViewById(R.id.tv_favorite);
        favoriteView.setText(favoriteState != 0 ? R.string.XNW_WeiboDetailMoreDialogData_5 : R.string.XNW_WeiboDetailMoreDialogData_4);

        // Sharing needs both group membership and the group's own share flag.
        // Membership is read as the group being in the user's local group table.
        boolean canShare = QunsContentProvider.getInfo(this, Xnw.getCurrentUid(), qunId) != null;
        JSONObject qun = SJ.getJSONObject(workDetail, "qun");
        boolean shareAllowed = QunSrcUtil.isShareEnabled(qun);
        contentView.findViewById(R.id.ll_share).setVisibility(canShare && shareAllowed ? View.VISIBLE : View.GONE);

        // This second call replaces the style set above, so showPopupAnimation is the one that
        // applies.
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        popupWindow.showAsDropDown(menuButton);
        // The popup stays open until the favorite request succeeds; only then is the state flipped
        // and the popup closed.
        contentView.findViewById(R.id.ll_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailWorkflowSet.WeiboFavoriteSetWorkflow workflow = new DetailWorkflowSet.WeiboFavoriteSetWorkflow(true, SubmitedDetailActivity.this,
                        String.valueOf(commitWorkId), favoriteState);
                workflow.execute();
                workflow.setSuccessListener(new DetailWorkflowSet.WeiboFavoriteSetWorkflow.OnSuccessInUiThreadListener() {
                    @Override
                    public void onSuccess() {
                        // Toggles between 0 and 1, so any nonzero is_fav value becomes 0 here.
                        favoriteState = favoriteState == 0 ? 1 : 0;
                        popupWindow.dismiss();
                    }
                });
            }
        });
        contentView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the quick-log editor opens for this submitted item.
                popupWindow.dismiss();
                StartActivityUtils.openEditQuickLog(SubmitedDetailActivity.this, commitWorkId);
            }
        });
    }

    /**
     * Called from onPostCreate and again after homework events of type 4 or 6; every success
     * rebinds the whole screen through bindDetail.
     */
    private void loadWork() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_weibo");
        builder.put("id", commitWorkId);
        builder.put("fwid", workId);
        builder.put("ruid", remoteUid);
        ApiWorkflow.request(this, builder, workListener, true);
    }

    /**
     * Requests the page held in pageIndex, 20 rows at a time; callers set pageIndex first so the
     * handler can tell a first page from a later one.
     */
    private void loadComments() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_weibo_comment_list");
        builder.put("wid", commitWorkId);
        builder.put("page", pageIndex);
        builder.put("limit", 20);

        // The response goes to qunInfoListener, which is the comment-page handler despite its
        // listener type.
        ApiWorkflow.request(this, builder, qunInfoListener, false);
    }

    /**
     * A static nested class carries no implicit outer reference and reaches the activity only
     * through the weak reference.
     */
    private static class CommentLoadingListener implements XRecyclerView.LoadingListener {

        private final WeakReference<SubmitedDetailActivity> activityRef;

        CommentLoadingListener(SubmitedDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Left empty because pull refresh is disabled in initViews.
         */
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            SubmitedDetailActivity activity = activityRef.get();
            // Does nothing once the activity has been collected.
            if (null == activity) return;

            // Advances the page before requesting it; the failure handler undoes this.
            activity.pageIndex++;
            activity.loadComments();
        }
    }

    /**
     * On failure it rolls pageIndex back and ends the loading indicator; on success it marks
     * comments loaded, resets the list for page 1 and appends the marked-up rows.
     */
    private final OnWorkflowListener qunInfoListener = new GetQunInfoWorkflow.OnGetQunListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errStr) {
            super.onFailedInUiThread(json, errCode, errStr);
            // Keeps pageIndex at least 1, so a failed first page is retried as page 1, while a
            // failed page 3 request leaves pageIndex at 2.
            if (pageIndex > 1) {
                --pageIndex;
            }
            recyclerView.loadMoreComplete();
        }

        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // Set before parsing, so any successful response counts as loaded, even one with no
            // rows.
            commentsLoaded = true;

            int topCommentCount = SJ.getInt(json, "top_comment_count");
            List<JSONObject> arrList = CqObjectUtils.getJSONObjectList(json, "comment_list");

            recyclerView.loadMoreComplete();
            // Page 1 replaces the list, which happens on the first load and after a
            // NormalCommentFlag event; only then is the header count rewritten as the msg_comment
            // string, a space and the total.
            if (pageIndex == 1) {
                comments.clear();
                commentAdapter.notifyDataSetChanged();

                long total = SJ.getLong(json, "total");
                if (commentNumView != null) {
                    commentNumView.setText(MessageFormat.format("{0} {1}", getString(R.string.msg_comment), total));
                }
            }

            // The first topCommentCount rows of the list are pinned; for example with 2, rows 0
            // and 1 get top_item and row 1 also gets top_last_item to close the pinned group.
            int offset = comments.size();
            // offset + i is the row's position in the whole list, so pinning works across pages;
            // with topCommentCount 2, page 2 rows start at position 20 and get no pin flags.
            for (int i = 0, cnt = arrList.size(); i < cnt; i++) {
                try {
                    JSONObject obj = arrList.get(i);
                    // Each row's own top_comment_count is zeroed, and the author uid and the
                    // detail-page flag are added before the rows reach the adapter.
                    obj.put("top_comment_count", 0);
                    obj.put("w_uid", ownerUid);
                    obj.put("from_weibo_detail_comment", true);

                    if (offset + i < topCommentCount) {
                        obj.put("top_item", true);
                    }
                    if (offset + i == topCommentCount - 1) {
                        obj.put("top_last_item", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            comments.addAll(arrList);
            commentAdapter.notifyDataSetChanged();
            // An empty page turns load-more off; a short but non-empty page keeps it on, so only a
            // later empty reply stops further requests.
            recyclerView.setLoadingMoreEnabled(arrList.size() != 0);
        }
    };

    private final OnWorkflowListener workListener = new OnWorkflowListener() {

        // Only success is handled here: the content object is unwrapped and bound.
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            json = SJ.getJSONObject(json, "content");
            bindDetail(json);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_menu_comment:
            // tv_comment belongs to the comment header, which registers this activity as its click
            // listener in bindDetail.
            case R.id.tv_comment:
                StartActivityUtils.openWriteCommentById(this, commitWorkId);
                break;
            case R.id.iv_menu:
                showMoreMenu();
                break;
            case R.id.tv_review:
                // Review first fetches the evaluation standard for the bound work's group and
                // subject; the reply decides which review screen opens.
                loadEvaluateStandard(SJ.getLong(workDetail, "qid"),
                        SJ.getString(workDetail, "subject_tid"));
                break;
            case R.id.tv_modify_work:
                // Opens the homework editor with the whole bound detail.
                WriteHomeworkActivity.launchFromJson(this, workDetail);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_submited_detail);
        ((Xnw) getApplication()).addActivity(this);
        loadIntentExtras();
        initViews();
        // Event registration is paired with the unregister call in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Homework events of type 4 or 6 reload the work and others are ignored; comments are not
     * refetched because commentsLoaded is already true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeworkFlag flag) {
        switch (flag.type) {
            case 4:
            case 6:
                loadWork();
                break;
            default:
                break;
        }
    }

    /**
     * Any comment event resets to page 1, so the success handler clears and refills the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NormalCommentFlag flag) {
        pageIndex = 1;
        loadComments();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The work is loaded after onCreate has set up the views that bindDetail writes to.
        loadWork();
    }

    /**
     * Applies one detail response: records it, sets up the comment area once, chooses between the
     * modify and review buttons, then fills the submitted view and favorite state; it runs again
     * on every reload.
     */
    private void bindDetail(JSONObject detail) {
        // A null detail keeps the previous workDetail, but the rest of this method still reads
        // from detail itself, not from workDetail.
        if (detail != null) {
            workDetail = detail;
        }
        ownerUid = SJ.getString(detail, "uid");
        qunId = SJ.getLong(detail, "qid");

        // committed_work_public equal to 1 shows the comment button and list; any other value
        // hides the button and adds a blank 600-pixel header instead.
        if (SJ.getInt(detail, "committed_work_public") == 1) {
            commentButton.setVisibility(View.VISIBLE);

            // The header is added only on the first bind, so later binds do not stack headers.
            if (headerView == null) {
                headerView = LayoutInflater.from(this).inflate(R.layout.weibo_commnetlist_header, recyclerView, false);
                headerView.findViewById(R.id.tv_comment).setOnClickListener(this);
                commentNumView = headerView.findViewById(R.id.tvCommentNum);
                recyclerView.addHeaderView(headerView);
            }
            recyclerView.setVisibility(View.VISIBLE);
            // Comments load once per activity here; later refreshes come from comment events or
            // load-more.
            if (!commentsLoaded) {
                loadComments();
            }
        } else {
            commentButton.setVisibility(View.GONE);

            if (headerView == null) {
                headerView = new View(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 600);
                headerView.setLayoutParams(params);
                recyclerView.addHeaderView(headerView);
            }
        }

        boolean showModifyMenu;
        boolean owner;
        int teacherRole = QunsContentProvider.getMyRole(SubmitedDetailActivity.this, Xnw.getCurrentUid(), qunId);
        // with role 3 the work is checked against the requested ruid instead of the current user
        if (teacherRole == 3) {
            // uid is read as an int and widened to long for the comparison.
            owner = SJ.getInt(detail, "uid") == remoteUid;

        } else {
            owner = SJ.getInt(detail, "uid") == Xnw.getCurrentUid();
        }

        // The modify button replaces review only for the owner and only when allow_modify is 1.
        showModifyMenu = owner && SJ.getInt(detail, "allow_modify") == 1;

        if (showModifyMenu) {
            reviewView.setVisibility(View.GONE);
            modifyView.setVisibility(View.VISIBLE);
        } else {
            modifyView.setVisibility(View.GONE);
            reviewView.setVisibility(View.VISIBLE);

            // The default label and selected state apply when there is no teacher review yet.
            int text = R.string.XNW_WeiboEditUtils_12;
            QunPermission p = QunSrcUtil.getPermission(this, SJ.getLong(detail, "qid"));
            JSONObject teacherReview = detail != null ? detail.optJSONObject("teacher_review") : null;
            boolean selected = true;
            // With an existing teacher review the label changes and the button is left unselected;
            // it stays visible only for that reviewer, a master or a manager.
            if (com.drarotix.qun.utils.T.isNotEmpty(teacherReview)) {
                text = R.string.XNW_WeiboEditUtils_13;
                if (SJ.getLong(teacherReview, "uid") == Xnw.getInstance().getUid() || p.isMaster || p.isManager) {
                } else {
                    reviewView.setVisibility(View.GONE);
                }
                selected = false;
            }

            // Review permissions can then hide the button; a button already hidden above stays
            // hidden.
            if (!p.canReview || p.reviewClosed || p.reviewBlocked || reviewView.getVisibility() == View.GONE) {
                reviewView.setVisibility(View.GONE);
            } else {
                reviewView.setVisibility(View.VISIBLE);
            }
            // Type 12 work with a positive score_type never shows the review button, whatever the
            // permissions.
            int scoreType = SJ.getInt(detail, "score_type");
            long type = SJ.getLong(detail, "type");
            if (scoreType > 0 && type == 12L) {
                reviewView.setVisibility(View.GONE);
            }
            // Selection and text are set even when the button is hidden.
            reviewView.setSelected(selected);
            reviewView.setText(text);
        }

        // The submitted view is filled only for a non-null detail and is handed the video player
        // and app bar.
        if (detail != null)
            submitedView.initData(detail, commitWorkId, true, this, videoLayout, null, appBarLayout);

        // Refreshed on every bind, so the server's is_fav overwrites any local toggle.
        favoriteState = SJ.getInt(detail, "is_fav");
    }

    /**
     * Entry point; the three ids become the extras read in loadIntentExtras.
     */
    public static void start(Context context, long commitWorkId, long workId, long remoteUid) {
        Intent intent = new Intent(context, SubmitedDetailActivity.class);
        intent.putExtra("commit_work_id", commitWorkId);
        intent.putExtra("work_id", workId);
        intent.putExtra("ruid", remoteUid);
        context.startActivity(intent);
    }

    /**
     * The reply goes to standardListener; qid and subjectTid come from the bound work.
     */
    private void loadEvaluateStandard(long qid, String subjectTid) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/evaluation/get_work_evaluate_standard");
        builder.put("qid", qid);
        builder.put("subject_tid", subjectTid);
        ApiWorkflow.request(this, builder, standardListener, true);
    }

    /**
     * Picks the review UI from the standard's score_type: 0 starts the remark screen with the
     * existing comment, 1 shows the score dialog, and -1 for a missing value or any other value
     * does nothing.
     */
    private final OnWorkflowListener standardListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject json) {
            // qid is read again from workDetail rather than taken from the request.
            long qid = SJ.getLong(workDetail, "qid");
            JSONObject standardObj = json.optJSONObject("evaluate_standard");
            EvaluateStandard standard = new EvaluateStandard(standardObj);
            int scoreType = SJ.optInt(standardObj, "score_type", -1);
            switch (scoreType) {
                case 0:
                    String subject_tid = SJ.getString(workDetail, "subject_tid");
                    // This reads workDetail directly, so it requires a detail to have been bound.
                    JSONObject comment_obj = workDetail.optJSONObject("comment");
                    String comment_id = SJ.getString(comment_obj, "id");
                    String comment = SJ.getString(comment_obj, "content");
                    int markType = SJ.getInt(comment_obj, "mark_type");
                    JSONArray array;
                    String audio_list = "";
                    // audio_list stays empty when there is no comment or no audio array; otherwise
                    // it is the array serialized as JSON text.
                    if (comment_obj != null) {
                        array = comment_obj.optJSONArray("audio_list");
                        if (array != null) {
                            audio_list = array.toString();
                        }
                    }
                    // Levels are copied into a new list, so the remark screen gets an ArrayList
                    // even when the standard has no levels.
                    ArrayList<Level> levels = new ArrayList<>();
                    if (Macro.isNotEmpty(standard.levels)) {
                        levels.addAll(standard.levels);
                    }
                    ReMarkActivity.Companion.start(SubmitedDetailActivity.this, qid, workId,
                            String.valueOf(commitWorkId), comment_id, subject_tid, comment, markType, audio_list, levels);
                    break;
                case 1:
                    FragmentManager fm = getSupportFragmentManager();
                    // Any dialog already under the SCORE tag is removed first so that only one
                    // remains, and showNow then adds the new one at once.
                    ScoreDialog fragment = (ScoreDialog) fm.findFragmentByTag("SCORE");
                    if (fragment != null) {
                        fm.beginTransaction().remove(fragment).commit();
                    }
                    ScoreDialog.newInstance(
                            String.valueOf(commitWorkId), workId, standard.maxScore).showNow(fm, "SCORE");
                    break;
            }
        }
    };
}
