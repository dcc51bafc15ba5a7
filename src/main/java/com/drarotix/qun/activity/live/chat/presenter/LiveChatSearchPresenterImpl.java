/*
 * Drives a chat search screen that loads either missed live chats or replay chats on one
 * background thread and applies the results on the main thread. Each load builds a request
 * runnable from the model's token, qun, course and chapter ids, submits it with the main-thread
 * handler, and shows a progress dialog. The handler dismisses that dialog and drops results after
 * stop or once the activity is finishing or destroyed. Otherwise it stores an ArrayList result in
 * the model, refreshes the count and list, and for message 1 scrolls to the index the model finds.
 */
package com.drarotix.qun.activity.live.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.drarotix.qun.activity.live.chat.adapter.LiveChatAdapter;
import com.drarotix.qun.activity.live.chat.presenter.task.LiveRequestMissRunnable;
import com.drarotix.qun.activity.live.chat.presenter.task.ReplayRequestRunnable;
import com.drarotix.qun.dialog.XnwProgressDialog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LiveChatSearchPresenterImpl implements LiveChatSearchInteract.Presenter {

    private final LiveChatSearchInteract.IView view;
    private final PresenterModel model;
    /**
     * A single worker thread, so submitted requests run one after another in submit order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean firstLoad = true;
    /**
     * Set by stop and cleared by start; the handler discards results while it is true.
     */
    private boolean stopped;

    private XnwProgressDialog progressDialog;
    @Nullable
    private LiveRequestMissRunnable missRequest;
    @Nullable
    private ReplayRequestRunnable replayRequest;

    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Dismissed before the stopped check so the progress dialog does not stay up when a
            // late result arrives.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (stopped) {
                return true;
            }

            final Context context = view.getViewContext();
            // Results that arrive after the host activity began finishing or was destroyed are
            // dropped, so the list is not touched on a dead screen.
            if (context instanceof Activity &&
                    (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return true;
            }

            // Any other payload type leaves the model's items unchanged but still refreshes the
            // view.
            if (msg.obj instanceof ArrayList) {
                model.setChatItems((ArrayList) msg.obj);
            }

            refreshView();

            // Message 1 requests a scroll to the model's found index; a negative index skips the
            // scroll.
            if (msg.what == 1) {
                int index = model.findSrvIdIndex();
                if (index >= 0) {
                    view.scrollToPosition(index);
                }
            }

            return true;
        }
    });

    public LiveChatSearchPresenterImpl(LiveChatSearchInteract.IView view) {
        this.model = new PresenterModel(view.getViewContext(), this);
        this.view = view;
    }

    @Override
    public LiveChatAdapter.HolderCommonDataSource getHolderDataSource() {
        return this.model.getHolderDataSource();
    }

    @Override
    public void search(int what, boolean select) {
        // Adding beyond 50 selected items is refused silently, while deselecting is always
        // allowed. For example, with 50 selected, search(x, true) returns with no change, but
        // search(x, false) updates the selection and refreshes.
        if (select && model.getSelectedCount() >= 50) {
            return;
        }
        model.updateItemSelection(what, select);
        refreshView();
    }

    @Override
    public String getKeyword() {
        // The keyword is the model's JSON of the current selection rather than typed text.
        return model.buildSelectedJson();
    }

    @Override
    public LiveChatAdapter.AdapterDataSource getAdapterDataSource() {
        return model.getAdapterDataSource();
    }

    @Override
    public long getQunId() {
        return model.getQunId2();
    }

    boolean isViewResumed() {
        return view.isResumed();
    }

    /**
     * Does nothing until the model has its live data; live mode fetches missed chats, and any
     * other mode fetches replay chats.
     */
    public void loadData(boolean needReset) {

        if (model.getModel3() == null) {
            return;
        }

        if (model.getModel3().isLiveMode()) {
            loadMissChats();
        } else {
            loadReplayChats();
        }
    }

    private void loadMissChats() {
        // 只有没有请求，并且当前请求任务完成的情况，才重启请求
        if (missRequest != null && !missRequest.isFinished()) {
            return;
        }

        // A new progress dialog is created for each load and replaces the field; the handler
        // dismisses it when the result arrives.
        progressDialog = new XnwProgressDialog(view.getViewContext());

        missRequest = null;

        final String token = model.getModel3().getToken();
        final String qunId = String.valueOf(model.getModel3().getQunId());
        final String courseId = String.valueOf(model.getModel3().getCourseId());
        final String chapterId = String.valueOf(model.getModel3().getChapterId());

        missRequest = new LiveRequestMissRunnable(
                view.getViewContext(),
                handler,
                token, qunId, courseId, chapterId,
                model.getCurrentItem()
        );

        executor.submit(missRequest);

        progressDialog.show();
    }

    private void loadReplayChats() {

        if (replayRequest != null && replayRequest.isRunning()) {
            return;
        }

        progressDialog = new XnwProgressDialog(view.getViewContext());

        replayRequest = null;

        final String token = model.getModel3().getToken();
        final String qunId = String.valueOf(model.getModel3().getQunId());
        final String courseId = String.valueOf(model.getModel3().getCourseId());
        final String chapterId = String.valueOf(model.getModel3().getChapterId());

        replayRequest = new ReplayRequestRunnable(
                view.getViewContext(),
                handler,
                token, qunId, courseId, chapterId
        );

        executor.submit(replayRequest);

        progressDialog.show();
    }

    @Override
    public void onLoadMore() {
        model.incrementRevision();
        loadData(false);
    }

    @Override
    public void onRefresh() {
        model.bumpRevision();
        loadData(firstLoad);
    }

    /**
     * Clears stopped, then does extra work on the first call only. That call either reuses source
     * data already in the model after removing unselectable items, or starts a load. Later calls
     * only show the loading view.
     */
    @Override
    public void start() {
        this.stopped = false;

        view.showLoading();

        if (this.firstLoad) {
            if (model.hasSourceData()) {
                model.removeUnselectableItems();
                view.showLoading();
                refreshView();
            } else {
                // 首次获取数据
                view.showLoading();
                loadData(firstLoad);
            }

            this.firstLoad = false;
        }
    }

    @Override
    public void stop() {
        // In either mode only missRequest is stopped. A replay result that still arrives is
        // dropped by the handler because stopped is already set.
        stopped = true;

        if (model.getModel3() != null && model.getModel3().isLiveMode()) {
            if (missRequest != null) {
                missRequest.stop();
            }
        } else {
            if (missRequest != null) {
                missRequest.stop();
            }
        }
    }

    /**
     * Pushes the selection count and redraws the list; search, start and the handler all share
     * this step.
     */
    private void refreshView() {
        view.setResultCount(model.getSelectedCount());
        view.refreshList();
    }
}
