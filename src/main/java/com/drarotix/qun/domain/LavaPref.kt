/*
 * Keeps per-account login settings in the private "userPreference" SharedPreferences file, under
 * keys of the form "<account>.<field>" plus the shared keys "lastaccount", "acctlist" and
 * "gid.<gid>". An instance is filled by loadLastAccount or loadPref, which both go through
 * loadFromPrefs, and is written back by save, which also stamps the time and updates the account
 * list. The companion reads the list and the last account and blanks an account's stored
 * credentials. The account field must be set before loading, because every per-account key is
 * built from it.
 */
package com.drarotix.qun.domain

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.drarotix.qun.datadefine.SiteBean
import com.drarotix.qun.utils.T

class LavaPref(
    var account: String = "",
    var password: String = "",
    var gid: Long = 0,
    private var timestamp: Long = 0,
    private var state: Int = 1,
    var md5: String = "",
    var site: SiteBean = SiteBean.productionSite(),
    var character: Int = 0
) {

    /** When the account was last saved (seconds); 0 if never. */
    val tm: Long
        get() = timestamp

    /**
     * Reads each field under the current account's prefix. Missing keys fall back to the
     * constructor defaults, except site, which keeps its current value when the stored string is
     * absent or empty.
     */
    private fun loadFromPrefs(sp: SharedPreferences) {
        timestamp = sp.getLong("$account.tm", 0)
        state = sp.getInt("$account.state", 1)
        md5 = sp.getString("$account.md5", "") ?: ""
        password = sp.getString("$account.password", "") ?: ""
        gid = sp.getLong("$account.gid", 0)
        sp.getString("$account.site", "")?.let {
            if (it.isNotEmpty()) site = SiteBean.parse(it)
        }
        character = sp.getInt("$account.character", 0)
    }

    /**
     * The account becomes "" when no last account is stored, so the following lookups then use
     * keys with an empty prefix.
     */
    fun loadLastAccount(context: Context) {
        val sp = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE)
        account = sp.getString("lastaccount", "") ?: ""
        loadFromPrefs(sp)
    }

    /**
     * Stamps the save time in seconds since the epoch. If account fails T.isValid, it instead
     * reloads the last saved account into this instance and blanks that account's credentials and
     * the "lastaccount" key.
     */
    fun save(context: Context, gid: Long) {
        timestamp = System.currentTimeMillis() / 1000
        this.gid = gid

        val sp = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE)

        // null when the account is already in the list
        val acctlist = sp.getString("acctlist", null).let { saved ->
            if (saved == null) return@let account
            var override = false
            // Matching is case-insensitive and trailing empty pieces are dropped. For example,
            // saved "a;b" with account "c" gives "a;b;c", while account "B" gives null and the
            // list is left as it is.
            saved.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().forEach {
                if (it.equals(account, true)) {
                    override = true
                }
            }
            if (!override) "$saved;$account"
            else null
        }

        val editor = sp.edit()
        // The list is written only when it changed; on the first save it holds just this account.
        acctlist?.let { editor.putString("acctlist", it) }
        if (T.isValid(account)) {
            editor.putString("lastaccount", account)
            // Maps the gid back to the account name.
            editor.putString("gid.$gid", account)
            editor.putString("$account.md5", password)
            editor.putString("$account.password", password)
            editor.putLong("$account.tm", timestamp)
            editor.putInt("$account.state", state)
            editor.putLong("$account.gid", gid)
            editor.putString("$account.site", site.toString())
            editor.putInt("$account.character", character)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply()
        } else {
            loadLastAccount(context)
            clearAccount(context, account)
        }
    }

    /**
     * Compares all eight constructor fields, including the private timestamp and state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LavaPref) return false

        if (account != other.account) return false
        if (password != other.password) return false
        if (gid != other.gid) return false
        if (timestamp != other.timestamp) return false
        if (state != other.state) return false
        if (md5 != other.md5) return false
        if (site != other.site) return false
        if (character != other.character) return false

        return true
    }

    /**
     * Combines the same fields as equals with the usual multiplier of 31, so equal instances hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = account.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + gid.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + state
        result = 31 * result + md5.hashCode()
        result = 31 * result + site.hashCode()
        result = 31 * result + character
        return result
    }

    override fun toString(): String {
        return "LavaPref(account=$account, password=$password, gid=$gid, tm=$timestamp, state=$state, md5=$md5, site=$site, character=$character)"
    }

    companion object {

        /** The accounts saved on this device (the ';'-separated "acctlist" that save() writes). */
        @JvmStatic
        fun accountList(context: Context): Array<String> {
            val sp = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE)
            val saved = sp.getString("acctlist", null) ?: return emptyArray()
            // Empty segments are removed, so "a;;b;" yields [a, b].
            return saved.split(";").filter { it.isNotEmpty() }.toTypedArray()
        }

        /**
         * Returns an empty string when nothing is stored.
         */
        fun getLastAccount(context: Context): String? {
            val sp = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE)
            return sp.getString("lastaccount", "")
        }

        /**
         * Builds an instance for the given account with the other fields at their defaults, then
         * overlays whatever is stored under that account's prefix.
         */
        fun loadPref(context: Context, account: String): LavaPref {
            val p = LavaPref(account)

            val sp = context.getSharedPreferences("userPreference", Context.MODE_PRIVATE)
            p.loadFromPrefs(sp)
            return p
        }

        /**
         * Only md5, password and site are blanked, and a blank site is later ignored by
         * loadFromPrefs. The "acctlist" entry and the gid, tm, state and character keys stay.
         */
        fun clearAccount(context: Context, account: String?) {
            context.getSharedPreferences("userPreference", Context.MODE_PRIVATE).edit {
                putString("$account.md5", "")
                putString("$account.password", "")
                putString("$account.site", "")
                remove("lastaccount")
            }
        }
    }

}
