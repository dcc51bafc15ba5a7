/*
 * An ImageView subclass that loads remote pictures through Glide and chooses a display style for
 * each request: circle, rounded corners, cropped multi-image cell, attachment preview, video-note
 * sizing, still GIF emoticon or plain load. The public setters first store options such as corner
 * radius, force flag or target size. They then call setImageData, which gives a GifHelper the
 * first chance at the url, skips a value equal to currentUrl and shows the default resource.
 * Otherwise it calls loadImage, which picks a path from the getFlag value, the view's tags and
 * bigEmo. Each path builds its request with buildRequest and hands the bitmap back through a
 * custom target. onDraw applies the per-image rotation and records the canvas's maximum bitmap
 * size in companion fields shared by all instances.
 */
package com.drarotix.qun.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.drarotix.qun.R
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.AsyncImageLoader
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.SettingHelper
import com.drarotix.qun.utils.T
import java.io.File
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * The view extends the platform ImageView directly, so the lint check that asks for the AppCompat
 * variant is silenced.
 */
@SuppressLint("AppCompatCustomView")
open class AsyncImageView : ImageView {

    /**
     * Holds the XImageData value of the last request so that setImageData can skip a repeat.
     * setImageBitmap, setImageResource and onDetachedFromWindow reset it to "", so a repeat call
     * is skipped only until one of them runs.
     */
    private var currentUrl: String? = null
    /**
     * Degrees taken from the image data, applied in onDraw through applyRotation; 0 draws
     * unrotated.
     */
    private var rotation: Int = 0
    /**
     * The placeholder and fallback resource. It comes from the src attribute, is replaced by any
     * nonzero resource passed to setImageData, and is also replaced when an empty url is given.
     */
    private var defaultResId: Int = 0
    /**
     * Corner radius in pixels. getFlag also returns it as the load flag, and while it is above 0
     * setImageBitmap rounds every bitmap set on the view.
     */
    private var roundRadius: Int = 0
    private var sizeInDp: Boolean = false
    private var circle: Boolean = false
    /**
     * Takes effect in getFlag only while roundRadius is 0 or less.
     */
    private var fitWidth: Boolean = false
    /**
     * When set and the picture quality setting is 2, setNormalPicture requests the .gif form of a
     * .jpg url.
     */
    private var gifEnabled: Boolean = false
    /**
     * Created lazily by initGifHelper on the first setImageData call and kept for the life of the
     * view.
     */
    private var gifHelper: GifHelper? = null
    /**
     * Set by setPictureAndFlag and kept for later calls; it is passed to setUseCache and selects
     * the emoticon path in loadImage.
     */
    private var bigEmo: Boolean = false

