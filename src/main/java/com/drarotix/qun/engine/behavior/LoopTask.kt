/*
 * Sends stored behavior rows to the stat report endpoint one at a time. execute loads the latest
 * row into a bean and enqueues its report only when the row id is above zero. After a successful
 * response, that row is deleted, the thread waits 3000 ms, and a new LoopTask repeats the cycle.
 * The chain stops when no row is found or the activity is gone.
 */
package com.drarotix.qun.engine.behavior

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import org.json.JSONObject

class LoopTask(activity: BaseActivity) : ApiWorkflow(null, false, activity) {

    /**
     * Id of the row sent by execute, kept so that the success callback deletes that same row.
     */
    private var rowId: Long = 0L

    override fun execute() {
        super.execute()
        val activity = liveActivity
        activity?.let {
            val bean = BehaviorBean()
            rowId = bean.loadLatestBehavior(activity)
            if (rowId > 0) {
                val builder = ApiEnqueue.Builder("/v2/stat/report")
                BehaviorReporter.fillBuilder(builder, bean)
                pushCall(ApiEnqueue.enqueueRequest(builder, mCallback))
            }
        }
    }

    override fun onSuccessInBackground(json: JSONObject) {
        super.onSuccessInBackground(json)
        val activity = liveActivity
        activity?.let {
            val res = (activity as BaseActivity).contentResolver
            val where = StringBuilder()
            where.append(" _id=").append(rowId).append(" ")
            res.delete(BehaviorContentProvider.contentUri, where.toString(), null as Array<String>?)

            Thread.sleep(3000)

            LoopTask(activity).execute()
        }
    }
}
