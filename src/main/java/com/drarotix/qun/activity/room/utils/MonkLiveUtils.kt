/*
 * Dev-mode entry hook for the live classroom. When PathUtil reports dev mode, tryEnterLive first
 * gives the AI, compere and NeRoom helpers a chance. It then checks for marker files named
 * monk<flag>.txt under the app's dev folder. The first file found picks a method that rewrites the
 * EnterClassModel in place: role, start times, live status, learn method, and for some flags the
 * board status. Only the "1808" path also starts a background watcher. That watcher later pushes a
 * start_live control message into the live activity.
 */
package com.drarotix.qun.activity.room.utils

import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.room.live.LiveSubActivity
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.PathUtil
import java.io.File
import org.json.JSONObject
import org.json.JSONStringer

class MonkLiveUtils {
    companion object {

        @JvmStatic
        fun tryEnterLive(model : EnterClassModel, json: JSONObject) : Boolean{
            // Returns true only when one of the dev paths changed the model. Outside dev mode it
            // always returns false.
            return if(PathUtil.isDevMode(Xnw.getInstance())){
                if(MonkAIUtils.tryEnterAi(model)){
                    true
                }else if(MonkCompereUtils.tryEnterCompere(model)){
                    true
                }else if(MonkNeRoomUtils.tryEnterNeRoom(model)){
                    true
                }else {
                    // checkDevFlag returns the given delay when the file exists and -999 when it
                    // does not, so > -999 means the file exists. The order of checks decides which
                    // flag wins: with both the wsa and wsr files present, only the wsa path runs.
                    var delay = checkDevFlag("wsa",60)
                    if(delay > -999){
                        enterTimedLiveMode5(model, delay)
                        return true
                    }
                    delay = checkDevFlag("wsr2",60)
                    if(delay > -999){
                        enterTimedLiveMode4(model, delay)
                        return true
                    }
                    delay = checkDevFlag("wsr",60)
                    if(delay > -999){
                        enterTimedLiveMode2(model, delay)
                        return true
                    }
                    // A delay of -1 still passes the test. The chapter start becomes currentTime()
                    // - 1000, just before now.
                    delay = checkDevFlag("wsh",-1)
                    if(delay > -999){
                        enterTimedLiveMode1(model,delay)
                        return true
                    }
                    delay = checkDevFlag("wsh0",60)
                    if(delay > -999){
                        enterTimedLiveMode3(model,delay)
                        return true
                    }
                    delay = checkDevFlag("wshs",9)
                    if(delay > -999){
                        enterTimedAsStudent(model,delay)
                        return true
                    }
                    // For this flag and "waitstart" the returned delay is not used. Only whether
                    // the file exists matters.
                    if(checkDevFlag("1808",9) > -999){
                        enterAndStartLive(model,json)
                        return true
                    }
                    if(checkDevFlag("waitstart",60) > -999){
                        enterRecentLiveMode1(model)
                        return true
                    }
                    // No marker file was found, so the caller goes on with the normal entry.
                    false
                }
            }else{
                false
            }
        }

        /**
         * The chapter start is set one second before now with live status 0. startLiveWatcher then
         * later delivers the start_live message itself.
         */
        private fun enterAndStartLive(model: EnterClassModel, mJson: JSONObject) {
            model.isTeacher = true
            model.isMaster = true
            model.startTime = 0
            model.chapterStartTime = OnlineData.currentTime() - 1000
            model.liveStatus = 0
            startLiveWatcher()
        }

        private fun enterTimedLiveMode5(model: EnterClassModel, d: Int) {
            model.isTeacher = true
            model.isMaster = true
            model.startTime = 0
            // d is multiplied by 1000 before being added to currentTime(). With d = 60 the chapter
            // start is currentTime() + 60000.
            model.chapterStartTime = OnlineData.currentTime() + d * 1000L
            model.liveStatus = 0
            model.learnMethod = 5
        }

        private fun enterTimedLiveMode3(model: EnterClassModel, d: Int) {
            model.isTeacher = true
            model.isMaster = true
            model.startTime = 0
            model.chapterStartTime = OnlineData.currentTime() + d * 1000L
            model.liveStatus = 0
            model.learnMethod = 3
            // The timed modes differ only in learnMethod and in what they write to
            // RoomBoardSupplier. This one and mode 4 reset the board status to 0.
            RoomBoardSupplier.setBoardStatus(0)
        }
        private fun enterRecentLiveMode1(model: EnterClassModel) {
            model.isTeacher = true
            model.isMaster = true
            // Both the start and the chapter start are placed 10 * 1000 before now, so the lesson
            // counts as already running with live status 4.
            model.startTime = OnlineData.currentTime() - 10 * 1000
            model.chapterStartTime = OnlineData.currentTime() - 10 * 1000
            model.liveStatus = 4
            model.learnMethod = 1
            RoomBoardSupplier.setBoardStatus(2)
        }

        private fun enterTimedLiveMode1(model: EnterClassModel, d: Int) {
            model.isTeacher = true
            model.isMaster = true
            model.startTime = 0
            model.chapterStartTime = OnlineData.currentTime() + d * 1000L
            model.liveStatus = 0
            model.learnMethod = 1
            // Mode 1 only raises the board status to 2. A value already at 2 or above is kept.
            if(RoomBoardSupplier.getBoardStatus() < 2){
                RoomBoardSupplier.setBoardStatus(2)
            }
        }

        private fun enterTimedLiveMode2(model: EnterClassModel, d: Int) {
            model.isTeacher = true
            model.isMaster = true
            model.startTime = 0
            model.chapterStartTime = OnlineData.currentTime() + d * 1000L
            model.liveStatus = 0
            model.learnMethod = 2
            RoomBoardSupplier.setBoardStatus(2)
        }
        private fun enterTimedLiveMode4(model: EnterClassModel, d: Int) {
            model.isTeacher = true
            model.isMaster = true
            model.startTime = 0
            model.chapterStartTime = OnlineData.currentTime() + d * 1000L
            model.liveStatus = 0
            model.learnMethod = 4
            RoomBoardSupplier.setBoardStatus(0)
        }
         /**
          * The role flags are cleared. learnMethod and the board status keep their current values.
          */
         private fun enterTimedAsStudent(model: EnterClassModel, d: Int) {
            model.isTeacher = false
            model.isMaster = false
            model.startTime =  0
            model.chapterStartTime = OnlineData.currentTime() + d * 1000L
            model.liveStatus = 0
        }

        private fun checkDevFlag(file : String, d: Int) : Int{
            // For example, the flag "wsa" maps to <storage path>/dev/monkwsa.txt.
            val path = "${Xnw.getInstance().getStoragePath()}/dev/monk$file.txt"
            return if(File(path).exists()){
                d
            }else{
                -999
            }
        }

        private fun startLiveWatcher() {
            // Runs on a background thread because it sleeps. It waits for five one-second checks
            // with the first live activity seen on top, and stops once that activity leaves the top.
            Thread{
                // wait until the live activity has been on top for five checks
                var count = 0
                var live: LiveSubActivity? = null
                while(count < 5) {
                    Thread.sleep(1*1000)
                    val cur = Xnw.getInstance().getCurrentActivity()
                    if(cur is LiveSubActivity){
                        if(live == null){
                            live = cur
                        }
                        // Another LiveSubActivity instance on top means the watched one was
                        // replaced, so the watcher stops without pushing anything.
                        if(cur !== live){
                            return@Thread
                        }
                        count++
                    }else if(live != null){
                        return@Thread
                    }
                }
                // Until a LiveSubActivity is first seen the loop keeps polling with no limit.
                // Checks where it is not on top do not count.
                val curActivity = live ?: return@Thread
                curActivity.runOnUiThread{
                    // The message is built from the activity's own model, not the model that
                    // tryEnterLive edited.
                    val msg = buildStartLiveJson(curActivity.getModel())
                    // The raw string and the parsed JSONObject are both passed, in the form
                    // onPushMessage takes them.
                    curActivity.onPushMessage(msg, JSONObject(msg))
                }
            }.start()
        }
        /**
         * Builds {"type":"control","payload":{...,"type":"start_live",...}}. The inner "type"
         * belongs to the payload, and start_time is in seconds from
         * System.currentTimeMillis()/1000.
         */
        private fun buildStartLiveJson(model: EnterClassModel): String{
            val builder = JSONStringer()
            builder.`object`()
                .key("type").value("control")
                .key("payload").`object`()
                .key("qid").value(model.qunId)
                .key("course_id").value(model.courseId)
                .key("chapter_id").value(model.chapterId)
                .key("type").value("start_live")
                .key("start_time").value(System.currentTimeMillis()/1000)
                .key("learn_method").value(model.learnMethod)
                .endObject()
                .endObject()
            return builder.toString()
        }
    }

}
