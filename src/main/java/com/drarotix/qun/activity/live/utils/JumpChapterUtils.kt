/*
 * Routes a user from a course buy-status response, returning true when it has opened a screen or
 * shown a message and false when the caller should go on to the chapter itself.
 */
package com.drarotix.qun.activity.live.utils

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.test.wrong.view.ExplainPointBean
import com.drarotix.qun.model.course.LessonType
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ToastUtil
import org.json.JSONObject

object JumpChapterUtils {

    fun handleBuyStatus(activity: BaseActivity, bean:ExplainPointBean, buyStatus: JSONObject):Boolean{
        val courseId = SJ.getLong(buyStatus, "course_id", 0)
        val qId = SJ.getLong(buyStatus, "qid", 0)
        if (qId <= 0) {
            LiveCourseUtils.openChapter(activity, bean)
            return true
        }
        val isBuyed:Boolean = 1 == SJ.getInt(buyStatus,"is_buyed",0)
        // expired defaults to -1, so a missing field counts as not expired.
        val expired:Boolean = 1 == SJ.getInt(buyStatus,"expired",-1)
        if (expired) {
            ToastUtil.show(R.string.chapter_expired)
            return true
        }
        val allowTest:Boolean = 1 == SJ.getInt(SJ.getJSONObject(buyStatus,"chapter"),"allow_test",0)
        // Example: qid 7, is_buyed 0, expired 0 and allow_test 1 skip this block and return false;
        // with allow_test 0, a book course opens the book page and any other course opens the
        // course chapter.
        if (!isBuyed&&!allowTest) {
            if(LessonType(buyStatus).isBook()){
                // 播放的是图书听课
               LiveCourseUtils.openBookCourse(activity, courseId.toString())
               return true
            }
            LiveCourseUtils.openCourseChapter(activity, qId, courseId.toString(), bean.chapterId.toString())
            return true
        }
        return false
    }
}
