/*
 * Declares a single yes-or-no query for whether the agreement is checked.
 */
package com.drarotix.qun.activity.login.view

interface IAgreementChecked {
    fun isAgreementChecked(): Boolean
}
