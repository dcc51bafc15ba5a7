/*
 * Declares a singleton object that has no members.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

object Jiashuju
