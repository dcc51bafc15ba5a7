package com.drarotix.qun.activity.room.note.edit

import android.text.TextUtils
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.ExamItemBean
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.utils.T

private fun ExamItemBean.toExamEditBean(): ExamEditBean {
    // 标题为空时使用默认文字
    val name = if (!TextUtils.isEmpty(this.title)) this.title else T.getString(R.string.wt_str)
    return ExamEditBean(this.id, name!!)
}

// 将 Remark 转换为考试编辑列表
fun Remark.buildExamEditList(): ArrayList<ExamEditBean>? {
    val arr = ArrayList<ExamEditBean>()
    this.remark?.list?.forEach {
        // Entries without an exam are skipped, so the list can be shorter than the source list.
        it.exam?.let { exam ->
            arr.add(exam.toExamEditBean())
        }
    }
    // An empty result is returned as null, so callers cannot tell "no remarks" apart from "remarks
    // without exams".
    return if (arr.isEmpty()) null else arr
}
