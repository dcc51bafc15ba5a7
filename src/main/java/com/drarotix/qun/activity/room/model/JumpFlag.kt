/*
 * A jump marker stamped with its creation time; markers made in different milliseconds compare
 * unequal.
 */
package com.drarotix.qun.activity.room.model

data class JumpFlag(val millis: Long = System.currentTimeMillis())
