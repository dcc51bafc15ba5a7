/*
 * ACTION_* codes pick the step a confirmed dialog runs; WEIGHT_* values are reported for cleared
 * or question resources.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

internal const val ACTION_PRACTICE = 3

internal const val ACTION_LINK = 2

internal const val ACTION_VIDEO = 1

internal const val ACTION_IMAGE = 0

internal const val WEIGHT_DEFAULT = 0

internal const val WEIGHT_QUESTION = 130
