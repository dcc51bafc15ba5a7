/*
 * Keeps one process-wide avatar bitmap for the current account and rebuilds it on request. The
 * initializer sets icon to the plain user_default bitmap. refreshIcon at once replaces it with a
 * composed avatar that pairs that default image with the given name, then starts a Glide load of
 * the account icon URL. When the load finishes, MySimpleTarget composes a new avatar from the
 * downloaded image and the stored name, swaps it into icon, and posts MyIconFlag(true) so
 * listeners can read icon again.
 */
package com.drarotix.qun.activity.room.interact

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import kotlin.jvm.JvmStatic

object MyIconManager {

    var icon: Bitmap
        private set
    /**
     * Set by refreshIcon before the load starts, because the Glide target reads it later; it
     * always holds the name from the most recent refresh.
     */
    private var displayName: String = ""

    init {
        val bitmap =
            (ContextCompat.getDrawable(Xnw.getContext(), R.drawable.user_default) as BitmapDrawable).bitmap
        icon = bitmap
    }

    @JvmStatic
    fun refreshIcon(context: Context, name: String) {
        displayName = name
        icon = createAvatar(
            (ContextCompat.getDrawable(context, R.drawable.user_default) as BitmapDrawable).bitmap,
            displayName
        )
        val url = CacheMyAccountInfo.getIconUrl(context, Xnw.getUid())
        Glide.with(context)
            .asBitmap()
            .load(Uri.parse(url))
            .into(MySimpleTarget(100, 100))
    }

    // Draws the portrait centered on a dark square with the name near the bottom
    private fun createAvatar(portrait: Bitmap, name: String): Bitmap {
        // The canvas is a fixed 320x320. The name is centered at x 160 on baseline 270 and cut
        // with an ellipsis past 280 pixels, which leaves 20 pixels on each side.
        val bitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)

        Canvas(bitmap).run {
            drawARGB(255, 49, 49, 49)

            val paint = TextPaint().apply {
                isAntiAlias = true
                isDither = true
                textSize = 40f
                style = Paint.Style.FILL
                textAlign = Paint.Align.CENTER
                color = Color.parseColor("#ffffff")
            }
            val x = 320f
            val y = 320f
            drawBitmap(
                portrait, (x - portrait.width) / 2,
                (y - portrait.height) / 2, paint
            )

            val text = TextUtils.ellipsize(
                name,
                TextPaint(paint),
                280f, TextUtils.TruncateAt.END
            ).toString()
            drawText(text, x / 2, 270f, paint)
        }

        return bitmap
    }

    class MySimpleTarget(x: Int, y: Int) : SimpleTarget<Bitmap>(x, y) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val bitmap = ImageUtils.toCircleBitmap(resource)
            // Runs on load success only; if the load fails, icon keeps the placeholder made in
            // refreshIcon and no flag is posted.
            icon = createAvatar(bitmap, displayName)
            EventBusUtils.post(MyIconFlag(true))
        }
    }

    data class MyIconFlag(val isChanged: Boolean)
}
