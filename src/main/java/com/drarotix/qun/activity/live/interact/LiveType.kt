/*
 * Wraps a single read-only Boolean flag, enabled, fixed at construction.
 */
package com.drarotix.qun.activity.live.interact

class LiveType(val enabled: Boolean)
