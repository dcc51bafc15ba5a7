/*
 * Chains two data requests to choose between an audio room and a live room for one course chapter.
 * A finished chapter-detail callback calls loadEnterClassData, which requests enter-class data for
 * qunId, courseId and chapterId. When the returned learn method counts as ordered audio, the
 * chapter list of courseId is requested next and its success leads to jumpToAudioRoom; any other
 * learn method leads to jumpToLiveRoom. All the callbacks share the activity and id fields, so the
 * activity must be assigned before the first request.
 */
package com.drarotix.qun.activity.room.utils

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.model.AudioListDataSource
import com.drarotix.qun.activity.room.model.ChapterDetailDataSource
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.DatumItem
import com.drarotix.qun.activity.room.model.EnterClassDataSource

@StabilityInferred(parameters = 0)
class JumpRoomUtil {
    /**
     * Being lateinit, reading it before assignment throws, and every data source created here
     * receives it.
     */
    lateinit var activity: BaseActivity
        private set
    private var qunId: Long = 0
    var courseId: Long = 0
        private set
    private var chapterId: Long = 0

    private var enterClassDataSource: EnterClassDataSource? = null
    private var audioListDataSource: AudioListDataSource? = null

    private val enterClassDataCallback = object : EnterClassDataSource.DataCallback {
        override fun onSuccess(enterClassModel: EnterClassModel) {
            if (LearnMethod.isOrderAudio(enterClassModel.learnMethod)) {
                audioListDataSource =  AudioListDataSource(
                    activity,
                    courseId,
                    audioListDataCallback
                )
                audioListDataSource!!.requestChapterList()
            } else {
                jumpToLiveRoom()
            }
        }
    }

    private val audioListDataCallback = object : AudioListDataSource.DataCallback {
        override fun onSuccess(datumList: List<ChapterItem>) {
            jumpToAudioRoom()
        }
    }

    private val chapterDetailDataCallback = object : ChapterDetailDataSource.DataCallback {
        override fun onSuccess(chapterItem: ChapterItem) {
            loadEnterClassData()
        }
    }

    private fun loadEnterClassData() {
        enterClassDataSource = EnterClassDataSource(activity, qunId, courseId, chapterId, enterClassDataCallback)
        enterClassDataSource!!.requestEnterClass()
    }

    private fun jumpToLiveRoom() {

    }

    private fun jumpToAudioRoom() {

    }
}
