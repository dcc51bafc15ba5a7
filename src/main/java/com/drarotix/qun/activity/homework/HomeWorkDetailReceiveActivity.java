/*
 * Shows a received homework assignment to the member who must do it, and tracks that member's own
 * submission. The flow starts in onPostCreate: requestWork fetches the assignment, and
 * weiboListener stores it in homeworkJson, then runs bindData and checkSendingState. bindData
 * signs the work if it is unsigned, reads the commit state and decides which panels show. It then
 * either loads the member's submitted work (requestModifiedWork → detailListener →
 * showSendingWork) or, for public submissions, the list of members who submitted.
 * checkSendingState looks in the local DbSending store for a submission still being uploaded;
 * while one exists, submit and modify stay hidden. EventBus HomeworkFlag events of type 3 and 4
 * trigger a reload after a commit or modify finishes.
 */
package com.drarotix.qun.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.adapter.HomeworkNavListAdapter;
import com.drarotix.qun.activity.homework.course.CourseWorkUtil;
import com.drarotix.qun.activity.homework.fragment.SubmitedView;
import com.drarotix.qun.activity.homework.model.CommitHomeworkParams;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.homework.view.DetailContentView;
import com.drarotix.qun.activity.homework.view.HomeworkHeaderView;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.dialog.ShareToPartySoftwareDialog;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.view.common.MenuDialog;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.widget.DrawableTextView;
import com.drarotix.qun.widget.videoplay.BaseVideoController;
import com.drarotix.qun.widget.videoplay.BlogViewController02;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;
import com.drarotix.qun.widget.weiboItem.GrayLineDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeWorkDetailReceiveActivity extends BaseActivity {

    /**
     * The member's own submitted (or still-sending) work, set by showSendingWork or setData;
     * homeworkJson holds the assignment itself.
     */
    private JSONObject workInfo;
    private HomeworkHeaderView headerView;
    private DetailContentView detailContentView;
    private TagView tagView;
    private MyVideoLayout videoLayout;
    private NestedScrollView scrollView;
    private View scrollContentView, submitWorkView, modifyWorkView, submitLayout, submitStatusView, detailLayout;
    private DrawableTextView foldTextView;
    private SubmitedView submittedView;
    private TextView submittedNumView;
    private MenuDialog menuDialog;
    private HomeworkNavListAdapter navListAdapter;

    private int needCommit;
    /**
     * Read from the assignment's "committed" key: -1 until bindData runs, 0 for not submitted, 1
     * for submitted. Before the first load, checkSendingState does no database lookup.
     */
    private int committedState = -1;
    private boolean committedPublic;
    private boolean allowModify;
    /**
     * Cleared by a type 3 event so the freshly submitted work is not collapsed after the reload.
     */
    private boolean foldPending = true;
    private String workId;
    private String ruid;
    private String committedWid;
    private JSONObject homeworkJson;
    /**
     * A pending upload found in DbSending; non-null means a send is in progress, and every
     * submit/modify visibility setter then forces the buttons hidden.
     */
    private JSONObject sendingJson;
    /**
     * Shared with navListAdapter, which was given this list in initViews; it is refilled in place
     * and the adapter is then notified.
     */
    private final List navItems = new ArrayList<>();
    /**
     * Pixel height, not dp, that clamps the detail layout when it is folded.
     */
    private final int foldHeight = 360;
    private final OnWorkflowListener signListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Only a work that needs a commit and is not yet submitted gets its submit button
            // after signing. The local "signed" flag keeps the state current without a reload. The
            // event posted here has type 1, which this activity's own subscriber ignores.
            if (needCommit == 1 && committedState == 0) {
                setSubmitVisible(true);
                try {
                    homeworkJson.put("signed", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                EventBus.getDefault().post(new HomeworkFlag(1, SJ.getLong(homeworkJson, "id"), SJ.getLong(homeworkJson, "ruid")));
            }
        }
    };
    private final OnWorkflowListener detailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject jsonW = SJ.getJSONObject(json, "content");
            HomeWorkDetailReceiveActivity.this.showSendingWork(jsonW);
            // A public-submission work must not offer submit again after the member's work is
            // shown.
            if (committedPublic) {
                submitWorkView.setVisibility(View.GONE);
            }
        }
    };
    private final OnWorkflowListener committedUserListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The count label takes the server total, but the list below holds at most the page
            // asked for in requestCommittedUsers.
            int total = SJ.getInt(json, "total");
            setCommittedCount(total);

            List list = CqObjectUtils.getJsonObjectList(json, "committed_user_list");
            if (navListAdapter != null) {
                navItems.clear();
                navItems.addAll(list);
                // Each entry is stamped with this assignment's id, since the adapter's items are
                // the same objects just added to navItems.
                for (JSONObject jo : (List<JSONObject>) list) {
                    try {
                        jo.put("wid", workId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                navListAdapter.notifyDataSetChanged();
            }
        }
    };

    private final OnWorkflowListener weiboListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // The assignment must be stored before bindData and checkSendingState, which both read
            // committedState and fields derived from it.
            homeworkJson = SJ.getJSONObject(json, "content");
            bindData();
            checkSendingState();
        }
    };

    /**
     * Both extras are read back in readIntentExtras; workId must parse as a long, because several
     * methods call Long.parseLong on it.
     */
    public static void start(Context context, String workId, String ruid) {
        Intent intent = new Intent(context, HomeWorkDetailReceiveActivity.class);
        intent.putExtra("work_id", workId);
        intent.putExtra("ruid", ruid);
        context.startActivity(intent);
    }

    private void checkSendingState() {
        log2sd("checkSending isCommitted=" + committedState);
        DbSending dbSending = new DbSending();
        // The state is captured before the lookup, so the else-branch can detect a send that has
        // just finished: a pending send existed before and none is found now.
        boolean hasSending = hasSending();
        if (committedState == 0) {
            // An unsubmitted work looks up pending commits by the assignment id; a submitted work
            // looks up pending modifications by committedWid. When committedState is -1,
            // sendingJson keeps its earlier value.
            sendingJson = dbSending.getOnCommitHomework(Long.parseLong(workId));
        } else if (committedState == 1) {
            sendingJson = dbSending.getOnCommitModifyHomework(Long.parseLong(committedWid));
        }
        if (sendingJson != null) {
            log2sd("checkSending sendingJson " + sendingJson);
            showSendingWork(sendingJson);
        } else if (hasSending) {
            log2sd("checkSending requestSendWork ");
            submitStatusView.setVisibility(View.GONE);
            submittedView.setVisibility(View.GONE);
            requestWork();
        }
        if (committedPublic) {
            submittedView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取tag标签
     */
    private List getTagNames(JSONObject json) {
        List list = new ArrayList();
        // Weibo type 7 uses its method name as the only tag. Otherwise the keys of
        // channel2tag_list become tags. With neither, the result is null, which setupTags treats
        // as no tags.
        if (WeiboViewHolderUtils.getWeiboType(json) == 7) {
            list.add(json.optString("method_name"));
            return list;
        } else if (json.has("channel2tag_list") && ValueUtil.isValid(json.optJSONObject("channel2tag_list"))) {
            JSONObject jsChannel2Tag = json.optJSONObject("channel2tag_list");
            if (jsChannel2Tag != null) {
                Iterator<String> items = jsChannel2Tag.keys();
                while (items.hasNext()) {
                    String item = items.next();
                    list.add(item);
                }
            }

            return list;
        }
        return null;
    }

    private boolean hasSending() {
        return sendingJson != null;
    }

    private void readIntentExtras() {
        workId = getIntent().getStringExtra("work_id");
        ruid = getIntent().getStringExtra("ruid");
    }

    private void initViews() {
        scrollContentView = findViewById(R.id.ll_scroll_content);
        scrollView = findViewById(R.id.nestedscrollView);
        headerView = findViewById(R.id.homeworkHeaderView);
        detailContentView = findViewById(R.id.detailContentView);
        tagView = findViewById(R.id.tagView);
        detailLayout = findViewById(R.id.cs_detailLayout);
        foldTextView = findViewById(R.id.tv_fold);
        submittedView = findViewById(R.id.submiedView);
        submitStatusView = findViewById(R.id.flSubmitStatus);
        submitLayout = findViewById(R.id.llSubmit);
        submittedNumView = findViewById(R.id.tvSubmitedNum);
        RecyclerView recyclerView = findViewById(R.id.submiedList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new GrayLineDecoration(this));
        // The adapter keeps a reference to navItems, so committedUserListener can refill it
        // without a new adapter.
        navListAdapter = new HomeworkNavListAdapter(navItems, 0L);
        recyclerView.setAdapter(navListAdapter);
        submitWorkView = findViewById(R.id.tv_submit_work);
        modifyWorkView = findViewById(R.id.tv_modify_work);
        videoLayout = findViewById(R.id.vl_video_player);
    }

    private boolean isCourseWork(JSONObject json) {
        int jobType = SJ.getInt(json, "type");
        // Type 14 marks a course work, which onSubmitClick sends to a separate submit page.
        return jobType == 14;
    }

    private void refreshActionButtons() {
        // Order matters: a pending send wins over both states. A submitted work without
        // allow_modify matches no branch and leaves the buttons as they were.
        if (hasSending()) {
            setSubmitVisible(false);
            setModifyVisible(false);
        } else if (committedState == 0) {
            setSubmitVisible(true);
            setModifyVisible(false);
        } else if (committedState == 1 && allowModify) {
            setSubmitVisible(false);
            setModifyVisible(true);
        }
        updateHeaderSending(hasSending());
    }

    private void playVideo(JSONObject video, View vv) {
        // The player gets both the plain "url" and the "url_orig" inside "url_720p".
        JSONObject orig720p = SJ.getJSONObject(video, "url_720p");
        BaseVideoController playController = new BlogViewController02(this, videoLayout, detailContentView.getVideoView(), scrollView);
        String u = SJ.getString(video, "url");
        String t = SJ.getString(orig720p, "url_orig");
        playController.setVideoUrl(u, t);
        playController.play();
    }

    private void foldIfTooTall() {
        // Called with a 300 ms delay from bindData so the layout has been measured. A height of 0
        // (not yet laid out) never folds.
        int height = detailLayout.getMeasuredHeight();
        if (height > foldHeight) {
            foldTextView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
            lp.height = foldHeight;
            detailLayout.setLayoutParams(lp);
        }
    }

    private void scrollToSubmit() {
        scrollView.smoothScrollTo(0, submitStatusView.getTop());
    }

    private void onSubmitClick(View view) {
        // A work_type of 2 marks paper homework; missing keys default to 0.
        int type = SJ.optInt(homeworkJson, "work_type", 0);
        boolean oldPaperWork = type == 2; // 纸质作业
        int d = homeworkJson.optInt("deadline");
        // The deadline is in seconds; one week (604800 s) is added before converting to
        // milliseconds. Example: deadline 1,000,000 becomes 1,604,800, then 1,604,800,000 ms.
        d += 24 * 60 * 60 * 7;
        long deadline = d * 1000L;
        //截止时间一周后
        boolean overDate = deadline < System.currentTimeMillis();
        // Submission is refused only for paper work of weibo type 8 that is more than a week past
        // its deadline; every other work goes on to the course or share paths.
        if (oldPaperWork && WeiboViewHolderUtils.getWeiboType(homeworkJson) == 8 && overDate) {
            ToastUtil.showToast(R.string.date_passed_cannot_submitted, 0);
            return;
        }
        //课程作业单独处理
        if (isCourseWork(homeworkJson)) {
            long quid = SJ.getLongByKeys(homeworkJson, "wid", "id");
            long uid = SJ.getLong(homeworkJson, "ruid");
            long qid = SJ.getLong(homeworkJson, "qid");
            // The submit page of a course work, as the homework lists open it (its commit format
            // picks photo or video).
            CourseWorkUtil.openSubmitPage(this, CourseWorkUtil.getCommitFormat(homeworkJson), qid, quid, uid);
            return;
        }
        // The four options are offered in the bottom dialog; showShareDialog maps each choice to
        // an author role.
        List list = new ArrayList();
        list.add(APPInfo.TAKE_PICTURE);// 拍照
        list.add(APPInfo.RECORD_AUDIO); // 录音
        list.add(APPInfo.WRITE_TEXT); // 写文字
        list.add(APPInfo.Video);//视频
        showShareDialog(this, list, homeworkJson);
    }

    private void onModifyClick(View view) {
        // Modifying opens the editor on the submitted work, not the assignment.
        WriteHomeworkActivity.launchFromJson(this, workInfo);
    }

    private void onFoldClick(View view) {
        int iconSize = DensityUtil.dip2px(this, 14.0f);
        int iconPadding = DensityUtil.dip2px(this, 8.0f);
        // The current label tells the state: the unfold label means the layout is clamped, so the
        // click expands it to wrap content and switches to the pick-up label and icon. Any other
        // label clamps it back to foldHeight.
        if (TextUtils.equals(getString(R.string.activities_unfold), foldTextView.getText())) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            detailLayout.setLayoutParams(lp);
            foldTextView.setDrawable(2, ContextCompat.getDrawable(this, R.drawable.activities_pack_up), iconSize, iconPadding);
            foldTextView.setText(getString(R.string.activities_pick_up));
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) detailLayout.getLayoutParams();
            lp.height = foldHeight;
            detailLayout.setLayoutParams(lp);
            foldTextView.setDrawable(2, ContextCompat.getDrawable(this, R.drawable.activities_unfold), iconSize, iconPadding);
            foldTextView.setText(getString(R.string.activities_unfold));
        }
    }

    private void onSendFailClick(View view) {
        DbSending dbSending = new DbSending();
        // The menu opens only if the database holds at least one failed commit for the id that
        // matches the state: the assignment id before submission, committedWid after it.
        if (this.committedState == 0 && dbSending.getCommitFailHomework(Long.parseLong(workId)) > 0) {
            showSendMenu();
        } else if (this.committedState == 1 && dbSending.getCommitFailHomework(Long.parseLong(
                committedWid)) > 0) {
            showSendMenu();
        }
    }

    private void onMenuItemClick(View v, int position) {
        // Positions follow the item order built in showSendMenu: 0 resend, 1 delete. Position 2
        // (cancel) only closes the dialog.
        if (position == 0) {
            // Resend and delete use the same id as the failure lookup (the committed work id for a
            // modified commit); the state is checked again at once so the buttons follow.
            AutoSend.resendCommitFail(Long.parseLong(committedState == 1 ? committedWid : workId));
            checkSendingState();
        } else if (position == 1) {
            AutoSend.deleteCommitFail(Long.parseLong(committedState == 1 ? committedWid : workId));
            checkSendingState();
        }
        menuDialog.dismiss();
    }

    private void requestWork() {
        // The assignment fetch; its response goes through weiboListener into bindData.
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_weibo");
        builder.addString("id", workId);
        builder.addString("ruid", ruid);
        ApiWorkflow.request(this, builder, weiboListener, true);
    }

    private void signWork() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/sign_work");
        builder.addString("wid", workId);
        // ruid is sent only when known; it may still be empty if neither the intent nor the
        // assignment supplied one.
        if (ValueUtil.isNotEmpty(ruid)) {
            builder.addString("ruid", ruid);
        }
        ApiWorkflow.request(this, builder, signListener, false);
    }

    private void requestModifiedWork() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_weibo");
        // The member's submitted work is fetched by its own id, with the assignment id as fwid;
        // detailListener shows it.
        builder.addString("id", committedWid);
        builder.addString("fwid", workId);
        builder.addString("ruid", ruid);
        ApiWorkflow.request(this, builder, detailListener, true);
    }

    private void requestCommittedUsers(int committedTotal) {
        // A total of zero or less skips the request and shows a count of 0.
        if (committedTotal <= 0) {
            setCommittedCount(0);
            return;
        }
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/qun/get_committed_work_user_list");
        builder.addInt("qid", SJ.getInt(this.homeworkJson, "qid"));
        builder.addString("wid", workId);
        builder.addString("ruid", ruid);
        builder.addInt("page", 1);
        // One page only, capped at 300 entries. Example: a total of 450 asks for 300, while the
        // label still shows 450.
        builder.addInt("limit", Math.min(committedTotal, 300));
        ApiWorkflow.request(this, builder, committedUserListener, true);
    }

    private void bindClickListeners() {
        submitWorkView.setOnClickListener(this::onSubmitClick);
        modifyWorkView.setOnClickListener(this::onModifyClick);
        foldTextView.setOnClickListener(this::onFoldClick);
        // The submitted view's header doubles as the retry entry for failed uploads.
        submittedView.getHeaderView().setOnClickListener(this::onSendFailClick);
    }

    private void setupTags(JSONObject j) {
        List<XNWTag> tags = new ArrayList<>();
        try {
            List tagS = getTagNames(j);
            // These early returns still run the finally block, which sets an empty tag list and
            // hides the tag view, so old tags never remain.
            if (tagS == null)
                return;
            if (tagS.size() == 0)
                return;
            for (int i = 0; i < tagS.size(); i++) {
                String tag = (String) tagS.get(i);
                XNWTag tag2 = new XNWTag(this, tag);
                tag2.deletable = false;
                tag2.layoutColor = ContextCompat.getColor(this, R.color.gray_f7);
                tag2.layoutColorPress = ContextCompat.getColor(this, R.color.gray_88f7f7f7);
                tag2.tagTextColor = ContextCompat.getColor(this, R.color.gray_a99b86);
                tags.add(tag2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tagView != null) {
                tagView.setTags(tags);
                tagView.setVisibility(ValueUtil.hasItems(tags) ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void setModifyVisible(boolean visible) {
        // A pending send always overrides the requested visibility.
        visible &= !hasSending();
        modifyWorkView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setSubmitVisible(boolean visible) {
        visible &= !hasSending();
        submitWorkView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setWorkInfo(JSONObject workInfo) {
        this.workInfo = workInfo;
    }

    /** The committed-work fragment hands over the loaded work, as it does to HomeworkDetailCommittedActivity. */
    public void setData(JSONObject workInfo) {
        setWorkInfo(workInfo);
    }

    public NestedScrollView getScrollView() {
        return scrollView;
    }

    public MyVideoLayout getVideoLayout() {
        return videoLayout;
    }

    /**
     * The item order defines the positions handled in onMenuItemClick.
     */
    private void showSendMenu() {
        Resources res = getResources();
        ArrayList items = new ArrayList();
        items.add(res.getString(R.string.menu_send_again));
        items.add(res.getString(R.string.menu_delete));
        items.add(res.getString(R.string.cancel));

        // The dialog and its listener are built once and reused on later failures.
        if (menuDialog == null) {
            menuDialog = new MenuDialog(this, items);
            menuDialog.getMyAdapter().setOnItemClickListener(this::onMenuItemClick);
        }

        menuDialog.show();
    }


    private static void showShareDialog(Context context, final List apps_, JSONObject homeworkJson) {
        int isCommitWorkPublic;
        String content_title = "share_url";
        String share_url = "share_title";
        String share_txt = "share_txt";
        ShareInfo shareInfo = new ShareInfo(content_title, share_url, share_txt);
        final ShareToPartySoftwareDialog dialog = new ShareToPartySoftwareDialog(context, apps_, shareInfo);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String command = context.getResources().getString(R.string.commit_homerork);
        String homeworkPublic = context.getResources().getString(R.string.can_read_each_work_after_deadline);
        builder.append(command);
        isCommitWorkPublic = SJ.getInt(homeworkJson, "committed_work_public");
        // When submissions become readable to all after the deadline, that notice is added in
        // parentheses. The span runs from the end of the command text to the end of the title and
        // colours the whole suffix red.
        if (isCommitWorkPublic == 1) {
            builder.append("(");
            builder.append(homeworkPublic);
            builder.append(")");
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_ff6917))
                    , command.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        dialog.setTitleText(builder);
        // The dialog window is made full width with no padding and pinned to the bottom.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        dialog.setOnTypeClickListener(appType -> {
            // Author roles: 1 for a photo, 2 for audio, 3 for video; any other choice (writing
            // text) keeps 0.
            int authorRole = 0;
            // The work id is taken with the keys "wid" and "id", the same lookup onSubmitClick
            // uses for course work.
            long quid = SJ.getLongByKeys(homeworkJson, "wid", "id");
            long uid = SJ.getLong(homeworkJson, "ruid");
            switch (appType) {
                case Video:
                    authorRole = 3;
                    break;
                case TAKE_PICTURE:
                    authorRole = 1;
                    break;
                case RECORD_AUDIO:
                    authorRole = 2;
                    break;
            }
            long qid = SJ.getLong(homeworkJson, "qid");
            boolean needSelfAppraisal = SJ.getBoolean(homeworkJson, "need_self_appraisal");
            CommitHomeworkParams params = new CommitHomeworkParams(quid, needSelfAppraisal, uid, null, authorRole, qid);
            WriteHomeworkActivity.launch(context, params);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void updateHeaderSending(boolean isSending) {
        HomeworkHeaderView headerView = submittedView.getHeaderView();
        log2sd("submittedHeaderView isSending=" + isSending);
        if (isSending) {
            headerView.setStatusText(R.string.msg_sending);
        } else {
            // When not sending, the header shows the group source again, which the sending state
            // leaves as it was.
            headerView.setQunSrcVisibility(View.VISIBLE);
            headerView.setStatusText(R.string.XNW_WeiboItem_14);
        }
    }

    private void updateModifyButton() {
        // Also stores allow_modify for refreshActionButtons, so a later refresh keeps the modify
        // button consistent.
        allowModify = SJ.getBoolean(workInfo, "allow_modify");
        setModifyVisible(allowModify);
    }

    private void showSendingWork(JSONObject workJson) {
        setWorkInfo(workJson);
        refreshActionButtons();
        // Called both with a pending upload from the database and with the server copy from
        // detailListener; in either case the status panel and submitted view become visible.
        submittedView.initData(workJson, Long.parseLong(workId), false, this, videoLayout, scrollView, null);
        submitStatusView.setVisibility(View.VISIBLE);
        submittedView.setVisibility(View.VISIBLE);
        updateModifyButton();
    }

    private void setCommittedCount(int commitedTotal) {
        submittedNumView.setText(getString(R.string.commited_tip) + commitedTotal);
    }

    private void bindData() {
        // No assignment data means nothing is bound, and committedState stays as it was.
        if (!ValueUtil.isValid(this.homeworkJson)) {
            return;
        }
        if (homeworkJson.has("video")) {
            JSONObject video = SJ.getJSONObject(homeworkJson, "video");
            // Video playback starts only when the member taps the video, using this assignment's
            // video object.
            View videoView = detailContentView.getVideoView();
            videoView.findViewById(R.id.weibovideo).setOnClickListener(vv -> playVideo(video,
                    vv));
        }

        setupTags(homeworkJson);
        // Both values default to -1 when the key is missing, which matches none of the 0/1
        // branches below.
        needCommit = homeworkJson.optInt("need_commit", -1); //作业是否需要提交
        committedState = homeworkJson.optInt("committed", -1);
        if (committedState == 1) {
            committedWid = SJ.getString(homeworkJson, "committed_wid"); //已提交id
        }

        //未传入ruid时取作业中的ruid
        if (!ValueUtil.isNotEmpty(ruid)) {
            ruid = SJ.getString(homeworkJson, "ruid");
        }

        // Unsigned work is signed first, and signListener shows the submit button afterwards.
        // Signed work sets the buttons here at once.
        if (SJ.getInt(homeworkJson, "signed") != 1) {
            signWork();
        } else {
            if (hasSending()) {
                setSubmitVisible(false);
                setModifyVisible(false);
            } else {
                setSubmitVisible(needCommit == 1 && committedState == 0);
            }

            updateHeaderSending(hasSending());
        }

        // The deadline and the current time are both in seconds.
        long deadline = SJ.getInt(homeworkJson, "deadline");//作业截止日期
        long timeNow = TimeUtil.getCurrentSeconds();
        if (needCommit == 1) {
            submitStatusView.setVisibility(View.VISIBLE);
            committedPublic = SJ.optInt(homeworkJson, "committed_work_public", 0) == 1;
            if (committedPublic) {//允许查看
                submittedView.setVisibility(View.GONE);
                //已经提交，或者未提交，但是已经超过截止时间
                if (committedState == 1 || (committedState == 0 && deadline > 0 && timeNow > deadline)) {
                    submitLayout.setVisibility(View.VISIBLE);
                    // Tells the adapter when entries become readable, using the assignment
                    // deadline.
                    navListAdapter.setReadTime(deadline);
                    requestCommittedUsers(SJ.getInt(homeworkJson, "committed_total"));
                }
            } else {
                submitLayout.setVisibility(View.GONE);
                if (committedState == 1) {
                    if (foldPending) {
                        // Delayed so detailLayout has its measured height when foldIfTooTall reads
                        // it.
                        detailLayout.postDelayed(this::foldIfTooTall, 300);
                    }
                    submittedView.setVisibility(View.VISIBLE);
                    requestModifiedWork();
                    updateModifyButton();
                }
            }
        }

        // Content and header are filled for every valid assignment, whatever its commit state.
        detailContentView.setData(homeworkJson);
        headerView.setData(homeworkJson);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail_receive);
        readIntentExtras();
        initViews();
        bindClickListeners();
        // Registered for the whole life of the activity and removed in onDestroy, so HomeworkFlag
        // events reach onEventMain only while it exists.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventMain(HomeworkFlag event) {
        if (event != null) {
            switch (event.type) {
                // Type 3: a commit finished. The pending send is cleared and the assignment
                // reloaded without folding. For private submissions, the status panel gets a
                // minimum height of content plus button so that, 3 s later, it can be scrolled to
                // the top.
                case 3:
                    log2sd("onEventMain commit qunId=" + event.qunId);
                    sendingJson = null;
                    foldPending = false;
                    requestWork();
                    // The check reads homeworkJson before the reload started above has returned.
                    if (SJ.optInt(homeworkJson, "committed_work_public", 0) != 1) {
                        submitStatusView.setMinimumHeight(scrollContentView.getMeasuredHeight() +
                                submitWorkView.getMeasuredHeight());
                        submitStatusView.postDelayed(this::scrollToSubmit, 3000);
                    }
                    updateHeaderSending(false);
                    if (committedPublic) {
                        submitWorkView.setVisibility(View.GONE);
                    }
                    break;
                // Type 4: a modification finished, so only the submitted work is refetched. Every
                // other type, including the type 1 this activity posts after signing, is ignored.
                case 4:
                    sendingJson = null;
                    requestModifiedWork();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first fetch happens here; its result arrives after onResume, whose check therefore
        // runs while committedState is still -1.
        requestWork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the activity, for example from the homework editor, checks the database
        // again for pending or finished uploads.
        checkSendingState();
    }
}
