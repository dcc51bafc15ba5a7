/*
 * Holds one event record for the interaction log and writes it as one JSON object. The defaulted
 * constructor values take the room id, uid, network quality and clock reading at the moment the
 * record is created, not when it is sent. The reporter queues these records and reads the
 * timestamp to decide which ones an upload covered.
 */
package com.drarotix.qun.engine.nelog

import com.drarotix.qun.activity.live.live.NetworkQualityMonitor
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.engine.online.OnlineData
import org.json.JSONStringer

/**
 * Arguments are positional in the reporter's calls: chapterId, api, type, extra, then result.
 * Every default is read once, when the constructor runs.
 */
class NeLogBean(
    private val chapterId: Long,
    private var api: String = "",
    private var type: String = "",
    private var extra: String = "",
    private var result: Int = 0,
    private val roomName: String = InteractNeRoomSupplier.getRoom().roomId,
    private val uid: Long = OnlineData.getUid(),
    private val netStatus: Int = NetworkQualityMonitor.getQuality(),
    private val timestamp: Long = OnlineData.getTimeMillis()
) {

    /**
     * Writes one object into a writer that must already have an array open. The callback key joins
     * api and type: api "permission" with empty type gives "permission", and with type "join"
     * gives "permission:join".
     */
    fun writeJson(writer: JSONStringer) {
        writer.`object`()
            .key("uid").value(uid)
            .key("net_status").value(netStatus)
            .key("callback").value(if (type.isNotEmpty()) "$api:$type" else api)
            .key("result").value(result)
            .key("extra").value(extra)
            .key("chapter_id").value(chapterId)
            .key("room_id").value(roomName)
            .key("timestamp").value(timestamp)
            .endObject()
    }

    fun getTimestamp(): Long  = timestamp

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NeLogBean) return false

        if (chapterId != other.chapterId) return false
        if (api != other.api) return false
        if (type != other.type) return false
        if (extra != other.extra) return false
        if (result != other.result) return false
        if (roomName != other.roomName) return false
        if (uid != other.uid) return false
        if (netStatus != other.netStatus) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    /**
     * Combines the same nine fields that equals compares, each step multiplying by 31, so equal
     * records hash alike.
     */
    override fun hashCode(): Int {
        var result1 = chapterId.hashCode()
        result1 = 31 * result1 + api.hashCode()
        result1 = 31 * result1 + type.hashCode()
        result1 = 31 * result1 + extra.hashCode()
        result1 = 31 * result1 + result
        result1 = 31 * result1 + roomName.hashCode()
        result1 = 31 * result1 + uid.hashCode()
        result1 = 31 * result1 + netStatus
        result1 = 31 * result1 + timestamp.hashCode()
        return result1
    }

    override fun toString(): String {
        return "NeLogBean(chapterId=$chapterId, api=$api, type=$type, extra=$extra, result=$result, roomName=$roomName, uid=$uid, netStatus=$netStatus, ts=$timestamp)"
    }
}
