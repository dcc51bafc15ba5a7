/*
 * Lets a caller ask whether its hiding progress animation is still running.
 */
package com.drarotix.qun.dialog

/**
 * 动画效果是否正在执行
 */
interface IHideProgressAnimation {
    fun isHideProgressAnimating():Boolean
}
