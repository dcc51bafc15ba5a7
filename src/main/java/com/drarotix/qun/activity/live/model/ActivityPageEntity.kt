/*
 * Page state for a group's activity screen: its ids, group and class JSON, permissions, class list
 * with the selected position, and tab tags; callers read and overwrite one instance, and isMaster
 * is its only derived value.
 */
package com.drarotix.qun.activity.live.model

import com.drarotix.qun.activity.live.fragment.TabFragmentsManager
import com.drarotix.qun.datadefine.QunPermission
import org.json.JSONObject

/**
 * Fields marked JvmField are plain fields to Java callers, without getters or setters; each
 * instance gets its own empty default lists.
 */
data class ActivityPageEntity(
    // 群id
    @JvmField
    var mQunId: Long = 0,
    // 班级id
    var mClassID: String = "",
    // 是否是群聊跳转
    var isFromChat: Boolean = false,
    // 群资料的json
    @JvmField
    var qun: JSONObject? = null,
    // 班级群资料的json
    var classQunInfo: JSONObject? = null,
    // 权限
    @JvmField
    var mQunPermission: QunPermission? = null,
    // 班级列表
    var mClassList: java.util.ArrayList<JSONObject> = java.util.ArrayList<JSONObject>(),
    // 所在班级的position
    var mCurrentClassPosition: Int = 0,
    // 班级名
    val classNames: java.util.ArrayList<String> = java.util.ArrayList<String>(),
    // 班级id集合
    val classIdList: java.util.ArrayList<Long> = java.util.ArrayList<Long>(),
    // 禁言
    var forbid_speech: Boolean = false,
    // 课程id
    var courseId: Long = 0,
    // 是否被禁言
    @JvmField
    var isShutup: Boolean = false,
    // 是否是录播
    @JvmField
    var isRecord: Boolean = false,
    // 当前fragment的tag
    @TabFragmentsManager.Companion.TabTag
    var currentFragmentTag: String = "",

    // 切换前的班级id
    var mPreClassID: String = "",

    //跳转的tab
    var jumpTab: String = "",
    var outlineModel: Int = 0,
    var tlp: Int = 0
) {
    /**
     * A null permission gives false, so only a set permission with isAdmin true counts as master.
     */
    fun isMaster() = mQunPermission?.isAdmin == true

}
