/*
 * Requests class-entry data for one class, course and chapter and reports the outcome to a
 * DataCallback. requestEnterClass sends the request through ApiWorkflow with a single shared
 * listener. On a successful reply, the listener turns the live_class object into an
 * EnterClassModel and calls onSuccess; an error reply calls onFailed.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

/**
 * 进入课程相关逻辑
 */
class EnterClassDataSource(
    private val activity: BaseActivity,
    private val classId: Long,
    private val courseId: Long,
    private val chapterId: Long,
    val dataCallback: DataCallback,
) {
    /**
     * Holds the model from the latest reply that contained live_class; it stays null until then.
     */
    private var enterClassModel: EnterClassModel? = null

    fun requestEnterClass() {
        val builder = EnterClassUtil.buildRequestBuilder(LessonParams(courseId, chapterId, classId))
        ApiWorkflow.request(activity, builder, mRequestListener, true)
    }

    /**
     * Created during construction, so it already exists whenever requestEnterClass is called on a
     * built instance.
     */
    private val mRequestListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            val obj = json.optJSONObject("live_class")
            // A success reply without live_class is reported through onFailed.
            if (null != obj) {
                enterClassModel = EnterClassModel(obj)
                dataCallback.onSuccess(enterClassModel!!)
            } else {
                dataCallback.onFailed()
            }
        }

        override fun isWeak(): Boolean {
            return false
        }

        override fun onFailedInUiThread(jsonObject: JSONObject?, errorCode: Int, message: String?) {
            // The base class handles the error first, then the caller is told.
            super.onFailedInUiThread(jsonObject, errorCode, message)
            dataCallback.onFailed()
        }
    }

    interface DataCallback {
        fun onSuccess(model: EnterClassModel)

        /**
         * Empty by default, so implementers that ignore failures need not override it.
         */
        fun onFailed() {}
    }
}
