/*
 * Turns a JSON layout setting into frames in the layout's own coordinates, then into pixel frames
 * sized for the current screen. parseLayout reads the numeric settings and the canvas, main,
 * mini_list and chat objects into OriginPhotoFrame instances held on a LiveInteractParam.
 * applyFullFormat and applyFitFormat then derive either a square full-screen layout or a landscape
 * fit layout and cache it in fullFormat or fitFormat. FormatLiveInteractParam scales every frame
 * by one shared factor through FormatPhotoFrame.scaleFrom. Parsing has to come first, because both
 * apply methods return without building anything until a canvas of positive width and height is
 * present.
 */
package com.drarotix.qun.activity.live.live.livemic.model

import android.content.Context
import android.graphics.Color
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T
import org.json.JSONObject

/**
 * Layout parameters for live mic interaction.
 */
class LiveInteractParam {
    /**
     * parseLayout fills these from max_num, video_mode, video_layout and hide_icon, so the initial
     * values here only hold for an instance that was never parsed.
     */
    var maxNum = 0
    var videoMode = 1
    var videoLayout = 1
    var hideIcon = 0

    /**
     * These frames are in the layout's own coordinate space; each stays null, or the list stays
     * empty, when parseLayout finds no non-empty entry for it.
     */
    var canvasFrame: OriginPhotoFrame? = null
    var mainFrame: OriginPhotoFrame? = null
    val miniList = ArrayList<OriginPhotoFrame>()
    var chatFrame: OriginPhotoFrame? = null

    /**
     * Both stay null until the matching apply method runs with a canvas of positive size, and
     * after that they are reused unless force is passed.
     */
    var fullFormat: FormatLiveInteractParam? = null     // Format layout for full-screen mode.
    var fitFormat: FormatLiveInteractParam? = null      // Format layout for fit mode.

    /**
     * Scales every source frame by height divided by the canvas width, so the canvas ends up
     * height pixels wide. With fitMode and a box wider than it is tall, the result is centred
     * horizontally by (width - height) / 2, for example (2340 - 1000) / 2 = 670.
     */
    class FormatLiveInteractParam(
        private val width: Int,
        private val height: Int,
        private val param: LiveInteractParam,
        private val fitMode: Boolean = true,
    ) {
        var canvasFormat: FormatPhotoFrame? = null
            private set
        var mainFormat: FormatPhotoFrame? = null
            private set
        var chatFormat: FormatPhotoFrame? = null
            private set
        val miniFormats = ArrayList<FormatPhotoFrame>()

        init {
            // A missing canvas, or one of width 0, leaves the scale at 1.0 and avoids a division
            // by zero; height 1000 over a canvas width of 720 gives about 1.389.
            val scale = if (param.canvasFrame?.width ?: 0 > 0) {
                height * 1.0 / param.canvasFrame?.width!!  // Use target width over source width.
            } else {
                1.0
            }
            param.canvasFrame?.let {
                canvasFormat = FormatPhotoFrame()
                canvasFormat?.scaleFrom(scale, it)
                // The canvas and chat frames have their left replaced by the offset rather than
                // shifted, and the main frame gets no offset at all.
                if (fitMode && width - height > 0) {
                    canvasFormat?.left = ((width - height) / 2)
                }
            }

            param.mainFrame?.let {
                mainFormat = FormatPhotoFrame()
                mainFormat?.scaleFrom(scale, it)
            }

            param.chatFrame?.let {
                chatFormat = FormatPhotoFrame()
                chatFormat?.scaleFrom(scale, it)
                if (fitMode && width - height > 0) {
                    chatFormat?.left = ((width - height) / 2)
                }
            }

            if (T.isNonEmptyArrayList(param.miniList)) {
                miniFormats.clear()
                for (miniFrame in param.miniList) {
                    miniFormats.add(FormatPhotoFrame().apply {
                        scaleFrom(scale, miniFrame)
                        // Mini frames keep their scaled left and have the offset added to it.
                        if (fitMode) {
                            if (this@FormatLiveInteractParam.width - this@FormatLiveInteractParam.height > 0) {
                                left += ((this@FormatLiveInteractParam.width - this@FormatLiveInteractParam.height) / 2)
                            }
                        }
                    })
                }
            }
        }
    }

    class FormatPhotoFrame {
        var isHost = false
        var left = 0
        var top = 0
        var width = 0
        var height = 0
        var backgroundColor = 0
        var radius = 0
        var strokeColor = 0
        var strokeWidth = 0

