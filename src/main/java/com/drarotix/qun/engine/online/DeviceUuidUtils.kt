/*
 * Returns a stable device id kept in two places, a private SharedPreferences entry and a file in
 * ForeverHelper's directory, so either copy can restore the other. The preference wins over the
 * file. When neither holds a value, a new id is made by passing a random UUID through lava.md5 and
 * is written to both.
 */
package com.drarotix.qun.engine.online

import android.content.Context
import androidx.core.content.edit
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.lava
import com.drarotix.qun.storage.ForeverHelper
import com.drarotix.qun.utils.FileContentUtils
import java.io.File
import java.util.UUID

object DeviceUuidUtils {

    @JvmStatic
    fun getDeviceUuid(context: Context): String {
        // 1. 从 SharedPreferences 读取设备 uuid
        val pref = readStoredUuid(context)
        if (Macro.isNotEmptyString(pref)) {
            // Backfills the file only when it does not exist, so a differing file copy is never
            // overwritten here.
            writeUuidFile(pref, false)
            return pref
        }

        // 2. 从 文件 读取设备 uuid
        val fileV2 = readUuidFile()
        if (Macro.isNotEmptyString(fileV2)) {
            saveUuidPreference(context, fileV2)
            return fileV2
        }

        // 3. 都没有则新建并保存
        val newId = UUID.randomUUID().toString()
        val newIdMd5 = lava.md5(newId.toByteArray())
        writeUuidFile(newIdMd5, true)
        saveUuidPreference(context, newIdMd5)
        return newIdMd5
    }

    private fun readStoredUuid(context: Context): String {
        val preferences = context.getSharedPreferences("xnw_device", Context.MODE_PRIVATE)
        return preferences.getString("device_uuid", "") ?: ""
    }

    /**
     * Returns an empty string when there is no directory or nothing was read.
     */
    private fun readUuidFile(): String = getUuidFilePath()?.let {
        FileContentUtils.readFirstLine(it)
    } ?: ""

    private fun writeUuidFile(value: String, forced: Boolean) {
        getUuidFilePath()?.let {
            if (forced || !File(it).exists()) {
                FileContentUtils.writeFile(it, value)
            }
        }
    }

    private fun saveUuidPreference(context: Context, value: String) {
        val preferences = context.getSharedPreferences("xnw_device", Context.MODE_PRIVATE)
        preferences.edit { putString("device_uuid", value) }
    }

    /**
     * Appends ".devuuid" directly to the directory string without adding a separator. Returns null
     * when ForeverHelper gives no directory, which makes both file steps do nothing.
     */
    private fun getUuidFilePath(): String? = ForeverHelper.getForeverDirectory()?.plus(".devuuid")

}
