/*
 * Routes a tap on a qun member to one of two screens: members passing isRoleAllowed open
 * PersonArchivesActivity, and all others open QunCardActivity through openQunCard. Both entry
 * points ignore rapid repeated taps and fetch the permission with QunSrcUtil.getPermission when
 * none is passed. The member JSON sent to the archives screen is kept in memberJson so
 * setStudentNumber can write into it until clearCache drops it.
 */
package com.drarotix.qun.activity.qun.members

import android.content.Context
import com.drarotix.qun.activity.live.forbiddenlist.StudentFlag
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.QunMemberUtil
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

object QunCardUtil {
    // 打开成员档案时保存的成员数据，用于更新学号
    private var memberJson: JSONObject? = null

    /**
     * True only when the label type passes isLabelTypeB and the role is exactly 2; for example,
     * role 2 with a type failing isLabelTypeB gives false.
     */
    private fun isRoleAllowed(role: Int, type: Int): Boolean =
        QunSrcUtil.isLabelTypeB(type) && role == 2

    private fun isJsonRoleAllowed(json: JSONObject, type: Int): Boolean =
        isRoleAllowed(SJ.getInt(json, "role"), type)

    @JvmStatic
    @JvmOverloads
    fun openCard(
        content: Context,
        qunId: Long,
        json: JSONObject,
        type: Int,
        permission: QunPermission? = null,
    ) {
        if (BaseActivityUtils.isTooFastTap()) {
            return
        }
        // Both paths end in a !! on the permission, so when none is passed getPermission must
        // return non-null or the call throws.
        val resolvedPermission = permission ?: QunSrcUtil.getPermission(content, qunId)
        if (isJsonRoleAllowed(json, type)) {
            // The caller's object itself is kept, not a copy, so later put calls also change the
            // caller's JSON.
            memberJson = json
            val role = QunMemberUtil.getMemberRole(json)
            val uid = SJ.getLong(json, "id")
            PersonArchivesActivity.start(content, uid, qunId, role, resolvedPermission!!)
        } else {
            // Cleared because openQunCard runs its own isTooFastTap check on this same tap; the
            // original permission argument is passed on, so openQunCard resolves it again when it
            // is null.
            BaseActivityUtils.resetTooFastTimer()
            openQunCard(content, qunId, json, type, permission, false, false, -1, null)
        }
    }

    @JvmStatic
    fun openQunCard(
        content: Context,
        qunId: Long,
        json: JSONObject,
        type: Int,
        p: QunPermission?,
        showForbidBtn: Boolean,
        isForbidden: Boolean,
        adminCount: Int,
        studentFlag: StudentFlag?,
    ) {
        if (BaseActivityUtils.isTooFastTap()) {
            return
        }
        val permission = p ?: QunSrcUtil.getPermission(content, qunId)
        // Type 8 sets isLive and type 4 sets isXn; any other type leaves both false.
        val isLive = type == 8
        val isXn = type == 4
        QunCardActivity.startQunCard(
                content,
                qunId,
                json,
                isLive,
                isXn,
                permission!!,
                showForbidBtn,
                isForbidden,
                adminCount,
                studentFlag)
    }

    fun canManageMember(memberInfo: Member, permission: QunPermission): Boolean {
        return isRoleAllowed(memberInfo.role, permission.qunRoleId)
    }

    fun canManageJsonMember(memberInfo: JSONObject, permission: QunPermission): Boolean {
        return isJsonRoleAllowed(memberInfo, permission.qunRoleId)
    }

    fun clearCache() {
        memberJson = null
        System.gc()
    }

    /**
     * Does nothing unless openCard stored a member; a null studentNum removes the key from that
     * JSON.
     */
    fun setStudentNumber(studentNum: String?) {
        memberJson?.put("student_number", studentNum)
    }
}
