package com.drarotix.qun.utils

/**
 * 标记仅用于内联的函数
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.BINARY)
annotation class InlineOnly
