/*
 * Copies settings from the SettingHelperV1 store into SettingHelper, SharedAccountHelper and
 * SharedDevHelper, but only when the xnw_set_v2 preferences file holds no entries. migrate makes
 * that check, then copies the global values, then the per-user values for each account in
 * AccountCache. Each copy line reads one value through SettingHelperV1 and hands it to exactly one
 * setter, so the pairs must stay matched when a setting is added or moved.
 */
package com.drarotix.qun.utils

import android.content.Context
import com.drarotix.qun.activity.login.AccountCache

class SettingMigrant {
    /**
     * Returns true when the named private preferences file has no entries, and a file that was
     * never written reads as empty too.
     */
    private fun hasNoSettings(context: Context, name: String): Boolean {
        val spGlobal = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        val map = spGlobal.all
        return map == null || map.isEmpty()
    }

    private fun migrateGlobalSettings(context: Context) {
        SettingHelper.A(context, SettingHelperV1.i(context))
        SettingHelper.x(context, SettingHelperV1.d(context))
        SettingHelper.D(context, SettingHelperV1.l(context))
        SettingHelper.z(context, SettingHelperV1.w(context))

        SettingHelper.B(context, SettingHelperV1.j(context))
        SettingHelper.C(context, SettingHelperV1.k(context))
        SettingHelper.E(context, SettingHelperV1.m(context, false))
        SettingHelper.F(context, SettingHelperV1.n(context))
        SettingHelper.G(context, SettingHelperV1.o(context))
        SettingHelper.H(context, SettingHelperV1.p(context))

        SharedAccountHelper.s(context, SettingHelperV1.u(context))
        SharedDevHelper.d( context, SettingHelperV1.h(context))
        SharedDevHelper.b( context, SettingHelperV1.a(context))
    }

    private fun migrateUserSettings(context: Context, uid: Long) {
        SettingHelper.w(context, uid, SettingHelperV1.b(context, uid))
        // From here on the new setters take the uid as a string, while most old getters still take
        // the long.
        SettingHelper.y(context, uid.toString(), SettingHelperV1.g(context, uid.toString()))

        SettingHelper.I(context, uid.toString(), SettingHelperV1.q(context, uid))
        SettingHelper.K(context, uid.toString(), SettingHelperV1.s(context, uid))
        SettingHelper.J(context, uid.toString(), SettingHelperV1.r(context, uid))
        SettingHelper.L(context, uid.toString(), SettingHelperV1.t(context, uid))

        SharedAccountHelper.q(context, uid, SettingHelperV1.c(context, uid))
        SharedAccountHelper.t(context, uid, SettingHelperV1.f(context, uid))
        SharedAccountHelper.u(context, uid, SettingHelperV1.v(context, uid))
        SharedAccountHelper.r(context, uid, SettingHelperV1.e(context, uid))
    }

    fun migrate(context: Context) {
        // An empty xnw_set_v2 file signals that nothing has been migrated, and any entry there
        // skips all copying, including the per-user values.
        val hasNoSetting = hasNoSettings(context, "xnw_set_v2")
        if (hasNoSetting) {
            migrateGlobalSettings(context)

            val list = AccountCache( context ).getAccountList()
            for (item in list) {
                val id = item.uid
                // Accounts whose uid is null are skipped and get no per-user values.
                if (id != null) {
                    migrateUserSettings(context, id.toLong())
                }
            }
        }
    }


}
