/*
 * Loads a stored qun info JSON string for one user and qun from the content provider and reports
 * the result to listeners. The string is wrapped as {"qun": <info>, "errcode": 0}. The task is
 * meant to run off the UI thread: onQunInfoFetched fires on the running thread, while
 * onQunInfoReady and onQunInfoMissing are posted to the activity's UI thread. The activity is held
 * weakly and the listeners softly, so the task keeps neither alive.
 */
package com.drarotix.qun.activity.qun.task

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.db.QunsContentProvider
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

class GetDbQunInfoRunnable(
    activity: BaseActivity,
    private val userId: Long,
    private val qunId: Long,
    listeners: IListeners
) : Runnable {
    interface IListeners {
        fun onQunInfoFetched(userId: Long, json: JSONObject?)
        fun onQunInfoMissing()
        fun onQunInfoReady(userId: Long, json: JSONObject?)
    }

    private val activityRef: WeakReference<BaseActivity>
    private val listenersRef: SoftReference<IListeners>

    init {
        activityRef = WeakReference(activity)
        listenersRef = SoftReference(listeners)
    }

    override fun run() {
        try {
            var qunInfo: String? = null
            val qid = qunId
            val currentAct = activityRef.get()
            // A qunId of zero or less, or an activity that has already been collected, skips the
            // lookup and is reported as missing.
            if (qid > 0 && currentAct != null) {
                qunInfo = QunsContentProvider.getQunInfo(currentAct, userId, qid)
            }
            if (qunInfo == null) {
                if (currentAct == null || currentAct.isFinishing) {
                    return
                }
                currentAct.runOnUiThread { currentListeners?.onQunInfoMissing() }
                return
            } else {
                // A malformed stored string throws JSONException here, which is caught below, so
                // no callback fires at all.
                val obj = JSONObject(qunInfo)
                val mapJson = JSONObject()
                mapJson.put("qun", obj)
                mapJson.put("errcode", 0)
                currentListeners?.onQunInfoFetched(userId, mapJson)
                // The fetched callback has already run by this point; only the UI-thread ready
                // callback is dropped for a finishing activity.
                if (currentAct == null || currentAct.isFinishing) {
                    return
                }
                currentAct.runOnUiThread { currentListeners?.onQunInfoReady(userId, mapJson) }
            }
        } catch (e: NullPointerException) {
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private val currentListeners: IListeners?
        get() = listenersRef.get()
}
