/*
 * Hosts a two-pane free-study screen: a FreeAudioFragment tagged "audio" in layout_audio and a
 * FreeListFragment tagged "list" in layout_list, sized by ViewSizeUtil. start packs the enter
 * model, chapter list and chosen chapter into the intent, and onCreate reads them back before
 * building the panes. When the audio pane reports a chapter change, the activity updates the
 * shared model, swaps the audio pane and syncs the list. Back, network changes and player lookups
 * go to the audio pane. Pausing shows the shared floating player and resuming hides it.
 */
package com.drarotix.qun.activity.room.free

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.replay.ReplayContract
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.SoftInputUtil

/**
 * 自由学习 - 音频列表
 */
class FreeListActivity : BaseActivity(), IGetLiveModel, IGetMediaController,
    FreeAudioFragment.InteractionListener {

    private lateinit var model: EnterClassModel
    private lateinit var chapterItem: ChapterItem
    private lateinit var chapterList: ArrayList<ChapterItem>
    private lateinit var audioFragment: FreeAudioFragment
    private lateinit var listFragment: FreeListFragment
    private lateinit var viewSizePresenter: ViewSizeUtil

    private fun findAudioListener(): ReplayContract.FragmentListener? {
        // Looks the pane up by tag instead of using audioFragment, giving null when no audio pane
        // is attached.
        return supportFragmentManager.findFragmentByTag("audio") as? FreeAudioFragment
    }

    override fun getPlayController(): IMediaController? {
        // audioFragment is lateinit, so calling this before setupFragments throws.
        return audioFragment.getPlayController()
    }

    @Synchronized
    override fun getModel(): EnterClassModel {
        return model
    }

    override fun onBackPressed() {
        // super is not called, so closing depends on the audio pane; with no audio pane, back does
        // nothing.
        findAudioListener()?.onBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewSizePresenter.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        forbidTreeAudioFloatLayout = true
        super.onCreate(savedInstanceState)
        disableScreenLock(true)
        // The !! throws when the intent carries no enter model.
        model = EnterClassUtil.parseEnterModel(intent)!!
        // A missing chapter or list returns before setContentView, leaving no layout and the
        // fragment fields unset.
        chapterItem = intent.getParcelableExtra("ChapterItem")?: return
        chapterList = intent.getParcelableArrayListExtra("List")?: return

        setContentView(R.layout.activity_free_list)
        initViews()
        receiverNetwork()
        disableAutoFit()
        forbidOtherAudioPlaying()
    }

    override fun onDestroy() {
        SoftInputUtil.hideSoftInput(this)
        super.onDestroy()
    }

    override fun onNetworkChanged(isConnected: Boolean, isWifi: Boolean, isMobile: Boolean) {
        super.onNetworkChanged(isConnected, isWifi, isMobile)
        (findAudioListener() as? FreeAudioFragment)?.onNetworkStateChanged(isConnected, isWifi, isMobile)
    }

    override fun onPause() {
        super.onPause()
        AudioBackPresenter2.showFloatView(this)
    }

    override fun onResume4FloatLayout() {
        AudioBackPresenter2.hideFloatView(this)
    }

    /**
     * 选中的Chapter, 更新音频和列表之间的状态
     */
    override fun onChapterChanged(chapterId: String) {
        // toLong throws on a non-numeric id.
        model.chapterId = chapterId.toLong()
        // The last match wins; with no match, the previous item is kept while model.chapterId
        // still changes.
        chapterList.forEach {
            if (it.id == chapterId) {
                chapterItem = it
            }
        }
        // The new pane's setupController sees playingId equal to this item's id, so it resumes
        // rather than restarting playback.
        audioFragment = FreeAudioFragment.newInstance(model, chapterList, chapterItem)
        replaceFragment(R.id.layout_audio, audioFragment, "audio")
        listFragment.selectChapter(chapterId)
    }

    private fun initViews() {
        setupFragments()
        // 设置audio和list的布局高宽
        viewSizePresenter = ViewSizeUtil(
            this,
            findViewById(R.id.layout_audio),
            findViewById(R.id.layout_list)
        )
        // The ViewSizeUtil must exist before onConfigurationChanged, which uses it to resize both
        // panes.
        viewSizePresenter.refreshLayout()

        OsNotifyMgr.clearNotification(this)
        //准备音频
        AudioBackPresenter2.preparePlay(this)
    }

    private fun setupFragments() {
        // Both panes start from the same chapter item and list passed in the intent.
        audioFragment = FreeAudioFragment.newInstance(model, chapterList, chapterItem)
        replaceFragment(R.id.layout_audio, audioFragment, "audio")

        listFragment = FreeListFragment.newInstance(chapterItem, chapterList)
        replaceFragment(R.id.layout_list, listFragment, "list")
    }


    companion object {
        fun start(
            activity: Activity,
            model: EnterClassModel,
            list: ArrayList<ChapterItem>,
            chapterItem: ChapterItem
        ) {
            val intent = Intent(activity, FreeListActivity::class.java)
            EnterClassUtil.putEnterModel(intent, model)
            intent.putParcelableArrayListExtra("List", list)
            intent.putExtra("ChapterItem", chapterItem)
            // Opened for a result with request code 2.
            activity.startActivityForResult(intent, 2)
        }
    }
}
