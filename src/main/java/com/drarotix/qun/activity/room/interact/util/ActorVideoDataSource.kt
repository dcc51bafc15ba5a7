/*
 * Holds the ordered uids whose video should be shown in the interactive room: index 0 is the main
 * screen and the rest are small screens. It also holds the speaker id and a display capacity. Each
 * mutation calls notifyChanged, which checks the ordering against the speaker and the current
 * user, reports any break of those rules, and posts the new size to sizeLiveData. CanvasUtils
 * drives most changes and does the stream subscription, while this object only stores and reorders
 * uids. speakerId comes from reset, and until it is positive checkList reports every non-empty
 * list.
 */
package com.drarotix.qun.activity.room.interact.util

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.live.mix.IGetMixPresenter
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.view.waterfall.DebugUtil
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

object ActorVideoDataSource {
    /**
     * postValue delivers on the main thread, so mutations may come from any thread; quick
     * successive changes can collapse into the last size.
     */
    private val sizeLiveData = MutableLiveData<Int>()
    private fun logVideo(msg:String){ NeChannelManager.logDebug(" ActorVideoInfo $msg list=${videoList}") }
    /** 数量发生变化 */
    private fun notifyChanged(){
        checkList()
        sizeLiveData.postValue(videoList.size)
    }

    /** 检测视频列表数据不合理的地方 */
    private fun checkList(){
        // An empty list is valid. Without a positive speaker id the ordering rules below cannot be
        // checked, so it reports once and stops.
        if(videoList.isNullOrEmpty()){ return }
        if(speakerId<=0L) {
            DebugUtil.report(IllegalArgumentException("checkList speakerId=$speakerId "))
            return
        }
        val mainId = videoList[0]
        // A lone entry must be the speaker or the current user.
        if(videoList.size==1){
            if (mainId==speakerId){
            }else if(mainId==OnlineData.getCurrentGid()){
            }else {
                DebugUtil.report(IllegalArgumentException("checkList mainId=$mainId"))
            }
            return
        }
        val length = videoList.size
        // 判断是否有重复
        for(i in 1 until length){
            // 和第一个元素不能相同
            if(videoList[i]== videoList[0]){
                DebugUtil.report(IllegalArgumentException("checkList repeat $videoList "))
            }
        }
        if(isSpeakerMe()){ // 自己是讲师
            if (mainId==speakerId){
            }else{
                if(videoList[1]==speakerId){
                }else{
                    DebugUtil.report(IllegalArgumentException("checkList miss me list=$videoList"))
                }
            }
        }else{ // 自己不是讲师
            if(mainId==speakerId){ // 主屏是讲师
                if(videoList[1]==OnlineData.getCurrentGid()){

                }else{
                    DebugUtil.report(IllegalArgumentException("checkList I am not at 1. list=$videoList"))
                }
            }else if(mainId==OnlineData.getCurrentGid()) {
                if(videoList[1]==speakerId){

                }else{
                    DebugUtil.report(IllegalArgumentException("checkList speaker not at 1. list=$videoList"))
                }

            }else{ // 主屏不是讲师也不是自己
                if(videoList.size>2 && videoList[2]==speakerId && videoList[1]==OnlineData.getCurrentGid()){

                }else {
                    DebugUtil.report(IllegalArgumentException("checkList speaker and me. list=$videoList"))
                }
            }
        }
    }

    /** 视频列表为空 */
    @JvmStatic
    fun isListEmpty():Boolean{
        return videoList.isEmpty()
    }
    private fun isSelfMain():Boolean{
        // Returns false outside the channel, which makes setMainVideo replace the main entry
        // instead of inserting before it.
        return if(NeChannelManager.isInChannel()){
            if (videoList.isEmpty()) false else videoList[0]==OnlineData.getCurrentGid()
        }else{ false }
    }
    /** repository */
    fun removeUid(uid:Long){
        // Removing an absent uid still notifies and logs.
        videoList.remove(uid)
        notifyChanged()
        logVideo("remove uid=$uid ")
    }
    fun removeAt(index:Int){
        // Throws IndexOutOfBoundsException for an index outside the list.
        videoList.removeAt(index)
        notifyChanged()
        logVideo("removeAt index=$index ")
    }
    fun reset(model:EnterClassModel){
        videoMode = 0
        setEnabled(false)
        // The list is cleared and notified before speakerId is updated, so this checkList sees an
        // empty list and returns early.
        videoList.clear()
        notifyChanged()
        speakerId = model.host.uid
        logVideo("reset speakerId=$speakerId ")
    }
    fun setEnabled(flag:Boolean){
        enabled = flag
    }

