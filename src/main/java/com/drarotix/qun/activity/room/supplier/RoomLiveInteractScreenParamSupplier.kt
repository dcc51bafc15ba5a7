/*
 * Keeps layout parameters for interactive live screens, one per tag, and always serves the one
 * under the highest tag. loadLiveInteractParam parses layout_setting, precomputes both the full
 * and the fit formats with the application context, and stores the result. getFormatPhotoFrame
 * then recomputes the requested format with the caller's context and maps a guest index to a frame
 * slot.
 */
package com.drarotix.qun.activity.room.supplier

import android.content.Context
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.live.live.livemic.model.LiveInteractParam
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T as ValueUtil
import org.json.JSONObject

object RoomLiveInteractScreenParamSupplier {

    private val paramManager = SparseSupplierManager<LiveInteractParam>()

    /**
     * Any exception is swallowed. An empty or missing layout_setting stores nothing, so an earlier
     * param under the same tag stays in place.
     */
    fun loadLiveInteractParam(tag: Int, liveClassObject: JSONObject) {
        try {
            val interactParamJson = SJ.getJSONObject(liveClassObject, "layout_setting")
            if (ValueUtil.isNonEmptyJsonObject(interactParamJson)) {
                val param = LiveInteractParam.parseLayout(interactParamJson!!).apply {
                    LiveInteractParam.applyFullFormat(Xnw.getApp(), this, true)
                    LiveInteractParam.applyFitFormat(Xnw.getApp(), this, true)
                }
                paramManager.put(tag, param)
            }
        } catch (e: Exception) {
        }
    }

    fun clearAll() {
        paramManager.clear()
    }

    fun removeParam(tag: Int) {
        paramManager.remove(tag)
    }

    fun getParam() = paramManager.getLatest()

    val isParamValid: Boolean
        get() = getParam()?.isVideoModeOne() == true

    /**
     * Returns null when the param is invalid, its mini list is empty, the chosen format has no
     * mini frames, or the index falls outside them.
     */
    fun getFormatPhotoFrame(
        context: Context,
        isFit: Boolean,
        index: Int
    ): LiveInteractParam.FormatPhotoFrame? {
        if (isParamValid.not()) return null
        val param = getParam()
        if (param != null && ValueUtil.isNonEmptyArrayList(param.miniList)) {
            val formatPhotoFrames = if (isFit) {
                param.let {
                    LiveInteractParam.applyFitFormat(context, it, false)
                    it.fitFormat?.miniFormats
                }
            } else {
                param.let {
                    LiveInteractParam.applyFullFormat(context, it, false)
                    it.fullFormat?.miniFormats
                }
            }
            return if (ValueUtil.isNonEmptyArrayList(formatPhotoFrames)) {
                if (index >= formatPhotoFrames!!.size) return null
                // 如果占了第一个位置
                val hostFormat = formatPhotoFrames[0]
                // When the first frame belongs to the host, guest indexes shift by one. For
                // example, with three frames and frame 0 as host, index 1 maps to frame 2, and
                // index 2 returns null.
                val realIndex = if (hostFormat.isHost) index + 1 else index
                if (realIndex >= formatPhotoFrames.size) return null
                formatPhotoFrames[realIndex]
            } else null
        } else return null
    }
}
