/*
 * Draws text by hand inside a RelativeLayout, beside an optional top-left image child whose size
 * comes from a JSON attribute in dp. setContent picks the mode: with an image URL, the text
 * becomes trimmed plain text that flows into a rect to the right of the image and then into one
 * below it. Without a URL, the text is parsed as HTML and drawn as a single StaticLayout.
 * onMeasure sets the line height and runs the drawing routines with a null canvas to get an
 * EXACTLY height spec. dispatchDraw runs them again on the real canvas before drawing the
 * children, so the image sits over the text.
 */
package com.drarotix.qun.widget.richtext

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.text.Layout
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.drarotix.qun.R
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.view.AsyncImageView
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.max
import kotlin.math.min

/**
 *
 * 文本左上角的图片
 */
@SuppressLint("UseKtx")
class LeftTopImageTextView @SuppressLint("ResourceType") constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var textPaint: TextPaint
    private var textSize = spToPx(14)
    private var textColor = Color.BLACK
    private var text: String? = null
    private var spannedText: Spanned? = null
    private var minHeight = 0
    private var lineHeight = 0
    /**
     * Pixel height of one line in the paint's font, cached by calcTextHeight until a size change
     * forces a recount.
     */
    private var textHeight = 0
    /**
     * Line height in px from the custom attribute; 0 means unset, and lines then take the font's
     * own height.
     */
    private var attrLineHeight = 0
    private var imageView: AsyncImageView? = null
    /**
     * Height in px summed while measuring: vertical padding, then the image's leftover below its
     * last full line, then one lineHeight per laid-out line.
     */
    private var maxHeight = 0
    private var heightMeasureSpec = 0
    /**
     * Starts at 0, which equals MeasureSpec.UNSPECIFIED, so the text-based height is accepted
     * until the first layout records the real mode.
     */
    private var heightMode = 0
    private var measuredSpec = 0
    private var showImage = false
    private var imageLayoutParams: LayoutParams? = null
    private var paddingArray: JSONArray? = null
    private var background: String? = null
    /**
     * Rects the text flows into, in order; each inner list holds one rect, and only its first item
     * is read.
     */
    private val textRects: ArrayList<ArrayList<Rect>> = ArrayList()
    /**
     * Top edges: paddingTop, then the image footprint height when an image is shown, then
     * Int.MAX_VALUE as an open bottom.
     */
    private val yCoords: ArrayList<Int> = ArrayList()
    /**
     * Key 0 holds the image footprint, with x as its width and y as its height.
     */
    private val points: HashMap<Int, Point> = HashMap()
    private var firstLayout = true

    /**
     * readAttributes runs first so that imageLayoutParams, background and paddingArray are known
     * before the image view is built. The view exists only when the JSON attribute supplied width
     * and height. The paint gets only its colour here; onMeasure applies the size.
     */
    init {
        readAttributes(context, attrs)
        textPaint = TextPaint()
        textPaint.isDither = true
        textPaint.isAntiAlias = true
        textPaint.color = textColor
        if (imageLayoutParams != null) {
            imageView = AsyncImageView(context)
            val bg = background
            // Only strings starting with "#" are parsed as colours; anything else leaves the
            // default background.
            if (bg != null && bg.startsWith("#")) {
                imageView!!.setBackgroundColor(Color.parseColor(bg))
            }
            val padding = paddingArray
            // Padding is applied in dp as left, top, right, bottom, and only when exactly four
            // values were given.
            if (padding != null && padding.length() == 4) {
                imageView!!.setPadding(
                        dipToPx(padding.optInt(0)),
                        dipToPx(padding.optInt(1)),
                        dipToPx(padding.optInt(2)),
                        dipToPx(padding.optInt(3)))
            }
            imageView!!.scaleType = ImageView.ScaleType.FIT_CENTER
            addView(imageView, imageLayoutParams)
        }
    }

    /**
     * Takes the larger of the font line height and the attribute value. For example, with a 19 px
     * font, an attribute of 30 gives 30, while an attribute of 15 or 0 gives 19.
     */
    private fun calcLineHeight() {
        calcTextHeight(false)
        if (attrLineHeight > 0 && textHeight < attrLineHeight) {
            lineHeight = attrLineHeight
            logDebug("calcLineHeight attr=%d", attrLineHeight)
        } else {
            lineHeight = textHeight
            logDebug("calcLineHeight mLineHeight=%d", lineHeight)
        }
    }

    @SuppressLint("NewApi")
    private fun calcTextHeight(update: Boolean) {
        // Keeps the cached value unless a recount is requested, so repeated measures do not
        // rebuild a layout.
        if (textHeight > 0 && !update) {
            return
        }
        // Lays out a string resource with the current paint only to read the height of its first
        // line.
        val layout: Layout = StaticLayout(
                resources.getString(R.string.app_name),
                textPaint, 0, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        textHeight = layout.getLineBottom(0) - layout.getLineTop(0)
        logDebug("calcTextHeight mTextHeight=%d mTextSize=%d",
                textHeight, textSize)
    }

    /**
     * Without an image, one full-width rect runs from 0 down to yCoords[1], which is Int.MAX_VALUE
     * in that case. With an image, the first rect covers the band to the right of it, and the
     * second starts at its bottom edge and has no lower limit.
     */
    private fun calcTextRectsOnce( with: Int) {
        textRects.clear()
        if (!showImage) {
            val down = yCoords[1]
            val rect = Rect(0, 0, with, down)
            val list = ArrayList<Rect>()
            list.add(rect)
            textRects.add(list)
            logDebug("calcTextRectsOnce 1 rect=%s", rect.toString())
            return
        }
        val lineHeight = lineHeight
        var point = points[0]
        val imgHeight = (point?.y) ?: 0
        val imgWith = (point?.x) ?: 0
        // Adds the part of the image height that is not a whole line, because tryDrawText
        // later adds whole lines only. Example: image 100, line 30, so 10 is added.
        maxHeight += imgHeight % lineHeight
        logDebug("calcTextRectsOnce mMaxHeight=%d", maxHeight)
        val rectRight = Rect(imgWith, 0, with, imgHeight)
        val listRight = ArrayList<Rect>()
        listRight.add(rectRight)
        textRects.add(listRight)
        logDebug("calcTextRectsOnce right rect=%s", rectRight.toString())
        val rectDown = Rect(0, imgHeight, with, Int.MAX_VALUE)
        val listDown = ArrayList<Rect>()
        listDown.add(rectDown)
        textRects.add(listDown)
        logDebug("calcTextRectsOnce down rect=%s", rectDown.toString())
    }

    /**
     * Rebuilds points and yCoords from scratch on each measure, and leaves both empty when there
     * is no content.
     */
    private fun calcYCorsOnce() {
        points.clear()
        yCoords.clear()
        if (hasNoContent()) {
            logDebug("calcYCorsOnce return empty")
            return
        }
        yCoords.add(paddingTop)
        if (showImage && imageLayoutParams != null) {
            val layoutParams = imageLayoutParams
            layoutParams?.run {
                // The footprint adds the margins and this view's start or top padding to the image
                // size. For example, 100 px wide with 8 px margins on each side and 12 px padding
                // gives 128.
                val imgWidth = width + leftMargin + rightMargin + paddingStart
                val imgHeight = height + topMargin + bottomMargin + paddingTop
                // A footprint that is not positive in both directions is logged and ends the
                // method early, so no point is stored and Int.MAX_VALUE is not appended.
                if (imgHeight > 0 && imgWidth > 0) {
                    points[0] = Point(imgWidth, imgHeight)
                    yCoords.add(imgHeight)

                } else {
                    Log.e("LeftTopImageTextView", " xml must as android:layout_height=\"112dp\" ")
                    return
                }
            }

        }
        yCoords.add(Int.MAX_VALUE)
    }

    private fun dipToPx( dip: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip.toFloat(), resources.displayMetrics).toInt()
    }

    private fun generateHtmlLayout(span: Spanned, width: Int): StaticLayout {
        logDebug("generateHtmlLayout width=%d span.len=%d", width, span.length)
        return StaticLayout(span, textPaint, width, Layout.Alignment.ALIGN_NORMAL,
                1f, spacingAdd, false)
    }

    private fun generateLayout(seq: String, width: Int): StaticLayout {
        val debugStr = seq.substring(0, min(PREVIEW_LENGTH, seq.length))
        logDebug("generateLayout width=%d %s", width, debugStr)
        // The width is held to at least 0 px so a negative rect width still gives a valid layout.
        return StaticLayout(seq, textPaint,
                max(0, width), Layout.Alignment.ALIGN_NORMAL,
                1.0f, spacingAdd, false)
    }

    //FIXME: 没处理多种字体高度不同的情况, 暂不支持多种字体在一起
    @get:SuppressLint("NewApi")
    private val spacingAdd: Float
        /**
         * Extra px per line so that each line reaches attrLineHeight; for example, an attribute of
         * 30 with a 19 px font adds 11. With no attribute it is 0.
         */
        private get() {
            var spacingAdd = 0f
            if (attrLineHeight > 0) {
                spacingAdd = attrLineHeight - textHeight.toFloat()
                logDebug("getSpacingAdd textHeight=%.2f spacingAdd=%.2f",
                        textHeight.toFloat(), spacingAdd)
            }
            return spacingAdd
        }

    /**
     * Turns the width spec into pixels, bounded by the screen width. UNSPECIFIED gives the screen
     * width, EXACTLY gives the spec size, and AT_MOST gives the smaller of the two, e.g. AT_MOST
     * 2000 on a 1080 px screen gives 1080.
     */
    private fun resolveWidth(width: Int): Int {
        with(ScreenUtils.getScreenWidth(context)) {
            val sizeW = View.MeasureSpec.getSize(width)
            when (View.MeasureSpec.getMode(width)) {
                View.MeasureSpec.UNSPECIFIED -> return this
                View.MeasureSpec.EXACTLY -> return sizeW
                View.MeasureSpec.AT_MOST -> return min(this, sizeW)
            }
            return this
        }

    }

    private fun hasNoContent(): Boolean {
        // True only when text is null or empty and no spanned text is set.
        return !(!TextUtils.isEmpty(text) || null != spannedText)
    }

    private fun logDebug(format: String?, vararg args: Any?) {
        PathUtil.isDebuggableApp()
    }

    @SuppressLint("NewApi")
    private fun onMeasureOnce( widthMeasureSpec: Int,  heightMeasureSpec: Int): Int {
        // Returns the height spec for super.onMeasure. That is the incoming spec when there is no
        // content or the width resolves to 0, the HTML height in HTML mode, or the text height
        // when tryDrawText accepts it.
        if (hasNoContent()) {
            textRects.clear()
            return heightMeasureSpec
        }
        val width = resolveWidth(widthMeasureSpec)
        if (width == 0) {
            logDebug(" *** onMeasureOnce width==0 hs=$heightMeasureSpec")
            return heightMeasureSpec
        }
        if (null != spannedText) {
            measuredSpec = drawHtmlTag(null, width, spannedText)
            logDebug(" *** onMeasureOnce calc html tag hs=$measuredSpec")
            return measuredSpec
        }
        // Order matters: yCoords, then the padding base, then the rects, which in turn add to
        // maxHeight before tryDrawText adds the lines.
        calcYCorsOnce()
        maxHeight = paddingBottom + paddingTop
        calcTextRectsOnce(width)
        // text is non-null here, because hasNoContent was false and spannedText is null.
        if (tryDrawText(null, text!!)) {
            logDebug(" *** onMeasureOnce calc hs=$measuredSpec")
            return measuredSpec
        }
        logDebug(" *** onMeasureOnce skip hs=$heightMeasureSpec")
        return heightMeasureSpec
    }

    @SuppressLint("ResourceType")
    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        try {
            // Indices 0 to 2 follow the order of ATTRS (size in px, colour, text); any failure
            // keeps the defaults.
            val attrArray = context.obtainStyledAttributes(attrs, ATTRS)
            textSize = attrArray.getDimensionPixelSize(0, textSize)
            textColor = attrArray.getColor(1, textColor)
            text = attrArray.getString(2)
            attrArray.recycle()
        } catch (e: Exception) {
        }
        var attrArray: TypedArray? = null
        try {
            attrArray = context.obtainStyledAttributes(attrs, R.styleable.LeftTopImageTextView)
            attrLineHeight = attrArray.getDimensionPixelSize(1, 0)
            val layoutStr: String? = attrArray.getString(0)
            if (layoutStr != null) {
                // The keys width, height, margin, padding and background are read in that order,
                // and a missing one throws and ends the parse. Values set before the failure are
                // kept, so a missing padding leaves the size and margins set but no background.
                val json = JSONObject(layoutStr)
                imageLayoutParams = LayoutParams(
                        dipToPx(json.getInt("width")),
                        dipToPx(json.getInt("height")))

                val marginArray = json.getJSONArray("margin")
                // Margins are applied in dp as left, top, right, bottom, and only when exactly
                // four are given; otherwise they stay zero.
                if (marginArray.length() == 4) {
                    imageLayoutParams?.setMargins(
                            dipToPx(marginArray.optInt(0)),
                            dipToPx(marginArray.optInt(1)),
                            dipToPx(marginArray.optInt(2)),
                            dipToPx(marginArray.optInt(3)))
                }
                val padding = json.getJSONArray("padding")
                if (padding.length() == 4) {
                    paddingArray = padding
                }
                background = json.getString("background")
            }
            attrArray.recycle()
        } catch (e: Exception) {
            attrArray?.recycle()
        }
    }

    private fun spToPx( sp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics).toInt()
    }

    @SuppressLint("NewApi")
    private fun drawHtmlTag(canvas: Canvas?, with: Int, span: Spanned?): Int {
        // The layout width excludes horizontal padding, and the returned height adds vertical
        // padding; e.g. 40 px of padding and a 200 px layout give an EXACTLY spec of 240.
        val availWidth = with - paddingStart - paddingEnd
        val l = generateHtmlLayout(span!!, availWidth)
        val height = paddingTop + paddingBottom + l.height
        logDebug("tryDrawHtmlTag rectWidth=%d, height=%d, real draw=%s",
                availWidth, height, (null != canvas).toString())
        if (null != canvas) {
            canvas.save()
            canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
            canvas.clipRect(0, 0, availWidth, l.height - l.getLineTop(0))
            l.draw(canvas)
            canvas.restore()
        }
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    }

    @SuppressLint("NewApi")
    private fun tryDrawText( canvas: Canvas?, content: String): Boolean {
        val lineHeight = lineHeight
        val rects = textRects
        logDebug("tryDrawText lineHeight=%s", lineHeight)
        var result = false
        val len = content.length
        var offset = 0
        var startLine = 0
        for (i in rects.indices) {
            val rect = rects[i][0]
            val rectWidth = rect.width()
            val rectHeight = rect.height()
            val staticLayout: Layout = generateLayout(content.substring(offset), rectWidth)
            val lineCount = min(staticLayout.lineCount, rectHeight / lineHeight)
            logDebug("tryDrawText lineCount=%d, rectHeight=%d, lineHeight=%d", lineCount, rectHeight, lineHeight)
            if (null != canvas) {
                canvas.save()
                canvas.translate(rect.left.toFloat(), rect.top.toFloat())
                canvas.clipRect(0, 0, rect.width(), staticLayout.getLineBottom(lineCount - 1) - staticLayout.getLineTop(0))
                staticLayout.draw(canvas)
                canvas.restore()
            }
            offset += staticLayout.getLineEnd(lineCount - 1).also { startLine += lineCount }
            // Warns when a rect's top is not a whole number of lines below paddingTop. For
            // example, the lower rect under a 100 px image, with lineHeight 30 and no padding, is
            // off by 10.
            if ((rect.top - paddingTop) % lineHeight != 0) {
                Log.w("MixtureTextView", " not align r.top=" + rect.top + " top=" + top + " padTop=" + paddingTop + " lineHeight=" + lineHeight)
            }
            if (offset >= len) {
                break
            }
        }
        // Worked example with no padding, a 100 px image, lineHeight 30 and five lines in total:
        // 10 plus 5 × 30 gives 160, which is the image height plus the two lines below it.
        if (null == canvas) {
            maxHeight += startLine * lineHeight
            logDebug("tryDrawText mMaxHeight=%d mMinHeight=%d",
                    maxHeight, minHeight)
            // Applies from minHeight up and never overrides an EXACTLY height mode recorded at the
            // first layout.
            if (maxHeight >= minHeight && heightMode != MeasureSpec.EXACTLY) {
                measuredSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
                result = true
            }
        }
        return result
    }

    /**
     * Text is drawn before super.dispatchDraw, so the image child is painted over it.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (null != spannedText) {
            drawHtmlTag(canvas, width, spannedText)
        } else if (null != text) {
            tryDrawText(canvas, text!!)
        }
        super.dispatchDraw(canvas)
    }

    fun getTextColor(): Int {
        return textColor
    }

    fun getTextSize(): Int {
        return textSize
    }

    @SuppressLint("NewApi")
    fun setContent( textStr: String?, iaurl: String?) {
        // A null or empty URL hides the image and switches to HTML mode.
        showImage = !TextUtils.isEmpty(iaurl)
        // minHeight starts at the vertical padding, plus the image's layout height in px when an
        // image is shown. onLayout replaces it with the first measured height.
        minHeight = paddingTop + paddingBottom
        if (showImage) {
            imageView?.setPicture(iaurl)
            imageView?.visibility = VISIBLE
            val layoutParams = imageLayoutParams
            minHeight += layoutParams?.height ?: 0
        } else {
            imageView?.visibility = GONE
        }
        if (showImage) {
            // In image mode the HTML is flattened to plain text, which is then trimmed below.
            val trimSource = formatPureText(textStr)
            var start = 0
            var end = trimSource.length - 1
            var startTrimmed = false
            // Trims characters with code 32 or less from both ends: start first moves forward to
            // the first other character, then end moves back. For example, "  ab\n" becomes "ab",
            // and an all-blank string becomes empty.
            while (start <= end) {
                val value = if (!startTrimmed) trimSource[start] else trimSource[end]
                val startCamp = value.code <= 32
                if (!startTrimmed) {
                    if (!startCamp) {
                        startTrimmed = true
                    } else {
                        start++
                    }
                } else {
                    if (!startCamp) {
                        break
                    }
                    end--
                }
            }
            text = trimSource.subSequence(start, end + 1).toString()
            spannedText = null
            logDebug("setContent isShowImage:%s, mText=%s",
                    showImage.toString(), text)
        } else {
            text = null
            // Without an image, a null textStr fails checkNotNull with an IllegalStateException.
            spannedText = TextUtil.htmlToSpanned(checkNotNull(textStr))
            logDebug("setContent mSpannedText text=%s ", textStr)
        }
        requestLayout()
        invalidate()
    }

    fun setTextColor( color: Int) {
        textPaint.color = color
        textColor = color
        invalidate()
    }

    fun setTextSize( dp: Int) {
        // The value is taken as pixels.
        setTextSizeWithUnit(TypedValue.COMPLEX_UNIT_PX, dp)
    }

    @SuppressLint("NewApi")
    fun setTextSizeWithUnit( unit: Int,  size: Int) {
        // Units other than px, dp and sp keep the old size, but it is still reapplied and the view
        // remeasured.
        when (unit) {
            TypedValue.COMPLEX_UNIT_PX -> textSize = size
            TypedValue.COMPLEX_UNIT_DIP -> textSize = dipToPx(size)
            TypedValue.COMPLEX_UNIT_SP -> textSize = spToPx(size)
            else -> {}
        }
        textPaint.textSize = textSize.toFloat()
        // Forces the cached font height to be recounted for the new size.
        calcTextHeight(true)
        requestLayout()
        invalidate()
    }

    @SuppressLint("NewApi")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Runs once. It records the height mode of the spec from the latest onMeasure and the
        // measured height, which become the limits tryDrawText checks; later content changes keep
        // them.
        if (firstLayout) {
            heightMode = MeasureSpec.getMode(heightMeasureSpec)
            firstLayout = false
            minHeight = measuredHeight
        }
        super.onLayout(changed, l, t, r, b)
    }

    @SuppressLint("NewApi")
    override fun onMeasure( widthMeasureSpec: Int,  heightMeasureSpec: Int) {
        logDebug(" *** onMeasure widthMeasureSpec=$widthMeasureSpec")
        if (hasNoContent()) {
            logDebug(" *** onMeasure heightMeasureSpec=$heightMeasureSpec")
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        this.heightMeasureSpec = heightMeasureSpec
        // The paint size must be set before calcLineHeight, which measures with the paint.
        textPaint.textSize = textSize.toFloat()
        calcLineHeight()
        logDebug(" *** onMeasure isMeasureOnce")
        super.onMeasure(widthMeasureSpec, onMeasureOnce(widthMeasureSpec, heightMeasureSpec))
    }

    companion object {
        private const val PREVIEW_LENGTH = 8
        /**
         * Order matters: readAttributes reads these entries by index 0 to 2.
         */
        private val ATTRS = intArrayOf(
                android.R.attr.textSize,
                android.R.attr.textColor,
                android.R.attr.text
        )

        private fun formatPureText(text: String?): String {
            // Null or empty input gives an empty string without any conversion.
            if (TextUtils.isEmpty(text)) return ""
            return TextUtil.htmlToPlainText(text!!)
        }
    }
}