    /** col */
    fun setList(list:ArrayList<Long>){
        // No deduplication is done; a repeat of index 0 is only reported by checkList.
        videoList.clear()
        videoList.addAll(list)
        notifyChanged()
        logVideo("setList")
    }
    fun setMainVideo(uid:Long){
        // With an empty list getMainId falls back to speakerId, so choosing the speaker then
        // returns here and adds nothing.
        if(getMainId() == uid){ return }
        val index = videoList.indexOf(uid)
        when (index) {
            0 -> {}
            in 1 until videoList.size->{
                // When the speaker is main, the chosen uid moves to the front and everything
                // shifts right: [s, me, u] becomes [u, s, me]. Otherwise the two swap: [me, s, u]
                // becomes [u, s, me].
                if(videoList[0]==speakerId){ // [speaker,x] 自己点modal切换主屏
                    videoList.removeAt(index)
                    videoList.add(0,uid)
                }else{
                    Collections.swap(videoList,0,index)
                }
            }
            else -> { // 此处会执行插入操作
                if(videoList.isEmpty()){ // 列表为空
                    videoList.add(uid)
                }else if(!isSelfMain()){ // 主屏是老师或者是学生
                    videoList[0] = uid
                }else{ // 自己是主屏
                    if(hasRoom()){ // 还有空间剩余。可以插入
                        videoList.add(0,uid)
                    }else{ // [me,x,y,z,s]
                        videoList.removeLast() // 移除最后一个加入的
                        videoList.add(0,uid)
                    }
                }
            }
        }
        logVideo("setMainVideo uid=$uid ")
        notifyChanged()
    }

    /**
     * The indices are raw list positions, including main. Only an out-of-range index is caught,
     * and it leaves the list unchanged.
     */
    fun swap(from:Int,to:Int):Boolean{
        return try {
            Collections.swap(videoList, from, to)
            notifyChanged()
            logVideo("swap succ from=$from to=$to ")
            true
        }catch (e:IndexOutOfBoundsException){
            e.printStackTrace()
            false
        }
    }

    /** common */
    private var speakerId: Long = 0
    private var videoMode = 0
    /**
     * 应该展示的列表（不代表订阅或者已订阅）
     * [0] is Main. [1?] is Speaker.
     */
    private val videoList = CopyOnWriteArrayList<Long>()
    private var enabled = false

    /**
     * Only hasRoom reads this capacity; addUid and addUidAt do not enforce it.
     */
    private var maxSize = 5 // 展示控件的容量

