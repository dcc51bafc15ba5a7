/*
 * EventBus event asking PortalFragment to schedule a delayed portal reload, 2000 ms by default.
 */
package com.drarotix.qun.activity.portal

data class PortalFlag(val delayMs: Long = 2000L)
