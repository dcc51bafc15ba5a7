/*
 * Holds a lesson's learn method, AI-live flag and category as integers, read from a JSON object or
 * copied from an EnterClassModel; isAi and isBook turn these values into booleans.
 */
package com.drarotix.qun.model.course

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

@Keep
class LessonType {
    @SerializedName("learn_method")
    var learnMethod: Int = 0
    @SerializedName("ai_live")
    var isAI: Int = 0

    var category: Int=0

    constructor(json: JSONObject) {
        learnMethod = SJ.getInt(json, "learn_method")
        isAI = SJ.getInt(json, "ai_live")
        category = SJ.getInt(json, "category")
    }

    /**
     * Only the exact value 1 counts as AI, so 0, the default, and any other value mean not AI.
     */
    fun isAi():Boolean{
        return isAI==1
    }

    fun isBook():Boolean{
        return category==6
    }

    constructor(enter: EnterClassModel) {
        learnMethod = enter.learnMethod
        isAI = enter.isAI
        category = enter.category
    }
}
