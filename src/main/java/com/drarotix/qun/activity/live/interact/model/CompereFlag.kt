/*
 * Wraps a single mutable boolean, compereSuccess, which starts out true.
 */
package com.drarotix.qun.activity.live.interact.model

internal data class CompereFlag(var compereSuccess: Boolean = true)
