/*
 * Holds a device name and an integer capability value. It is filled from a JSON object (keys
 * "device" and "cap") or from a Parcel, and written back to a Parcel.
 */
package com.drarotix.qun.activity.live.interact.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * @Description :  设备能力上报
 */
class DeviceListBean() : Parcelable {

    var deviceName: String? = null
    var cap: Int = 0

    /**
     * Reads the fields in the same order writeToParcel writes them, name then cap; changing one
     * order without the other misreads the fields.
     */
    constructor(parcel: Parcel) : this() {
        deviceName = parcel.readString()
        cap = parcel.readInt()
    }

    constructor(jsonObject: JSONObject) : this() {
        // optString gives an empty string, not null, when the key is absent.
        deviceName = jsonObject.optString("device")
        cap = jsonObject.optInt("cap")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeInt(cap)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceListBean> {
        override fun createFromParcel(parcel: Parcel): DeviceListBean {
            return DeviceListBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceListBean?> {
            return arrayOfNulls(size)
        }
    }

}
