/*
 * Declares an empty singleton object that has no members.
 */
package com.drarotix.qun.activity.room.interact.model

object InteractStatusConst
