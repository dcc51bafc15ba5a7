/*
 * Reports an account's invite selection and answers whether inviting is currently allowed.
 */
package com.drarotix.qun.activity.room.live.adapter

interface OnChoiceInviteListener {
    fun onInvite(account: String, isSelected: Boolean)

    fun canInvite(): Boolean
}
