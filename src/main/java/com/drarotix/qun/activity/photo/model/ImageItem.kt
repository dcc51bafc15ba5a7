/*
 * Represents one picture backed either by a plain path or by a JSON object, and once JSON is
 * attached it comes first for the path, thumbnail and id. setJson fills the fields from that JSON,
 * and setDegree and setDescription write their values back into it. toValue and parseValue convert
 * the item to and from an XImageData string for DbSending, and the upload checks go through the
 * same conversion.
 */
package com.drarotix.qun.activity.photo.model

import android.os.Parcelable

import com.drarotix.qun.db.DbSending
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.protocol.PicInfo
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.weiboviewholder.WeiboItem

import kotlinx.parcelize.Parcelize

import org.json.JSONException
import org.json.JSONObject

import kotlin.jvm.Transient

@Parcelize
data class ImageItem(
    private var imageId: String? = null,
    private var thumbnailPath: String? = null,
    private var imagePath: String? = null,
    private var degree: Int = 0,
    private var description: String? = null,
    private var isSelected: Boolean = false,
    private var selectedMillis: Long = 0,
    private var isReadOnly: Boolean = false,
    private var index: Int = 0,
) : Parcelable, Cloneable, DbSending.IValue {

    /**
     * Declared outside the primary constructor, so Parcelize and the data-class equals, hashCode,
     * copy and toString ignore it.
     */
    @Transient
    private var json: JSONObject? = null

    private fun setSelectedMillis(g: Long) {
        selectedMillis = g
    }

    fun toXImageData(): XImageData {
        // When JSON is attached its whole text is passed instead of the path; the raw flag comes
        // from the shared OrderedImageList, not from the item.
        val data = XImageData(if (hasJson()) json.toString() else getImagePath(), degree).apply {
            setRaw(OrderedImageList.getOrCreate().isRaw)
        }
        data.setDescription(description)
        return data
    }

    public override fun clone(): ImageItem {
        return try {
            // Object.clone copies fields shallowly, so the clone and the original share the same
            // JSONObject.
            super.clone() as ImageItem
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            ImageItem()
        }
    }

    fun getDegree(): Int {
        return degree
    }

    fun getDescription(): String? {
        return description
    }

    fun getImageId(): String? {
        return imageId
    }

    // Prefers the picture from the attached JSON when it has one
    fun getImagePath(): String? {
        val json = this.json
        if (json != null) {
            val info = PicInfo(json)
            if (!info.bigPic.isNullOrEmpty()) {
                return info.bigPic
            }
        }
        return imagePath
    }

    override fun getUploadPathFile(): String? {
        return toXImageData().getUploadPathFile()
    }

    fun getJson(): JSONObject? {
        return json
    }

    override fun hasUploadFile(): Boolean {
        return toXImageData().hasUploadFile()
    }

    fun getJsonString(): String? {
        return json?.toString()
    }

    fun getSelectedMillis(): Long {
        return if (!isSelected) 0 else selectedMillis
    }

    fun getThumbnailPath(): String? {
        // Uses the stored thumbnail if non-empty, then the URL WeiboItem derives from the JSON,
        // and otherwise null; an empty derived URL also becomes null.
        return when {
            thumbnailPath?.isNotEmpty() == true -> {
                thumbnailPath
            }

            json != null -> {
                val url = WeiboItem.getThumbPicUrl(json)
                if (url?.isNotEmpty() == true) {
                    url
                } else {
                    null
                }
            }

            else -> null
        }
    }

    fun hasJson(): Boolean {
        return json != null
    }

    fun getIndex(): Int {
        return index
    }

    fun isReadOnly(): Boolean {
        return isReadOnly
    }

    fun setDegree(degree: Int) {
        try {
            // Keeps the JSON's degree in step, so toXImageData, which sends the JSON text, carries
            // the new value.
            json?.put("degree", degree)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        this.degree = degree
    }

    override fun parseValue(value: String): Boolean {
        // Reverses toValue and always reports success; failures inside parseJson are only printed.
        val data = XImageData(value)
        setImagePath(data.path)
        degree = data.getUserDegree()
        imageId = data.getFileId()
        parseJson(data.getApi() ?: "")
        setDescription(data.getDesc())
        return true
    }

    fun setDescription(e: String?) {
        try {
            json?.put("content", e)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        description = e
    }

    fun setSelected(f: Boolean) {
        // The time is taken only on a change from unselected to selected, so repeated
        // setSelected(true) calls keep the first time.
        if (f && !isSelected) {
            setSelectedMillis(System.currentTimeMillis())
        }
        isSelected = f
    }

    fun setIndex(i: Int) {
        this.index = i
    }

    fun setImageId(imageId: String?) {
        this.imageId = imageId
    }

    fun setImagePath(c: String?) {
        // Text starting with { is parsed as JSON first; imagePath still ends up holding the given
        // text, and getImagePath reads the JSON picture ahead of it.
        if (c != null && c.startsWith("{")) {
            parseJson(c)
        }
        imagePath = c
    }

    fun setThumbnailPath(b: String?) {
        thumbnailPath = b
    }

    override fun toValue(): String {
        return this.toXImageData().toValue()
    }

    fun parseJson(jsonStr: String) {
        try {
            // Invalid JSON is printed and ignored, leaving json and the other fields unchanged.
            val json = JSONObject(jsonStr)
            setJson(json)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun setJson(jsonImage: JSONObject) {
        json = jsonImage
        val info = PicInfo(jsonImage)
        imageId = info.bigPic
        setImagePath(info.big)
        setThumbnailPath(info.small)
        degree = SJ.optInt(jsonImage, "degree")
        val e = SJ.optString(jsonImage, "content")
        setDescription(e)
        // Only an is_corrected value of exactly 1 marks the item read-only.
        isReadOnly = SJ.optInt(jsonImage, "is_corrected") == 1
    }
}
