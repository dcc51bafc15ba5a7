/*
 * Keeps process-wide login memory: a checked flag and a pending last-login record. setLastLogin
 * changes only memory, and saveLastLogin writes the record as Xson JSON under "last" in the
 * "xnw_last_manual_login" preferences. loadLastLogin reads that stored copy, not the one in
 * memory. reset clears memory, while clearSaved also wipes storage.
 */
package com.drarotix.qun.activity.login

import android.content.Context
import androidx.annotation.Keep
import com.drarotix.qun.utils.xson.Xson

object LastLoginRecorder {

    /**
     * Read by CodeLoginFragment: while this is false, the saved record may prefill the account.
     */
    private var checked = false
    private var lastLogin : LastLogin? = null

    @JvmStatic
    fun reset() {
        checked = false
        lastLogin = null
    }

    @JvmStatic
    fun clearSaved(context: Context) {
        reset()
        val sp = context.getSharedPreferences("xnw_last_manual_login", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.clear()
        editor.apply()
    }

    @JvmStatic
    fun saveLastLogin(context: Context) {
        // With nothing recorded, storage is left unchanged.
        if (lastLogin == null) {
            return
        }
        val xson = Xson()
        val json = xson.toJson2(lastLogin!!)
        val sp = context.getSharedPreferences("xnw_last_manual_login", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("last", json)
        editor.apply()
    }

    @JvmStatic
    fun loadLastLogin(context: Context): LastLogin? {
        val sp = context.getSharedPreferences("xnw_last_manual_login", Context.MODE_PRIVATE)
        val json = sp.getString("last", null)
        if (json != null) {
            val xson = Xson()
            // The as? cast yields null when parsing produces another type.
            return xson.fromJsonClass(json, LastLogin::class.java) as? LastLogin
        }
        return null
    }

    fun isChecked() = checked

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    fun setLastLogin(lastLogin: LastLogin?) {
        this.lastLogin = lastLogin
    }

    // mode 1: mobile, 2: email, 3: account
    @Keep
    data class LastLogin(var mode: Int = 0, var mobile: String = "", var email: String = "", var account : String = "") {

        fun isAccountMode() = mode == 3
    }
}