    /** common */
    fun setMaxSize(maxSize:Int){
        this.maxSize = maxSize
    }
    fun getMaxSize() = maxSize
    fun addUidAt(index:Int,uid:Long){
        // A duplicate uid is ignored without notify but still logged; an index past the size
        // throws.
        if(!videoList.contains(uid)){
            videoList.add(index, uid)
            notifyChanged()
        }
        logVideo("add2List index=$index uid=$uid ")
    }
    fun addUid(uid:Long){
        if(!videoList.contains(uid)){
            videoList.add(uid)
            notifyChanged()
        }
        logVideo("add2List uid=$uid ")
    }
    fun containsUid(uid:Long):Boolean{
        return videoList.contains(uid)
    }
    fun indexOfUid(uid:Long):Int{
        return videoList.indexOf(uid)
    }
    fun getSize():Int{
        return videoList.size
    }
    fun hasRoom():Boolean{
        return videoList.size<maxSize
    }
    /** 主屏或小屏位置上的用户与 userId 不符时上报并返回 true */
    @Suppress("RedundantIf")
    fun checkMismatch(index:Int, userId:Long):Boolean{
        // Index 0 is checked against main, and indices 1 to 4 against getSmallList()[index-1]; any
        // other index never counts as a mismatch.
        if(index == 0){
            if(getMainId() != userId) {
                DebugUtil.report(IllegalArgumentException("check4Debug index=$index userId=$userId"))
                return true
            }
        }else if(index in 1 until 5){
            if(getSmallList().getOrNull(index-1) != userId){
                DebugUtil.report(IllegalArgumentException("check4Debug index=$index userId=$userId"))
                return true
            }
        }
        return false
    }
    fun getMainId():Long{
        // An empty list falls back to speakerId, so callers get the speaker as main before any
        // video is listed.
        return if(videoList.isNullOrEmpty()){
            speakerId
        }else{
            videoList[0]
        }
    }
    fun getSpeakerId():Long{
        return speakerId
    }
    fun filter(predicate: (Long)->Boolean):List<Long>{
        val temp = ArrayList<Long>()
        // The CopyOnWriteArrayList iterator walks a snapshot, so concurrent changes do not affect
        // one pass.
        videoList.forEach {
            if(predicate(it)){
                temp.add(it)
            }
        }
        return temp
    }
    /**
     * 小屏列表，不包含主屏
     */
    fun getSmallList(): List<Long> {
        val temp = ArrayList<Long>()
        synchronized(videoList){
            if (videoList.isNullOrEmpty()) {
                return@synchronized
            } else if (videoList.size==1 && videoList[0]==OnlineData.getCurrentGid() &&
                OnlineData.getCurrentGid()!=speakerId) {
                temp.add(speakerId)
            } else if(videoList.size==1&&videoList[0]==OnlineData.getCurrentGid()){
                // sequence mode
            } else if(videoList.size==1) { // init speaker mode
                temp.add(OnlineData.getCurrentGid())
            }
            else if (videoList.size <= 5) {
                // [speaker, me, x, y, z]
                temp.addAll(videoList.subList(1, videoList.size))
            } else {
                temp.addAll(videoList.subList(1, 5))
            }
            return@synchronized
        }
        logVideo("getSmallList $temp")
        return temp
    }
    fun getSubscribeCount(isMainScreenSelf:Boolean): Int {
        val streamCount = (InteractSteamSupplier.getStateCount())
        if(streamCount<=0){ return 0 }
        if(OnlineData.getCurrentGid()>0){
            val containsMySelf = InteractSteamSupplier.containsUid(OnlineData.getCurrentGid())
            if(isMainScreenSelf){ // 自己展示在主屏
                if(containsMySelf){
                    return streamCount-1
                }
            }else{ // 自己不在主屏
                var result = streamCount
                if(speakerId>0L &&  InteractSteamSupplier.containsUid(speakerId)){
                    result -= 1 // remove speaker
                }
                if(!containsMySelf){
                    result += 1 // add me
                }
                return result
            }
        }
        return streamCount
    }
    fun copyList():ArrayList<Long>{
        // Returns an independent ArrayList, so callers can edit it without touching the shown
        // order.
        val temp = ArrayList<Long>()
        temp.addAll(videoList)
        return temp
    }
    fun getSizeLiveData(): MutableLiveData<Int> {
        return sizeLiveData
    }
    fun setVideoMode(mode:Int){
        videoMode = mode
    }
    fun getVideoMode():Int = videoMode

    /** model */
    fun isNotSpeaker(uid:Long):Boolean{
        return !isSpeaker(uid)
    }
    fun isSpeaker(uid: Long):Boolean{
        // With speakerId 0 no uid counts as the speaker, not even 0.
        return uid == speakerId && speakerId>0
    }
    fun isSpeakerMe(): Boolean {
        return OnlineData.getCurrentGid() > 0 && speakerId == OnlineData.getCurrentGid()
    }
    fun isEnabled(): Boolean = enabled
    fun isMainSpeakerSelf(): Boolean {
        val u1 = speakerId == getMainId()
        val u2 = getMainId() == OnlineData.getCurrentGid()
        return u1 && u2
    }
    fun hasMoreThanOne():Boolean {
        return videoList.size>1
    }
    fun isMixPresenter(context:Context) : Boolean {
        return (context is IGetMixPresenter)
    }
    fun needsSubscribe(isMainScreenSelf:Boolean) : Boolean {
        val count = getSubscribeCount(isMainScreenSelf)
        return count>=1
    }
}
