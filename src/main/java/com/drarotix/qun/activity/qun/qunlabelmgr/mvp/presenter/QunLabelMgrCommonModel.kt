/*
 * Holds the label manager's state, which is read once from the launching intent's "bundle" extra
 * when the model is constructed. The companion builders write the same keys the init block reads,
 * and set_type distinguishes a little-class launch from a forum-set launch. JSON strings for the
 * qun and the class are parsed into QunBean objects. The changed flag, JSON, ChaoQun and
 * permission are filled in later through setters.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter

import android.os.Bundle
import com.google.gson.Gson
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.link.model.LinkQunParams
import com.drarotix.qun.activity.qun.set.QunBean
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.domain.ChaoQun
import com.drarotix.qun.utils.ValueUtil
import org.json.JSONObject

class QunLabelMgrCommonModel(private val activity: BaseActivity) : QunLabelMgrCommonInteract.IModel {
    companion object {
        fun littleClassArgs(qid: Long, qunInfo: String?, classId: Long, classInfo: String?): Bundle {
            return Bundle().apply {
                putString("set_type", "little_class")
                // qid is written only when positive. A non-positive qid is left out, so the init
                // block reads it back as 0, and classId below works the same way.
                if (qid > 0) {
                    putLong("qid", qid)
                }
                putString("qunInfo", qunInfo)
                if (classId > 0) {
                    putLong("classId", classId)
                }
                putString("classInfo", classInfo)
            }
        }

        fun forumSetArgs(qid: Long, qunInfo: String?, params: LinkQunParams?): Bundle {
            return Bundle().apply {
                putString("set_type", "forum_set")
                if (qid > 0) {
                    putLong("qid", qid)
                }
                putString("qunInfo", qunInfo)
                // A null params leaves LinkQun out, so the init block reads null for linkParams.
                if (params != null) {
                    putParcelable("LinkQun", params)
                }
            }
        }
    }

    /**
     * Starts false and changes only through setChanged. The activity reads it through isChanged on
     * destroy to decide whether to post QunChangedFlag.
     */
    private var changed = false
    private var json: JSONObject? = null
    private var chaoQun: ChaoQun? = null
    private var permission: QunPermission? = null
    private var classId = 0L
    var qid = 0L
        private set
    private var classInfo = ""
    var qunInfo = ""
        private set
    private var setType: String? = ""
    private var classBean: QunBean? = null
    var qunBean: QunBean? = null
        private set
    private var linkParams: LinkQunParams? = null

    init {
        val bundle = activity.intent.getBundleExtra("bundle")
        // With no bundle, every field keeps its default: ids stay 0, the info strings stay empty,
        // setType stays empty, and the beans stay null.
        if (bundle != null) {
            classId = bundle.getLong("classId", 0)
            setType = bundle.getString("set_type", "")
            qid = bundle.getLong("qid", 0)
            // A null passed to the builders comes back as the empty default, and the elvis keeps
            // these strings non-null.
            classInfo = bundle.getString("classInfo", "") ?: ""
            qunInfo = bundle.getString("qunInfo", "") ?: ""
            // Both parses share one try. If classInfo fails to parse, qunBean is never attempted
            // and stays null, and the exception is swallowed.
            try {
                if (ValueUtil.isNotEmpty(classInfo)) {
                    classBean = Gson().fromJson(classInfo, QunBean::class.java) as QunBean
                }
                if (ValueUtil.isNotEmpty(qunInfo)) {
                    qunBean = Gson().fromJson(qunInfo, QunBean::class.java) as QunBean
                }
            } catch (ignored: Exception) {
            }
            linkParams = bundle.getParcelable("LinkQun")
        }
    }

    fun getClassId() = classId
    fun getClassInfo() = classInfo
    fun getClassBean() = classBean
    fun getSetType() = setType

    /**
     * 返回数据是否有更新
     * @return 有更新返回 true；否则返回 false
     */
    fun isChanged() = changed

    fun setChaoQun(chaoQun: ChaoQun?) {
        this.chaoQun = chaoQun
    }

    fun setChanged(changed: Boolean) {
        this.changed = changed
    }

    fun setJson(json: JSONObject?) {
        this.json = json
    }

    fun setPermission(permission: QunPermission?) {
        this.permission = permission
    }
}
