package com.drarotix.qun.activity.live.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.drarotix.qun.utils.CqObjectUtils
import org.json.JSONObject

/**
 * One page of a handout: its id, the CDN file id of its picture, that picture's url and size.
 */
class Slice : Parcelable {

    var id: Int = 0
    var fileid: String = ""
    @SerializedName("url")
    var imageUrl: String? = null
    var width: Int = 0
    var height: Int = 0

    constructor()

    constructor(json: JSONObject) : this() {
        id = json.optInt("id")
        fileid = json.optString("fileid", "")
        width = json.optInt("width")
        height = json.optInt("height")
        val url = json.optString("url", "")
        imageUrl = if (url.isNotEmpty()) url
        else if (fileid.isNotEmpty()) CqObjectUtils.getCachedImageUrl(fileid)
        else null
    }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        fileid = parcel.readString() ?: ""
        imageUrl = parcel.readString()
        width = parcel.readInt()
        height = parcel.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(fileid)
        writeString(imageUrl)
        writeInt(width)
        writeInt(height)
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "Slice(id=$id, fileid='$fileid', imageUrl=$imageUrl, width=$width, height=$height)"
    }

    companion object CREATOR : Parcelable.Creator<Slice> {
        override fun createFromParcel(parcel: Parcel): Slice {
            return Slice(parcel)
        }

        override fun newArray(size: Int): Array<Slice?> {
            return arrayOfNulls(size)
        }
    }
}
