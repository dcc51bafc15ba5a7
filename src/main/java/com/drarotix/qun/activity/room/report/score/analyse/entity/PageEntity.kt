/*
 * Carries the state of one score analysis page: the table's column, row and cell data, the chosen
 * class, course, chapter and exam filters, and paging. Call init first with the launching Intent.
 * reset empties the table data for a reload and keeps the filters, while clearFields drops each
 * chosen filter independently.
 */
package com.drarotix.qun.activity.room.report.score.analyse.entity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.LongSparseArray
import com.drarotix.qun.model.qun.QunBean
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T

class PageEntity {
    var context: Context? = null
    var leftTopColumn = LeftTopColumnData()
    var rowColumns = arrayListOf<ColumnData>()
    var dataColumns = arrayListOf<ColumnData>()
    var cellData = arrayListOf<RowData>()
    var analyseTypes = arrayListOf<AnalyseType>()
    var extraTypes = arrayListOf<DimensionsType>()
    var scoreMap = LongSparseArray<Long>()      // keyed by class id
    var indexList = arrayListOf<Int>()      // 下标序列

    var itemWidth = 100     // px
    var itemHeight = 100    // px
    var classId: Long = 0
    var chapterId: Long = 0
    var courseId: Long = 0
    var examId: Long = 0

    var chapterName = ""
    var className = ""
    var courseName = ""
    var examName = ""
    var keyword = ""
    var title = ""
    var pageNumber: Long = 1
    var pageSize = 0
    var currentPage = 0

    var extraList: ArrayList<QunBean>? = null
    var packData = PackData()

    /**
     * Ids default to 0 and names to empty when the bundle or a key is missing. pageNumber and
     * keyword are reset even when there is no bundle. Item sizes come from DensityUtil.dpToPx
     * applied to 100 and 53.
     */
    fun init(c: Context, intent: Intent) {
        context = c
        itemWidth = DensityUtil.dpToPx(c, 100f)
        itemHeight = DensityUtil.dpToPx(c, 53f)
        val bundle = intent.getBundleExtra("bundle")
        if (null != bundle) {
            chapterId = bundle.getLong("chapterId", 0)
            chapterName = bundle.getString("chapterName", "")
            courseId = bundle.getLong("courseId", 0)
            classId = bundle.getLong("classId", 0)
            examId = bundle.getLong("examId", 0)

            courseName = bundle.getString("courseName", "")
            className = bundle.getString("className", "")

            extraList = bundle.getParcelableArrayList("list")
        }

        pageNumber = 1
        keyword = ""
    }

    /**
     * Leaves ids, names, scoreMap, extraTypes and packData in place, so a new query under the same
     * filters can refill the lists.
     */
    fun reset() {
        analyseTypes.clear()
        leftTopColumn.reset()
        leftTopColumn.reset()
        rowColumns.clear()
        dataColumns.clear()
        cellData.clear()
        indexList.clear()
    }

    fun clearFields(course: Boolean, chapter: Boolean, exam: Boolean, key: Boolean) {
        // The course flag clears the class id and name; courseId and courseName are left as they
        // are.
        if (course) {
            classId = 0
            className = ""
        }
        if (chapter) {
            chapterId = 0
            chapterName = ""
        }
        if (exam) {
            examId = 0
            examName = ""
        }
        if (key) {
            pageNumber = 1
            keyword = ""
            analyseTypes.clear()
        }
    }

    fun getScore(): Long {
        // Falls back to 0 when classId has no entry. For example, with scoreMap {5→80} and classId
        // 7, this returns 0.
        return scoreMap[classId, 0]
    }

    /**
     * Searches the list in order and returns the first matching type's name, or an empty string
     * when nothing matches or the checks fail.
     */
    fun findTypeName(id: Long): String {
        if (T.isNonEmptyArrayList(analyseTypes)) {
            for (type in analyseTypes) {
                if (type.id == id) {
                    return if (T.isNotEmpty(type.name)) {
                        type.name
                    } else {
                        ""
                    }
                }
            }
        }
        return ""
    }

    fun addIndex(index: Int) {
        indexList.add(index)
    }

    fun getIndexAt(index: Int): Int {
        return if (index in 0 until indexList.size) {
            indexList[index]
        } else itemWidth
    }

    companion object
}
