/*
 * Gson maps each device entry into this class, filling each field from the JSON key named in its
 * @SerializedName. id, name, model, last login time and master flag are readable from outside, and
 * only this class sets them. equals, hashCode and toString use all nine fields, including the
 * private timestamps and status.
 */
package com.drarotix.qun.activity.set.device

import com.google.gson.annotations.SerializedName

class DeviceBean {
    /**
     * If the JSON lacks ctime, id, name or model, that lateinit field stays unset, and equals,
     * hashCode or toString then throw UninitializedPropertyAccessException.
     */
    @SerializedName("ctime")
    private lateinit var ctime: String

    @SerializedName("id")
    lateinit var deviceId: String
        private set

    @SerializedName("name")
    lateinit var name: String
        private set

    @SerializedName("model")
    lateinit var model: String
        private set

    @SerializedName("last_login_time")
    var lastLoginTime: Long = 0
        private set

    @SerializedName("master_device")
    var masterDevice: Int = 0
        private set

    @SerializedName("status")
    private var status: Int = 0

    @SerializedName("unbind_time")
    private var unbindTime: Long = 0

    @SerializedName("utime")
    private var utime: Long = 0
    /**
     * Two beans are equal only when all nine fields match, so two entries with the same id but
     * different times are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceBean) return false
        if (ctime != other.ctime) return false
        if (deviceId != other.deviceId) return false
        if (name != other.name) return false
        if (model != other.model) return false
        if (lastLoginTime != other.lastLoginTime) return false
        if (masterDevice != other.masterDevice) return false
        if (status != other.status) return false
        if (unbindTime != other.unbindTime) return false
        if (utime != other.utime) return false
        return true
    }

    override fun hashCode(): Int {
        // Builds the hash by multiplying by 31 at each step; the Int fields are added directly and
        // the Long fields through hashCode().
        var result = ctime.hashCode()
        result = 31 * result + deviceId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + lastLoginTime.hashCode()
        result = 31 * result + masterDevice
        result = 31 * result + status
        result = 31 * result + unbindTime.hashCode()
        result = 31 * result + utime.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeviceBean(ctime=$ctime, id=$deviceId, name=$name, model=$model, lastLoginTime=$lastLoginTime, masterDevice=$masterDevice, status=$status, unbindTime=$unbindTime, utime=$utime)"
    }
}