    /**
     * Shared by the multi-image, attachment and normal paths. Both callbacks return false, so
     * Glide still delivers the bitmap or the error to the target. buildRequest always loads a
     * String, so the cast of model holds for the requests built there.
     */
    private val listener = object : RequestListener<Bitmap> {
        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            gifHelper?.preloadImage(model as String)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            try {
                Log.e("AsyncImageView", "onException $model")
                e?.printStackTrace()
            } catch (e1: NullPointerException) {
                e1.printStackTrace()
            }
            return false
        }
    }

    /**
     * When true, setImageData reloads even a value equal to currentUrl. It stays set until the
     * next setPictureWithOptions call.
     */
    private var forceReload: Boolean = false
    /**
     * The requested size from loadWithSize, where 0 means unset. It is used as the Glide override
     * size, the GIF size, the multi-image scale target and the rotation pivot.
     */
    private var targetWidth: Int = 0
    private var targetHeight: Int = 0
    /**
     * Built on the first setDoubleNotePicture call and reused for later loads.
     */
    private var doubleNoteListener: RequestListener<Bitmap>? = null

    companion object {
        @JvmField
        val placeholderDrawable = R.drawable.chat_sending_pic
        /**
         * Shared by all instances. A value of 0 means not yet read, and onDraw sets it to -1
         * before trying, so the read is attempted only once per process.
         */
        private var maxBitmapWidth = 0
        private var maxBitmapHeight = 0

        @JvmStatic
        val openglMaxWidth: Int get() = maxBitmapWidth

        @JvmStatic
        val openglMaxHeight: Int get() = maxBitmapHeight

        /**
         * Warms Glide's cache with the source data at 480 by 480 px without a view. Glide.with
         * throws IllegalArgumentException for a destroyed activity, and that case is dropped
         * silently.
         */
        @JvmStatic
        fun preloadImage(context: Context, imageUrl: String) {
            try {
                Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .preload(480, 480)
            } catch (e: IllegalArgumentException) {
            }
        }
    }

    /**
     * With no attributes, the radius, circle and fit flags stay at their defaults and no default
     * resource is set.
     */
    constructor(context: Context?) : super(context) {
        gifEnabled = false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The corner radius is read as a plain integer. It is converted from dp to px only when it
        // is positive and isroundcornerdp is true. recycle returns the TypedArray once all values
        // are read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView, 0, 0)
        roundRadius = array.getInt(R.styleable.AsyncImageView_roundcorner, 0)
        sizeInDp = array.getBoolean(R.styleable.AsyncImageView_isroundcornerdp, false)
        circle = array.getBoolean(R.styleable.AsyncImageView_iscircle, false)
        fitWidth = array.getBoolean(R.styleable.AsyncImageView_isfitchat, false)
        gifEnabled = array.getBoolean(R.styleable.AsyncImageView_isFitGif, false)
        defaultResId = array.getResourceId(R.styleable.AsyncImageView_src, 0)
        if (roundRadius > 0 && sizeInDp) {
            roundRadius = DensityUtil.dip2px(context, roundRadius)
        }
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Parses the same attributes as the two-argument form. defStyle goes only to the
        // superclass, because the attributes here are read with no default style.
        val array = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView, 0, 0)
        roundRadius = array.getInt(R.styleable.AsyncImageView_roundcorner, 0)
        sizeInDp = array.getBoolean(R.styleable.AsyncImageView_isroundcornerdp, false)
        circle = array.getBoolean(R.styleable.AsyncImageView_iscircle, false)
        fitWidth = array.getBoolean(R.styleable.AsyncImageView_isfitchat, false)
        gifEnabled = array.getBoolean(R.styleable.AsyncImageView_isFitGif, false)
        defaultResId = array.getResourceId(R.styleable.AsyncImageView_src, 0)
        if (roundRadius > 0 && sizeInDp) {
            roundRadius = DensityUtil.dip2px(context, roundRadius)
        }
        array.recycle()
    }

    /**
     * Uses setImageDrawable, which this class does not override, so unlike setImageBitmap it
     * leaves currentUrl unchanged.
     */
    private fun setRoundedBitmap(bitmap: Bitmap, radius: Int) {
        val drawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(this.resources, bitmap)
        drawable.setCornerRadius(radius.toFloat())
        setImageDrawable(drawable)
    }

    /**
     * Runs under the instance lock. currentUrl is set here because setImageData has just cleared
     * it by calling setImageResource. The first matching branch wins: the flag classes from
     * AsyncImageLoader come first, then the view tags, then bigEmo, and a plain load is the
     * fallback.
     */
    @Synchronized
    private fun loadImage(data: XImageData, flag: Int) {
        data.setUseCache(bigEmo)
        currentUrl = data.toValue()
        if (!T.isNotEmpty(currentUrl)) return
        rotation = data.getUserDegree()
        when {
            AsyncImageLoader.isCdnType(flag) -> setCirclePicture(data.showUrl)
            AsyncImageLoader.isSmallSize(flag) -> setRoundPicture(data.showUrl)
            // A multi-image cell is marked by a plain view tag equal to the msg_list_multi_img_tag
            // string; the bitmap is then stretched to the target size when one is set.
            getTag() is String && context.getString(R.string.msg_list_multi_img_tag) == getTag() -> {
                val options = RequestOptions().centerCrop()
                buildRequest(data.showUrl)
                    ?.let { req ->
                        req.placeholder(defaultResId)
                            ?.let { withPlaceholder ->
                                withPlaceholder.apply(options)?.let { withOptions ->
                                    withOptions.listener(listener)?.let { withListener ->
                                        withListener.into(object : BitmapImageViewTarget(this@AsyncImageView) {
                                            override fun setResource(resource: Bitmap?) {
                                                // Drawing a recycled bitmap throws on a Canvas, so
                                                // such a resource, like a null one, leaves the
                                                // current drawable in place.
                                                if (resource == null || resource.isRecycled) return
                                                if (!scaleMultiImage(resource)) {
                                                    this@AsyncImageView.setImageBitmap(resource)
                                                }
                                            }
                                        })
                                    }
                                }
                            }
                    }
            }
            // An attachment preview is marked by the string "attachment_pre" under the
            // decode_failed tag key.
            getTag(R.id.decode_failed) is String
                    && "attachment_pre" == getTag(R.id.decode_failed) ->
                setAttachmentPicture(data)
            // An Int under the iv_play key selects video-note sizing; that Int is the maximum
            // width passed to resizeLayout.
            getTag(R.id.iv_play) is Int -> setDoubleNotePicture(data)
            bigEmo -> {
                val url = currentUrl.orEmpty()
                // A plain value is used as is. A JSON object has its file_id read instead, and a
                // parse failure leaves cdn as "" before it is passed to CqObjectUtils.getCdnUrl.
                var cdn: String? = url
                // a JSON value carries the emoticon's file id
                if (url.startsWith("{") && url.endsWith("}")) {
                    cdn = ""
                    try {
                        cdn = SJ.getStringByKeys("", JSONObject(url), "file_id")
                    } catch (e: JSONException) {
                    }
                }
                setBigEmoThumbPicture(CqObjectUtils.getCdnUrl(cdn))
            }
            else -> setNormalPicture(data.showUrl)
        }
    }

    // 10000 selects the circle picture, 10001 the fit-width picture, otherwise the corner radius
    private fun getFlag(): Int {
        val radius = roundRadius
        // For example, circle off, fitWidth on and radius 0 give 10001. With radius 12 the result
        // is 12 and fitWidth has no effect.
        return when {
            circle -> 10000
            fitWidth && radius <= 0 -> 10001
            else -> radius
        }
    }

    /**
     * Checks only the direct children of the parent ViewGroup and returns the first GifImageView.
     * It returns null when the view is not inside a ViewGroup, and it runs only once, from
     * initGifHelper.
     */
    private fun findGifImageView(): GifImageView? {
        val vg = parent as? ViewGroup ?: return null
        for (i in 0 until vg.childCount) {
            val child = vg.getChildAt(i)
            if (child is GifImageView) return child
        }
        return null
    }

    /**
     * Returns null for an empty url, or when Glide.with throws IllegalArgumentException for a
     * destroyed activity. The caller then skips the load and the placeholder from setImageData
     * stays. DATA caching keeps the source bytes on disk.
     */
    private fun buildRequest(s: String): RequestBuilder<Bitmap>? {
        if (TextUtils.isEmpty(s)) return null
        return try {
            Glide.with(context).asBitmap().load(s).diskCacheStrategy(DiskCacheStrategy.DATA)
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun initGifHelper() {
        if (gifHelper == null) {
            gifHelper = GifHelper(this, findGifImageView())
        }
    }

    /**
     * Only a Context that is itself an Activity is checked; any other context counts as not
     * finishing.
     */
    private fun isActivityFinishing(): Boolean = (context as? Activity)?.isFinishing == true

    /**
     * Saves the canvas only when it returns true, so onDraw must restore exactly in that case to
     * keep save and restore balanced.
     */
    private fun applyRotation(canvas: Canvas): Boolean {
        if (rotation == 0) return false
        canvas.save()
        // The rotation pivots on the centre of the requested target size, not the measured view
        // size. With no target size set, the pivot is the centre of the view.
        val pivotW = if (targetWidth > 0) targetWidth else width
        val pivotH = if (targetHeight > 0) targetHeight else height
        // For example, with a 300 by 200 target and rotation 90, the canvas turns 90 degrees about
        // (150, 100).
        canvas.rotate(rotation.toFloat(), (pivotW / 2).toFloat(), (pivotH / 2).toFloat())
        return true
    }

    /**
     * Calls the ImageView method directly, past this class's override, so currentUrl is not
     * cleared.
     */
    private fun setImageResourceSuper(i: Int) {
        super.setImageResource(i)
    }

    /**
     * Crops to the view. A null or recycled bitmap shows the damaged-attachment icon instead of
     * keeping the placeholder.
     */
    private fun setAttachmentPicture(data: XImageData) {
        val options = RequestOptions().centerCrop()
        buildRequest(data.showUrl)
            ?.let { req ->
                req.placeholder(defaultResId)
                    ?.let { withPlaceholder ->
                        withPlaceholder.apply(options)?.let { withOptions ->
                            withOptions.listener(listener)?.let { withListener ->
                                withListener.into(object : BitmapImageViewTarget(this@AsyncImageView) {
                                    override fun setResource(resource: Bitmap?) {
                                        if (resource != null && !resource.isRecycled) {
                                            this@AsyncImageView.setImageBitmap(resource)
                                        } else {
                                            this@AsyncImageView.setImageResourceSuper(R.drawable.attach_damage_download)
                                        }
                                    }
                                })
                            }
                        }
                    }
            }
    }

    /**
     * Fetches the emoticon as a file and decodes it as a GifDrawable. Stopping it at once shows a
     * still frame. A missing file or an IOException leaves the placeholder in place.
     */
    @SuppressLint("CheckResult")
    private fun setBigEmoThumbPicture(s: String) {
        try {
            Glide.with(context).asFile().load(s).placeholder(defaultResId)
                .into(object : CustomTarget<File>() {
                    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                        if (resource.exists()) {
                            try {
                                val drawable = GifDrawable(resource.absolutePath)
                                drawable.stop()
                                this@AsyncImageView.setImageDrawable(drawable)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Only a placeholder that is itself a GifDrawable is recycled when the target
                    // is cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        (placeholder as? GifDrawable)?.recycle()
                    }
                })
        } catch (e: IllegalArgumentException) {
        }
    }

    private fun setCircleBitmap(bitmap: Bitmap) {
        val drawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap)
        drawable.setCircular(true)
        setImageDrawable(drawable)
    }

    /**
     * Returns without loading when the context is destroyed. No listener is attached, so GifHelper
     * preloading does not run on this path. A null bitmap keeps the current drawable.
     */
    private fun setCirclePicture(s: String) {
        if (BaseActivityUtils.isContextDestroyed(context)) return
        val options = RequestOptions().centerCrop()
        buildRequest(s)
            ?.let { req ->
                req.placeholder(defaultResId)
                    ?.let { withPlaceholder ->
                        withPlaceholder.apply(options)?.let { withOptions ->
                            withOptions.into(object : BitmapImageViewTarget(this@AsyncImageView) {
                                override fun setResource(resource: Bitmap?) {
                                    resource?.let { this@AsyncImageView.setCircleBitmap(it) }
                                }
                            })
                        }
                    }
            }
    }

    /**
     * SIZE_ORIGINAL makes the listener see the true pixel size. Glide calls the listener before
     * the target, so resizeLayout first sets the layout size from the tag width, and then
     * setResource scales the bitmap to that new layout size.
     */
    private fun setDoubleNotePicture(data: XImageData) {
        if (doubleNoteListener == null) {
            doubleNoteListener = object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (resource.width > 0 && resource.height > 0) {
                        val key = getTag(R.id.iv_play) as? Int ?: 0
                        resizeLayout(key, resource.width, resource.height)
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    try {
                        Log.e("AsyncImageView", "onException $model")
                        e?.printStackTrace()
                    } catch (e1: NullPointerException) {
                        e1.printStackTrace()
                    }
                    return false
                }
            }
        }
        val options = RequestOptions()
            .centerCrop()
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        buildRequest(data.showUrl)
            ?.let { req ->
                req.placeholder(defaultResId)
                    ?.let { withPlaceholder ->
                        withPlaceholder.apply(options)?.let { withOptions ->
                            withOptions.listener(doubleNoteListener!!)?.let { withListener ->
                                withListener.into(object : BitmapImageViewTarget(this@AsyncImageView) {
                                    override fun setResource(resource: Bitmap?) {
                                        // scaleBitmapToView returns null when no scaling is
                                        // needed; the original bitmap is then used as is.
                                        val resBmp = resource?.let { scaleBitmapToView(it) } ?: resource
                                        if (resBmp == null || resBmp.isRecycled) {
                                            this@AsyncImageView.setImageResourceSuper(this@AsyncImageView.defaultResId)
                                        } else {
                                            this@AsyncImageView.setImageBitmap(resBmp)
                                        }
                                    }
                                })
                            }
                        }
                    }
            }
    }

    /**
     * In the GIF branch, replace changes every ".jpg" in the url, so "a.jpg" becomes "a.gif". That
     * request has no placeholder and no listener.
     */
    private fun setNormalPicture(s: String) {
        if (gifEnabled && SettingHelper.getPicQuality(context) == 2) {
            buildRequest(
                if (s.endsWith(".jpg")) s.replace(".jpg", ".gif") else s
            )?.let {
                it.into(this)
            }
            return
        }
        // Both target dimensions must be positive before the override size is used; otherwise
        // Glide sizes to the view.
        if (targetWidth > 0 && targetHeight > 0) {
            val options = RequestOptions().override(targetWidth, targetHeight)
            buildRequest(s)?.let { req ->
                req.placeholder(defaultResId)
                    ?.let { withPlaceholder ->
                        withPlaceholder.apply(options)?.let { withOptions ->
                            withOptions.listener(listener)?.let { withListener ->
                                withListener.into(this)
                            }
                        }
                    }
            }
        } else {
            buildRequest(s)?.let { req ->
                req.placeholder(defaultResId)
                    ?.let { withPlaceholder ->
                        withPlaceholder.listener(listener)?.let { withListener ->
                            withListener.into(this)
                        }
                    }
            }
        }
    }

    /**
     * Crops to the view and rounds the corners with the radius that is current when the bitmap
     * arrives.
     */
    private fun setRoundPicture(s: String) {
        val options = RequestOptions().centerCrop()
        buildRequest(s)
            ?.let { req ->
                req.placeholder(defaultResId)
                    ?.let { withPlaceholder ->
                        withPlaceholder.apply(options)?.let { withOptions ->
                            withOptions.into(object : BitmapImageViewTarget(this@AsyncImageView) {
                                override fun setResource(resource: Bitmap?) {
                                    resource?.let {
                                        this@AsyncImageView.setRoundedBitmap(it, this@AsyncImageView.roundRadius)
                                    }
                                }
                            })
                        }
                    }
            }
    }

    /**
     * The view must already have layout params. For example, maxWidth 640 gives maxHeight 360. A
     * 1280 by 1000 image has ratio 0.78, so it becomes 460 by 360. A 1280 by 500 image becomes 640
     * by 250. A 100 by 100 image stays 100 by 100, because its width is under 640/3. A 400 by 300
     * image reaches the last branch and scales up to 480 by 360.
     */
    private fun resizeLayout(maxWidth: Int, imageWidth: Int, imageHeight: Int) {
        // Any non-positive size, including a missing tag width of 0, makes the view fill its
        // parent in both directions.
        if (imageWidth <= 0 || imageHeight <= 0 || maxWidth <= 0) {
            val lp = layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = lp
            return
        }
        val lp = layoutParams
        var width = maxWidth
        var height = imageHeight
        val maxHeight = maxWidth * 9 / 16
        when {
            imageWidth > maxWidth && height > maxHeight -> {
                if (height * 1.0 / imageWidth < 0.5625) {
                    width = maxWidth
                    height = height * maxWidth / imageWidth
                } else {
                    width = imageWidth * maxHeight / height
                    height = maxHeight
                }
            }
            imageWidth > maxWidth -> {
                width = maxWidth
                height = height * maxWidth / imageWidth
            }
            height > maxHeight -> {
                width = imageWidth * maxHeight / height
                height = maxHeight
            }
            imageWidth < maxWidth / 3 || height < maxHeight / 3 -> {
                width = imageWidth
            }
            else -> {
                val scaledHeight = maxWidth * height / imageWidth
                var scaledWidth = maxWidth
                val h = if (scaledHeight > maxHeight) {
                    scaledWidth = imageWidth * maxHeight / height
                    maxHeight
                } else scaledHeight
                if (scaledWidth > maxWidth) width = imageWidth else { width = scaledWidth; height = h }
            }
        }
        // The params are reassigned only when the size changes, because each assignment requests a
        // new layout pass.
        if (lp.width != width || lp.height != height) {
            lp.width = width
            lp.height = height
            layoutParams = lp
        }
    }

    /**
     * Returns true only for a multi-image cell with both target dimensions set. createScaledBitmap
     * stretches to exactly that size without keeping the aspect ratio.
     */
    private fun scaleMultiImage(bitmap: Bitmap): Boolean {
        val tag = getTag()
        if (tag !is String || context.getString(R.string.msg_list_multi_img_tag) != tag) return false
        if (targetHeight > 0 && targetWidth > 0) {
            setImageBitmap(Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true))
            return true
        }
        return false
    }

    /**
     * The target size stays set for every later load on this view, not just this one.
     */
    fun loadWithSize(url: String?, resId: Int, radius: Int, force: Boolean, width: Int, height: Int) {
        targetWidth = width; targetHeight = height
        setPictureWithOptions(url, resId, radius, force)
    }

    /**
     * Clearing currentUrl makes a reattached view load the same value again instead of skipping
     * it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        currentUrl = ""
        gifHelper?.cancelPending()
    }

    /**
     * Any exception while drawing is logged with the current url instead of crashing. A failed
     * reflective read leaves the -1 marker, so it is not retried.
     */
    override fun onDraw(canvas: Canvas) {
        try {
            // read the canvas' maximum bitmap size once, via reflection
            if (maxBitmapWidth == 0) {
                maxBitmapWidth = -1
                try {
                    val m = Canvas::class.java.getMethod("getMaximumBitmapWidth")
                    maxBitmapWidth = m.invoke(canvas) as Int
                    maxBitmapHeight = Canvas::class.java.getMethod("getMaximumBitmapHeight").invoke(canvas) as Int
                } catch (e: NoSuchMethodException) {
                }
            }
            if (applyRotation(canvas)) {
                super.onDraw(canvas)
                canvas.restore()
            } else {
                super.onDraw(canvas)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppUtils.logError("Exception", "onDraw $this  " + (currentUrl ?: "null"))
        }
    }

    /**
     * Works only when the layout params hold positive pixel sizes, so MATCH_PARENT or WRAP_CONTENT
     * return null. For example, params of 480 by 360 and a 1000 by 400 bitmap give ratio 0.4, so
     * the result is 480 by 192. A bitmap that already fits also returns null.
     */
    fun scaleBitmapToView(bitmap: Bitmap?): Bitmap? {
        val lp = layoutParams
        val width = lp.width
        val height = lp.height
        if (bitmap != null && width > 0 && height > 0 && bitmap.width > 0 && bitmap.height > 0) {
            var w = width
            var h = height
            val bw = bitmap.width
            val bh = bitmap.height
            if (bw > width && bh > height) {
                if (bitmap.height * 1.0 / bitmap.width < 0.5625) h = bh * width / bw
                else w = bw * height / bh
            } else if (bw > width) {
                h = bh * width / bw
            } else if (bitmap.height > height) {
                w = bw * height / bh
            } else { w = -1; h = -1 }
            if (w > 0 && h > 0) return Bitmap.createScaledBitmap(bitmap, w, h, true)
        }
        return null
    }

    /**
     * Null data shows d and makes it the default. Otherwise the GifHelper gets the first try; if
     * it handles the url, only currentUrl is recorded. Then the GIF is hidden and an unchanged
     * value is skipped unless forceReload is set. The default is shown before loadImage starts,
     * and a d of 0 keeps the existing default.
     */
    fun setImageData(data: XImageData?, d: Int) {
        if (data == null) { defaultResId = d; setImageResource(d); return }
        data.setUseCache(bigEmo)
        initGifHelper()
        val s = data.toValue()
        if (gifHelper!!.loadGif(data.showUrl, targetWidth, targetHeight)) { currentUrl = s; return }
        gifHelper!!.hideGif()
        if (s == currentUrl && !forceReload) return
        if (d != 0) defaultResId = d
        setImageResource(defaultResId)
        loadImage(data, getFlag())
    }

    fun showDefaultImage() { setImageResource(defaultResId) }
    fun setCircle(b: Boolean) { if (circle != b) circle = b }

    fun setData(data: XImageData?) { setImageData(data, defaultResId) }

    /**
     * Glide's bitmap targets call this method too, so a positive radius rounds the result of every
     * path that ends here.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        currentUrl = ""
        if (roundRadius > 0 && bitmap != null) setRoundedBitmap(bitmap, roundRadius)
        else super.setImageBitmap(bitmap)
    }

    override fun setImageResource(resId: Int) { super.setImageResource(resId); currentUrl = "" }

    /**
     * Falls back to a gray color resource when no default was ever set.
     */
    fun setPicture(s: String?) {
        if (defaultResId == 0) defaultResId = R.color.gray_e8e8e8
        setImageUrl(s, defaultResId)
    }

    /** The picture at url, with resId shown while it loads or when url is empty (as setImageUrl). */
    fun setPicture(s: String?, resId: Int) = setImageUrl(s, resId)

    /** The same under the name ~70 Java callers of the older screens use. */
    fun loadImage(url: String?, resId: Int) = setImageUrl(url, resId)

    /**
     * Does nothing while the host activity is finishing, not even showing the placeholder. An
     * empty url shows resId and makes it the default.
     */
    fun setImageUrl(url: String?, resId: Int) {
        if (isActivityFinishing()) return
        if (!T.isNotEmpty(url)) { defaultResId = resId; setImageResource(resId); return }
        setImageData(XImageData(url), resId)
    }

    fun setPictureAndFlag(url: String?, bigEmo: Boolean) { this.bigEmo = bigEmo; setImageUrl(url, defaultResId) }

    /**
     * The radius is taken in pixels as given; no dp conversion is applied.
     */
    fun setPictureWithRadius(url: String?, radius: Int) { roundRadius = radius; setPicture(url) }

    fun setPictureAndRadius(url: String?, resId: Int, radius: Int) { roundRadius = radius; setImageUrl(url, resId) }

    /**
     * Both the radius and the force flag stay set for later calls on this view.
     */
    fun setPictureWithOptions(url: String?, resId: Int, radius: Int, force: Boolean) {
        roundRadius = radius
        forceReload = force
        setImageUrl(url, resId)
    }
}
