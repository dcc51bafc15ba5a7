/*
 * Pulls a sale chapter id, and the course id from the last path segment, out of a course page url
 * into two nullable fields.
 */
package com.drarotix.qun.activity.h5

import com.drarotix.qun.utils.T

data class LinkH5Course(
        var tmpSaleChapterId: String? = null,
        var tmpSaleCourseId: String? = null
) {

    fun parseUrl(url: String) {
        if (!url.contains("sale_chapter_id")) {
            return
        }
        try {
            var chapterIdS = url.indexOf("sale_chapter_id=")
            // A missing key stays -1 and a key at index 0 stays 0; the range check below rejects
            // both.
            if (chapterIdS > 0) {
                chapterIdS += "sale_chapter_id=".length
            }
            val chapterIdE = url.indexOf("&", chapterIdS).let { if (it < 0) url.length else it }
            var chapterId: String? = null
            if (chapterIdS in 1 until chapterIdE) {
                chapterId = url.substring(chapterIdS, chapterIdE)
            }

            if (!T.isNotEmpty(chapterId)) {
                return
            }
            tmpSaleChapterId = chapterId

            // In the same url the text between the last / and the ? gives c12; without a ? the
            // course id stays unset.
            var courseIdS = url.lastIndexOf("/") + 1
             val courseIdE = url.indexOf("?")
            if (courseIdS in 1 until courseIdE) {
                tmpSaleCourseId = url.substring(courseIdS, courseIdE)
            }

        } catch (e: Exception) {
            return
        }
    }
}
