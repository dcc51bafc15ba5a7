/*
 * Event carrying the uid of a member removed from a qun.
 */
package com.drarotix.qun.activity.qun.members.model

data class RemoveQun(val uid: Long)
