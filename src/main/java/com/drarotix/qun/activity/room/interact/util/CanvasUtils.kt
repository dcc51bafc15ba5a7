/*
 * Turns video-list and selection decisions into NERtc subscribe and unsubscribe calls, and keeps
 * ActorVideoDataSource and ActorSelectDataSource in step. The main-screen uid gets the high stream
 * and others get the low one, and a user's sub stream is preferred over its main stream.
 * updateList is the central path: it cuts the incoming order to maxSize, unsubscribes uids leaving
 * the list, subscribes new ones, then stores the list and blacklist. updateSmallList builds that
 * order from main, speaker, self and the small-screen users.
 */
package com.drarotix.qun.activity.room.interact.util

import com.netease.lava.nertc.sdk.NERtc
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.eventbus.EventBusUtils
import kotlin.math.min

object CanvasUtils {
    private fun logCanvas(msg:String){ NeChannelManager.logDebug(" CanvasUtils $msg") }
    fun updateCanvas(userId:Long){
        /**
         * 优先辅流
         */
        val subLow  = InteractSteamSupplier.isSubStreaming(userId)
        val subHigh = !subLow && InteractSteamSupplier.isMainStreaming(userId)
        // Both SDK calls run while the log message is built: the main stream is subscribed with
        // subHigh and the sub stream with subLow, so a false flag unsubscribes that stream.
        logCanvas("updateInteractCanvas r=${NERtc.getInstance().subscribeRemoteVideoStream(userId,getStreamType(userId),subHigh)} " +
                "uid=$userId isMain=$subHigh rSub=${NERtcEx.getInstance().subscribeRemoteSubStreamVideo(userId,subLow)} isSub=$subLow")
        EventBusUtils.post(MySurfaceViewRenderer.SteamChanged(userId,!subLow))
    }
    /**
     * @param uid 构建主屏和小屏
     */
    fun setMainCanvas(uid:Long){
        // subscribeStreams reads the main id before setMainVideo changes it, which is how the old
        // main gets switched to the low stream.
        subscribeStreams(uid)
        ActorVideoDataSource.setMainVideo(uid)
    }

    fun getPosition(uid:Long):Int = run{
        (if(uid==OnlineData.getCurrentGid()) 100 else 0) + ActorVideoDataSource.indexOfUid(uid)
    }
    fun swapIndex(from:Int,index: Int){
        // from and to are small-screen indices, and +1 skips main: swapIndex(0,2) swaps list
        // positions 1 and 3.
        if(ActorVideoDataSource.swap(from + 1, index + 1)){
            EventBusUtils.post(ChangeMicConnectingFlag())
            logCanvas("swap succ from=$from to=$index ")
        }else{
            logCanvas("swap fail from=$from to=$index ")
        }
    }
    fun addInfo(userId: Long){
        logCanvas("infoAdd $userId max=${ActorVideoDataSource.getMaxSize()}")
        if(userId==OnlineData.getCurrentGid()){ // 自己是特殊的
            addVideo(userId)
            logCanvas("infoAddSelf $userId size=${ActorVideoDataSource.getSize()}")
        }else{
            ActorVideoDataSource.addUid(userId)
            logCanvas("infoAdd add2List $userId size=${ActorVideoDataSource.getSize()}")
        }
    }

