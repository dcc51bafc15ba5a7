/*
 * Produces a PNG thumbnail for a local video file and returns its path, or an empty string when
 * none can be made. The path is derived from the video's file name under the storage root, so the
 * frame is generated on the first call and reused on later calls.
 */
package com.drarotix.qun.utils

import android.media.ThumbnailUtils
import android.util.Size
import com.drarotix.qun.Xnw
import java.io.File
import java.io.IOException

object VideoUtils {

    /**
     * The path depends only on the file name, not its folder: a/clip.mp4 maps to
     * <root>/video_thumb/clip.mp4.png.
     */
    private fun getThumbnailPath(file: File): String {
        val fileName = file.name
        val context = Xnw.getApp()
        val dir = DevMountUtils.getStorageRootPath(context)
        return "$dir/video_thumb/$fileName.png"
    }

    fun getVideoThumbnail(videoLocal: String):String {
        try {
            val file = File(videoLocal)
            if (file.exists()) {
                val thumbnailPath = getThumbnailPath(file)
                if (!File(thumbnailPath).exists()) {
                    // This File and Size overload of ThumbnailUtils.createVideoThumbnail exists
                    // from Android 10 (API 29). On older systems the call raises
                    // NoSuchMethodError, which is caught below and returns "".
                    val videoThumbnail =ThumbnailUtils.createVideoThumbnail(
                        file, Size(
                            1200,
                            675
                        ), null
                    )
                    ImageUtils.saveBitmap(thumbnailPath, videoThumbnail)
                    // The bitmap is recycled once it is saved, since only the file on disk is
                    // returned.
                    videoThumbnail.recycle()
                }
                if (ImageUtils.isValidImagePath(thumbnailPath)) {
                    return thumbnailPath
                }
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
            return ""
        } catch (e: NoSuchMethodError) {
            e.printStackTrace()
            return ""
        } catch(e:SecurityException){
            e.printStackTrace()
            return ""
        }
        return ""
    }
}
