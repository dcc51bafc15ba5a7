package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.InputType
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.model.OptionCell
import com.drarotix.qun.utils.DensityUtil

/**
 * The stem of a fill-in question drawn as text runs (AText), with an underlined blank wherever
 * the stem has one (CellUtils.BLANK) and formulas drawn as pictures. While touch fill-in is on,
 * a tapped blank takes the soft keyboard's input; with the result shown the blanks hold the right
 * answers and take none.
 */
class FillTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), MyInputConnection.InputListener {

    interface OnInputListener {
        fun onInput(text: CharSequence)
    }

    /** One piece of a run on one line, placed by layoutRuns. */
    private class Piece(val run: AText, val start: Int, val end: Int, val width: Float, val bitmap: Bitmap?) {
        var x = 0f
        var top = 0
        var bottom = 0
    }

    private val runs = ArrayList<AText>()
    private val blanks = ArrayList<AText>()
    private val formulas = HashMap<AText, Bitmap>()
    private val pieces = ArrayList<Piece>()
    private val cacheDraw = CacheDraw()

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val blankPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val lineSpacing = DensityUtil.dp2px(context, 8f)

    private var enableTouchFillIn = false
    private var showResult = false
    private var current = 0
    private var cursor = 0
    private var inputListener: OnInputListener? = null

    /** The texts of the blanks, in the stem's order. */
    val fillTexts: List<String>
        get() = blanks.map { it.text }

    init {
        textPaint.textSize = DensityUtil.dp2px(context, 16f).toFloat()
        textPaint.color = ContextCompat.getColor(context, R.color.black_5b)
        blankPaint.textSize = textPaint.textSize
        blankPaint.color = ContextCompat.getColor(context, R.color.green_24a455)
        linePaint.color = textPaint.color
        linePaint.strokeWidth = DensityUtil.dp2px(context, 1f).toFloat()
    }

    fun setEnableTouchFillIn(enable: Boolean) {
        enableTouchFillIn = enable
        isFocusable = enable
        isFocusableInTouchMode = enable
    }

    fun setOnInputListener(listener: OnInputListener?) {
        inputListener = listener
    }

    /**
     * Blank i starts with answers[i]; with showResult it shows the right answer of optionCells[i]
     * (answers[i] where there is no such cell) and cannot be edited.
     */
    fun setContent(content: String?, optionCells: List<OptionCell?>?, answers: List<String?>?, showResult: Boolean) {
        this.showResult = showResult
        runs.clear()
        blanks.clear()
        formulas.clear()
        val text = content ?: ""
        var pos = 0
        for (latex in CellUtils.findLatex(text)) {
            addText(text.substring(pos, latex.start), optionCells, answers)
            if (latex.hasNewLine) runs.add(AText("\n"))
            val run = AText(latex.content)
            formulas[run] = CellUtils.renderLatex(context, latex.content)
            runs.add(run)
            if (latex.hasNewLine) runs.add(AText("\n"))
            pos = latex.end
        }
        addText(text.substring(pos), optionCells, answers)
        current = 0
        cursor = blanks.firstOrNull()?.text?.length ?: 0
        cacheDraw.clear()
        requestLayout()
        invalidate()
    }

    private fun addText(text: String, optionCells: List<OptionCell?>?, answers: List<String?>?) {
        var pos = 0
        for (match in CellUtils.BLANK.findAll(text)) {
            addPlain(text.substring(pos, match.range.first))
            val index = blanks.size
            val answer = answers?.getOrNull(index) ?: ""
            val fill = if (showResult) optionCells?.getOrNull(index)?.answer ?: answer else answer
            val blank = AText(fill, true, false, match.value.length)
            blanks.add(blank)
            runs.add(blank)
            pos = match.range.last + 1
        }
        addPlain(text.substring(pos))
    }

    private fun addPlain(text: String) {
        text.split('\n').forEachIndexed { i, line ->
            if (i > 0) runs.add(AText("\n"))
            if (line.isNotEmpty()) runs.add(AText(line))
        }
    }

    private val canInput: Boolean
        get() = enableTouchFillIn && !showResult && blanks.isNotEmpty()

