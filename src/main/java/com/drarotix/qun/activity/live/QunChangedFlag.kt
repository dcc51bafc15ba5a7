package com.drarotix.qun.activity.live

/**
 * Posted when the labels of a group were changed, so that its course screen reloads.
 */
data class QunChangedFlag(val qunId: Long)
