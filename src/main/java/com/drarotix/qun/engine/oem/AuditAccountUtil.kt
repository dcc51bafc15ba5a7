/*
 * Uses the current group id, the client id and device checks to switch features. It reports a
 * risky-environment flag, tests for the listed special and OEM groups, and for special groups
 * hides four portal functions and reports group role 0.
 */
package com.drarotix.qun.engine.oem

import android.os.Build
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.portal.function.FunctionBean
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.RootCheckUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.SimulatorUtil
import org.json.JSONObject

object AuditAccountUtil {

    @JvmStatic
    fun isUnsafeEnvironment(): Boolean {
        val cid = Xnw.getCid()
        // A cid of "2" always returns false. Otherwise all three must hold: the device is rooted
        // or an emulator, the current site matches, and no test-environment directory exists.
        if ("2" == cid) return false
        return (RootCheckUtil.isRooted() || SimulatorUtil.isEmulator) && PathUtil.isCurrentSite() && !PathUtil.hasTestEnvDir()
    }

    fun isSpecialVersion(): Boolean {
        val gId = OnlineData.currentGid.toInt()
        return gId == 32733426 || gId == 32868144
    }

    fun isOemEdition(): Boolean {
        val gId = OnlineData.currentGid.toInt()
        return gId == 32966761
    }

    /**
     * 特殊版本需要隐藏掉的功能
     */
    fun removeHiddenItems(list: MutableList<FunctionBean>) {
        if (!isSpecialVersion()) return

        val removeFlagList = arrayListOf("my_course", "tlp", "arith", "mistake_note")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Removes matching items in place; below Android N the list stays unchanged.
            list.removeIf { removeFlagList.contains(it.func) }
        }
    }

    /**
     * 返回 group_role 除以 10 后的角色，特殊版本返回 0
     */
    fun getGroupRole(jsonObject: JSONObject): Int {
        if (isSpecialVersion()) return 0
        // A missing group_role gives -10 / 10 = -1, and integer division makes 25 give 2.
        val groupRole = SJ.getInt(jsonObject, "group_role", -10)
        return groupRole / 10

    }

}
