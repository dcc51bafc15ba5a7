package com.drarotix.qun.activity.ad

/**
 * Sticky bus event that the main screen receives and hands to its role manager.
 */
class AdFlag(val type: Int = 0)
