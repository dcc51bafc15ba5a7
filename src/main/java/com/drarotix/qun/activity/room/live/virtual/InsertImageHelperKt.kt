/*
 * Defines the log tag InsertImageHelper.log uses for logcat and SD log.
 */
package com.drarotix.qun.activity.room.live.virtual

const val TAG = "InsertImageHelper"