        /**
         * Copies one source frame, multiplying position, size, radius and stroke width by scale
         * and truncating toward zero, so with scale 1.5 a left of 101 becomes 151; isHost is true
         * only for a source value of 1.
         */
        fun scaleFrom(
            scale: Double,
            originParam: OriginPhotoFrame,
        ) {
            isHost = originParam.isHost == 1
            left = (originParam.left * scale).toInt()
            top = (originParam.top * scale).toInt()
            width = (originParam.width * scale).toInt()
            height = (originParam.height * scale).toInt()
            // A colour string that Color.parseColor cannot parse falls back to black for the
            // background and to 0, which is fully transparent, for the stroke.
            backgroundColor = try {
                Color.parseColor(originParam.backgroundColor)
            } catch (e: Exception) {
                Color.BLACK
            }
            radius = (originParam.radius * scale).toInt()
            strokeColor = try {
                Color.parseColor(originParam.strokeColor)
            } catch (e: Exception) {
                0
            }
            strokeWidth = (originParam.strokeWidth * scale).toInt()
        }
    }

    class OriginPhotoFrame {
        var isHost = 0
        var left = 0      // Left x.
        var top = 0       // Top y.
        var width = 0     // Width.
        var height = 0    // Height.
        var backgroundColor = ""  // Background color.
        var radius = 0.0

        var strokeColor: String? = ""      // Border color.
        var strokeWidth = 0.0     // Border width.

        companion object {
            /**
             * Fills an existing frame in place from one JSON object. Radius is read as an int and
             * widened to double. Stroke colour and width change only when a non-empty stroke
             * object is present; otherwise the frame keeps its current values.
             */
            fun parseFrame(frame: OriginPhotoFrame, json: JSONObject) {
                frame.isHost = SJ.getIntByKeys(json, 0, "is_host")
                frame.left = SJ.getIntByKeys(json, 0, "left")
                frame.top = SJ.getIntByKeys(json, 0, "top")
                frame.width = SJ.getIntByKeys(json, 0, "width")
                frame.height = SJ.getIntByKeys(json, 0, "height")
                frame.backgroundColor =
                    SJ.optString("#00000000", json, "background_color")
                frame.radius = SJ.getInt(json, "radius", 0).toDouble()

                val stroke = SJ.getJSONObject(json, "stroke")
                if (T.isNonEmptyJsonObject(stroke)) {
                    frame.strokeColor = SJ.optString("#00000000", stroke, "color")
                    frame.strokeWidth = SJ.getInt(stroke, "width", 0).toDouble()
                }
            }
        }
    }

    fun isVideoModeOne() = videoMode == 1

