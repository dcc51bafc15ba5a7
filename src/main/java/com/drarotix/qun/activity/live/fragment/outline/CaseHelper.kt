/*
 * Decides whether a chapter item needs a new case or already has one whose detail should be
 * fetched. It routes the item through handleChapter, which either requests the case detail or
 * starts creation right away. If the detail request fails, it falls back to creating the case with
 * the same callback. It shares one lazily made creation helper and the last item passed to the
 * detail request. It also offers a static builder for a case description string.
 */
package com.drarotix.qun.activity.live.fragment.outline

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.room.cases.CaseDetailResponse
import com.drarotix.qun.activity.room.cases.utils.CreateCaseUtils
import com.drarotix.qun.activity.room.cases.workflow.GetClassCase4QrWorkflow
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.model.course.CourseBean

class CaseHelper(private val fragment: BaseFragment) {

    /**
     * Created on first use and reused by every later createCase call.
     */
    private var createUtils: CreateCaseUtils? = null
    /**
     * Set by loadCaseDetail and read by the error callback, so a newer call replaces the item that
     * callback will use.
     */
    private var chapterItem: ChapterItem? = null

    private fun createCase(item: ChapterItem, back: CreateCaseUtils.CallBack) {
        if (null == createUtils) {
            createUtils = CreateCaseUtils()
        }
        // requireActivity throws when the fragment is detached, and the cast fails unless the host
        // is a BaseActivity.
        createUtils?.start(fragment.requireActivity() as BaseActivity, item, back)
    }

    private fun loadCaseDetail(item: ChapterItem, callBack: CreateCaseUtils.CallBack) {
        chapterItem = item
        // An item without a case sends -1 as the id.
        val caseId = item.case?.id ?: -1L
        GetClassCase4QrWorkflow(fragment, caseId, object : BaseOnApiModelListener<CaseDetailResponse>() {
            override fun onSuccess(response: CaseDetailResponse) {
            }

            override fun onErrorMessage(response: CaseDetailResponse?, errorCode: Int, errorMessage: String?) {
                // A failed detail request falls back to creating a case for the remembered item.
                chapterItem?.let { createCase(it, callBack) }
            }
        }).requestCaseDetail()
    }

    fun handleChapter(chapterItem: ChapterItem, chapterBundle: ChapterBundle, param: CreateCaseUtils.CallBack) {
        //没有courseBean（单课内容）的 去创建一个假的courseBean给创建case用
        if (null == chapterItem.courseBean) {
            // Uses the bundle's course id widened to Long, an empty second argument and the
            // bundle's cover.
            chapterItem.courseBean = CourseBean(
                chapterBundle.courseId.toLong(),
                "",
                chapterBundle.cover
            )
        }
        val aCase = chapterItem.case
        // Only a case with a positive id that is not over its timer is looked up; id 0 or an
        // expired case goes straight to creation.
        if (null != aCase && aCase.id > 0 && !aCase.isOverTimer()) {
            loadCaseDetail(chapterItem, param)
        } else {
            createCase(chapterItem, param)
        }
    }

    companion object {
        /**
         * Backslashes are doubled first, so the backslash added before each quote is not doubled
         * again; a"b becomes a\"b.
         */
        private fun esc(s: String) = s.replace("\\", "\\\\").replace("\"", "\\\"")

        /**
         * Builds a loose JSON-like string with unquoted keys; quotes and backslashes in values are
         * escaped. Comment times are
         * added only when start > 0 and end > start, e.g. 100 and 200 adds both, 200 and 100 adds
         * neither.
         */
        fun buildCaseJson(name: String, teacherName: String, className: String, startTime: Int, endTime: Int)  =
             "{name:\"${esc(name)}\", teacher_name:\"${esc(teacherName)}\", class_name:\"${esc(className)}\" ${
             if (startTime <=0 || endTime <= startTime) ""
             else ", comment_start_time:$startTime, comment_end_time:$endTime"
             } }"
    }
}
