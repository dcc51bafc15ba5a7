/*
 * Downloads a file on behalf of an activity and opens it when the download finishes. startDownload
 * turns the URL into a file id and queues the download. It then stores the activity weakly, with
 * the returned transfer id, under the URL; the first stored entry registers this object on the
 * event bus. onEvent matches a completed DownloadingFlag to an entry by trid and opens the file in
 * the activity if it still exists. cancelDownload then removes that entry and unregisters once
 * none remain.
 */
package com.drarotix.qun.engine.cdn

import android.app.Activity

import com.drarotix.qun.Xnw
import com.drarotix.qun.pojo.DownloadingFlag
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.OpenFileUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils

import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object CdnDownloadOpener {
    private val downloadDir: String = Xnw.getApp().downloadDir

    /**
     * The weak reference lets a closed activity be collected while its download is pending; trid
     * links the entry to download events.
     */
    private data class Bean(val ref: WeakReference<Activity>, val trid: Int)

    private val beans = HashMap<String, Bean>()
    // Number of pending downloads; the event subscription lives while it is non-zero
    private val refCount = AtomicInteger(0)

    /**
     * Scans the map entries in order and returns the first whose trid matches, or null if none
     * does.
     */
    private fun findEntryByTrid(trid: Int): MutableMap.MutableEntry<String, Bean>? {
        val iterator = beans.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.value.trid == trid) return entry
        }
        return null
    }

    @Synchronized
    @JvmStatic
    fun startDownload(activity: Activity, sourceUrl: String): Boolean {
        val fileId: String = CqObjectUtils.url2fileid(sourceUrl)

        // An empty file id queues nothing, stores no entry and returns false.
        if (fileId.isEmpty()) return false

        // The first pending entry registers for events; a repeated sourceUrl is counted once.
        if (!beans.containsKey(sourceUrl) && refCount.getAndIncrement() == 0) EventBusUtils.register(this)

        // The file is saved as downloadDir/fileId/last URL segment; for example, .../a/b.pdf is
        // saved as b.pdf.
        val fileName = sourceUrl.substringAfterLast('/')
        val trid = Xnw.addDownload("$downloadDir/$fileId/$fileName", fileId)
        // A repeated sourceUrl replaces the earlier entry.
        beans[sourceUrl] = Bean(WeakReference(activity), trid)
        return true
    }

    @Synchronized
    @JvmStatic
    fun cancelDownload(sourceUrl: String) {
        val bean = beans.remove(sourceUrl)
        // Only a stored entry decrements the count, so cancelling an unknown URL leaves the
        // registration unchanged.
        if (bean != null && refCount.decrementAndGet() == 0) {
            EventBusUtils.unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: DownloadingFlag) {
        if (flag.isCompleted()) {
            val entry = findEntryByTrid(flag.trid)
            if (entry != null) {
                val activity = entry.value.ref.get()
                if (activity != null) {
                    activity.runOnUiThread {
                        OpenFileUtils.openFile(activity, flag.fileName)
                    }
                }
                // The entry is removed even when the activity is gone, so a finished download is
                // acted on once.
                cancelDownload(entry.key)
            }
        }
    }
}
