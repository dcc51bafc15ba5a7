/*
 * Builds and caches a 320x180 name card for the logged-in user, with the avatar above the display
 * name on a dark background. updateIcon first draws the card with the bundled default avatar, then
 * asks Glide for the account icon. When the icon arrives, MySimpleTarget redraws the card and
 * posts MyIconFlag(true), so listeners can read getDefaultIcon again. The callback reads the
 * shared name field.
 */
package com.drarotix.qun.activity.room.interact.event

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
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
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * 我的名片图片管理
 */
object MyIconManager {
    /**
     * Until updateIcon runs, this is the plain default avatar and not a name card.
     */
    private var defaultIcon: Bitmap = (ContextCompat.getDrawable(Xnw.getInstance(), R.drawable.user_default) as BitmapDrawable).bitmap
    private var name: String = ""

    fun getDefaultIcon(): Bitmap = defaultIcon

    @JvmStatic
    fun updateIcon(context: Context, displayName: String) {
        // Stored before the load starts because MySimpleTarget reads it when the image arrives.
        MyIconManager.name = displayName
        val defaultIcon = (ContextCompat.getDrawable(context, R.drawable.user_default) as BitmapDrawable).bitmap
        // A card is available right away and is replaced once the account icon loads.
        MyIconManager.defaultIcon = drawNameCard(defaultIcon, MyIconManager.name)
        val url = CacheMyAccountInfo.getIconUrl(context, AppUtils.getLoginUid())
        // Requests a 100x100 bitmap, the same size as the avatar rectangle in drawNameCard.
        Glide.with(context).asBitmap().load(Uri.parse(url)).into(MySimpleTarget(100, 100))
    }

    private fun drawNameCard(bitmap: Bitmap, name: String?): Bitmap {
        val iconSize = 180f
        // 180 / 8 gives a text size of 22.5 px.
        val fontSize = iconSize / ICON_SIZE
        // 180 / 9 * 16 = 320, giving a 16:9 card of 320x180.
        val backBitmap = Bitmap.createBitmap(iconSize.toInt() / 9 * 16,
                iconSize.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(backBitmap)
        val bgColor = 49
        canvas.drawARGB(255, bgColor, bgColor, bgColor)
        val paint = TextPaint().apply {
            isAntiAlias = true
            isDither = true
            textSize = fontSize
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            color = Color.parseColor("#ffffff")
        }
        // A 100x100 square from x 110 to 210, centred on x 160 (half of 320), from y 20 to 120.
        val rect = Rect(110, 20, 210, 120)
        canvas.drawBitmap(bitmap, null, rect, paint)
        val cardWidth = 320f
        // 320 * 7 / 8 = 280 px are available for the name, and longer names are cut with an
        // ellipsis at the end.
        val textWidth = cardWidth * (ICON_SIZE - 1) / ICON_SIZE
        val text = TextUtils.ellipsize(name, TextPaint(paint),
                textWidth, TextUtils.TruncateAt.END).toString()
        // With CENTER alignment, x = 160 centres the text, and the baseline is 180 - 22.5 - 1 =
        // 156.5.
        canvas.drawText(text, cardWidth / 2, iconSize - fontSize - 1, paint)
        return backBitmap
    }

    class MySimpleTarget constructor(width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val bitmap = ImageUtils.toCircleBitmap(resource)
            MyIconManager.defaultIcon = MyIconManager.drawNameCard(bitmap!!, MyIconManager.name)
            EventBusUtils.post(MyIconFlag(true))
        }
    }

    data class MyIconFlag(val isChanged: Boolean)

    const val ICON_SIZE = 8

}
