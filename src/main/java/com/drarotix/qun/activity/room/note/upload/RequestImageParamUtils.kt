/*
 * Serialises images into a JSON array string for a request parameter. Each image not yet on the
 * server is looked up in the supplied map to get its uploaded file id, and the entry is built from
 * the local file's size and name.
 */
package com.drarotix.qun.activity.room.note.upload

import androidx.collection.ArrayMap
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.pojo.ImageFileId
import com.drarotix.qun.utils.ImageUtils
import java.io.File
import org.json.JSONException
import org.json.JSONStringer

object RequestImageParamUtils {

    fun buildImageJson(
        list: List<XImageData>,
        map: ArrayMap<XImageData, ImageFileId?>,
        sceneType: Int?
    ): String {
        val stringer = JSONStringer()

        try {
            stringer.array()
            for (image in list) {
                // An image that already has an api value is written as that raw value instead of
                // an object. It skips the file and map lookup.
                if (image.hasApi()) {
                    stringer.value(image.api)
                    continue
                }

                val file = File(image.path)

                // An image with no map entry, or with a null id, is left out, so the array can be
                // shorter than the input list.
                map[image]?.let {
                    stringer.`object`()
                        .key("type")
                        .value("image")
                        .key("filesize")
                        .value(file.length())
                        .key("fileid")
                        .value(it.big)
                        .key("filename")
                        .value(
                            if (ImageUtils.isImageFile(file.name)) {
                                file.name
                            } else {
                                // A name that isn't recognised as an image gets ".png" appended,
                                // so "clip.tmp" becomes "clip.tmp.png".
                                file.name + ".png"
                            }
                        )

                    // The scene_type key is written only when sceneType is non-null.
                    sceneType?.let { type ->
                        stringer.key("scene_type").value(type)
                    }
                    stringer.endObject()
                }
            }
            stringer.endArray()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return stringer.toString()
    }
}
