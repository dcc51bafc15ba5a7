/*
 * The views of one exercise card that bindExamCard fills; each getter may return null, but
 * bindExamCard dereferences all six with !!.
 */
package com.drarotix.qun.activity.live.widget

import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.view.AsyncImageView

interface IExamCardHolder {
    // 练习名称
    fun getTitleView(): TextView?
    // 练习题图片
    fun getImageView(): AsyncImageView?

    // 练习的描述标签。
    fun getContentLabel(): TextView?
    // 练习的描述
    fun getContentView(): TextView?

    // 练习状态（提交或未提交）的图标
    fun getStatusIcon(): ImageView?
    // 练习状态（提交或未提交）的文本
    fun getStatusText(): TextView?
}
