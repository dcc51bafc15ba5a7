/*
 * Carries a login outcome (code, uid and message) through an Intent as a Parcelable under the key
 * "login"; putIntoIntent and fromIntent must agree on that key. A missing result reads back as the
 * defaults: code -1, uid 0 and an empty message.
 */
package com.drarotix.qun.engine.online

import android.content.Intent
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class LoginResult(
    val code: Int = -1,
    val uid: Long = 0,
    val msg: String = ""
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoginResult) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (uid != other.uid) {
            return false
        }
        if (msg != other.msg) {
            return false
        }
        return true
    }

    /**
     * Uses the same fields in the same order as equals, so equal results hash alike.
     */
    override fun hashCode(): Int {
        var result = code
        result = result * 31 + uid.hashCode()
        result = result * 31 + msg.hashCode()
        return result
    }

    override fun toString(): String {
        return "LoginResult(code=$code, uid=$uid, msg=$msg)"
    }

  fun putIntoIntent(intent: Intent) {
        intent.putExtra("login", this)
    }

    companion object {
        fun fromIntent(intent: Intent?): LoginResult {
            // A null intent or a missing "login" extra yields a fresh default result, never null.
            return intent?.getParcelableExtra("login")
                ?: LoginResult()
        }
    }
}
