/*
 * Holds the entry data for a class room as a mutable, parcelable data class that also meets IRoom
 * through its qunId, courseId, chapterId and token properties. It can be built field by field,
 * from an EnterClassModel, or as a copy of another bean. The extension functions read its
 * learnMethod, live_status, category, day and role flags to pick limits and behaviour.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.activity.room.IRoom
import kotlinx.parcelize.Parcelize

@Parcelize
data class EnterClassBean(
    override var qunId: Long = 0,
    override var courseId: Long = 0,
    override var chapterId: Long = 0,
    var category: Int = 0,
    var course_cover: String = "",
    var title: String = "",
    override var token: String = "",
    @SerializedName("learn_method")
    var learnMethod: Int = 0,
    @SerializedName("live_status")
    var live_status: Int = 0,
    var host: HostBean = HostBean(),
    var isCompere: Boolean = false,
    var isMaster: Boolean = false,
    var isTeacher: Boolean = false,
    var day: Int = 0
) : Parcelable, IRoom {

    /**
     * Maps the model's camelCase fields onto this bean, for example courseCover to course_cover
     * and liveStatus to live_status.
     */
    constructor(bean: EnterClassModel) : this(
        qunId = bean.qunId,
        courseId = bean.courseId,
        chapterId = bean.chapterId,
        category = bean.category,
        course_cover = bean.courseCover,
        title = bean.title,
        token = bean.token,
        learnMethod = bean.learnMethod,
        live_status = bean.liveStatus,
        host = bean.host,
        isCompere = bean.isCompere,
        isMaster = bean.isMaster,
        isTeacher = bean.isTeacher,
        day = bean.day
    )

    /**
     * Copies every field one to one, but host is the same HostBean reference as the source, so
     * changing it through one bean changes the other.
     */
    constructor(bean: EnterClassBean) : this(
        qunId = bean.qunId,
        courseId = bean.courseId,
        chapterId = bean.chapterId,
        category = bean.category,
        course_cover = bean.course_cover,
        title = bean.title,
        token = bean.token,
        learnMethod = bean.learnMethod,
        live_status = bean.live_status,
        host = bean.host,
        isCompere = bean.isCompere,
        isMaster = bean.isMaster,
        isTeacher = bean.isTeacher,
        day = bean.day
    )

    val isDoubleVideo: Boolean
        get() = learnMethod == LearnMethod.DOUBLE_VIDEO

}
