/*
 * Fetches a fresh class token for an EnterClassModel by repeating the enter-class API request,
 * built from the model's course, chapter, qun and learn method. A non-empty token is then stored
 * both in that model and in the model RoomDataSupplier holds under modelKey.
 */
package com.drarotix.qun.activity.room.utils

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import org.json.JSONObject

@StabilityInferred(parameters = 0)
object RefreshTokenUtil {

    fun freshToken(activity: BaseActivity, model: EnterClassModel, modelKey: Int) {
        val workflow: OnWorkflowListener = object : OnWorkflowListener() {
            override fun isWeak(): Boolean {
                return false
            }

            override fun onSuccessInUiThread(root: JSONObject) {
                val token = root.optString("token")
                // optString yields an empty string for a missing key, so an absent token leaves
                // both models unchanged.
                if (token == null || token.isEmpty()) {
                    return
                }
                // This writes the caller's model, and the next line then shadows the name with the
                // supplier's model.
                model.token = token
                val model = RoomDataSupplier.getModel(modelKey)
                if (model != null) {
                    model.token = token
                }
                activity.log2sd("RefreshTokenUtil.fresh token=$token")
            }
        }
        val param = LessonParams(
            model.courseId,
            model.chapterId,
            model.qunId,
            model.learnMethod
        )
        val builder = EnterClassUtil.buildEnterClassApi(param)
        ApiWorkflow.request(
            activity,
            builder,
            workflow,
            false,
            false,
            false
        )

    }
}
