/*
 * Dev-mode NeRoom entry, called from MonkLiveUtils.tryEnterLive. It checks two marker files, "asr"
 * before "sri". The first one found sets the model up for a major-device teacher or for a student,
 * then starts a background thread that polls the current activity. On the teacher path, after five
 * checks with a LiveSubActivity on top, an AudioLessonStartFlag event is posted on the UI thread
 * through EventBusUtils.
 */
package com.drarotix.qun.activity.room.utils

import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.room.live.LiveSubActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.live.speaker.major.AudioLessonStartFlag
import com.drarotix.qun.activity.room.live.speaker.major.MajorDeviceModel
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.io.File

class MonkNeRoomUtils {
    companion object {

        @JvmStatic
        fun tryEnterNeRoom(model: EnterClassModel): Boolean {
            // readDevFlag returns -1 for a missing file and both fallbacks here are positive, so >
            // 0 means the file exists. The asr file wins if both are present.
            return if (readDevFlag("asr", 60) > 0) {
                enterMajorLive(model)
                startLiveSequence(model)
                true
            } else if (readDevFlag("sri", 1) > 0) {
                enterStudentLive(model)
                startLiveActivityWatcher(model)
                true
            } else {
                false
            }
        }

        private fun enterMajorLive(model: EnterClassModel) {
            model.isTeacher = true
            model.isMaster = true
            model.startTime = OnlineData.currentTime() - 10 * 1000
            model.chapterStartTime = OnlineData.currentTime() - 10 * 1000
            model.liveStatus = 4
            // learnMethod is forced only when the model is not in live mode. Otherwise the
            // existing value stays.
            if(!model.isLiveMode){
                model.learnMethod = 5
            }
            // This is a shared flag on MajorDeviceModel, and nothing in this code sets it back.
            MajorDeviceModel.offlineMode = true
        }

        private fun enterStudentLive(model: EnterClassModel) {
            model.isTeacher = false
            model.isMaster = false
            model.startTime = OnlineData.currentTime() - 10 * 1000
            model.chapterStartTime = OnlineData.currentTime() - 10 * 1000
            // Students enter with live status 1, where the teacher path uses 4. Both start 10
            // seconds in the past.
            model.liveStatus = 1
            if(!model.isLiveMode){
                model.learnMethod = 1
            }
        }

        private fun startLiveActivityWatcher(model: EnterClassModel) {
            Thread {
                // Gives up after five one-second checks. If a LiveSubActivity is still not on top,
                // the thread ends.
                for (i in 1..5) {
                    Thread.sleep(1 * 1000)
                    if (Xnw.getInstance().getCurrentActivity() is LiveSubActivity) {
                        break
                    }
                }
                // If the loop ends without a LiveSubActivity on top, the cast gives null and the
                // thread ends.
                val curActivity = Xnw.getInstance().getCurrentActivity() as? LiveSubActivity ?: return@Thread
                curActivity.runOnUiThread {
                }
            }.start()
        }

        private fun startLiveSequence(model: EnterClassModel) {
            Thread{
                // wait until the live activity has been on top for five checks
                var count = 0
                while(count < 5) {
                    Thread.sleep(1*1000)
                    // Checks before the first sighting do not count, so the wait has no limit
                    // until a LiveSubActivity appears.
                    if(Xnw.getInstance().getCurrentActivity() is LiveSubActivity){
                        count++
                    }else if(count > 0){
                        // The live screen was left before the fifth check.
                        return@Thread
                    }
                }
                // The audio lesson start event is posted only after five checks have found a
                // LiveSubActivity on top.
                val liveActivity = Xnw.getInstance().getCurrentActivity() as? LiveSubActivity ?: return@Thread
                liveActivity.runOnUiThread{
                    postAudioLessonStart()
                }

                // After the event is posted, the thread waits two more seconds and checks the top
                // activity again.
                Thread.sleep(2*1000)

                val curActivity = Xnw.getInstance().getCurrentActivity() as? LiveSubActivity ?: return@Thread
                curActivity.runOnUiThread{
                }
            }.start()
        }

        @JvmStatic
        fun postAudioLessonStart(){
            // Any subscriber registered for AudioLessonStartFlag receives it. Posting is left to
            // EventBusUtils.
            EventBusUtils.post(AudioLessonStartFlag())
        }

        /**
         * Same path scheme as MonkLiveUtils.checkDevFlag, but a missing file gives -1 instead of
         * -999.
         */
        private fun readDevFlag(file : String, d: Int) : Int{
            val path = "${Xnw.getInstance().getStoragePath()}/dev/monk$file.txt"
            return if(File(path).exists()){
                d
            }else{
                -1
            }
        }
    }
}
