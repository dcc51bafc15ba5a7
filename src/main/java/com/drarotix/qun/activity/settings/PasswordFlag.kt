/*
 * Wraps one integer flag in a value type that compares by content.
 */
package com.drarotix.qun.activity.settings

data class PasswordFlag(val flag: Int)
