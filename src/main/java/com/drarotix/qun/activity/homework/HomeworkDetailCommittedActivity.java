/*
 * Shows one committed homework. start() puts the committed-work id and the homework id into the
 * intent, and onCreate reads them back in initData before initViews uses them. initViews either
 * reuses a restored HomeworkDetailCommitedFrag or adds a new one to frame_main with those ids as
 * arguments. The work's JSON arrives later through the public setData, which stores it in workData
 * and decides the comment button's label and visibility. A lazily built popup menu toggles the
 * favorite flag through a workflow request and opens sharing. A HomeworkFlag event of type 6 asks
 * the fragment to refresh.
 */
package com.drarotix.qun.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.fragment.HomeworkDetailCommitedFrag;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.weibo.DetailWorkflowSet;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeworkDetailCommittedActivity extends BaseActivity {

    private TextView commentView;
    private Xnw app;
    private PopupWindow morePopup;
    private View menuView;
    private TextView favoriteText;
    /**
     * Read from is_fav on each setData, then flipped between 0 and 1 after each successful
     * favorite request; the menu label shows _5 for nonzero and _4 for 0.
     */
    private int favoriteState;
    /**
     * Null until setData runs; the comment click, isZpCommittedHomework and updateCommentView all
     * read it.
     */
    private JSONObject workData;
    private long commitWorkId;
    private long workId;
    private HomeworkDetailCommitedFrag commitedFrag;

    private NestedScrollView scrollView;
    private MyVideoLayout videoLayout;


    public static void start(Context context, long commitWorkId, long homeworkId) {
        Intent intent = new Intent(context, HomeworkDetailCommittedActivity.class);
        // These extra keys must match the ones initData reads; a missing extra reads back as 0.
        intent.putExtra("commit_work_id", commitWorkId);
        intent.putExtra("work_id", homeworkId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail_commited);
        app = (Xnw) getApplication();
        app.addActivity(this);
        // The subscriber stays registered until onDestroy.
        EventBusUtils.register(this);

        // initData must run first, because the new fragment's arguments are built from
        // commitWorkId and workId.
        initData();
        initViews();
    }

    private void initViews() {
        scrollView = findViewById(R.id.nestedscrollView);
        videoLayout = findViewById(R.id.vl_video_player);
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (restored instanceof HomeworkDetailCommitedFrag) {
            // A fragment restored with the activity is kept, not stacked under a new one.
            commitedFrag = (HomeworkDetailCommitedFrag) restored;
            // Both branches hide the fragment in the same way, so a restored fragment and a new
            // one start in the same state.
            commitedFrag.hideMe();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            commitedFrag = new HomeworkDetailCommitedFrag();
            commitedFrag.hideMe();
            Bundle bundle = new Bundle();
            bundle.putLong("committed_wid", commitWorkId);
            bundle.putLong("fwid", workId);
            bundle.putLong("ruid", SJ.getLong(workData, "ruid"));
            commitedFrag.setArguments(bundle);
            // The fragment is added only when none was restored, so a recreated activity keeps a
            // single fragment.
            transaction.add(R.id.frame_main, commitedFrag).commit();
        }
        menuView = findViewById(R.id.iv_menu);
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (morePopup == null) {
                    // favoriteText is found inside initMorePopup, so the popup must be built
                    // before the label is set on the next line.
                    initMorePopup();
                }
                // The label is chosen again each time the menu opens, so it follows the latest
                // setData or toggle.
                favoriteText.setText(favoriteState != 0 ? R.string.XNW_WeiboDetailMoreDialogData_5 : R.string.XNW_WeiboDetailMoreDialogData_4);
                morePopup.showAsDropDown(menuView);
            }
        });

        commentView = findViewById(R.id.tv_comment);
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartActivityUtils.openHomeworkMarked(HomeworkDetailCommittedActivity.this, workData, workId, isZpCommittedHomework());
            }
        });
    }

    private boolean isZpCommittedHomework() {
        return WeiboViewHolderUtils.getType(workData) == WeiboViewHolderUtils.JTYPE.ZP_COMMITTED_HOMEWORK;
    }

    private void initData() {
        commitWorkId = getIntent().getLongExtra("commit_work_id", 0);
        workId = getIntent().getLongExtra("work_id", 0);
    }

    private void initMorePopup() {
        View dialogView = View.inflate(this, R.layout.commited_homework_pop_dialog_clap, null);
        View favoriteView = dialogView.findViewById(R.id.ll_favorite);
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the state from before the toggle, and the id is passed as a
                // string.
                DetailWorkflowSet.WeiboFavoriteSetWorkflow workflow = new DetailWorkflowSet.WeiboFavoriteSetWorkflow(HomeworkDetailCommittedActivity.this, "" + commitWorkId, favoriteState);
                workflow.execute();
                workflow.setSuccessListener(new DetailWorkflowSet.WeiboFavoriteSetWorkflow.OnSuccessInUiThreadListener() {
                    @Override
                    public void onSuccess() {
                        // The text is picked from the old state and the state is flipped
                        // afterwards: with state 0 the text becomes _5 and the state becomes 1,
                        // which agrees with the menu's rule that nonzero shows _5.
                        favoriteText.setText(favoriteState == 0 ? R.string.XNW_WeiboDetailMoreDialogData_5 : R.string.XNW_WeiboDetailMoreDialogData_4);
                        favoriteState = favoriteState == 0 ? 1 : 0;
                        morePopup.dismiss();
                    }
                });

            }
        });
        favoriteText = dialogView.findViewById(R.id.tv_favorite);
        View shareView = dialogView.findViewById(R.id.ll_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopup.dismiss();
                StartActivityUtils.openEditQuickLog(HomeworkDetailCommittedActivity.this, commitWorkId);
            }
        });
        morePopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A background drawable and focus let the popup take key events such as back, while taps
        // outside it are not used to close it.
        morePopup.setBackgroundDrawable(new ColorDrawable());
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(false);
    }

    /**
     * commentView is found in initViews, so this works only after onCreate has run.
     */
    public void setData(JSONObject optJSONObject) {
        this.workData = optJSONObject;
        updateCommentView();
    }

    /**
     * 更新评论按钮
     */
    private void updateCommentView() {
        // The button starts visible, and each rule below can only hide it; none of them shows it
        // again.
        commentView.setVisibility(View.VISIBLE);
        int resId;
        favoriteState = SJ.getInt(workData, "is_fav");
        QunPermission qunPermission = QunSrcUtil.getPermission(this, SJ.getLong(workData, "qid"));
        // For a scored work the label is _13, and the button stays only for the user named in the
        // comment object or for a qun master or manager.
        if (SJ.getInt(workData, "score_type") > 0) {
            resId = R.string.XNW_WeiboEditUtils_13;
            JSONObject commentObj = workData.optJSONObject("comment");
            if (!(SJ.getLong(commentObj, "uid") == Xnw.getInstance().getUid()) && !qunPermission.isMaster && !qunPermission.isManager) {
                commentView.setVisibility(View.GONE);
            }
        } else {
            resId = R.string.XNW_WeiboEditUtils_12;
        }

        // This membership check can only hide the button: anyone who is not a member, or who is
        // blocked or forbidden, loses it, and the score rule above still applies.
        if (!(qunPermission.isMember && !qunPermission.isBlocked && !qunPermission.isForbidden)) {
            commentView.setVisibility(View.GONE);
        }

        // A scored work whose type is 12 always loses the button, whatever the permissions.
        if (SJ.getInt(workData, "score_type") > 0 && SJ.getLong(workData, "type") == 12) {
            commentView.setVisibility(View.GONE);
        }
        // The label is set even when the button is hidden, so showing it later needs no new text.
        commentView.setText(resId);
    }

    /**
     * Returns the view found in initViews, or null before initViews has run.
     */
    public NestedScrollView getScrollView() {
        return scrollView;
    }

    public MyVideoLayout getVideoLayout() {
        return videoLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeworkFlag msg) {
        if (commitedFrag == null) return;
        // Any other type is ignored here.
        if (msg.type == 6) {
            commitedFrag.refresh();
        }
    }
}