    companion object {
        /**
         * Builds a fresh instance on every call, so its format caches start null and need an apply
         * call afterwards.
         */
        fun parseLayout(layoutSettingJson: JSONObject): LiveInteractParam {
            return LiveInteractParam().also { param ->
                run {   // Parse configuration.
                    // Each of max_num, video_mode and video_layout is first read through
                    // SJ.optString with -1 as the fallback; only a result of -1 triggers a second
                    // read through SJ.getInt with 0 as the default.
                    param.maxNum = SJ.optString(
                        "-1",
                        layoutSettingJson,
                        "max_num"
                    ).toInt()
                    if (param.maxNum == -1) {
                        param.maxNum = SJ.getInt(layoutSettingJson, "max_num", 0)
                    }

                    param.videoMode = SJ.optString(
                        "-1",
                        layoutSettingJson,
                        "video_mode"
                    ).toInt()
                    if (param.videoMode == -1) {
                        param.videoMode = SJ.getInt(layoutSettingJson, "video_mode", 0)
                    }

                    param.videoLayout = SJ.optString(
                        "-1",
                        layoutSettingJson,
                        "video_layout"
                    ).toInt()
                    if (param.videoLayout == -1) {
                        param.videoLayout = SJ.getInt(layoutSettingJson, "video_layout", 0)
                    }

                    param.hideIcon = SJ.getInt(layoutSettingJson, "hide_icon", 0)
                }

                SJ.getJSONObject(layoutSettingJson, "layout").let {  // Parse layout.
                    // Parse canvas information.
                    SJ.getJSONObject(it, "canvas").let { canvas ->
                        if (T.isNonEmptyJsonObject(canvas)) {
                            param.canvasFrame = OriginPhotoFrame()
                            OriginPhotoFrame.parseFrame(param.canvasFrame!!, canvas!!)
                        }
                    }

                    // Parse main information
                    SJ.getJSONObject(it, "main").let { main ->
                        if (T.isNonEmptyJsonObject(main)) {
                            param.mainFrame = OriginPhotoFrame()
                            OriginPhotoFrame.parseFrame(param.mainFrame!!, main!!)
                        }
                    }

                    // Parse mini list information
                    SJ.getJSONArray(it, "mini_list").let { jsonArray ->
                        if (T.isNonEmptyJsonArray(jsonArray)) {
                            // Entries are added in array order, so index i of miniList and of any
                            // later miniFormats refer to the same frame.
                            param.miniList.clear()
                            for (idx in 0 until jsonArray!!.length()) {
                                val item = OriginPhotoFrame()
                                OriginPhotoFrame.parseFrame(item, jsonArray.optJSONObject(idx))
                                param.miniList.add(item)
                            }
                        }
                    }

                    // Parse chat information
                    SJ.getJSONObject(it, "chat").let { chat ->
                        if (T.isNonEmptyJsonObject(chat)) {
                            val frame = OriginPhotoFrame()
                            OriginPhotoFrame.parseFrame(frame, chat!!)
                            param.chatFrame = frame
                        }
                    }
                }
            }
        }

        /**
         * Builds a square layout whose side is the shorter screen dimension, for example 1080 on a
         * 1080 x 2340 screen, which gives a scale of 1080 / 720 = 1.5 for a canvas 720 wide.
         * fitMode is false, so no centring offset is applied.
         */
        fun applyFullFormat(context: Context, param: LiveInteractParam?, force: Boolean) {
            if (param == null || param.canvasFrame == null || (param.canvasFrame?.width ?: 0) <= 0 || ((
                    param.canvasFrame?.height ?: 0) <= 0)
            ) return
            if (force || (param.fullFormat == null)) {
                val screenRealWidth = ScreenUtils.getScreenWidth(context)
                var width = screenRealWidth
                if (width > ScreenUtils.getScreenHeight(context)) {
                    width = ScreenUtils.getScreenHeight(context)
                }
                val height = width // 1 : 1
                param?.apply {
                    fullFormat = FormatLiveInteractParam(width, height, this, false)
                }
            }
        }

        /**
         * Builds the layout for a landscape window. Width is the longer screen side, the usable
         * height is the shorter side minus the status bar, and the canvas is first fitted to that
         * height.
         */
        fun applyFitFormat(context: Context, param: LiveInteractParam?, force: Boolean) {
            if (param == null || param.canvasFrame == null || (param.canvasFrame?.width ?: 0) <= 0 || ((
                    param.canvasFrame?.height ?: 0) <= 0)
            ) return
            if (!force && (param.fitFormat != null)) {  // No need to refresh.
                return
            }

            var width = ScreenUtils.getScreenWidth(context)
            var height = ScreenUtils.getScreenHeight(context)
            if (width < height) {
                width = ScreenUtils.getScreenHeight(context)
                height = ScreenUtils.getScreenWidth(context)
            }

            val realHeight = height - ScreenUtils.getStatusBarHeight(context)
            param.let {
                var refreshItemWidth = 0.0
                var windowHeight = (it.canvasFrame?.height ?: 0)
                var windowWidth = (it.canvasFrame?.width ?: 0)
                var refreshItemHeight = 0.0
                // item_width becomes the canvas width at that height; for a 2340 x 1080 screen
                // with an 80 pixel status bar and a 720 x 720 canvas it is 1000.
                var item_width = width
                if ((windowWidth > 0) && (windowHeight > 0)) {
                    refreshItemHeight = realHeight * 1.0
                    refreshItemWidth = refreshItemHeight * (windowWidth * 1.0 / windowHeight)
                    item_width = refreshItemWidth.toInt()
                }

                // Shrinks only when the height-fitted width overflows the screen and a
                // width-fitted canvas would fit within the visible height.
                if ((refreshItemWidth > width) && (width * 1.0 * (windowHeight * 1.0 / windowWidth) <= realHeight)) {
                    item_width = shrinkToFit(realHeight, windowWidth, windowHeight, width)
                }
                // item_width is passed as the height argument, so the canvas is scaled to exactly
                // item_width pixels wide and centred within the screen width.
                it.fitFormat = FormatLiveInteractParam(width, item_width, param, true)
            }
        }

        /**
         * Lowers the height from realHeight in steps of 10, always taking at least one step, until
         * the canvas width at that height no longer exceeds width. For a 4 : 1 canvas and a width
         * of 2340, heights 990 down to 590 give widths above 2340, while 580 gives 2320, which is
         * returned.
         */
        private fun shrinkToFit(
            realHeight: Int,
            windowWidth: Int,
            windowHeight: Int,
            width: Int
        ): Int {
            var height = realHeight
            var refreshItemWidth: Double
            do {
                height -= 10
                refreshItemWidth = height * (windowWidth * 1.0 / windowHeight)
            } while (refreshItemWidth > width)
            return refreshItemWidth.toInt()
        }
    }
}
