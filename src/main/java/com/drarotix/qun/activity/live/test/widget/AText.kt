/*
 * Holds one run of text plus a map from position keys to EditPosInfo entries. Each entry records
 * where a segment starts in the text and the rect it was drawn in. Layout code fills the map
 * through addPosition, resizePosition and movePosition. Touch handling finds a key with
 * findTouchedIndex, and editing maps a character offset to a key with indexForOffset. insertText
 * and deleteText change the text and return the new caret offset. displayText chooses the raw text
 * when not editable, editedText once isCustomized, and otherwise the text left-padded to
 * padLength.
 */
package com.drarotix.qun.activity.live.test.widget

import android.graphics.Rect
import android.view.MotionEvent

class AText(
        text: String,
        val isEditable: Boolean = false,
        val isTrimmed: Boolean = false,
        private val padLength: Int = 3
) {
    @Volatile
    var text: String = text
        private set
    var isCustomized = false

    var editedText = ""

    /**
     * Insertion-ordered, so indexForOffset and findTouchedIndex walk entries in the order they
     * were added, not in key order.
     */
    private val positions: LinkedHashMap<Int, EditPosInfo>
    val isNewline: Boolean
        get() = "\n" == text

    val hasMultiplePositions: Boolean
        get() = positions.size > 1

    /**
     * Largest key, or -1 when the map is empty.
     */
    private val lastPosition: Int
        get() {
            var last = -1
            if (!positions.isEmpty()) {
                for (key in positions.keys) {
                    if (last < key) {
                        last = key
                    }
                }
            }
            return last
        }

    fun resizePosition(position: Int, width: Int, height: Int) {
        // Positions are recorded only for editable text; for fixed text the map stays empty.
        if (isEditable) {
            val info = positions[position]
            val rect = info?.rect
            if (rect != null) {
                // right and bottom take width and height as given, not added to left and top.
                rect.right = width
                rect.bottom = height
            }
        }
    }

    fun addPosition(position: Int, index: Int, isClear: Boolean, rect: Rect) {
        if (isEditable) {
            if (isClear) {
                // isClear drops all earlier segments before this one is added.
                positions.clear()
            }
            positions[position] = EditPosInfo(index, rect)
        }
    }

    // for Editable
    fun indexForOffset(offset: Int): Int {
        // Returns one less than the key of the first segment that starts past offset. With entries
        // 0→0 and 1→5, offset 3 gives 0 and offset 7 falls through to lastPosition 1.
        if (offset < 0) return -1
        for ((key, value) in positions) {
            if (offset < value.index) {
                return key - 1
            }
        }
        return lastPosition
    }

    // for touch
    fun findTouchedIndex(event: MotionEvent): Int {
        // The first rect that holds the touch wins, in insertion order; -1 if none does.
        var touchIndex = -1
        for ((key, value) in positions) {
            if (containsTouch(event, value.rect)) {
                touchIndex = key
                break
            }
        }
        return touchIndex
    }

    fun getRect(index: Int): Rect? {
        val ri = positions[index]
        return ri?.rect
    }

    fun getOffset(index: Int): Int {
        val ri = positions[index]
        // An unknown key gives offset 0; the result never exceeds the text length.
        val offset = ri?.index ?: 0
        return text.length.coerceAtMost(offset)
    }

    fun getSegment(index: Int): String {
        val ri = positions[index]
        // Without an entry, or when its start is past the text, the whole text is returned.
        if (ri == null) {
            return text
        }
        val start = ri.index
        if (start >= text.length) {
            return text
        }
        val ri2 = positions[index + 1]
        return if (ri2 == null || ri2.index > text.length) {
            text.substring(start)
        } else {
            // Stops one char before the next segment's start: starts 0 and 6 in "hello world" give
            // "hello".
            text.substring(start, ri2.index - 1)
        }
    }

    val displayText: String
        get() {
            if (!isEditable) {
                return text
            }
            return if (isCustomized) {
                // padStart only pads and never cuts: "7" with padLength 3 becomes "  7", while
                // "1234" stays as it is.
                editedText
            } else text.padStart(padLength, ' ')
        }

    fun getFirstPosition(): Int {
        var first = -1
        if (!positions.isEmpty()) {
            // Smallest key, or -1 when the map is empty.
            first = Int.MAX_VALUE
            for (pos in positions.keys) {
                if (first > pos) {
                    first = pos
                }
            }
        }
        return first
    }

    fun deleteText(start: Int, count: Int): Int {
        var del = start
        // Removes the count chars before start and returns the new caret, e.g. "abcd", start 3,
        // count 1 gives "abd" and returns 2; with start 0 or start < count nothing changes and 0
        // is returned.
        if (del > 0 && del >= count) {
            if (del >= text.length) {
                // A caret at or past the end trims the last count chars, clamped at an empty
                // string.
                text = text.substring(0, (text.length - count).coerceAtLeast(0))
                del = text.length
            } else {
                val sb = StringBuilder(text)
                sb.delete(del - count, del)
                text = sb.toString()
                del -= count
            }
        } else {
            del = 0
        }
        return del
    }

    fun insertText(insert: CharSequence, start: Int): Int {
        var st = start
        val sb = StringBuilder(text)
        // A start past the end appends. "ab" with "xy" inserted at 5 becomes "abxy" and returns 4,
        // the caret after the insert.
        if (st > sb.length) {
            st = sb.length
        }
        sb.insert(st, insert)
        text = sb.toString()
        return st + insert.length
    }

    fun movePosition(oldPos: Int, newPos: Int, bottom: Int) {
        // Re-keys a segment, keeping its start and rect but setting a new bottom; an unknown
        // oldPos is ignored.
        val ri = positions[oldPos]
        if (ri != null) {
            ri.rect.bottom = bottom
            positions.remove(oldPos)
            positions[newPos] = ri
        }
    }

    init {
        positions = LinkedHashMap()
    }

    companion object {
        private fun containsTouch(event: MotionEvent, rect: Rect): Boolean {
            // Edges count as inside; touch coordinates are truncated to ints.
            return rect.left <= event.x.toInt() && event.x.toInt() <= rect.right
                    && rect.top <= event.y.toInt() && event.y.toInt() <= rect.bottom
        }
    }
}
