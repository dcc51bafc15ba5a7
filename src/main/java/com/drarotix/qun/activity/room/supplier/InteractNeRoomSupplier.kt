/*
 * Tracks the interact room bean in a SparseSupplierManager and mirrors its hand-up flag into a
 * LiveData. ensureRoom seeds key 0 with an empty RoomBean when nothing is stored, so getRoom never
 * returns null, and setHandUp and isHandUp act on whatever getRoom returns. handup uses 2 for
 * raised and 1 for lowered, and room type 2 marks an interact room.
 */
package com.drarotix.qun.activity.room.supplier

import androidx.lifecycle.MutableLiveData
import com.drarotix.qun.activity.live.model.RoomBean
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

/**
 * Interact: roomId
 */
object InteractNeRoomSupplier {
    private val roomManager = SparseSupplierManager<RoomBean>()
    private val handupLiveData = MutableLiveData<Boolean>()

    private fun ensureRoom() {
        if (roomManager.getLatest() == null) {
            roomManager.put(0, RoomBean())
        }
    }

    @JvmStatic
    fun setRoom(value: RoomBean) {
        ensureRoom()
        roomManager.add(value)
    }

    @JvmStatic
    fun getRoom(): RoomBean {
        ensureRoom()
        return roomManager.getLatest()!!
    }

    @JvmStatic
    fun setHandUp(handUp: Boolean) {
        getRoom().handup = if (handUp) 2 else 1
        // postValue delivers to observers on the main thread later, so this can be called from any
        // thread.
        handupLiveData.postValue(handUp)
    }

    @JvmStatic
    fun isHandUp(): Boolean {
        return getRoom().handup == 2
    }

    @JvmStatic
    fun isRoomTypeInteract(): Boolean {
        return getRoom().type == 2
    }

    fun putRoomFromJson(index: Int, liveClassObject: JSONObject) {
        val bean = RoomBean()

        val roomInfo = liveClassObject.optJSONObject("room_info")
        if (roomInfo != null) {
            bean.type = SJ.getInt(roomInfo, "type")
            bean.handup = SJ.getInt(roomInfo, "handup")
            bean.roomId = SJ.getString(roomInfo, "roomid")

            // Without a roomid, one is built from the ids: course_id 12 and chapter_id 34 give
            // xnw-12-interact-34.
            if (bean.roomId.isEmpty()) {
                bean.roomId = "xnw-${
                    SJ.getInt(liveClassObject, "course_id")
                }-interact-${SJ.getInt(liveClassObject, "chapter_id")}"
            }
        }

        roomManager.put(index, bean)
        // Publishes the hand-up state on every put, including when room_info is absent and the
        // bean keeps its defaults.
        handupLiveData.postValue(bean.handup == 2)
    }

    fun clear() = roomManager.clear()

    fun remove(index: Int) = roomManager.remove(index)

    fun getHandUpLiveData(): MutableLiveData<Boolean> = handupLiveData

    fun updateHandUp(jsonObject: JSONObject) {
        val handup = SJ.getInt(jsonObject, "handup") == 2
        setHandUp(handup)
    }
}
