package com.drarotix.qun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.video.VideoSwitcher;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.widget.videoplay.MyVideoController;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the detail screens that show one post with its comments below it (posts, group games):
 * the post and group ids, the comment list view and its rows, and the post's inline video, which
 * is laid over the post's play button; the video controller's full-screen report goes to
 * setFullScreen.
 */
public abstract class WithCommentActivity extends BaseActivity
        implements MyVideoController.VideoControllerListener, AdapterView.OnItemLongClickListener {
    /** Message for VideoHandler: lay the video player over the post's play button. */
    public static final int MSG_PLACE_VIDEO = 11;

    protected Xnw xnw;
    /** Id of the post shown (its wid). */
    protected long currentUserId;
    /** Id of the group that the post belongs to. */
    protected long sourceId;
    protected ListView commentList;
    protected final ArrayList<JSONObject> comments = new ArrayList<JSONObject>();
    protected int totalCount;
    protected boolean commentable;
    protected MyVideoLayout videoLayout;
    protected MyVideoController videoController;
    protected VideoSwitcher videoSwitcher;
    protected VideoSwitcher secondVideoSwitcher;

    // The names of the first generation of detail screens (activity.JournalDetailActivity). They
    // are kept for it: mCommentList is the same list as comments, and mComm_Total follows
    // totalCount when the comments are loaded; the others are set by the subclass.
    protected com.drarotix.qun.lava mApp;
    protected long mWeiboId;
    protected long mQunId;
    protected boolean mIsMyWeibo;
    protected ListView mListView;
    protected final ArrayList<JSONObject> mCommentList = comments;
    protected int mComm_Total;
    protected android.util.DisplayMetrics mDisplayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xnw = (Xnw) getApplication();
        mApp = xnw;
        mDisplayMetrics = getResources().getDisplayMetrics();
    }

    /**
     * How many columns of the given width (in dp, scaled to the font size when fitFont) fit across
     * the screen; at least 1.
     */
    public int getColumnNumber(final int initWidthDp, final boolean fitFont) {
        float scale = fitFont ? com.drarotix.qun.controller.FontSizeMgr.getScale() : 1f;
        int column = com.drarotix.qun.utils.DensityUtil.dip2px(this, initWidthDp * scale);
        int width = mScreenWidth > 0 ? mScreenWidth : getResources().getDisplayMetrics().widthPixels;
        return column <= 0 ? 1 : Math.max(1, width / column);
    }

    /** The video went full screen or back; the screen hides or shows what surrounds it. */
    protected void setFullscreen(boolean fullscreen) {
    }

    /** Where the video player goes: the offset of the post's play button on screen. */
    protected int[] getPlaybackPositions() {
        return new int[2];
    }

    /** The video controller reports full screen; the screen answers in setFullScreen. */
    @Override
    public void onFullScreenChanged(boolean screenFull) {
        setFullScreen(screenFull);
    }

    public void setFullScreen(boolean fullScreen) {
    }

    /** A long press on a comment row; a screen with comment menus answers true. */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /** The comments of the post were loaded into comments and totalCount. */
    public void onCommentsLoaded() {
    }

    /**
     * The long-press menu of a comment (reply / modify / delete, by who wrote it), as the comment
     * rows of the other lists show it.
     */
    public void showCommentMenu(android.content.Context context, JSONObject comment) {
        com.drarotix.qun.weiboviewholder.CommentItem.showCommentMenu(context, comment);
    }

    protected boolean hasVideo(JSONObject weibo) {
        return WeiboDataUtil.hasVideo(weibo);
    }

    /** Lays the video player at the offset that getPlaybackPositions gives. */
    protected void placeVideo() {
        if (videoLayout == null) {
            return;
        }
        int[] pos = getPlaybackPositions();
        videoLayout.setTranslationX(pos[0]);
        videoLayout.setTranslationY(pos[1]);
    }

    /**
     * Loads the comments of a post (/v1/weibo/get_weibo_comment_list) into the screen's comments.
     */
    public static class GetWeiboCommentWorkflow extends ApiWorkflow {
        private final String weiboId;

        public GetWeiboCommentWorkflow(Activity activity, String weiboId) {
            super(null, false, activity);
            this.weiboId = weiboId;
        }

        /**
         * From the "more" button: the list is loaded whole either way; showLoading puts up the
         * loading dialog while it loads, showTips the failure tips.
         */
        public GetWeiboCommentWorkflow(Activity activity, String weiboId, boolean showLoading, boolean showTips) {
            super(showLoading ? "" : null, showTips, activity);
            this.weiboId = weiboId;
        }

        @Override
        public void execute() {
            super.execute();
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/get_weibo_comment_list");
            builder.addString("wid", weiboId);
            pushCall(ApiEnqueue.enqueueRequest(builder, mCallback));
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            Activity activity = getLiveActivity();
            if (activity instanceof WithCommentActivity) {
                WithCommentActivity screen = (WithCommentActivity) activity;
                List list = CqObjectUtils.optJsonList(json, "comment_list");
                screen.comments.clear();
                for (Object item : list) {
                    if (item instanceof JSONObject) {
                        screen.comments.add((JSONObject) item);
                    }
                }
                screen.totalCount = json.optInt("total", screen.comments.size());
                screen.mComm_Total = screen.totalCount;
                screen.onCommentsLoaded();
            }
        }
    }

    /** The first generation's name of {@link GetWeiboCommentWorkflow}. */
    public static class GetWeiboCommentTask extends GetWeiboCommentWorkflow {
        public GetWeiboCommentTask(Activity activity, String weiboId) {
            super(activity, weiboId);
        }

        public GetWeiboCommentTask(Activity activity, String weiboId, boolean showLoading, boolean showTips) {
            super(activity, weiboId, showLoading, showTips);
        }
    }

    /** Places the inline video (MSG_PLACE_VIDEO) once the post's layout is known. */
    public static class VideoHandler extends Handler {
        private final WeakReference<WithCommentActivity> activityRef;

        public VideoHandler(WithCommentActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<WithCommentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WithCommentActivity activity = activityRef.get();
            if (activity != null && msg.what == MSG_PLACE_VIDEO) {
                activity.placeVideo();
            }
        }
    }
}
