/*
 * Records which agreement version the user accepted, in the "agreement" shared preferences under
 * the key "agreed", and checks it against a required version. checkAndShowAgreement stores that
 * required version and shows the privacy dialog over the current FragmentActivity when the saved
 * version is behind it. saveAgreement and isAgreed both read the stored required version, so they
 * depend on checkAndShowAgreement having run; until then it is 0.
 */
package com.drarotix.qun.activity.agreement

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.drarotix.qun.Xnw

object AgreeUtils {
    private var requiredVersion = 0

    private fun getAgreedVersion(context: Context): Int {
        val sp = context.getSharedPreferences("agreement", Context.MODE_PRIVATE)
        return sp.getInt("agreed", -1)
    }

    private fun isAgreementOutdated(context: Context, requiredVersion: Int): Boolean {
        val agreedVersion = getAgreedVersion(context)
        // A missing key reads as -1, which is outside the range, so only a user who saved some
        // lower version counts as outdated: saved 2 with required 3 gives true, while nothing
        // saved gives false.
        return agreedVersion in 0 until requiredVersion
    }

    fun saveAgreement(context: Context) {
        val sp = context.getSharedPreferences("agreement", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("agreed", requiredVersion)
        // commit writes synchronously, so the version is stored before the caller goes on.
        editor.commit()
    }

    fun checkAndShowAgreement(context: Context, requiredVersion: Int) {
        AgreeUtils.requiredVersion = requiredVersion.coerceAtLeast(0)
        if (isAgreementOutdated(context, requiredVersion)) {
            val currentActivity = Xnw.getInstance().currentActivity
            if (currentActivity is FragmentActivity) {
                PrivacyDialogFragment.newInstance(false, requiredVersion)
                    .show(currentActivity.supportFragmentManager, "agree")
            }
        }
    }

    fun isAgreed(context: Context): Boolean {
        val agreedVersion = getAgreedVersion(context)
        val requiredVersion = AgreeUtils.requiredVersion
        // True when the saved version is at least the required one; for example, nothing saved
        // (-1) with required 0 gives false.
        return agreedVersion in requiredVersion..Int.MAX_VALUE
    }

}
