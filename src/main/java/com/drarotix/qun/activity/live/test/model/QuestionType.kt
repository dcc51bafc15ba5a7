package com.drarotix.qun.activity.live.test.model

import android.content.Context
import com.drarotix.qun.R
import com.drarotix.qun.view.common.MyAlertDialog

/**
 * Question type codes of the tests: 0 single choice, 1 multiple choice, 2 answer, 3 reading
 * (mixed), 4 judgement, 5 fill in the blanks, 6 connect lines.
 */
object QuestionType {
    const val CHOICE_SINGLE = 0 //单选
    const val CHOICE_MULTI = 1 //多选
    const val WRITE = 2 // 问答
    const val READ = 3 // 阅读
    private const val JUDGE = 4 // 判断
    private const val FILL_IN = 5 // 填空
    private const val LINK_LINE = 6 // 连线

    /** 是否支持此题型 */
    @JvmStatic
    fun isSupported(type: Int): Boolean = type in CHOICE_SINGLE..LINK_LINE

    @JvmStatic
    fun getTypeName(context: Context, type: Int): String {
        val resId = when (type) {
            CHOICE_SINGLE -> R.string.str_single_choice
            CHOICE_MULTI -> R.string.muti_choice
            WRITE -> R.string.question_answer2
            READ -> R.string.str_question_mixed
            JUDGE -> R.string.str_judge
            FILL_IN -> R.string.str_fill_in
            LINK_LINE -> R.string.str_connect_line
            else -> return ""
        }
        return context.getString(resId)
    }

    @JvmStatic
    fun getName(context: Context, type: Int): String = getTypeName(context, type)

    /** Choice and judgement questions are answered in the lower half of the screen. */
    @JvmStatic
    fun isHalfScreenType(type: Int): Boolean = type == CHOICE_SINGLE || type == CHOICE_MULTI || type == JUDGE

    /** Tells the user that this version cannot show the question. */
    @JvmStatic
    fun showUnsupported(context: Context) {
        val builder = MyAlertDialog.Builder(context)
        builder.setMessage(R.string.bbtdqsj_str)
        builder.setPositiveButton(R.string.XNW_NaviPreMainActivity_4, null)
        builder.create().show()
    }

    @JvmStatic
    fun showUnsupportedTip(context: Context) = showUnsupported(context)
}
