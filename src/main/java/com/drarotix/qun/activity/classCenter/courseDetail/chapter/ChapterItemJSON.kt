/*
 * Builds ChapterItem objects from JSON in two shapes: a flat object, or one whose id, name, test
 * and view flags and cover sit under a nested chapter object. Both methods then read datum_list,
 * audio_list, handout and share from the outer object in the same way, so a change to one usually
 * belongs in both. The item and audio lists are always replaced with new lists before filling, and
 * handout is always given a new ItemBean.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter

import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

object ChapterItemJSON {

    /**
     * 解析课时
     */
    fun parseItem(jsonObject: JSONObject): ChapterItem {
        val item = ChapterItem()
        item.id = SJ.optString(jsonObject, "id")
        item.title = SJ.optString(jsonObject, "name")
        item.allowTest = SJ.optInt(jsonObject, "allow_test")
        item.allView = SJ.optInt(jsonObject, "allow_view")
        item.cover = SJ.optString(jsonObject, "cover_url")
        // trial_limit, is_paid and role are read with JSONObject.optInt directly, which gives 0
        // when the key is missing or its value cannot be read as a number.
        item.trialLimit = jsonObject.optInt("trial_limit")
        item.isPaid = jsonObject.optInt("is_paid")
        item.role = jsonObject.optInt("role")
        val datumArray = jsonObject.optJSONArray("datum_list")
        // itemList is set to a new empty list first, so it stays empty rather than unset when
        // datum_list is missing.
        item.itemList = ArrayList()
        if (T.isValid(datumArray)) {
            datumArray.length().let { len ->
                for (i in 0 until len) {
                    val datumObject = datumArray.optJSONObject(i)
                    // Entries rejected by T.isValid are skipped, so itemList can be shorter than
                    // the JSON array.
                    if (T.isValid(datumObject)) {
                        item.itemList.add(DatumItem.parseJSON(datumObject))
                    }
                }
            }
        }
        val audioArray = jsonObject.optJSONArray("audio_list")
        item.audioList = ArrayList()
        if (T.isValid(audioArray)) {
            audioArray.length().let { len ->
                for (i in 0 until len) {
                    val audioObject = audioArray.optJSONObject(i)
                    if (T.isValid(audioObject)) {
                        // Each audio entry is handed whole to the AudioInfo constructor, which
                        // does its own field reading.
                        item.audioList.add(AudioInfo(audioObject))
                    }
                }
            }
        }
        val handoutJsonObject = jsonObject.optJSONObject("handout")
        // handoutJsonObject may be null here; it is passed straight to SJ.optInt, with -1 given as
        // the default for handout_status.
        item.handout = ItemBean()
        item.handout!!.id = SJ.optInt(handoutJsonObject, "id")
        item.handout!!.handoutStatus = SJ.optInt(handoutJsonObject, "handout_status", -1)
        val shareObject = jsonObject.optJSONObject("share")
        // shareInfo is assigned only when a share object is present; otherwise it keeps the value
        // ChapterItem starts with.
        if (shareObject != null) {
            val shareInfo = ShareInfo()
            shareInfo.title = shareObject.optString("title")
            shareInfo.desc = shareObject.optString("desc")
            shareInfo.icon = shareObject.optString("icon")
            shareInfo.url = shareObject.optString("url")
            item.shareInfo = shareInfo
        }
        return item
    }
    /**
     * 解析课时
     */
    fun parseWrappedItem(jsonObject: JSONObject): ChapterItem {
        val item = ChapterItem()
        // In this shape the basic fields live under chapter; if that key is absent they keep
        // ChapterItem's defaults, while the lists, handout and share below are still parsed.
        val wrappedJsonObject = SJ.optJSONObject(jsonObject, "chapter")
        if (null != wrappedJsonObject) {
            item.id = SJ.optString(wrappedJsonObject, "id")
            item.title = SJ.optString(wrappedJsonObject, "name")
            item.allowTest = SJ.optInt(wrappedJsonObject, "allow_test")
            item.allView = SJ.optInt(wrappedJsonObject, "allow_view")
            item.cover = SJ.optString(wrappedJsonObject, "cover_url")
            // trial_limit and is_paid come from the outer object, not from chapter, yet are read
            // only when chapter exists; role is not read in this shape.
            item.trialLimit = jsonObject.optInt("trial_limit")
            item.isPaid = jsonObject.optInt("is_paid")
        }
        // From here on the steps match parseItem step for step, all reading from the outer object.
        val datumArray = jsonObject.optJSONArray("datum_list")
        item.itemList = ArrayList()
        if (T.isValid(datumArray)) {
            datumArray.length().let { len ->
                for (i in 0 until len) {
                    val datumObject = datumArray.optJSONObject(i)
                    if (T.isValid(datumObject)) {
                        item.itemList.add(DatumItem.parseJSON(datumObject))
                    }
                }
            }
        }
        val audioArray = jsonObject.optJSONArray("audio_list")
        item.audioList = ArrayList()
        if (T.isValid(audioArray)) {
            audioArray.length().let { len ->
                for (i in 0 until len) {
                    val audioObject = audioArray.optJSONObject(i)
                    if (T.isValid(audioObject)) {
                        item.audioList.add(AudioInfo(audioObject))
                    }
                }
            }
        }
        val handoutJsonObject = jsonObject.optJSONObject("handout")
        item.handout = ItemBean()
        item.handout!!.id = SJ.optInt(handoutJsonObject, "id")
        item.handout!!.handoutStatus = SJ.optInt(handoutJsonObject, "handout_status", -1)
        val shareObject = jsonObject.optJSONObject("share")
        if (shareObject != null) {
            val shareInfo = ShareInfo()
            shareInfo.title = shareObject.optString("title")
            shareInfo.desc = shareObject.optString("desc")
            shareInfo.icon = shareObject.optString("icon")
            shareInfo.url = shareObject.optString("url")
            item.shareInfo = shareInfo
        }
        return item
    }
}
