/*
 * Hosts free audio playback for a chapter. The top area holds the media fragment tagged "Media",
 * and the lower area holds the chapter list fragment tagged "List"; both are built from the
 * ChapterBundle and list that start puts into the intent. onCreate must read those extras before
 * setupChapterList. That call starts the audio service through the presenter and adds the media
 * fragment ahead of the list. Rotation toggles fullScreen, which resizes the top area, hides or
 * shows the list and switches looping in the media fragment, while fragment callbacks forward to
 * the presenter or highlight the playing chapter.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.service.audioroom.AudioBackPresenter
import kotlinx.android.synthetic.main.activity_chapter_free_audio.*

class ChapterFreeAudioActivity : BaseActivity(), ChapterMediaContract.ActivityListener {
    private lateinit var chapterBundle: ChapterBundle
    private lateinit var chapterList: ArrayList<ChapterItem>
    // True while in landscape; only onConfigurationChanged sets it, and onFinish and onBackPressed
    // read it.
    private var fullScreen: Boolean = false
    private lateinit var presenter: ChapterMediaPresenterImpl

    private fun showChapterList(bundle: ChapterBundle, list: ArrayList<ChapterItem>) {
        chapterBundle = bundle
        val fragment = ChapterListFragment.newInstance(chapterBundle, list)
        supportFragmentManager.beginTransaction()
                .replace(R.id.layout_content, fragment, "List")
                .commit()
    }

    // Looks the fragment up by the tag used in onChaptersLoaded on every access, so it reflects
    // whichever fragment holds that tag at the time.
    private val mediaFragment: ChapterMediaContract.FragmentListener?
        get() = supportFragmentManager.findFragmentByTag("Media") as ChapterMediaContract.FragmentListener

    private fun setupChapterList() {
        // The media fragment is added before the list fragment, and both receive the same bundle
        // and list.
        onChaptersLoaded(chapterBundle, chapterList)
        showChapterList(chapterBundle, chapterList)
    }

    // Flips the requested orientation instead of finishing: landscape asks for portrait and
    // portrait asks for landscape. When the activity receives the change in
    // onConfigurationChanged, fullScreen follows the new orientation.
    override fun onFinish() {
        setRequestedOrientation(if (fullScreen) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        })
    }

    override fun onChaptersLoaded(bundle: ChapterBundle,
                                  list: ArrayList<ChapterItem>) {
        // The audio service is started again each time chapters are loaded, before the media
        // fragment is replaced.
        presenter.startAudioService()
        chapterBundle = bundle
        val fragment = ChapterAudioFragment.newInstance(chapterBundle, list)
        supportFragmentManager.beginTransaction().replace(R.id.layout_media, fragment, "Media").commit()
    }

    override fun onBundleChapterSelected(chapterBundle: ChapterBundle, item: ChapterItem?) {

    }

    override fun onUrlOpen(chapterId: String) {

    }

    override fun onEnterClass(enterClassModel: EnterClassModel) {

    }

    override fun onTitleChanged(chapterId: String) {

    }

    // In landscape, back first returns to portrait. In portrait the activity finishes directly
    // while the media fragment is not ready; otherwise the default back handling applies.
    override fun onBackPressed() {
        if (fullScreen) {
            onFinish()
        } else if (!mediaFragment!!.isReady) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig?.orientation
        when (orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                fullScreen = true
                val paramsTop = layout_top.layoutParams
                paramsTop.height = ViewGroup.LayoutParams.MATCH_PARENT
                layout_top.layoutParams = paramsTop
                layout_content.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                fullScreen = false
                val paramsTop = layout_top.layoutParams
                // Gives a 16:9 area as wide as the screen; for example, a width of 1080 pixels
                // gives 9 * 1080 / 16 = 607.5, truncated to 607.
                paramsTop.height = (9 * resources.displayMetrics.widthPixels.toFloat() / 16).toInt()
                layout_top.layoutParams = paramsTop
                layout_content.visibility = View.VISIBLE
            }
        }

        // Runs after either branch, so looping is on in landscape and off in portrait; any other
        // orientation keeps the previous fullScreen value.
        mediaFragment!!.setLooping(fullScreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter_free_audio)
        // These keys match the ones start writes, and both values are needed before
        // setupChapterList runs.
        chapterBundle = intent.getParcelableExtra("ChapterBundle")
        chapterList = intent.getParcelableArrayListExtra("List")

        presenter = ChapterMediaPresenterImpl(this)
        setupChapterList()

        receiverNetwork()

        OsNotifyMgr.clearNotification(this)
        // Marks background audio as working; after that, onPause shows the floating view and
        // onResume4FloatLayout hides it.
        AudioBackPresenter.setWorking(this, true)
    }

    override fun onNetworkChanged(isNetworkConnected: Boolean, isWifi: Boolean, isMobileNetwork: Boolean) {
        super.onNetworkChanged(isNetworkConnected, isWifi, isMobileNetwork)

        // Passes the connected and Wi-Fi flags on to the media fragment's controls.
        mediaFragment!!.setControls(isNetworkConnected, isWifi)
    }


    override fun onPause() {
        super.onPause()
        AudioBackPresenter.showFloatView(this)
    }

    override fun onResume4FloatLayout() {
        AudioBackPresenter.hideFloatView(this)
    }

    override fun onMessageShown(id: String) {
        presenter.markDatumLearned(id)
    }

    override fun onChapterPlay(chapterItem: ChapterItem, position: Long) {
        // The lookup uses the tag from showChapterList, and the type check skips highlighting when
        // no list fragment is attached under that tag.
        val fragment = supportFragmentManager.findFragmentByTag("List")
        if (fragment != null && fragment is ChapterListFragment) {
            fragment.highlightChapter(chapterItem.id)
        }
    }

    override fun onShare(shareInfo: ShareInfo) {
        presenter.shareChapter(shareInfo)

    }

    override fun onPositionChanged(position: Long) {

    }

    companion object {
        /**
         * Lives in the companion object, so one timestamp is shared by every launch within the
         * process.
         */
        private var lastClickTime: Long = 0

        // Ignores a launch that follows the previous one within a second.
        private val isTooFrequent: Boolean
            get() {
                val now = System.currentTimeMillis()
                // With lastClickTime at 5000 ms, a call at 5800 returns true and leaves 5000 in
                // place. A call at 6000 records 6000 and returns false, because a rejected call
                // never moves the window.
                if (lastClickTime + 1000 > now) {
                    return true
                }
                lastClickTime = now
                return false
            }

        fun start(context: Activity, list: ArrayList<ChapterItem>, chapterBundle: ChapterBundle) {
            // A rejected launch returns without starting the activity and without any message.
            if (isTooFrequent) {
                return
            }
            val intent = Intent(context, ChapterFreeAudioActivity::class.java)
                    .putParcelableArrayListExtra("List", list)
                    .putExtra("ChapterBundle", chapterBundle)
            context.startActivity(intent)
        }

    }
}
