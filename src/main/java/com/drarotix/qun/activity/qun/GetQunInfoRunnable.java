/*
 * Loads a group's stored info on a background thread and reports the outcome back to an activity.
 * run reads a JSON string from QunsContentProvider, by group id when qunId is positive and
 * otherwise by dataKey. It then builds qunData from that string, adding the record again under
 * "qun" and "errcode" 0. Subclasses override the three hooks: onDataParsed runs on the worker
 * thread, while onLoadEmpty and onLoadSuccess are posted to the UI thread only if the activity is
 * still held and not finishing.
 */
package com.drarotix.qun.activity.qun;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.db.QunsContentProvider;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取班群信息
 */
public class GetQunInfoRunnable implements Runnable {
    protected final long userId;
    protected final long qunId;
    /**
     * Held weakly so a pending load does not keep a closed activity alive; every use re-reads it
     * and may get null.
     */
    protected final WeakReference<BaseActivity> activityRef;
    /**
     * Written on the worker thread inside run just before onDataParsed, so subclasses can read it
     * from all later hooks.
     */
    protected JSONObject qunData;
    private final String dataKey;
    public GetQunInfoRunnable(BaseActivity activity, long userId, long qunId) {
        super();
        this.activityRef = new WeakReference<>(activity);
        this.userId = userId;
        this.qunId = qunId;
        this.dataKey = null;
    }

    @Override
    public void run() {
        try {
            String qunInfo = null;
            if (qunId > 0) {
                qunInfo = QunsContentProvider.getQunInfo(activityRef.get(), userId, qunId);
            } else {
                qunInfo = QunsContentProvider.getData(activityRef.get(), userId, dataKey);
            }
            if (qunInfo == null) {
                final BaseActivity activity = activityRef.get();
                if (activity != null && activity.isFinishing() == false) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadEmpty();
                        }
                    });
                }
            } else {
                // The same string is parsed twice so qunData holds the record's own fields plus a
                // separate copy of the whole record; e.g. {"id":5} becomes
                // {"id":5,"qun":{"id":5},"errcode":0}.
                JSONObject qunJo = new JSONObject(qunInfo);
                qunData = new JSONObject(qunInfo);
                qunData.put("qun", qunJo);
                qunData.put("errcode", 0);
                // Runs before the activity check, so it is called even when the activity is
                // already gone.
                onDataParsed();
                final BaseActivity activity = activityRef.get();
                if (activity != null && activity.isFinishing() == false) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadSuccess();
                        }
                    });
                }
            }
        } catch (NullPointerException e) {
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    protected void onDataParsed() {
    }

    protected void onLoadSuccess() {
    }

    protected void onLoadEmpty() {
    }

}
