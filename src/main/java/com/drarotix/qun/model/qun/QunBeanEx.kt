/*
 * Classifies a QunBean by its kind code; kind 11 passes both checks.
 */
package com.drarotix.qun.model.qun

// 课程系列：课程和合集

fun QunBean.isCompany() = this.kind == 11
fun QunBean.isCourseFamily() = when (this.kind) {
    4,5,7,8,10,11 -> true
    else -> false
}
