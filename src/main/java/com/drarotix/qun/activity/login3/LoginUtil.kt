/*
 * Checks a password's length: it is valid only when non-empty and 6 to 20 characters long,
 * inclusive.
 */
package com.drarotix.qun.activity.login3

import android.text.TextUtils

class LoginUtil {

    companion object {

        fun isValidPassword(password: String): Boolean {
            return if (TextUtils.isEmpty(password)) {
                false
            } else password.length in 6..20
        }

    }

}
