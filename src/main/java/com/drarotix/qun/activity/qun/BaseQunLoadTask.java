package com.drarotix.qun.activity.qun;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.db.QunsContentProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Reads a group's stored JSON from the local database on the thread that runs it (QunHome5Activity
 * starts it on its own thread). {@link #qunJson} holds the stored group under "qun", the same shape
 * as the /v1/weibo/get_qun reply, so a subclass hands it to the same code as a network load.
 * Found: {@link #onLoadInBackground()} on the loading thread, then {@link #onLoaded()} on the UI
 * thread; nothing stored: {@link #onNotFound()} on the UI thread.
 */
public abstract class BaseQunLoadTask implements Runnable {
    protected final WeakReference<BaseActivity> activityRef;
    protected final long userId;
    protected final long qunId;
    protected JSONObject qunJson;

    public BaseQunLoadTask(BaseActivity activity, long userId, long qunId) {
        this.activityRef = new WeakReference<>(activity);
        this.userId = userId;
        this.qunId = qunId;
    }

    @Override
    public void run() {
        BaseActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        JSONObject qun = QunsContentProvider.getQunJSON(activity, userId, qunId);
        if (qun != null) {
            try {
                qunJson = new JSONObject().put("qun", qun);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final boolean found = qunJson != null;
        if (found) {
            onLoadInBackground();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    onLoaded();
                } else {
                    onNotFound();
                }
            }
        });
    }

    protected void onLoadInBackground() {
    }

    protected void onLoaded() {
    }

    protected void onNotFound() {
    }
}
