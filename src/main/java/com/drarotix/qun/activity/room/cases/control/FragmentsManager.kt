/*
 * Builds the fragment layout of a CaseMediaActivity from its case data source and rebuilds the
 * video player when the chapter changes. setup must run first: it attaches the activity, registers
 * the ready listener and enters the class, then picks one of three layouts. Videos go into
 * layout_media under the tag "Video", while the review page or the tab fragment go into layout_h5.
 * Fragments are looked up by tag, so repeated calls do not add a second H5 or tab fragment.
 */
package com.drarotix.qun.activity.room.cases.control

import com.drarotix.qun.activity.live.model.LiveVideoItem
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.FragmentManagerUtil
import com.drarotix.qun.activity.h5.H5Fragment
import com.drarotix.qun.activity.live.utils.ReplayCacheUtil
import com.drarotix.qun.activity.room.cases.CaseDataSourceImpl
import com.drarotix.qun.activity.room.cases.CaseMediaActivity
import com.drarotix.qun.activity.room.cases.VideoCaseBean
import com.drarotix.qun.activity.room.cases.fragment.CaseTabFragment
import com.drarotix.qun.activity.room.replay.video.VideoFragment
import com.drarotix.qun.engine.online.SiteHelper

@StabilityInferred(parameters = 0)
class FragmentsManager(private val activity: CaseMediaActivity) {

    /**
     * The data source calls this once its data is ready, and this is how chapter changes reach the
     * player.
     */
    private val mDataListener = object : CaseDataSourceImpl.OnReadyListener {
        override fun onReady() {
            reloadOnChapterChange()
        }
    }

    private fun showReviewH5() {
        // Adds the review page only when no fragment tagged H5 exists. It does nothing when the
        // activity has no data source.
        var fragment = findH5Fragment()
        if (fragment == null) {
            val dataSource = activity.getCaseDataSource()
            dataSource?.let {
                val caseId = it.getCaseId()
                val api = SiteHelper.getWebBaseUrl() + "/web/research/case/review/write?case_id=" + caseId +"&title=" + 0
                fragment = H5Fragment.newInstance(api)
                activity.addFragment(R.id.layout_h5, fragment!!, "H5")
            }
        }
    }

    private fun findH5Fragment(): H5Fragment? {
        return activity.supportFragmentManager.findFragmentByTag("H5") as? H5Fragment
    }

    private fun showVideosAndReview() {
        showVideos(activity.getCaseDataSource()?.getVideoItems())
        showReviewH5()
    }

    private fun showTabsFromData() {
        showTabFragment(activity.getCaseDataSource()?.getVideoItems())
    }

    /**
     * Used for cases that need chapter switching. It sets the show mode before showing the tab
     * fragment.
     */
    private fun showTabsInReplayMode() {
        val dataSource = activity.getCaseDataSource()
        activity.getShowModeLiveData()?.setMode(9)
        showTabFragment(dataSource?.getVideoItems())
    }

    private fun showTabFragment(videos: ArrayList<LiveVideoItem>?) {
        showVideos(videos)
        if (findTabFragment() == null) {
            activity.addFragment(R.id.layout_h5, CaseTabFragment.newInstance(), "tab")
        }
    }

    private fun showVideos(videos: ArrayList<LiveVideoItem>?) {
        // A null or empty list hides the media area and leaves the top layout as it is. Otherwise
        // the top layout is hidden and a new video fragment is added.
        if (null == videos || videos.isEmpty()) {
            activity.binding!!.layoutMedia.visibility = View.GONE
        } else {
            activity.binding!!.topLayout.visibility = View.GONE
            activity.binding!!.layoutMedia.visibility = View.VISIBLE
            activity.addFragment(R.id.layout_media, VideoFragment.createWithVideoList(videos), "Video")
        }
    }

    private fun findTabFragment(): CaseTabFragment? {
        return activity.supportFragmentManager.findFragmentByTag("tab") as? CaseTabFragment
    }

    private fun reloadOnChapterChange() {
        val model = activity.getModel()
        val dataSource = activity.getCaseDataSource()
        // The chapter id is read before enterClass and compared afterwards. The player is rebuilt
        // only when the id differs, so a ready signal for the same chapter leaves playback alone.
        val preChapter = model.chapterId
        dataSource?.enterClass(model)
        if (preChapter != model.chapterId) {
            dataSource?.getVideoItems()?.let {
                showVideoList(it)
            }
        }
    }

    private fun showVideoList(list: ArrayList<LiveVideoItem>) {
        val oldFragment = findVideoFragment()
        // Drops any fragment tagged Video before the new one is placed in layout_media.
        oldFragment?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commit()
        }
        activity.binding!!.topLayout.visibility = View.GONE
        activity.binding!!.layoutMedia.visibility = View.VISIBLE
        activity.replaceFragment(R.id.layout_media, VideoFragment.createWithVideoList(list), "Video")
    }

    fun findVideoFragment(): VideoFragment? {
        return activity.supportFragmentManager.findFragmentByTag("Video") as? VideoFragment
    }

    private fun isTabMode(): Boolean {
        return activity.getCaseDataSource()?.isPersonalCase() == true
    }

    private fun isReplayMode(): Boolean {
        return activity.getCaseDataSource()?.needsChapterSwitch() == true
    }

    fun setup() {
        activity.getCaseDataSource()?.apply {
            attachActivity(activity)
            setReadyListener(mDataListener)
            enterClass(activity.getModel())
            if (isPersonalCase()) {
                ReplayCacheUtil(activity.getModel()).setAutoPlay(activity, false)
            }
        }
        when {
            isReplayMode() -> showTabsInReplayMode()
            isTabMode() -> showTabsFromData()
            else -> showVideosAndReview()
        }
    }

}
