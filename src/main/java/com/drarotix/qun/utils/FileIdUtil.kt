/*
 * Builds image CDN download and thumbnail URLs from a file id by string templating, while
 * toFileUrl defers to CqObjectUtils.
 */
package com.drarotix.qun.utils

import android.net.Uri

object FileIdUtil {

    @JvmStatic
    fun toFileUrl(url: String): String {
        val result = CqObjectUtils.getCachedImageUrl(url)
        return result
    }

    @JvmStatic
    fun getDownloadUrl(fileid: String): String {
        return "http://cdn.imagestore.example/down/f:$fileid/ct:1/1.jpg"
    }

    @JvmStatic
    fun getThumbnailUrl(fileid: String, width: Int, height: Int): String {
        // Example: id abc at 100 by 80 gives .../f:abc/s:100x80/ct:1/1.jpg.
        return "http://cdn.imagestore.example/down/f:$fileid/s:${width}x$height/ct:1/1.jpg"
    }

    @JvmStatic
    fun getDownloadUrlWithName(fileId: String, fileName: String): String {
        // Only this variant URL-encodes, which keeps slashes in the id or name inside one path
        // segment.
        return "https://cdn.imagestore.example/down/f:" + Uri.encode(fileId) + "/ct:1/" + Uri.encode(fileName)
    }
}
