package com.drarotix.qun.utils

import android.net.Uri
import androidx.compose.runtime.internal.StabilityInferred

/**
 * CDN 文件id 工具类
 */
@StabilityInferred(parameters = 0)
object CdnFileIdUtil {
    /**
     * 取得文件Id
     * @param url url链接
     * @return 文件id
     */
    @JvmStatic
    fun toFileId(url: String): String {
        return CqObjectUtils.url2fileid(url)
    }

    /**
     * 拼接url
     * @param fileId 文件id
     * @return url
     */
    @JvmStatic
    fun buildImageUrl(fileId: String): String {
        // Uri.encode percent-escapes every reserved character, so a fileId holding "/" or ":"
        // stays one path segment and cannot split the "f:" field.
        val id = Uri.encode(fileId)
        // The image variants use plain http while buildFileUrl uses https; "ct:1" marks the image
        // form and "ct:0" the file form.
        return "http://cdn.imghost.example/down/f:${id}/ct:1/1.jpg"
    }

    /**
     * 拼接带大小的图片url
     * @param fileId 文件id
     * @param width 图片宽
     * @param height 图片高
     * @return url
     */
    @JvmStatic
    fun buildSizedImageUrl(fileId: String, width: Int, height: Int): String {
        val id = Uri.encode(fileId)
        // Width and height go in unchecked, so zero or negative values produce a segment like
        // "s:0x-1".
        return "http://cdn.imghost.example/down/f:${id}/s:${width}x${height}/ct:1/1.jpg"
    }

    /**
     * 拼接文件url
     * @param fileId 文件id
     * @param fileName 文件名称
     * @return url
     */
    @JvmStatic
    fun buildFileUrl(fileId: String, fileName: String): String {
        val id = Uri.encode(fileId)
        // The file name is encoded too, so spaces or non-ASCII names become a valid final path
        // segment.
        val name = Uri.encode(fileName)
        return "https://cdn.imghost.example/down/f:${id}/ct:0/${name}"
    }
}
