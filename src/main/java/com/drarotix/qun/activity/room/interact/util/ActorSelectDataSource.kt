/*
 * Keeps two in-memory uid lists, a blacklist and a whitelist, which CanvasUtils.canSelect combines
 * to decide whether a remote user's video may be selected. Whitelist changes made here take effect
 * at once by subscribing or unsubscribing that user's video through CanvasUtils.
 */
package com.drarotix.qun.activity.room.interact.util

import com.drarotix.qun.activity.room.interact.event.NeChannelManager

object ActorSelectDataSource {

    /**
     * Both lists are created on first access through the getters below, and no method here locks
     * them.
     */
    private val blackListLazy:Lazy<ArrayList<Long>> = lazy { newBlackList() }
    private val whiteListLazy:Lazy<ArrayList<Long>> = lazy { newWhiteList() }
    private val blackList:ArrayList<Long> get() = blackListLazy.value
    private val whiteList:ArrayList<Long> get() = whiteListLazy.value
    private fun log(msg:String){ NeChannelManager.logDebug(" ActorSelectDataSource $msg") }

    private fun newBlackList():ArrayList<Long>{
        return ArrayList<Long>()
    }
    private fun newWhiteList():ArrayList<Long>{
        return ArrayList<Long>()
    }
    /**
     * The subscribe call runs even when the uid was already white, so a repeated call sends the
     * request again.
     */
    fun addWhite(uid:Long){
        if(!whiteList.contains(uid)){
            whiteList.add(uid)
        }
        CanvasUtils.subscribeVideo(uid)
    }
    fun removeWhite(uid:Long){
        whiteList.remove(uid)
        // After removal from the whitelist, canSelect is false only when the uid is also black, so
        // only blacklisted users lose their subscription here.
        if(!CanvasUtils.canSelect(uid)) { // 需要移除订阅
            CanvasUtils.unsubscribeVideo(uid)
        }
    }
    fun removeBlack(uid:Long){
        blackList.remove(uid)
        log("removeBlack $uid black=${blackList}")
    }
    /**
     * The contents are replaced and the list object is kept, so the lazy instance stays the only
     * one.
     */
    fun setBlackList(list:ArrayList<Long>){
        blackList.clear()
        blackList.addAll(list)
        log("setBlackList $blackList")
    }
    fun clearWhiteList(){
        whiteList.clear()
    }
    fun isWhite(uid:Long):Boolean {
        return whiteList.contains(uid)
    }
    fun isBlack(uid:Long):Boolean{
        return blackList.contains(uid)
    }
}
