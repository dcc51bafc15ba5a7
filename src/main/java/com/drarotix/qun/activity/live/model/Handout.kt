/*
 * Represents a handout as an id plus a list of Slice objects, built either from JSON or from a
 * Parcel. writeToParcel writes the id and then the list. The Parcel constructor reads them back in
 * that same order through Slice.CREATOR.
 */
package com.drarotix.qun.activity.live.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Handout : Parcelable {

    var id: Long = 0L //讲义id
    var list: MutableList<Slice>? = null

    constructor()

    /**
     * Afterwards list is never null: a missing slice_list leaves it empty, and entries that are
     * not JSON objects are skipped.
     */
    constructor(jsonObject: JSONObject) : this() {
        id = jsonObject.optLong("id")
        list = mutableListOf()
        jsonObject.optJSONArray("slice_list")?.let {
            for (i in 0 until it.length()) {
                it.optJSONObject(i)?.let { json ->
                    val aSlice = Slice(json)
                    list?.add(aSlice)
                }
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(id)
        writeTypedList(list)
    }

    override fun describeContents() = 0

    /**
     * Returns the first slice with a matching id, or null when none matches or when list is null.
     */
    fun getSliceById(id: Int): Slice? {
        return list?.find {
            it.id == id
        }
    }

    fun isNotEmpty(): Boolean {
        return list?.isNotEmpty() ?: false
    }

    protected constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        list = parcel.createTypedArrayList(Slice.CREATOR)
    }

    companion object CREATOR : Parcelable.Creator<Handout> {
        override fun createFromParcel(parcel: Parcel): Handout {
            return Handout(parcel)
        }

        override fun newArray(size: Int): Array<Handout?> {
            return arrayOfNulls(size)
        }
    }

}
