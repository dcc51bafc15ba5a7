/*
 * Holds the practice question list, its read and submit marks, and visibleCount, which is the
 * prefix of the list the adapters may show. For replay, recorded and AI courses that prefix is cut
 * at a playback time by a binary search over realReplayMs. Otherwise it covers the whole list. The
 * presenter fills examList and questionMap through their getters and then calls
 * updateVisibleCount. Lookups go through getExam, so nothing past visibleCount is exposed.
 */
package com.drarotix.qun.activity.live.practice

import android.util.SparseArray
import com.drarotix.qun.activity.live.chat.IGetFragment
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag
import com.drarotix.qun.activity.live.model.ChatBaseData
import com.drarotix.qun.activity.live.model.ChatExamData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.utils.T

class PracticeModelImpl(private val fragment: IGetFragment?) : PracticeContract.IModel {
    /**
     * Expected to be in ascending realReplayMs order, because findIndexByMs relies on it.
     */
    private val examList = ArrayList<ChatBaseData>()
    /**
     * Maps a question id to a chat message id for unopened questions, and an entry is dropped once
     * its question is read.
     */
    private val questionMap = SparseArray<String>()
    /**
     * Volatile, so a count written on one thread is seen by reads on other threads.
     */
    @Volatile
    private var visibleCount: Int = 0
    /**
     * Snapshot set through setModel and used by getCount and updateVisibleCount. It stays null
     * until set, and while null both return the full list size.
     */
    private var model: EnterClassModel? = null
    private var living = false



    val isLandscape: Boolean
        get() = ScreenSupplier.getScreenParam().isLandscape

    val isMasterTeacher: Boolean
        get() = enterClassModel.isMaster && enterClassModel.isTeacher

    /**
     * Read from the hosting activity on each access. Without an IGetLiveModel activity, a new
     * default EnterClassModel is returned.
     */
    override val enterClassModel: EnterClassModel
        get():EnterClassModel {
            val activity = fragment?.fragmentContext?.baseActivity
            return if (activity is IGetLiveModel) {
                activity.getModel()
            } else {
                EnterClassModel()
            }
        }

    fun setModel(model: EnterClassModel) {
        this.model = model;
    }

    val currentPosition: Long
        get(): Long {
            return (fragment?.fragmentContext?.baseActivity as? IGetLivePosition)?.getLivePositionProvider()?.getLivePosition() ?: 0L
        }

    fun getExam(index: Int): ChatExamData? {
        // Indices at or past visibleCount, and items that are not ChatExamData, give null.
        return if (index in 0 until visibleCount) {
            examList[index] as? ChatExamData
        } else {
            null
        }
    }

    fun getQuestionMap(): SparseArray<String> {
        return questionMap
    }

    /**
     * Binary search for the last item whose replay time is not after [ms]; -1 if none is found.
     */
    fun findIndexByMs(ms: Long): Int {
        if (T.isNonEmptyArrayList(examList)) {
            // Fast path: if even the last item is not after ms, the last index is the answer.
            if (examList[examList.size - 1].realReplayMs <= ms) return examList.size - 1
        }
        var lo = 0
        var hi = examList.size - 1
        var mid: Int
        while (lo < hi) {
            mid = lo + (hi - lo) / 2
            val exam = examList[mid]
            if (exam.realReplayMs < ms) {
                lo = mid + 1
                // Stops as soon as the item above mid is after ms. Example: times [10, 20, 30]
                // with ms 25 give mid 1 (20 < 25), lo becomes 2, item 2 is 30 > 25, so 1 is
                // returned.
                if (lo <= hi && examList[lo].realReplayMs > ms) {
                    return mid
                } else if (lo == hi && examList[hi].realReplayMs <= ms) {
                    return hi
                }
            } else if (exam.realReplayMs > ms) {
                hi = mid - 1
                if ((hi >= 0 && examList[hi].realReplayMs < ms) || (lo == hi && examList[hi].realReplayMs <= ms)) {
                    return hi
                }
            } else {
                // On an exact match, it walks forward over equal times so the last of them is
                // returned; [10, 20, 20, 30] with ms 20 gives 2.
                val size = examList.size
                var i = mid + 1
                while (i < size) {
                    if (examList[i].realReplayMs == ms) {
                        mid = i
                    } else {
                        break
                    }
                    i++
                }
                return mid
            }
        }

        return -1
    }


    fun getVisibleCount(): Int {
        return visibleCount
    }

    /**
     * A negative ms means the current playback position is used. With times [10, 20, 30] and ms 25
     * this gives 2; other course types get the full list size.
     */
    fun getCount(ms: Long): Int {
        return if (model?.isReplayOrRecordCourse() == true ||
            (model?.isAiCourse() == true)
        ) {
            val finMs = if (ms < 0) {
                currentPosition
            } else {
                ms
            }
            findIndexByMs(finMs) + 1
        } else {
            examList.size
        }
    }

    fun getExamList(): ArrayList<ChatBaseData> {
        return examList
    }

    fun markSubmitted(flag: SubmitAnswerSuccessFlag): Boolean {
        // Walks from the end, so the last question whose id matches flag.id as a string is marked,
        // and ids of 0 or below never match.
        for (i in examList.indices.reversed()) {
            val exam = examList.getOrNull(i) as? ChatExamData ?: continue
            val qId = exam.questId
            if (qId <= 0 || qId.toString() != flag.id) {
                continue
            }
            exam.submitStatus = 1
            return true
        }
        return false
    }

    fun markRead(examData: ChatExamData?): Boolean {
        if (examData == null || examData.srvId <= 0 || !T.isNonEmptyArrayList(examList)) {
            return false
        }
        val size = examList.size
        var i = 0
        while (i < size) {
            val tmpData = examList[i]
            if (examData.srvId != tmpData.srvId) {
                i++
                continue
            }
            questionMap.remove(examData.questId)
            if (tmpData is ChatExamData) {
                tmpData.hasRead = true
                return true
            }
            i++
        }
        return false
    }

    fun removeExam(examData: ChatExamData?):Boolean {
        if (!T.isNonEmptyArrayList(examList) || examData == null || examData.srvId <= 0) {
            return false
        }
        val size = examList.size
        var i = 0
        while (i < size) {
            val exam = examList[i]
            if (exam.srvId != examData.srvId) {
                i++
                continue
            }
            examList.removeAt(i)
            // Keeps the window over the same items: removing index 1 with visibleCount 3 leaves 2,
            // while removing an item past the window leaves the count unchanged.
            if (i < visibleCount) {
                visibleCount--
            }
            return true
        }
        return false
    }

    fun removeQuestion(questionId: Int) {
        questionMap.remove(questionId)
    }

    fun updateVisibleCount(ms: Long) {
        // Unlike getCount, the time cut applies only when isLiveMode is also set; replay, recorded
        // or AI courses outside that mode show the whole list.
        visibleCount = if (model?.isReplayOrRecordCourse() == true ||
            model?.isAiCourse() == true
        ) {
            if (model?.isLiveMode == true) {
                val finMs = if (ms < 0) {
                    currentPosition
                } else {
                    ms
                }
                findIndexByMs(finMs) + 1
            } else {
                examList.size
            }
        } else {
            examList.size
        }
    }

    fun setLiving(living: Boolean) {
        this.living = living
    }
}
