/*
 * Holds one process-wide map from string keys to per-key maps of EssayAnswer values; the private
 * constructor blocks instances.
 */
package com.drarotix.qun.activity.live.test

import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem

class CacheWriteEssay private constructor() {

    companion object {
        val mapQuKeda = HashMap<String, MutableMap<String, EssayAnswer>>()
    }

    /**
     * Every field is private and defaulted, so equals and copy cover content, audio and pictures.
     */
    data class EssayAnswer(
        private var content: String = "",
        private var audioInfos: ArrayList<AudioInfo> = ArrayList(),
        private var pictureList: ArrayList<ImageItem> = ArrayList()
    )

}
