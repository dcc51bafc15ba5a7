/*
 * Declares one read-only Boolean that each implementer must supply.
 */
package com.drarotix.qun.activity.base

interface IReentry {
    // 是否允许重复启动
    val isReentryAllowed: Boolean
}