    /**
     * Breaks the runs into lines of the given width, places every piece and gives each blank the
     * rectangles of its pieces; returns the height taken.
     */
    private fun layoutRuns(width: Int): Int {
        pieces.clear()
        val avail = (width - paddingLeft - paddingRight).toFloat().coerceAtLeast(1f)
        val metrics = textPaint.fontMetricsInt
        val textHeight = metrics.descent - metrics.ascent
        var top = paddingTop
        val line = ArrayList<Piece>()
        var lineWidth = 0f
        fun finishLine() {
            var height = textHeight
            for (piece in line) {
                if (piece.bitmap != null) height = maxOf(height, piece.bitmap.height)
            }
            var x = paddingLeft.toFloat()
            for (piece in line) {
                piece.x = x
                piece.top = top
                piece.bottom = top + height
                x += piece.width
            }
            pieces.addAll(line)
            line.clear()
            lineWidth = 0f
            top += height + lineSpacing
        }
        for (run in runs) {
            if (run.isNewline) {
                finishLine()
                continue
            }
            val bitmap = formulas[run]
            if (bitmap != null) {
                if (line.isNotEmpty() && lineWidth + bitmap.width > avail) finishLine()
                line.add(Piece(run, 0, 0, bitmap.width.toFloat(), bitmap))
                lineWidth += bitmap.width
                continue
            }
            val shown = run.displayText
            var i = 0
            while (i < shown.length) {
                var count = textPaint.breakText(shown, i, shown.length, true, avail - lineWidth, null)
                if (count == 0) {
                    if (line.isNotEmpty()) {
                        finishLine()
                        continue
                    }
                    count = 1
                }
                val width = textPaint.measureText(shown, i, i + count)
                line.add(Piece(run, i, i + count, width, null))
                lineWidth += width
                i += count
                if (i < shown.length) finishLine()
            }
        }
        if (line.isNotEmpty()) finishLine()
        for (blank in blanks) {
            var segment = 0
            for (piece in pieces) {
                if (piece.run !== blank) continue
                val rect = Rect(piece.x.toInt(), piece.top, (piece.x + piece.width).toInt(), piece.bottom)
                blank.addPosition(segment, piece.start, segment == 0, rect)
                segment++
            }
        }
        return top - lineSpacing + paddingBottom
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        val width = if (unbounded) resources.displayMetrics.widthPixels else MeasureSpec.getSize(widthMeasureSpec)
        val height = layoutRuns(width).coerceAtLeast(suggestedMinimumHeight)
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!cacheDraw.updateSize(width, height)) {
            layoutRuns(width)
            for (piece in pieces) {
                val run = piece.run
                if (piece.bitmap != null) {
                    val y = piece.bottom - piece.bitmap.height
                    cacheDraw.addImage(piece.bitmap, piece.x, y.toFloat(), bitmapPaint)
                    continue
                }
                val baseline = (piece.bottom - textPaint.fontMetricsInt.descent).toFloat()
                val text = run.displayText.substring(piece.start, piece.end)
                cacheDraw.addText(text, piece.x, baseline, if (run.isEditable) blankPaint else textPaint)
                if (run.isEditable) {
                    val y = piece.bottom.toFloat()
                    cacheDraw.addLine(piece.x, y, piece.x + piece.width, y, linePaint)
                }
            }
        }
        cacheDraw.draw(canvas)
        if (canInput && isFocused) drawCursor(canvas)
    }

    private fun drawCursor(canvas: Canvas) {
        val blank = blanks.getOrNull(current) ?: return
        val shown = blank.displayText
        val offset = shown.length - blank.text.length + cursor
        for (piece in pieces) {
            if (piece.run !== blank || offset < piece.start || offset > piece.end) continue
            val x = piece.x + textPaint.measureText(shown, piece.start, offset)
            canvas.drawLine(x, piece.top.toFloat(), x, piece.bottom.toFloat(), linePaint)
            return
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!canInput) return super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) {
            val touched = blanks.indexOfFirst { it.findTouchedIndex(event) >= 0 }
            if (touched >= 0) {
                current = touched
                cursor = blanks[touched].text.length
                requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.showSoftInput(this, 0)
                invalidate()
            }
        }
        return true
    }

    override fun onCheckIsTextEditor(): Boolean = canInput

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        if (!canInput) return null
        outAttrs.inputType = InputType.TYPE_CLASS_TEXT
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        return MyInputConnection(this, false, this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (canInput && keyCode == KeyEvent.KEYCODE_DEL) {
            onDelete(1)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onTextCommitted(text: CharSequence) {
        val blank = blanks.getOrNull(current) ?: return
        if (!canInput) return
        cursor = blank.insertText(text, cursor)
        onChanged()
        inputListener?.onInput(text)
    }

    override fun onDelete(afterLength: Int) {
        val blank = blanks.getOrNull(current) ?: return
        if (!canInput) return
        cursor = blank.deleteText(cursor, minOf(afterLength, cursor))
        onChanged()
        inputListener?.onInput(blank.text)
    }

    private fun onChanged() {
        cacheDraw.clear()
        requestLayout()
        invalidate()
    }

    companion object {
        private const val TAG = "FillTextView"

        fun log(s: String) {
            Log.d(TAG, s)
        }
    }
}
