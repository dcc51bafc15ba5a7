/*
 * Builds a ChapterItem from one chapter JSON object: Xson maps the plain fields, then the course
 * cover, "datum_list" items, "audio_list" entries and the handout are filled in by hand. When Xson
 * returns null, a default ChapterItem is returned without any of those extras.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.room.replay.audio.AudioLearnBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

object ChapterItemJSON {
    fun parseChapterItem(jsonObject: JSONObject): ChapterItem {
        val chapterItem = Xson().fromJsonClass(jsonObject.toString(), ChapterItem::class.java) ?: return ChapterItem()
        val course = jsonObject.optJSONObject("course")
        course?.let {
            chapterItem.cover = SJ.getStringByKeys(course, "cover", "cover_url")
        }

        // Both lists are set even when their arrays are missing, so later code can dereference
        // them; null or empty entries are skipped.
        chapterItem.itemList = ArrayList()
        val jsonArray = jsonObject.optJSONArray("datum_list")
        jsonArray?.let {
            for (i in 0 until jsonArray.length()) {
                val optJSONObject = jsonArray.optJSONObject(i)
                if (T.isNonEmptyJsonObject(optJSONObject)) {
                    val item = DatumItem.fromJSON(optJSONObject!!)
                    chapterItem.itemList!!.add(item)
                }
            }
        }

        chapterItem.audioList = ArrayList()
        val audioArray = jsonObject.optJSONArray("audio_list")
        audioArray?.let {
            for (i in 0 until audioArray.length()) {
                val jsonObject = audioArray.optJSONObject(i)
                if (T.isNonEmptyJsonObject(jsonObject)) {
                    val audioLearnBean = AudioLearnBean(jsonObject!!)
                    chapterItem.audioList!!.add(audioLearnBean)
                }
            }
        }

        // A handout bean is created even when "handout" is absent, with handoutStatus defaulting
        // to -1.
        val handout = jsonObject.optJSONObject("handout")
        chapterItem.handout = ItemBean()
        chapterItem.handout!!.id = SJ.getInt(handout, "id")
        chapterItem.handout!!.handoutStatus = SJ.getInt(handout, "handout_status", -1)
        return chapterItem
    }
}