    /**
     * 从视频列表移除用户，自己和讲师不移除
     */
    fun removeInfo(userId: Long) :Boolean{
        if(userId == OnlineData.getCurrentGid()) { // 移除自己 - 确保自己在列表里面
            return false
        }
        if(ActorVideoDataSource.isSpeaker(userId)) {
            return false
        }
        // In a one-entry list the 0 branch matches before size-1. Removals return true for main
        // and middle entries and false for the last one.
        when(getPosition(userId)) {
            -1->{
                return false
            }
            0->{ // 主屏移除让小屏第一个居中。
                // The new main is already at index 0, so setMainCanvas subscribes nothing and
                // leaves the order; subscribeVideo then requests the high stream because
                // getStreamType now sees it as main. An emptied list yields speakerId.
                ActorVideoDataSource.removeAt(0)
                val newMain = ActorVideoDataSource.getMainId()
                setMainCanvas(newMain)
                subscribeVideo(newMain) // 新主屏使用大流
                return true
            }
            ActorVideoDataSource.getSize()-1 -> { // 倒数最后一个移除
                ActorVideoDataSource.removeUid(userId)
            }
            else->{
                ActorVideoDataSource.removeUid(userId)
                return true
            }
        }
        return false
    }
    /**
     * 结束互动，重置睑
     */
    fun reset(){
        // Clears the stored lists only and sends no unsubscribe requests.
        ActorVideoDataSource.setList(ArrayList<Long>())
        ActorSelectDataSource.clearWhiteList() // 默认使用黑名单模式
        ActorSelectDataSource.setBlackList(ArrayList<Long>())
    }
    /** 按需取消订阅视频 */
    private fun filterNotInList(list:ArrayList<Long>):List<Long>{
        // Returns uids shown now that are absent from the new list.
        return ActorVideoDataSource.filter{ isNotInList(list,it) }
    }
    private fun isNotInList(list:List<Long>,uid:Long):Boolean{
        return !list.contains(uid)
    }
    private fun unsubscribeAll(list:List<Long>){
        list.forEach {
            unsubscribeVideo(it)
        }
    }
    private fun subscribeAll(list:List<Long>){
        list.forEach {
            subscribeVideo(it)
        }
    }
    /** 订阅主流或者辅流 */
    fun subscribeVideo(uid:Long){
        // A user with neither stream active gets no request.
        if(InteractSteamSupplier.isSubStreaming(uid)){
            val r = NERtcEx.getInstance().subscribeRemoteSubStreamVideo(uid,true)
            logCanvas("subscribeVideoSteam r=$r uid=$uid sub ")
        }else if(InteractSteamSupplier.isMainStreaming(uid)){
            val r = NERtc.getInstance().subscribeRemoteVideoStream(uid,getStreamType(uid),true)
            logCanvas("subscribeVideoSteam r=$r uid=$uid main ")
        }
    }
    fun canSelect(userId: Long):Boolean{
        // A user is selectable unless blacklisted, and the whitelist overrides the blacklist.
        if(ActorSelectDataSource.isBlack(userId)) {
            if(ActorSelectDataSource.isWhite(userId)) {
                return true
            }else{
                return false
            }
        }
        return true
    }
    /** 取消所有订阅情况 */
    fun unsubscribeVideo(userId: Long){
        // Both streams are checked independently, so a user publishing both is unsubscribed from
        // each.
        if(InteractSteamSupplier.isSubStreaming(userId)){
            val r = NERtcEx.getInstance().subscribeRemoteSubStreamVideo(userId,false)
            logCanvas("unsubscribeVideoSteam r=$r uid=$userId sub ")
        }
        if(InteractSteamSupplier.isMainStreaming(userId)){
            val r = NERtc.getInstance().subscribeRemoteVideoStream(userId,getStreamType(userId),false)
            logCanvas("unsubscribeVideoSteam r=$r uid=$userId main ")
        }
    }

