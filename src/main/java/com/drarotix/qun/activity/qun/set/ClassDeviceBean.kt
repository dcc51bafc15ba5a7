/*
 * Input for ClassDeviceActivityContract: the group id and the code to prefill.
 */
package com.drarotix.qun.activity.qun.set

data class ClassDeviceBean(
    val qid : Long,
    val code : String
)
