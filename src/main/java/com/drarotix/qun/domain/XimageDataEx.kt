package com.drarotix.qun.domain

/**
 * Reports whether imageSize is 16:9 within 1%; a rect with zero or negative size returns false.
 */
fun XImageData.isSixteenNineRatio(): Boolean {
    val rect = this.imageSize
    if (rect.width() < 1 || rect.height() < 1) return false
    val ratio = rect.width() * 9f / (rect.height() * 16f)
    return ratio in 0.99f..1.01f
}
