package com.drarotix.qun.activity.live.model

import com.drarotix.qun.model.qun.QunBean

/**
 * The group of each open course and the sub class (child class) chosen in it, kept while the
 * course's group screen is open, so that the report and correction screens send the same class.
 */
object CourseQunSource {

    class Model(
        val qunId: Long,
        val name: String,
        var childId: Long,
        val childClassList: ArrayList<QunBean>?
    ) {
        /** Name of the chosen sub class, or empty when none is chosen. */
        val currentChildName: String
            get() = childClassList?.find { it.id == childId }?.name ?: ""
    }

    private val models = HashMap<Long, Model>()

    @JvmStatic
    @Synchronized
    fun getModel(courseId: Long): Model? = models[courseId]

    @JvmStatic
    @Synchronized
    fun updateCurrentChildClass(courseId: Long, classId: String?) {
        val childId = classId?.toLongOrNull() ?: 0L
        val model = models[courseId]
        if (model != null) {
            model.childId = childId
        } else {
            models[courseId] = Model(0L, "", childId, ArrayList())
        }
    }

    @JvmStatic
    @Synchronized
    fun removeModel(courseId: Long) {
        models.remove(courseId)
    }
}
