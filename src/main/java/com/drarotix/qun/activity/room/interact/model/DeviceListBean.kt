/*
 * Holds a device name and an integer cap. It can be built empty, from a JSON object or from a
 * Parcel, with CREATOR as the Parcelable factory.
 */
package com.drarotix.qun.activity.room.interact.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DeviceListBean(): Parcelable {
    companion object CREATOR : Parcelable.Creator<DeviceListBean> {
        override fun createFromParcel(parcel: Parcel): DeviceListBean {
            return DeviceListBean(parcel)
        }

        override fun newArray(size: Int): Array<DeviceListBean?> {
            return arrayOfNulls(size)
        }
    }
    private var device: String? = null
    private var cap: Int = 0

    constructor(parcel: Parcel) : this() {
        // Fields are read in the same order writeToParcel writes them; changing one side alone
        // would misread cap.
        device = parcel.readString()
        cap = parcel.readInt()
    }

    constructor(jsonObject: JSONObject) : this() {
        // Missing keys yield the defaults of optString and optInt rather than an exception.
        device = jsonObject.optString("device")
        cap = jsonObject.optInt("cap")
    }

    fun getDevice(): String? {
        return device
    }

    fun getCap(): Int {
        return cap
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(device)
        parcel.writeInt(cap)
    }

    override fun describeContents(): Int {
        return 0
    }
}
