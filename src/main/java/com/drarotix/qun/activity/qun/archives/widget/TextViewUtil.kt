package com.drarotix.qun.activity.qun.archives.widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.content.ContextCompat

/*
 * Text and compound-drawable helpers for TextViews. Callers use them both as extensions and, from
 * Java or with the view as first argument, as plain functions (the latter under their own JVM names).
 */

private fun TextView.setCompound(resId: Int, side: Int) {
    val drawable = if (resId == 0) null else ContextCompat.getDrawable(context, resId)
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val old = compoundDrawables
    old[side] = drawable
    setCompoundDrawables(old[0], old[1], old[2], old[3])
}

/** Html text (tags such as font color are kept as spans). */
fun String.toSpannedText(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

fun formatRichText(text: String?): CharSequence = (text ?: "").toSpannedText()

/** Line breaks of the server's text become plain "\n", and the text is trimmed. */
fun normalizeText(text: String): String = text.replace("\r\n", "\n").replace("\r", "\n").trim()

fun TextView.setHtmlText(html: String?) {
    text = (html ?: "").toSpannedText()
}

@JvmName("setHtmlTextOf")
fun setHtmlText(view: TextView, html: String?) = view.setHtmlText(html)

fun setColoredText(view: TextView, html: String?) = view.setHtmlText(html)

/** Sets the text only when it differs, so a view that shows it already is not laid out again. */
fun TextView.setTextSafely(value: String?) {
    val newText = value ?: ""
    if (text?.toString() != newText) {
        text = newText
    }
}

fun setTextSafe(view: TextView?, value: String?) {
    view?.setTextSafely(value)
}

fun setContentText(view: TextView?, value: String?) {
    view?.setTextSafely(value)
}

fun updateText(view: TextView?, value: String?) {
    view?.setTextSafely(value)
}

fun TextView.setViewText(value: String?) = setTextSafely(value)

/** The text is shown as html with its links clickable. */
fun setLinkText(view: TextView, originText: String) {
    view.setHtmlText(originText)
    view.movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setTopDrawable(resId: Int) = setCompound(resId, 1)

fun TextView.setDrawableRight(resId: Int) = setCompound(resId, 2)

fun TextView.setRightDrawable(resId: Int) = setCompound(resId, 2)

fun TextView.setArrowIcon(resId: Int) = setCompound(resId, 2)

fun TextView.setLeftDrawable(resId: Int) = setCompound(resId, 0)

fun TextView.setCompoundDrawableRes(resId: Int) = setCompound(resId, 0)

fun TextView.setTextDrawable(resId: Int) = setCompound(resId, 0)

@JvmName("setTextDrawableOf")
fun setTextDrawable(view: TextView, resId: Int) = view.setTextDrawable(resId)

fun TextView.setDrawable(resId: Int) = setCompound(resId, 0)

@JvmName("setDrawableOf")
fun setDrawable(view: TextView, resId: Int) = view.setDrawable(resId)

fun TextView.setDrawableRes(resId: Int) = setCompound(resId, 0)

@JvmName("setDrawableResOf")
fun setDrawableRes(view: TextView, resId: Int) = view.setDrawableRes(resId)

/** A menu entry with count > 0 gets a red badge dot on its right; 0 or less takes it away. */
fun setIcon(textView: TextView, count: Int) {
    if (count <= 0) {
        val old = textView.compoundDrawables
        textView.setCompoundDrawables(old[0], old[1], null, old[3])
        return
    }
    val size = (8 * textView.resources.displayMetrics.density).toInt()
    val dot = GradientDrawable()
    dot.shape = GradientDrawable.OVAL
    dot.setColor(Color.RED)
    dot.setBounds(0, 0, size, size)
    val old = textView.compoundDrawables
    textView.setCompoundDrawables(old[0], old[1], dot, old[3])
}
