/*
 * Loads images into ImageViews through Glide, showing a loading drawable while a request runs and
 * an error drawable if it fails. One loader ties the request to a fragment's lifecycle, one turns
 * a CDN file id into a URL first, and one draws a coloured ring around the image and skips the
 * disk cache.
 */
package com.drarotix.qun.activity.room.utils

import android.content.Context
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.utils.CdnFileIdUtil
import com.drarotix.qun.utils.T

@StabilityInferred(parameters = 0)
object GlideUtil {

    @JvmStatic
    fun loadFragmentImage(fragment: BaseFragment, imageView: ImageView, imageUrl: String) {
        Glide.with(fragment)
            .load(imageUrl)
            .error(R.drawable.slice_error)
            .placeholder(R.drawable.slice_loading)
            .into(imageView)
    }

    @JvmStatic
    fun loadCdnImage(context: Context, imageView: ImageView, fileId: String) {
        val url = CdnFileIdUtil.buildImageUrl(fileId)
        Glide.with(context)
            .load(url)
            .error(R.drawable.slice_error)
            .placeholder(R.drawable.slice_loading)
            .into(imageView)
    }

    /**
     * 立体圆圈背景
     */
    @JvmStatic
    fun loadRingImage(context: Context, imageView: ImageView, url: String?, borderWidthDp: Int, colorResId: Int) {
        var url = url
        // Whenever T.isNotEmpty rejects the URL, it is replaced by an empty string before loading.
        if (!T.isNotEmpty(url)) {
            url = ""
        }
        Glide.with(context)
            .load(url)
            .centerCrop()
            .error(R.drawable.slice_error)
            .placeholder(R.drawable.slice_loading)
            .transform(RingTransform(borderWidthDp, ContextCompat.getColor(context, colorResId)))
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(imageView)
    }
}
