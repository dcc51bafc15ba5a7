/*
 * Displays one submitted homework. It hosts a CommitedHomeWorkFragment in frame_main, passes it
 * the commit id, and exposes the scroll view and video layout through public getters. The work
 * JSON arrives later through the public setWorkData. That JSON sets the favorite state and decides
 * the comment button's label and visibility. A menu button opens a popup, built on first use, for
 * toggling the favorite and sharing. A HomeWorkRefreshEvent received on the main thread makes the
 * hosted fragment refresh.
 */
package com.drarotix.qun.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.drarotix.qun.activity.homework.event.HomeWorkRefreshEvent;
import com.drarotix.qun.activity.homework.fragment.CommitedHomeWorkFragment;
import com.drarotix.qun.activity.weibo.task.FavoriteTask;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.CommentNavigator;
import com.drarotix.qun.utils.HomeWorkTypes;
import com.drarotix.qun.utils.JsonUtils;
import com.drarotix.qun.utils.QunPermissionHelper;
import com.drarotix.qun.utils.bus.EventBusHelper;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeWorkDetailCommitedAcitivy extends BaseActivity{
    /**
     * Id of the submitted work, read from the intent with a default of 0. It is used for the
     * fragment arguments, the favorite request, sharing and commenting.
     */
    private long commitWorkId;
    private TextView commentView;
    /**
     * Stays null until setWorkData is called, so anything that reads it before then sees no data.
     */
    private JSONObject workJson;
    private CommitedHomeWorkFragment commitedFragment;
    private NestedScrollView scrollView;
    private MyVideoLayout videoLayout;
    private PopupWindow morePopupWindow;
    private TextView favoriteText;
    /**
     * 0 means not favorited and any other value counts as favorited. It is loaded from "is_fav"
     * and flipped after a successful favorite request.
     */
    private int favoriteState;
    private long workId;
    private View menuView;
    private Xnw app;

    /**
     * The extra keys written here must match the ones readIntentExtras reads, or the ids arrive as
     * 0.
     */
    public static void start(Context context, long commitWorkId, long workId) {
        Intent intent = new Intent(context, HomeWorkDetailCommitedAcitivy.class);
        intent.putExtra("commit_work_id", commitWorkId);
        intent.putExtra("work_id", workId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_detail_commited);
        app = (Xnw) getApplication();
        app.addActivity(this);
        // Must run before initViews, because the fragment arguments built there use commitWorkId.
        readIntentExtras();
        initViews();
    }

    private void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.nestedscrollView);
        videoLayout = (MyVideoLayout) findViewById(R.id.vl_video_player);
        // After the activity is recreated, the fragment manager has already put the old fragment
        // back in frame_main. Reusing it avoids stacking a second copy in the container.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frame_main);
        if (restored instanceof CommitedHomeWorkFragment) {
            commitedFragment = (CommitedHomeWorkFragment) restored;
        } else {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            commitedFragment = new CommitedHomeWorkFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("committed_wid", commitWorkId);
            bundle.putLong("ruid", JsonUtils.optLong(workJson, "ruid"));
            commitedFragment.setArguments(bundle);
            // The fragment is added only when no restored one is already in the container.
            fragmentTransaction.add(R.id.frame_main, commitedFragment).commit();
        }

        menuView = findViewById(R.id.iv_menu);
        menuView.setVisibility(View.VISIBLE);
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap only, and that is also where favoriteText is
                // assigned. It must exist before the label is set on the next line.
                if (morePopupWindow == null)
                    initMorePopupWindow();
                // The label is picked again each time the popup opens, so it follows
                // favoriteState. For example, is_fav 1 shows string _5 and 0 shows string _4.
                favoriteText.setText(favoriteState != 0 ? R.string.XNW_WeiboDetailMoreDialogData_5 : R.string.XNW_WeiboDetailMoreDialogData_4);
                morePopupWindow.showAsDropDown(menuView);
            }
        });
        commentView = (TextView) findViewById(R.id.tv_comment);
        commentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommentNavigator.startComment(HomeWorkDetailCommitedAcitivy.this, workJson, commitWorkId, isZpCommitted());
            }
        });

    }

    private boolean isZpCommitted() {
        return HomeWorkTypes.getType(workJson) == HomeWorkTypes.WorkType.ZP_COMMITTED_HOMEWORK;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        commitWorkId = intent.getLongExtra("commit_work_id", 0);
        workId = intent.getLongExtra("work_id", 0);
    }

    private void initMorePopupWindow() {
        View moreView = View.inflate(this, R.layout.commited_homework_pop_dialog_clap, null);
        moreView.findViewById(R.id.ll_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is passed so the task can tell which way to toggle, and the id
                // is sent as a string.
                FavoriteTask favoriteTask = new FavoriteTask(true, HomeWorkDetailCommitedAcitivy.this, "" + commitWorkId, favoriteState);
                favoriteTask.start();
                favoriteTask.setOnFavoriteListener(new FavoriteTask.OnFavoriteListener() {
                    @Override
                    public void onSuccess(JSONObject resultJson) {
                        // toggle the favorite label and state after the request succeeds
                        favoriteText.setText(favoriteState == 0 ? R.string.XNW_WeiboDetailMoreDialogData_5 : R.string.XNW_WeiboDetailMoreDialogData_4);
                        // Any nonzero value becomes 0, and 0 becomes 1. For example, is_fav 2
                        // shows label _4 on the line above and then leaves the state at 0.
                        favoriteState = favoriteState == 0 ? 1 : 0;
                        morePopupWindow.dismiss();
                    }
                });
            }
        });
        favoriteText = (TextView) moreView.findViewById(R.id.tv_favorite);
        moreView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                morePopupWindow.dismiss();
                CommentNavigator.startShare(HomeWorkDetailCommitedAcitivy.this, commitWorkId);
            }
        });
        morePopupWindow = new PopupWindow(moreView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable());
        morePopupWindow.setFocusable(true);
        // Being focusable lets the popup take key input such as back, and outside touches are not
        // sent to the window behind it.
        morePopupWindow.setOutsideTouchable(false);
    }

    /**
     * Public entry for the loaded work data. The comment button is recomputed each time new data
     * arrives.
     */
    public void setWorkData(JSONObject dataJson) {
        this.workJson = dataJson;
        updateCommentView();
    }

    private void updateCommentView() {
        // The default label applies when the work has no score type. It is replaced by _13 when
        // score_type is greater than 0.
        int resId = R.string.XNW_WeiboEditUtils_12;
        favoriteState = JsonUtils.optInt(workJson, "is_fav");
        QunPermission qp = QunPermissionHelper.getPermission(this, JsonUtils.optLong(workJson, "qid"));
        boolean hiddenByScore = false;
        if (JsonUtils.optInt(workJson, "score_type") > 0) {
            JSONObject commentJson = workJson.optJSONObject("comment");
            resId = R.string.XNW_WeiboEditUtils_13;
            // For example, with score_type 1, a comment written by another user, and a viewer who
            // is neither master nor manager, the button is hidden whatever the comment permissions
            // say.
            if (JsonUtils.optLong(commentJson, "uid") != Xnw.getInstance().getUid() &&
                    !qp.isMaster && !qp.isManager) {
                commentView.setVisibility(View.GONE);
                hiddenByScore = true;
            }
        }
        // This permission check runs after the score check and always sets visibility. It shows
        // the view only when the score check did not hide it.
        if (!hiddenByScore && qp.canComment && !qp.isMuted && !qp.isCommentForbidden) {
            commentView.setVisibility(View.VISIBLE);
        } else {
            commentView.setVisibility(View.GONE);
        }
        // The text is set even when the view is hidden, so it is already correct if a later update
        // shows it.
        commentView.setText(resId);
    }

    public NestedScrollView getScrollView() {
        return scrollView;
    }

    public MyVideoLayout getVideoLayout() {
        return videoLayout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lets onEventMainThread receive refresh events while this activity is
        // subscribed.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so the fragment's refresh can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeWorkRefreshEvent event) {
        if (commitedFragment != null) {
            commitedFragment.refresh();
        }
    }
}
