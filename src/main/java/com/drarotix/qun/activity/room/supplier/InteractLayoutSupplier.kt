/*
 * Holds the latest interact layout, parsed from a JSON object's layout_setting, and answers layout
 * queries from it. setLayout and onPush both go through updateLayoutBean, which caches the
 * chapter_id alongside the parsed bean. A missing layout_setting, or a bean with a negative video
 * layout, leaves the previous cache in place. Until a layout is cached, every boolean query
 * returns false and layoutValue returns defaultValue.
 */
package com.drarotix.qun.activity.room.supplier

import android.util.Log
import com.drarotix.productlibrary.utils.SdLogUtils
import com.drarotix.qun.activity.live.live.model.PhotoFrameModeFlag
import com.drarotix.qun.activity.room.interact.model.InteractLayoutBean
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

object InteractLayoutSupplier {
    val defaultValue: Int
        get() = 999

    private var cachedLayout: Pair<String, InteractLayoutBean>? = null

    private val layoutBean: InteractLayoutBean?
        get() = cachedLayout?.second

    private fun getChapterId(obj: JSONObject): String {
        return obj.optString("chapter_id")
    }

    val layoutValue: Int
        get() {
            val bean = layoutBean
            return when {
                bean == null -> defaultValue
                // Only video mode yields the bean's max number: video mode with max 4 gives 4,
                // while any other mode or no bean gives 999.
                bean.isVideoMode() -> bean.getMaxNum()
                else -> defaultValue
            }
        }

    @JvmStatic
    fun isLayoutEnabled(): Boolean = layoutBean?.isSingleSpeaker() ?: false
    @JvmStatic
    fun isLayoutHidden(): Boolean = layoutBean?.isVideoMode() ?: false
    @JvmStatic
    fun isLayoutFixed(): Boolean = layoutBean?.isMultiGrid() ?: false
    @JvmStatic
    fun isLayoutLocked(): Boolean = layoutBean?.isDualGrid() ?: false
    /** The four-window video layout. */
    @JvmStatic
    fun isLandscape4(): Boolean = layoutBean?.let { it.isVideoMode() && it.getMaxNum() == 4 } ?: false

    fun setLayout(layout: JSONObject) {
        updateLayoutBean(layout)
    }

    private fun logMessage(msg: String) {
        Log.d("InteractLayoutSupplier", msg)
        SdLogUtils.writeLog("InteractLayoutSupplier", "$msg\r\n")
    }

    private fun parseLayoutBean(json: JSONObject): InteractLayoutBean? {
        return Xson().fromJsonClass(
            json.toString(),
            InteractLayoutBean::class.java
        )?.let {
            // A negative video layout makes this return null, so updateLayoutBean keeps the old
            // cached layout.
            if (it.getVideoLayout() >= 0) {
                logMessage("parse $json $it")
                it
            } else {
                null
            }
        }
    }

    private fun updateLayoutBean(json: JSONObject) {

        val key = getChapterId(json)
        json.optJSONObject("layout_setting")?.let {
            logMessage("updateBean key=$key $it ")
            parseLayoutBean(it)?.let { bean ->
                cachedLayout = Pair(key, bean)
            }
        }
    }

    fun onPush(payload: JSONObject) {
        // Pushes of any other type are ignored.
        if ("layout_setting" != payload.optString("type")) return

        logMessage("onPush $payload ")
        updateLayoutBean(payload)
        // Checks the cached bean after the update, which may still be the previous bean if the
        // pushed layout failed to parse.
        if (layoutBean?.isVideoMode() == true) {
            EventBusUtils.post(PhotoFrameModeFlag())
        }
    }
}
