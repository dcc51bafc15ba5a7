/*
 * Keeps, per index, whether the user is a speaker and whether this device counts as the major one.
 * appendFromJson reads the role under user, where 1 means speaker. It marks the device as major
 * only when device_list has no entry whose device is pc, case-insensitively. isMajorSpeaker needs
 * both flags, and setMajor2 can later change the device flag for speakers only.
 */
package com.drarotix.qun.activity.room.supplier

import com.drarotix.qun.activity.room.live.push.LivePushManager
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.SJ
import org.json.JSONArray
import org.json.JSONObject

object MajorDeviceSupplier {
    private val majorBeanManager = SparseSupplierManager<MajorBean>()

    private fun hasPcDevice(jsonArray: JSONArray?): Boolean {
        if (jsonArray == null) return false
        (0 until jsonArray.length()).forEach {
            // Each item is cast to JSONObject, and the first pc entry ends the scan with true.
            val obj = jsonArray.get(it)
            obj?.let { item ->
                val device = SJ.getString(item as JSONObject, "device")
                if ("pc".equals(device, ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }

    private fun logMessage(msg: String) {
        LivePushManager.logDebug(":MajorDeviceSup $msg")
    }

    /**
     *
     * 是否是主讲人设备：仅判断主讲人具备PC端在线时，副讲人设备不算主设备
     *
     */
    fun appendFromJson(index: Int, liveClass: JSONObject) {
        val role = SJ.getInt(liveClass.optJSONObject("user"), "role")
        val isSpeaker = role == 1

        val deviceList = SJ.getJSONArray(liveClass, "device_list")
        // A null or empty device list counts as having no pc, so the device is major.
        val isMajorDevice = !hasPcDevice(deviceList)
        logMessage("appendFromJson dataId=$index, isMajorDevice=$isMajorDevice")

        majorBeanManager.put(index, MajorBean(isSpeaker, isMajorDevice))
    }

    fun clear() = majorBeanManager.clear()

    fun remove(index: Int) = majorBeanManager.remove(index)

    fun isMajorSpeaker(index: Int): Boolean {
        val majorBean = majorBeanManager.get(index)
        // A missing index gives false.
        return majorBean?.isSpeaker == true && majorBean.isMajorDevice
    }

    /**
     * Does nothing for an unknown index. A non-speaker throws in debuggable builds and is ignored
     * in other builds.
     */
    fun setMajor2(index: Int, isMajor: Boolean) {
        val majorBean = majorBeanManager.get(index) ?: return
        if (!majorBean.isSpeaker) {
            if (PathUtil.isDebuggableApp()) {
                throw IllegalArgumentException("role is NOT speaker. ")
            } else {
                return
            }
        }

        logMessage("setMajor($index, $isMajor)")
        majorBean.isMajorDevice = isMajor
    }

    data class MajorBean(val isSpeaker: Boolean, var isMajorDevice: Boolean)
}
