/*
 * Holds per-class state for the list of students who have not submitted an exam. qunList keeps an
 * "all" entry at index 0 and sub-classes after it. dataMap, which stores each class's loaded
 * students, and countMap, which stores each class's server total, are both keyed by position in
 * qunList. init seeds everything from the activity's intent bundle and selectQun switches the
 * current position. appendStudents fills the current class from a response, while updateSubClasses
 * rebuilds the sub-class entries from a server list.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter.uncommit

import android.util.SparseArray
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.CourseQunSource
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.UnCommitStudent
import com.drarotix.qun.model.qun.QunBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class UnCommitModel(private val activity: BaseActivity) : UnCommitInteract.IModel {
    var examId: Long = 0
        private set
    var courseId: Long = 0
        private set
    var qid: Long = 0
        private set
    var keyword: String? = null
        private set
    val qunList = ArrayList<QunBean>()
    var currentQun: QunBean? = null
        private set
    /**
     * Returns 0 when no class is selected, which is the case when the intent carried no bundle.
     */
    val currentQunId: Long
        get() = if (currentQun != null) currentQun!!.id else 0
    /**
     * Prefers the short name and falls back to getFullName() when it is empty; null when no class
     * is selected.
     */
    val currentName: String?
        get() {
            return if (currentQun != null) {
                if (T.isNotEmpty(currentQun!!.name)) currentQun!!.name else currentQun!!.getFullName()
            } else null
        }
    private var hasSubClass = false
    private var currentIndex = 0
    /**
     * Keyed by position in qunList; countMap keeps each class's last reported total so selectQun
     * can restore it without reloading.
     */
    private val dataMap: SparseArray<Data> = SparseArray()
    private val countMap = SparseArray<Int>()
    var uncommitCount = 0
        private set

    /**
     * Example: a total of 25 with 20 students loaded gives true; with no Data for the current
     * position the loaded size counts as 0, so any positive total gives true.
     */
    val hasMore: Boolean
        get() {
            val sz = if (currentList != null) currentList!!.size else 0
            return uncommitCount > sz
        }
    val currentData: Data?
        get() {
            // indexOfKey converts the class position into a SparseArray slot; a missing key gives
            // a negative index and null.
            if (dataMap.size() > 0) {
                val index = dataMap.indexOfKey(currentIndex)
                if (index >= 0) {
                    return dataMap.valueAt(index)
                }
            }
            return null
        }

    val currentList: ArrayList<UnCommitStudent>?
        get() {
            val data = currentData
            return data?.students
        }

    /**
     * Runs only when "list" is a non-empty array: it keeps the existing first entry, drops all
     * other classes and clears every Data, so loaded students are lost while countMap is left as
     * is. Any exception stops the rebuild with whatever entries were added so far.
     */
    fun updateSubClasses(json: JSONObject) {
        try {
            val array = SJ.getJSONArray(json, "list")
            if (T.isNonEmptyJsonArray(array)) {
                dataMap.clear()

                val allQun = if (T.isNonEmptyArrayList(qunList)) qunList[0] else null
                qunList.clear()
                if (allQun != null) {
                    qunList.add(allQun)
                }

                dataMap.put(0, Data())

                var i = 0
                val sz = array!!.length()
                while (i < sz) {
                    val o = array.optJSONObject(i)
                    if (T.isNonEmptyJsonObject(o)) {
                        val qun = QunBean()
                        qun.isSubClass = 1
                        qun.id = SJ.getLong(o, "qid", 0)
                        qun.name = SJ.getStringByKeys("", o, "name")
                        qun.fullName = ""
                        qunList.add(qun)
                        hasSubClass = true
                        // The key is the entry's position in qunList, so entries skipped as empty
                        // do not shift later keys.
                        dataMap.put(qunList.size - 1, Data())
                    }
                    i++
                }
            }
        } catch (e: Exception) {
        }
    }

    fun selectQun(index: Int): Boolean {
        // An out-of-range index returns false and leaves the selection unchanged.
        if (index in 0 until qunList.size) {
            currentIndex = index
            currentQun = qunList[index]
            // A class never loaded has no countMap entry, so its count starts at 0; for example,
            // selecting index 2 before any load gives 0.
            this.uncommitCount = countMap.get(currentIndex) ?: 0
            return true
        }
        return false
    }

    fun appendStudents(json: JSONObject) {
        // The server total is saved for the current position before the list is touched, so it
        // survives later class switches.
        uncommitCount = SJ.getInt(json, "total", 0)
        countMap.put(currentIndex, uncommitCount)
        val data = currentData

        // With mode 1, the list is cleared first and the response replaces the loaded students
        // rather than extending them.
        if (data?.mode == 1) {
            currentList?.clear()
        }

        val array = SJ.getJSONArray(json, "student_list")
        if (array != null) {
            var i = 0
            val count = array.length()
            while (i < count) {
                val o = array.optJSONObject(i)
                // Empty entries are skipped, so the list can end up shorter than the array.
                if (T.isNonEmptyJsonObject(o)) {
                    val student = UnCommitStudent()
                    UnCommitStudent.fill(o, student)
                    // If no Data exists for the current position, currentList is null and the
                    // students are dropped.
                    currentList?.add(student)
                }
                i++
            }
        }
    }

    class Data {
        /**
         * mode starts at 1, the value that makes appendStudents clear the list before adding.
         */
        val students: ArrayList<UnCommitStudent> = ArrayList()
        var mode: Int = 1
    }

    init {
        // Without a "bundle" extra every field keeps its default and qunList stays empty.
        val bundle = activity.intent.getBundleExtra("bundle")
        if (bundle != null) {
            examId = bundle.getLong("examId", 0)
            courseId = bundle.getLong("courseId", 0)
            qid = bundle.getLong("qid", 0)
            uncommitCount = bundle.getInt("uncommitCount", 0)
            // Seeds position 0 with the count passed in, so selecting "all" again restores it
            // before any load.
            countMap.put(0, uncommitCount)

            keyword = bundle.getString("keyword", "");
            val model = CourseQunSource.getModel(courseId)
            // With a course model, the "all" entry uses the model's qunId and each child class i
            // gets position i + 1; without one, a single "all" entry uses qid.
            if (model != null) {
                val allQun = QunBean()
                allQun.id = model.qunId
                allQun.name = activity.getString(R.string.all)
                allQun.fullName = activity.getString(R.string.all)
                qunList.add(allQun)
                currentQun = allQun
                dataMap.put(0, Data())

                var i = 0
                // childClassList is force-unwrapped, so a model without a child list throws here.
                val size = model.childClassList!!.size
                while (i < size) {
                    val sub = model.childClassList!![i]
                    val qun = QunBean()
                    qun.isSubClass = 1
                    qun.id = sub.id
                    qun.name = sub.name
                    qun.fullName = sub.getFullName()
                    qunList.add(qun)
                    hasSubClass = true
                    dataMap.put(i + 1, Data())
                    i++
                }
            } else {
                val allQun = QunBean()
                allQun.id = qid
                allQun.name = activity.getString(R.string.all)
                allQun.fullName = activity.getString(R.string.all)
                qunList.add(allQun)
                currentQun = allQun

                dataMap.put(0, Data())
            }
        }
    }
}
