/*
 * Declares an empty class whose companion object has no members.
 */
package com.drarotix.qun.activity.login

class LoginUtil {

    companion object {
    }

}
