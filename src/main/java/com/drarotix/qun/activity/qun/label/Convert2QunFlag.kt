/*
 * Holds a single qun id string as an immutable value.
 */
package com.drarotix.qun.activity.qun.label

data class Convert2QunFlag(val qunId: String)
