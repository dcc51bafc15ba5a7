/*
 * Presents the list of students who have not submitted an exam and opens a student's profile or
 * group card when a row is tapped. start() fetches the sub-class list into the model, and each
 * page of the unsubmitted list is requested with the page number held in model.currentData.mode.
 * onLoadMore raises that page, onRefresh resets it to 1, and a failed request steps it back. Each
 * response updates the model and then the attached view. The adapter reads from a private copy of
 * model.currentList that is re-copied on every refreshAdapter call.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.uncommit

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.forbiddenlist.StudentFlag
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.adapter.UnCommitAdapter
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.UnCommitStudent
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity
import com.drarotix.qun.activity.qun.members.QunCardUtil
import com.drarotix.qun.activity.qun.tabmember.task.MemberInfoTask
import com.drarotix.qun.activity.userinfo.utils.IdentificationUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.model.qun.QunBean
import com.drarotix.qun.model.qun.QunUeUtil
import com.drarotix.qun.utils.QunSrcUtil
import org.json.JSONObject

class UnCommitPresenter(private val activity: BaseActivity) : UnCommitInteract.IPresenter {

    private var view: UnCommitInteract.IView? = null
    private val model = UnCommitModel(activity)

    /**
     * Adapter data kept as a copy of model.currentList; changes to the model reach the list only
     * after refresh() copies them again.
     */
    private val source = object : UnCommitAdapter.AdapterSource {
        private val students = ArrayList<UnCommitStudent>()

        fun refresh() {
            students.clear()
            model.currentList?.let { students.addAll(it) }
        }

        override fun getItemCount(): Int = students.size

        // Only the final row gets type 2 and all others type 1; with 3 students, positions 0 and 1
        // return 1 and position 2 returns 2.
        override fun getItemType(position: Int): Int {
            return if (position == getItemCount() - 1) {
                2
            } else {
                1
            }
        }

        override fun getStudent(position: Int): UnCommitStudent? {
            return if (position in 0 until students.size) students[position] else null
        }
    }

    private val onAdapterListener = object : UnCommitAdapter.OnAdapterListener {
        override fun onItemClick(position: Int) {
            if (position >= 0 && position < source.getItemCount()) {
                val student = source.getStudent(position)
                // The tapped student is stored on the listener before the task runs so
                // onSuccessInUiThread can read its qid; the tag is set even when the student is
                // null.
                memberInfoListener.setTag(student)
                student?.let {
                    // A student qid of 0 or below falls back to model.qid.
                    val qid = if (it.qid > 0) it.qid else model.qid
                    val task = MemberInfoTask(
                        "",
                        false,
                        activity,
                        memberInfoListener,
                        qid.toString(),
                        it.uid.toString()
                    )
                    task.execute()
                }
            }
        }
    }

    private val memberInfoListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // A response without member_info opens nothing.
            val memberInfo = json.optJSONObject("member_info") ?: return
            val relation = memberInfo.optInt("forbid_speech")
            var qid = model.currentQunId
            // The tapped student's qid replaces model.currentQunId only when it is positive.
            if (tag is UnCommitStudent && (tag as UnCommitStudent).qid > 0) {
                qid = (tag as UnCommitStudent).qid
            }
            // Without a permission object for this qid neither screen is opened.
            val permission = QunSrcUtil.getPermission(activity, qid) ?: return
            // Members who are neither head teacher nor master open the archives screen; others
            // open the group card, with forbid_speech == 1 passed as the muted flag.
            if (isOrdinaryRole(memberInfo)) {
                val role = memberInfo.optInt("role")
                val id = memberInfo.optLong("id")
                PersonArchivesActivity.start(activity, id, qid, role, permission)
            } else {
                QunCardUtil.openQunCard(activity, qid, memberInfo,
                    8, permission,
                    permission.isAdmin || permission.isTeacher || permission.canComment,
                    relation == 1, -1, StudentFlag())
            }
        }
    }

    /**
     * Only stores the sub classes in the model; the view is not updated here.
     */
    private val subClassListListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            model.updateSubClasses(json)
        }
    }

    private val unCommitListListener = object : OnWorkflowListener() {

        override fun onSuccessInUiThread(json: JSONObject) {
            // The title count, empty state, load-more flag and adapter are all updated after the
            // page has been appended, so they reflect the merged list.
            model.appendStudents(json)
            view?.setTitleCount(model.uncommitCount)
            view?.setEmptyState(model.currentList?.size == 0)
            view?.setLoadMoreEnabled(model.hasMore)
            view?.finishLoading()
            refreshAdapter()
        }

        override fun onFailedInUiThread(jsonObject: JSONObject?, code: Int, message: String?) {
            super.onFailedInUiThread(jsonObject, code, message)
            model.currentData?.let { it.mode-- }   //为了请求失败后下次仍然能请求同一页
            view?.finishLoading()
            val list = model.currentList
            // The current list is cleared only when the first page fails; a failed later page
            // keeps everything already loaded.
            if ((model.currentData?.mode ?: 0) < 1) {
                list?.clear()
            }
            refreshAdapter()
            // Empty state is set after the possible clear, so a failed first page shows the empty
            // view.
            view?.setEmptyState(model.currentList?.size == 0)
        }
    }

    override val adapterSource: UnCommitAdapter.AdapterSource
        get() = source

    override val adapterListener: UnCommitAdapter.OnAdapterListener
        get() = onAdapterListener

    override val subClassList: ArrayList<QunBean>?
        get() = model.qunList

    override val title: String?
        get() = model.currentName

    override fun attachView(view: UnCommitInteract.IView) {
        this.view = view
        // The count is shown as soon as a view attaches, before any list request.
        this.view?.setTitleCount(model.uncommitCount)
    }

    private fun isOrdinaryRole(memberInfo: JSONObject): Boolean {
        val role = memberInfo.optInt("role")
        return !IdentificationUtil.isHeadteacher(role) && !IdentificationUtil.isMaster(role)
    }

    override fun onLoadMore() {
        // Raises the page number before requesting; nothing happens when there is no current data.
        model.currentData?.let {
            it.mode++
            requestUnCommitList()
        }
    }

    override fun onRefresh() {
        model.currentData?.let {
            // Resets to the first page; the list is not cleared here.
            it.mode = 1
            requestUnCommitList()
        }
    }

    override fun onSubClassSelected(position: Int) {
        // If the selected sub class already has loaded students they are shown without a request;
        // otherwise its first request is sent. The button text and count update in either case.
        if (model.selectQun(position)) {
            if ((model.currentList?.size ?: 0) > 0) {
                refreshAdapter()
            } else {
                requestUnCommitList()
            }
            view?.setRightButtonText(title)
            view?.setTitleCount(model.uncommitCount)
        }
    }

    private fun refreshAdapter() {
        source.refresh()
        view?.notifyAdapterChanged()
    }

    fun requestUnCommitList() {
        // The request is skipped when there is no current data, because the page number comes from
        // it.
        val data = model.currentData ?: return
        val builder = ApiEnqueue.Builder("/v2/live/exam/unsubmitted_list")
        builder.addLong("exam_id", model.examId)
        builder.addInt("limit", 30)
        builder.addInt("page", data.mode)
        model.keyword?.let {
            builder.addString("keyword", it)
        }
        // child_qid is the sub class id for a sub class and 0 otherwise, and it is left out when
        // no group is selected.
        model.currentQun?.let { qun ->
            if (QunUeUtil.isSubClass(qun)) {
                builder.addLong("child_qid", qun.id)
            } else {
                builder.addInt("child_qid", 0)
            }
        }
        ApiWorkflow.request(activity, builder, unCommitListListener, true)
    }

    override fun start() {
        // Only the sub-class list is fetched here; the unsubmitted list is requested later through
        // refresh, load-more or sub-class selection.
        val builder = ApiEnqueue.Builder("/v2/course/sub_class_list")
        builder.addLong("course_id", model.courseId)
        ApiWorkflow.request(activity, builder, subClassListListener, false)
    }

}
