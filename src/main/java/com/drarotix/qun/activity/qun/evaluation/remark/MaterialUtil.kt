/*
 * Clears the "is_zp" flag on a JSON object in place when the object's "uid" does not match the
 * current user's id.
 */
package com.drarotix.qun.activity.qun.evaluation.remark

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class MaterialUtil {

    companion object {

        fun putZpFlagForOthers(json: JSONObject) {
            // When the ids are equal, the object is left untouched. Otherwise any existing "is_zp"
            // value is overwritten with 0.
            if (SJ.getLong(json, "uid") != AppUtils.getCurrentUid()) {
                json.put("is_zp", 0)
            }
        }
    }
}
