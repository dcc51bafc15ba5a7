/*
 * Loads a qun's stored JSON from QunsContentProvider, wraps it into a result object and reports
 * back through three hooks that are empty by default and meant to be overridden. run reads the
 * user-specific qun info when userId > 0 and keyed data otherwise. When nothing is stored it posts
 * onNoData to the UI thread; otherwise it fills result, calls onParsed on the calling thread and
 * posts onLoaded to the UI thread. The activity is held weakly, and the UI callbacks are skipped
 * once it is gone or finishing.
 */
package com.drarotix.qun.activity.qun.task;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.db.QunsContentProvider;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQunInfoRunnable implements Runnable {
	protected final WeakReference<BaseActivity> activityRef;
	protected final long qunId;
	protected final long userId;
	protected JSONObject result;
	private final String dataKey;


	public GetQunInfoRunnable(BaseActivity activity, long qunId, long userId) {
		this.activityRef = new WeakReference<BaseActivity>(activity);
		this.qunId = qunId;
		this.userId = userId;
		dataKey = null;
	}

	@Override
	public void run() {
		try {
			// read the qun info from the local provider
			// If result is null, notify on the UI Thread.
			String json;
			if(userId > 0){
				json = QunsContentProvider.getQunInfo(activityRef.get(), userId, qunId);
			}else{
				json = QunsContentProvider.getData(activityRef.get(), qunId, dataKey);
			}

			if (null == json) {
				BaseActivity activity = activityRef.get();
				if (activity != null && !activity.isFinishing())
					activity.runOnUiThread(new Runnable() {
						public void run() {
							onNoData();
						}
					});
				return;
			}

			JSONObject jso = new JSONObject(json);

			// result holds the stored fields themselves plus a "qun" entry parsed separately from
			// the same JSON, and errcode 0; onParsed can read it before onLoaded runs.
			result = new JSONObject(json);
			result.put("qun", jso);
			result.put("errcode", 0);
			onParsed();

			BaseActivity activity = activityRef.get();
			if (activity != null && !activity.isFinishing())
				activity.runOnUiThread(new Runnable() {
					public void run() {
						onLoaded();
					}
				});

		} catch (NullPointerException e) {
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	protected void onLoaded() {

	}

	protected void onNoData(){

	}

	protected void onParsed(){

	}
}
