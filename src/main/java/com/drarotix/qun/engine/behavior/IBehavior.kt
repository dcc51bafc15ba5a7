/*
 * Contract for registered report additions: matches selects by key, applyTo adds fields.
 */
package com.drarotix.qun.engine.behavior

import com.drarotix.qun.controller.ApiEnqueue

interface IBehavior {
    fun matches(key: String): Boolean
    fun applyTo(builder: ApiEnqueue.Builder)
}
