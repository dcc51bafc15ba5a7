/*
 * Drives the detail screen of one weibo post. loadWeibo fetches the post, and its listener stores
 * the reply's "content" object in weiboData. The like and favourite toggles, the comment gate, the
 * likes list and the journal sheet all read that cached object, so they depend on a loaded reply.
 * Network replies reach listener fields on the UI thread. The set* methods patch weiboData in
 * place and push the change to the view. detach clears the activity reference and shuts down the
 * single-thread executor used for the newest-qun lookup.
 */
package com.drarotix.qun.activity.weibo.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.qun.GetQunInfoWorkflow;
import com.drarotix.qun.activity.qun.GetQunNewestRunnable;
import com.drarotix.qun.activity.weibo.contract.WeiboContract;
import com.drarotix.qun.activity.weibo.model.WeiboFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.JournalBottomSheet;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboPresenter implements WeiboContract.Presenter {

    /**
     * Raw weak reference, so every use casts it to Activity, Context or BaseActivity.
     */
    private final WeakReference activityRef;
    private final WeiboContract.IView view;
    /**
     * Comment page counter. loadWeibo resets it to 1, loadNextComments advances it before
     * requesting, and a failed page request rolls it back.
     */
    private int page = 1;
    /**
     * Footprint flag from the last loadWeibo call. The load listener calls hideLoading only when
     * it is true.
     */
    private boolean footprintEnabled;
    /**
     * Runs the newest-qun lookup on one named worker thread. After detach shuts it down, further
     * execute calls are rejected.
     */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("WeiboPresenter"));
    /**
     * Stored by fetchNewestQun and passed to showJournalSheet once the qun reply arrives.
     */
    private boolean qunMasterMode;
    /**
     * Post object from the last get_weibo reply. It is read by the toggles and patched in place by
     * the setters.
     */
    private JSONObject weiboData;
    private final OnWorkflowListener loadWeiboListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Replaces the whole cached post, so any local patches from the setters are dropped in
            // favour of the server copy.
            weiboData = SJ.getJSONObject(json, "content");
            if (null != view) {
                view.onSendSuccess(weiboData);
                if (footprintEnabled) {
                    view.hideLoading();
                }
            }
        }
    };
    /**
     * On failure, the page step is undone so the next call asks for the same page again. For
     * example, a failed page 3 leaves page at 2, and the next call requests 3 again. The page > 1
     * guard keeps the counter at 1 or above.
     */
    OnWorkflowListener commentListListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String errorMsg) {
            super.onFailedInUiThread(json, errorCode, errorMsg);
            if (page > 1) {
                page--;
            }
            if (null != view) {
                view.onRefresh2();
            }
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Passes the reply's "comment_list" entries to the view.
            List list = CqObjectUtils.optJsonList(json, "comment_list");
            if (null != view) {
                view.showLabels(list);
            }
        }
    };
    private final OnWorkflowListener likeListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // Reads yizan as it stands when the reply arrives, because this listener never changes
            // it. Any value other than 1 counts as not liked.
            int isLike = SJ.getInt(weiboData, "yizan");
            isLike = isLike == 1 ? 1 : 0;

            // Posts flag code 10 when the cached post is liked and 9 otherwise, along with the
            // post id and qid.
            EventBusUtils.post(new WeiboFlag(isLike != 0 ? 10
                    : 9, SJ.getLong(weiboData, "id"),
                    SJ.getString(weiboData, "qid")));
        }
    };
    private final OnWorkflowListener favoriteListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            int isFav = SJ.getInt(weiboData, "is_fav");// 是否收藏
            isFav = isFav == 1 ? 1 : 0;
            // Posts flag code 12 when the cached post is a favourite and 11 otherwise.
            EventBusUtils.post(new WeiboFlag(isFav != 0 ? 12
                    : 11, SJ.getLong(weiboData, "id"),
                    SJ.getString(weiboData, "qid")));
        }
    };
    private final GetQunInfoWorkflow.OnGetQunListener qunInfoListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInUiThread(JSONObject data) {
            // Combines the reply's is_qunmaster value with the mode saved by fetchNewestQun.
            boolean isQunMaster = SJ.getBoolean(data, "is_qunmaster");
            showJournalSheet(isQunMaster, qunMasterMode);
        }
    };

    /**
     * Saves the caller's mode first, because qunInfoListener reads it only after the lookup
     * finishes on the executor thread.
     */
    private void fetchNewestQun(boolean isQunMaster, long qid) {
        qunMasterMode = isQunMaster;
        GetQunNewestRunnable cmd = new GetQunNewestRunnable((Activity) activityRef.get(), OnlineData.getCurrentGidFor(), qid, qunInfoListener);
        executor.execute(cmd);
    }

    public WeiboPresenter(BaseActivity activity, WeiboContract.IView view) {
        activityRef = new WeakReference<>(activity);
        this.view = view;
    }

    @Override
    public void openComments() {
        // Commenting is refused if the post or, when present, its reposted original in rt_weibo
        // has forbid_comment set to 1. A missing key counts as 0.
        int cdc = SJ.getInt(weiboData, "forbid_comment", 0);
        JSONObject rt = SJ.getJSONObject(weiboData, "rt_weibo");
        int rtCdc = (T.isNonEmptyJsonObject(rt)) ? SJ.getInt(rt, "forbid_comment", 0) : 0;
        if (cdc == 1 || rtCdc == 1) {
            AppUtils.showShortToastRes((Context) activityRef.get(), R.string.weibo_forbid_comment);
        } else {
            long id = SJ.getLong(weiboData, "id");
            StartActivityUtils.openWriteCommentById((Context) activityRef.get(), id);
        }
    }

    @Override
    public void toggleFavorite(String wid) {
        int isFav = SJ.getInt(weiboData, "is_fav");// 是否收藏
        isFav = isFav == 1 ? 1 : 0;
        // Picks the endpoint from the current is_fav value: 1 removes the favourite, and any other
        // value adds it. weiboData itself is not changed here.
        String url = isFav != 0 ? "/v1/weibo/delete_fav" : "/v1/weibo/add_fav";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url);
        b.addString("wid", wid);
        ApiWorkflow.request((Activity) activityRef.get(), b, favoriteListener, true);
    }

    @Override
    public void toggleLike(String wid) {
        int cancel = SJ.getInt(weiboData, "yizan");
        cancel = cancel == 1 ? 1 : 0;
        // Same choice for likes: yizan 1 cancels the like, and anything else likes the post.
        final String url = cancel != 0 ? "/v1/weibo/cancel_weibo_up" : "/v1/weibo/weibo_up";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url);
        b.addString("wid", wid);
        ApiWorkflow.request((Activity) activityRef.get(), b, likeListener, true);
    }

    @Override
    public void openLikes() {
        long up = SJ.getLong(weiboData, "up");
        // The likes list opens only when the cached like count "up" is positive.
        if (up > 0) {
            StartActivityUtils.openPraiseList((Context) activityRef.get(), SJ.getLong(weiboData, "id"));
        }
    }

    @Override
    public void checkAndFetchQun(boolean isQuanMaster) {
        long qid = SJ.getLong(weiboData, "qid");
        // A missing or non-positive qid shows a server-error toast instead of starting the lookup.
        if (qid > 0) {
            fetchNewestQun(isQuanMaster, qid);
        } else {
            ToastUtil.showToastRes(R.string.err_server_return_1);
        }
    }

    @Override
    public void detach() {
        // shutdown still lets an already-submitted lookup run, but it accepts no new ones.
        activityRef.clear();
        executor.shutdown();
    }

    @Override
    public void postFlagUpdate() {
        long id = SJ.getLong(weiboData, "id");
        String qid = SJ.getString(weiboData, "qid");
        // Flag code 4 carries the cached post id and qid.
        EventBusUtils.post(new WeiboFlag(4, id, qid));
    }

    @Override
    public void loadWeibo(boolean fetchInBg, boolean footprint, String wid, String fwid) {
        this.footprintEnabled = footprint;
        // Restarting at 1 means the first loadNextComments call requests page 2, 20 comments at a
        // time.
        page = 1;
        String url = "/v1/weibo/get_weibo";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url);
        b.addString("wid", wid);
        b.addString("fwid", fwid);
        b.addInt("limit", 20);
        b.addInt("need_comment", 1);
        // add_footprint is sent only for a foreground load with footprint on.
        if (!fetchInBg) {
            if (footprint) {
                b.addInt("add_footprint", 1);
            }
        }
        ApiWorkflow.request((Activity) activityRef.get(), b, loadWeiboListener, true);
    }

    @Override
    public void loadNextComments(String wid) {
        // Incremented before sending, and rolled back by commentListListener on failure.
        page++;
        String url = "/v1/weibo/get_weibo_comment_list";
        ApiEnqueue.Builder b = new ApiEnqueue.Builder(url);
        b.addString("wid", wid);
        b.addInt("page", page);
        b.addInt("limit", 20);
        ApiWorkflow.request((Activity) activityRef.get(), b, commentListListener, false);
    }

    @Override
    public void setPublicInHomepage(boolean isPublic) {
        try {
            // Shows the matching toast, stores public as 1 or 0, and then redraws the detail from
            // the patched object.
            String s = isPublic ? ((BaseActivity) activityRef.get()).getString(R.string.set_public_in_myhomepage)
                    : ((BaseActivity) activityRef.get()).getString(R.string.set_no_public_in_myhomepage);
            ToastUtil.showToastWithDuration(s, 0);
            weiboData.put("public", isPublic ? 1 : 0);
            view.showWeiboDetail(weiboData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter qunMasterMode shadows the field of the same name.
     */
    void showJournalSheet(boolean isQuanMaster, boolean qunMasterMode) {
        BaseActivity a = (BaseActivity) activityRef.get();
        FragmentManager fm = a.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag("dialog");
        // Removes any sheet already tagged "dialog" in a separate transaction, so a second sheet
        // is not stacked on top of it.
        if (prev != null) {
            ft.remove(prev).commit();
        }
        // The sheet is shown only when a non-empty post is cached, and it receives the post as a
        // JSON string.
        if (T.isNonEmptyJsonObject(weiboData)) {
            JournalBottomSheet dialogFragment =
                    JournalBottomSheet.newPortalSheet(weiboData.toString(),
                            qunMasterMode, false, isQuanMaster);
            dialogFragment.show(fm, "dialog");
        }
    }

    @Override
    public void toggleSubscribe() {
        try {
            int isSubscribe = SJ.getInt(weiboData, "subscribe");
            // Flips subscribe from 0 to 1, or from any other value to 0. Only the cached object
            // changes, and the view is not told.
            weiboData.put("subscribe", isSubscribe == 0 ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        try {
            // Stores is_fav as 1 or 0 and passes the same flag to view.setEditable.
            weiboData.put("is_fav", isFavorite ? 1 : 0);
            view.setEditable(isFavorite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLike(boolean isLike) {
        try {
            // Stores yizan, moves "up" by one in the matching direction, and hands the new count
            // to the view. For example, up 5 with isLike true becomes 6. No lower bound is
            // applied, so 0 with false becomes -1.
            weiboData.put("yizan", isLike ? 1 : 0);
            view.setLoadingVisible(isLike);
            long up = SJ.getLong(weiboData, "up");
            if (isLike) {
                up++;
            } else {
                up--;
            }
            weiboData.put("up", up);
            view.onDeleteSuccess(up);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTop(boolean isTop) {
        try {
            // The view is told before is_top is stored. If put throws, the view has already
            // changed.
            view.showError(isTop ? 1 : 0);
            weiboData.put("is_top", isTop ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
