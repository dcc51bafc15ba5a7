/*
 * Groups a video path, audio entries and file paths.
 */
package com.drarotix.qun.activity.homework.model

data class ContentExData(
        val videoPath:String?,
        val audioInfos:ArrayList<*>,
        val mFiles:ArrayList<String>
){
    fun hasContent(): Boolean {
        // True when any of the three holds something; a null or empty video path counts as no
        // video.
        return videoPath?.isNotEmpty() ?:false || audioInfos.isNotEmpty() || mFiles.isNotEmpty()
    }
}
