/*
 * Wraps a LinkQunBean with a mutable selection flag that defaults to false.
 */
package com.drarotix.qun.activity.live.link.selectlink

import com.drarotix.qun.activity.live.link.LinkQunBean

data class SelectBean(val qunBean: LinkQunBean, var isSelect: Boolean = false)
