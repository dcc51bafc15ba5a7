package com.drarotix.qun.service

import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.cache.CacheAudio
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.service.model.AudioRoomBean
import com.drarotix.qun.utils.CdnFileIdUtil

/**
 * Turns course chapters into the audio room's rooms and their audio files into playable urls.
 */
object AudioRoomHelper {

    /**
     * The local file of a hint voice, by the id the hint names it with (the audio cache's place for
     * that id), for VoicePlayManager.play; null for an id too short to be one.
     */
    @JvmStatic
    fun getText(key: String): String? = CacheAudio.getAudioPath(key)

    /** The file's own url, else the CDN url of its file id. */
    @JvmStatic
    fun buildAudioUrl(bean: AudioBean): String {
        if (bean.url.isNotEmpty()) {
            return bean.url
        }
        return CdnFileIdUtil.buildFileUrl(bean.fileId, bean.fileName)
    }

    /**
     * One room per chapter: its id, title, cover (the course cover when the chapter has none) and
     * audio files. An unpaid chapter plays only its trial seconds.
     */
    @JvmStatic
    fun buildAudioBeans(list: List<ChapterItem>, coverUrl: String, playNext: Boolean): ArrayList<AudioRoomBean> {
        val rooms = ArrayList<AudioRoomBean>()
        for (chapter in list) {
            val audios = ArrayList<AudioBean>()
            chapter.audioList?.forEach { audios.add(it.toAudioBean()) }
            rooms.add(
                AudioRoomBean(
                    chapter.id,
                    chapter.title,
                    if (chapter.cover.isNotEmpty()) chapter.cover else coverUrl,
                    audios,
                    if (chapter.isPaid == 0) chapter.trialLimit else 0,
                    playNext
                )
            )
        }
        return rooms
    }
}
