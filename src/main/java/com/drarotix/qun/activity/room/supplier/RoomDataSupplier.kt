/*
 * Stores EnterClassModel instances per key; lookups go by key, while getModelKey and updateStar
 * use only the entry getLatest returns.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.StarBean

/**
 * 按 key 缓存进入课堂的 model
 */
object RoomDataSupplier {
    private val modelCache = SparseSupplierManager<EnterClassModel>()

    @JvmStatic
    fun getModelKey(model: EnterClassModel) : Int {
        // Latest entry's tag when its token equals the given model's token, otherwise -1.
        return if (modelCache.getLatest()?.token == model.token) {
            modelCache.getLatestTag()
        } else {
            -1
        }
    }

    fun getModel(currentKey: Int) = modelCache.get(currentKey)

    fun putModel(key: Int, data : EnterClassModel) {
        modelCache.put(key, data)
    }

    //更新总学分数据
    fun updateStar(cid: Long, chidId:Long, starBean: StarBean) {
        val model = modelCache.getLatest()
        // Updates only when chapter and course ids both match and starInfo already exists; values
        // are copied into it in place.
        if (model != null && chidId == model.chapterId && cid == model.courseId) {
            val starInfo = model.starInfo
            if (starInfo != null) {
                starInfo.totalStarValue = starBean.totalStarValue
                starInfo.courseStarValue = starBean.courseStarValue
                starInfo.chapterStarValue = starBean.chapterStarValue
            }
        }
    }
}
