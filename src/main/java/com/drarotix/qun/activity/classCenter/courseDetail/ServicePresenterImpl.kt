/*
 * Binds to the audio room service as soon as it is built and wraps the service's remote interface
 * for the chapter audio screen. When the connection comes up, it starts the chapter named in the
 * bundle if a reset is requested or the service holds no data. Only after that does it pass the
 * event on to the caller's connection. Starting a chapter saves a snapshot of all chapters, keyed
 * by user and course, then saves the bundle and then hands the chapter id to the service. The
 * getters return defaults while disconnected, but the duration and position getters throw a
 * NullPointerException then. Calling release unbinds.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.drarotix.qun.IAudioRoomService
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.save
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.model.media.AudioBean
import com.drarotix.qun.service.model.AudioRoomBean
import com.drarotix.qun.service.AudioRoomService
import com.drarotix.qun.service.model.AudioSnapshotKey
import com.drarotix.qun.utils.ToastUtil

class ServicePresenterImpl(private val context: Context, private val chapters: ArrayList<ChapterItem>,
                           private val bundle: ChapterBundle, private val connection: ServiceConnection) : ChapterAudioContract.IServicePresenter {
    /**
     * The remote interface; it is null before the connection and is cleared again on disconnect or
     * unbind.
     */
    private var service: IAudioRoomService? = null
    /**
     * Holds the result of bindService, so unbinding happens only after a successful bind.
     */
    private var bound = false

    override fun getDuration(): Long {
        return service?.duration!!.toLong()
    }

    override fun getPosition(): Long {
        return service?.currentPosition!!.toLong()
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            service = null
            connection.onServiceDisconnected(name)
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Must be set before playChapter runs, since playChapter returns early with a toast
            // when no service is set.
            this@ServicePresenterImpl.service = IAudioRoomService.Stub.asInterface(service)
            // Start the chapter when a reset is requested or nothing is queued yet
            if (!bundle.reset) {
                if (this@ServicePresenterImpl.service?.getData()?.isEmpty() == true) {
                    playChapter(bundle.chapterId)
                }
            } else {
                playChapter(bundle.chapterId)
            }
            connection.onServiceConnected(name, service)
        }
    }

    /**
     * Runs after the serviceConnection property above is initialised, because Kotlin runs
     * initialisers in the order they are declared, so the bind never receives a null connection.
     */
    init {
        bindService()
    }

    private fun bindService() {
        val intent = Intent(context, AudioRoomService::class.java)
        intent.setPackage(Xnw.getApp().packageName)
        bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindService() {
        // Unbinding is skipped only when the bind did not succeed or was already released.
        if (bound) {
            context.unbindService(serviceConnection)
            bound = false
            service = null
        }
    }

    override fun getAudioService(): IAudioRoomService? {
        return service
    }

    /**
     * Gives an empty string while disconnected or when the service reports no path.
     */
    override fun getAudioUrl(): String {
        return service?.getMediaPath() ?: ""
    }

    override fun isPlaying(): Boolean {
        return service?.isPlaying ?: false
    }


    override fun release() {
        unbindService()
    }

    /**
     * One audio room per chapter: its id, title, cover (the course cover when the chapter has
     * none) and audio files; an unpaid chapter plays only its trial seconds.
     */
    private fun toBeanList(list: List<ChapterItem>, coverUrl: String): ArrayList<AudioRoomBean> {
        val rooms = ArrayList<AudioRoomBean>()
        for (chapter in list) {
            val audios = ArrayList<AudioBean>()
            chapter.audioList.forEach { audios.add(AudioBean(it.audioId, it.filename, it.filetype, it.duration, it.url)) }
            // A paid chapter (isPaid other than 0) gets a trial limit of 0.
            rooms.add(AudioRoomBean(chapter.id, chapter.title, if (chapter.cover.isNotEmpty()) chapter.cover else coverUrl,
                    audios, if (chapter.isPaid == 0) chapter.trialLimit else 0))
        }
        return rooms
    }

    fun playChapter(chapterId: String) {
        if (service == null) {
            ToastUtil.show(context.getString(com.drarotix.qun.R.string.search_net_str), 1)
            return
        }
        if (service != null)
            try {
                // A course id that is not numeric is stored under course key 0.
                service!!.saveSnapshot(AudioSnapshotKey(OnlineData.getUserId(), bundle.courseId.toLongOrNull() ?: 0L),
                    toBeanList(chapters, bundle.cover))
                // The bundle is saved before the data source is set, and the snapshot is saved
                // before either.
                bundle.save(context)
                service!!.setDataSource(chapterId)
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
    }
}