    private fun getStreamType(userId:Long):NERtcRemoteVideoStreamType{
        // Reads the main id at call time. In updateList the subscribe calls run before setList, so
        // types follow the previous main.
        return if(userId == ActorVideoDataSource.getMainId()) {
            NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh
        } else{
            NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow
        }
    }
    private fun subscribeStreams(userId:Long){
        // 双流订阅逻辑
        if (ActorVideoDataSource.indexOfUid(userId) > 0) {
            if(!InteractSteamSupplier.isSubStreaming(userId)){
                val r1 = NERtc.getInstance().subscribeRemoteVideoStream(
                        userId,
                        NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh, true)
                logCanvas("TypeHigh uid=$userId result=$r1 ")
            }
            val mainId = ActorVideoDataSource.getMainId()
            if(mainId != userId && !InteractSteamSupplier.isSubStreaming(mainId)){ // 原主屏改为小流
                val r2 = NERtc.getInstance().subscribeRemoteVideoStream(
                        mainId,
                        NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow, true)
                logCanvas("TypeLow uid=$mainId result=$r2 ")
            }
        }
    }
    private fun filterNotInVideo(list:ArrayList<Long>):List<Long>{
        val temp = ArrayList<Long>()
        list.forEach {
            if(!ActorVideoDataSource.containsUid(it)){
                temp.add(it)
            }
        }
        return temp
    }
    private fun addVideo(uid:Long){
        // Index 1 places me right after main, matching the order checkList expects.
        val index = if(ActorVideoDataSource.isListEmpty()) 0 else 1
        ActorVideoDataSource.addUidAt(index,uid) // speaker me ...others
    }
    fun updateList(list:ArrayList<Long>,black:ArrayList<Long>?){
        val fixList = ArrayList<Long>()
        val size = list.size
        // Extra uids are dropped from the tail: with maxSize 3, [a,b,c,d] becomes [a,b,c] and d is
        // neither subscribed nor shown. A null black leaves the blacklist unchanged.
        if(size > ActorVideoDataSource.getMaxSize()){
            fixList.addAll(list.subList(0,ActorVideoDataSource.getMaxSize()))
        }else{
            fixList.addAll(list)
        }
        unsubscribeAll(filterNotInList(fixList))
        subscribeAll(filterNotInVideo(fixList))
        ActorVideoDataSource.setList(fixList)
        if(black != null){ ActorSelectDataSource.setBlackList(black) }
        logCanvas("updateList list=$list black=$black ")
    }
    fun getMaxCanvasCount(model:EnterClassModel):Int{
        // Audio classes give 0, multi-video 3 and others 4, each capped by
        // InteractLayoutSupplier.layoutValue.
        val max = when(getMaxVideoCount(model)){ // 最大画幅数目
            0->0 // 上课类型属于音频模式，不显示视频
            4->4
            else->3
        }
        return min(max,InteractLayoutSupplier.layoutValue)

    }
    fun getUnshownUids():List<Long>{
        val temp = ArrayList<Long>()
        try {
            // Any exception is swallowed, so the result can be partial or empty.
            for(userId in InteractApplySupplier.getStudentPage().getAllowedUserIds()){
                if(getPosition(userId)<0) {
                    temp.add(userId)
                }
            }
        } catch (ignored: Exception) {}
        return temp
    }
    private fun getMaxVideoCount(model: EnterClassModel):Int{
        return if(model.isMultiVideo()) {
            3
        } else if(LearnMethod.isAudioLive(model)){
            0
        }else {
            4
        }
    }
    fun updateSmallList(smallList: ArrayList<LiveUserBean>){
        logCanvas("updateSmallList size=${smallList.size} ")
        val temp = ArrayList<Long>()
        // Builds main, then the speaker, then me, then the small-screen users without repeats. For
        // example, main a, speaker s, me m and small [x,a] give [a,s,m,x]; updateList may then cut
        // this to maxSize.
        temp.add(ActorVideoDataSource.getMainId())
        val uid = temp[0]
        if(ActorVideoDataSource.isNotSpeaker(uid)){
            temp.add(ActorVideoDataSource.getSpeakerId())
        }
        if(!temp.contains(OnlineData.getCurrentGid())){
            temp.add(OnlineData.getCurrentGid())
        }
        smallList.forEach {
            if(!temp.contains(it.getUserIdAsLong())){
                temp.add(it.getUserIdAsLong())
            }
        }
        val black = ArrayList<Long>() // 黑名单
        // Every stream uid outside the built list becomes blacklisted, replacing the previous
        // blacklist.
        InteractSteamSupplier.getUidList().forEach {
            if(!temp.contains(it)){
                black.add(it)
            }
        }
        updateList(temp, black)
    }
}
