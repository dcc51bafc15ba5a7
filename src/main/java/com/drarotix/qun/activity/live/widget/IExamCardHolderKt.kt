/*
 * Fills an exercise card's views from its display data and the class entry info. Title and image
 * are always set, and the content rows appear only when there is text. For the master the status
 * icon is hidden and a fixed label is shown; otherwise the icon, text and colour come from the
 * status. Every holder view must be non-null.
 */
@file:JvmName("IExamCardHolderKt")

package com.drarotix.qun.activity.live.widget

import android.view.View
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.utils.ValueUtil

// 填充View
fun IExamCardHolder.bindExamCard(examData: IExamCardShowData, bean: EnterClassBean?) {
    val commitColor = ContextCompat.getColor(getStatusText()!!.context, R.color.yellow_ffaa33)
    val notCommitColor = ContextCompat.getColor(getStatusText()!!.context, R.color.gray_99)

    getTitleView()!!.text = examData.title
    getImageView()!!.setImageUrl(examData.image, R.drawable.icon_live_practise)

    // 有练习题文本内容
    if (ValueUtil.isNotEmpty(examData.examContent)) {
        getContentView()!!.visibility = View.VISIBLE
        getContentLabel()!!.visibility = View.VISIBLE
        getContentView()!!.text = examData.examContent
    } else {
        getContentView()!!.visibility = View.GONE
        getContentLabel()!!.visibility = View.GONE
    }

    // A null bean counts as a student.
    if (bean?.isMaster == true) {
        // 老师，显示练习两个字。
        getStatusIcon()!!.visibility = View.GONE
        getStatusText()!!.setText(R.string.str_exercise)
    } else {
        // 学生，需要判定是否提交练习
        getStatusIcon()!!.visibility = View.VISIBLE
        // Only -1 means not submitted; any other value, such as 0 or 1, shows the submitted icon
        // in yellow.
        if (examData.status == -1) {
            // 未提交灰色icon
            getStatusIcon()!!.setImageResource(R.drawable.icon_excise_not_submit)
            getStatusText()!!.setText(R.string.uncommited_tip)
            getStatusText()!!.setTextColor(notCommitColor)
        } else {
            // 已提交黄色icon
            getStatusIcon()!!.setImageResource(R.drawable.icon_excise_submit)
            getStatusText()!!.setText(R.string.commited_tip)
            getStatusText()!!.setTextColor(commitColor)
        }
    }
}
