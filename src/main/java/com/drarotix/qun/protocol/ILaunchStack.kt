/*
 * Lets a Context report its launch stack order through stackOrder.
 */
package com.drarotix.qun.protocol

interface ILaunchStack {
    // 压入堆栈的顺序
    val order: Int
}
