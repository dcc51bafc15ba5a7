/*
 * Declares read-only properties: an API parameter, an optional play source and a null flag.
 */
package com.drarotix.qun.model.weibo

interface IMixLocalServer {
    val apiParam: String
    val playSource: String?

    // 是否在当前端产生
    val isLocal: Boolean

    val isNull: Boolean
}
