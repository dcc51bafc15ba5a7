/*
 * Loads a qun's info for a user, using the locally cached JSON when it exists and QunSrcUtil does
 * not judge it stale, and otherwise starting GetQunInfoWorkflow on the UI thread. On the cache
 * path the listener gets onSuccessInBackground on whatever thread runs this, then
 * onSuccessInUiThread posted through the held activity or, if that was collected, the app's top
 * activity. On the network path the inner wrapper listener passes the listener only the "qun"
 * object of each response. The activity is held through a WeakReference, so a pending run does not
 * keep it from being collected.
 */
package com.drarotix.qun.activity.qun;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.ValueUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取群信息：本地缓存可用时直接回调，否则发起请求
 */
public final class GetQunNewestRunnable implements Runnable {

    /**
     * Weak so this runnable does not keep the activity alive; every use re-reads it and checks for
     * null.
     */
    private final WeakReference activityRef;
    private final long qunId;
    private final long userId;
    private final GetQunInfoWorkflow.OnGetQunListener listener;

    public GetQunNewestRunnable(final Activity context, final long userId, final long qunId, final GetQunInfoWorkflow.OnGetQunListener listener) {
        activityRef = new WeakReference(context);
        this.userId = userId;
        this.qunId = qunId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // A non-positive id never touches the cache or network; the failure callback then fires on
        // the UI thread.
        if (qunId > 0) {
            try {
                final String json = QunsContentProvider.getQunInfo((Context) activityRef.get(), userId, qunId);
                if (null == json
                        || QunSrcUtil.isEventStale(Xnw.getInstance(), userId, qunId, new JSONObject(json))) {
                    Activity activity = (Activity) activityRef.get();
                    if (null != activity
                            && !activity.isFinishing()) {
                        // The workflow is started on the UI thread. If the activity is gone or
                        // finishing, nothing is started and no listener method is called.
                        activity.runOnUiThread(() -> startWorkflow(activity));
                    }
                } else {
                    JSONObject root = new JSONObject(json);
                    // Runs on the thread executing this runnable, before the UI-thread callback is
                    // posted.
                    listener.onSuccessInBackground(root);

                    Activity activity = (Activity) activityRef.get();
                    if (null == activity) {
                        // If the original activity was collected, the UI callback is still
                        // delivered through whichever activity is on top.
                        activity = Xnw.getInstance().getTopActivity();
                    }
                    if (null != activity) {
                        activity.runOnUiThread(() -> dispatchSuccessInUiThread(root));
                    }
                }
            } catch (NullPointerException e) {
            } catch (JSONException e) {
                // If the cached text is not valid JSON, the exception is printed and no listener
                // method is called.
                e.printStackTrace();
            }
        } else {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onFailedInUiThread(new JSONObject(), -1, ValueUtil.getStringById(R.string.err_data_tip)));
        }
    }

    private void dispatchSuccessInUiThread(JSONObject root) {
        listener.onSuccessInUiThread(root);
    }

    private void startWorkflow(final Activity context) {
        new GetQunInfoWorkflow(qunId, "", context, wrapperListener).execute();
    }

    /**
     * Adapts workflow responses: the caller's listener receives root.optJSONObject("qun"), which
     * is null when the response has no "qun" object.
     */
    private final GetQunInfoWorkflow.OnGetQunListener wrapperListener = new GetQunInfoWorkflow.OnGetQunListener() {
        @Override
        public void onSuccessInBackground(final JSONObject root) {
            super.onSuccessInBackground(root);
            listener.onSuccessInBackground(root.optJSONObject("qun"));
        }

        @Override
        public void onSuccessInUiThread(final JSONObject root) {
            listener.onSuccessInUiThread(root.optJSONObject("qun"));
        }
    };
}
