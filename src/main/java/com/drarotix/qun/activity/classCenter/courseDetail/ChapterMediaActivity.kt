/*
 * Hosts one chapter's media player above a tab panel (outline, forum, and a notes tab for role 2),
 * putting an audio or a video player fragment under the tag "Media". The companion starters put
 * the chapter bundle, plus either a chapter list for audio or a chapter item and datum item for
 * video, into the intent. onCreate reads these and picks the player by the bundle's type. Player
 * callbacks arrive through the contract listener interfaces, and the activity drives the player
 * back through the "Media" fragment's FragmentListener. Shared flags for full screen and mobile
 * binding decide which trial overlay and write button show, and event-bus events switch the player
 * to another chapter while the activity stays open.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import androidx.fragment.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.DatumItem
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ToAudioClassFlag
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ToVideoClassFlag
import com.drarotix.qun.activity.classCenter.note.NoteFragment
import com.drarotix.qun.activity.live.ChapterSwitcher
import com.drarotix.qun.activity.live.LiveCourseForumFragment
import com.drarotix.qun.activity.live.LiveCourseUtils
import com.drarotix.qun.activity.live.fragment.OutlineFragment
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.point.JumpPointDialog
import com.drarotix.qun.activity.live.point.TeacherPointActivity
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.model.tab.TabEntity
import com.drarotix.qun.activity.settings.modify.mobile.bind.MobileBindPwdActivity
import com.drarotix.qun.activity.weibo.WriteBlogUtils
import com.drarotix.qun.activity.weibo.model.BindMobileFlag
import com.drarotix.qun.controller.OsNotifyMgr
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.service.audioroom.AudioBackPresenter
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils

import kotlinx.android.synthetic.main.activity_chapter_media.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChapterMediaActivity : BaseActivity(), ChapterMediaContract.ActivityListener, IGetLiveModel, NoteFragment.ActivityListener {
    override fun onFinish() {
        // Toggles orientation: portrait when in full screen, otherwise landscape; isFullScreen
        // itself changes only when onConfigurationChanged handles the resulting configuration.
        requestedOrientation = if (isFullScreen) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onPositionChanged(position: Long) {
        // The notes tab sits at index 2 only when the role is 2; with two tabs the position is
        // dropped.
        if (fragments.size > 2) {
            (fragments[2] as? NoteFragment)?.addTextRemark(position)
        }
    }

    override fun finish() {
        // ChapterSwitcher gets the first chance to handle closing; the activity finishes only when
        // that call returns false.
        if (!ChapterSwitcher.tryExecuteCommand(this) ){
            super.finish()
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every start request; it holds the time in
         * milliseconds of the last start that was let through.
         */
        private var lastClickTime: Long = 0

        fun startAudio(context: Activity, list: ArrayList<ChapterItem>, chapterBundle: ChapterBundle) {
            if (isTooFrequent()) return
            // Clears AudioBackPresenter's chapter list before opening; readIntentExtras reads the
            // list and bundle back under the keys "List" and "ChapterBundle".
            AudioBackPresenter.setChapterList(null)
            context.startActivity(Intent(context, ChapterMediaActivity::class.java)
                    .putParcelableArrayListExtra("List", list)
                    .putExtra("ChapterBundle", chapterBundle))
        }

        fun startVideo(context: Activity, chapterBundle: ChapterBundle, chapterItem: ChapterItem, datumItem: DatumItem) {
            if (isTooFrequent()) return
            // The item and datum go under "ChapterItem" and "DatumItem"; the bundle's type decides
            // in readIntentExtras whether these or a list are used.
            context.startActivity(Intent(context, ChapterMediaActivity::class.java)
                    .putExtra("ChapterBundle", chapterBundle)
                    .putExtra("ChapterItem", chapterItem)
                    .putExtra("DatumItem", datumItem))
        }

        /**
         * Rejects a start within 1000 ms of the last accepted one: with lastClickTime 5000, a call
         * at 5800 returns true and keeps 5000, while a call at 6000 returns false and stores 6000.
         * Rejected calls do not move the window.
         */
        private fun isTooFrequent(): Boolean {
            return System.currentTimeMillis().let {
                if (lastClickTime + 1000 > it) {
                    true
                } else {
                    lastClickTime = it
                    false
                }
            }
        }
    }

    /**
     * Tab content in tab order: outline at 0, forum at 1, notes at 2 only for role 2; other
     * methods reach into it by these indexes.
     */
    private val fragments: ArrayList<Fragment> = arrayListOf()
    private lateinit var chapterBundle: ChapterBundle
    /**
     * Read from cached account info in onCreate and cleared by a BindMobileFlag with value 0; only
     * the bind-mobile trial check looks at it.
     */
    private var bindMobileRequired = false
    /**
     * True while landscape; set in onConfigurationChanged and reset by adjustTopLayout.
     */
    private var isFullScreen = false

    private lateinit var mPresenter: ChapterMediaPresenterImpl

    /**
     * Restores the portrait layout: the player area gets a 16:9 height from the screen width, and
     * the tab bar is pushed below it by a top margin of the same size. For example, a width of
     * 1080 px gives 1080 * 9 / 16 = 607 px.
     */
    private fun adjustTopLayout() {
        isFullScreen = false
        ll_bar.visibility = View.VISIBLE
        val layoutParams = layout_top.layoutParams
        layoutParams.height = (resources.displayMetrics.widthPixels * 9.0f / 16).toInt()
        layout_top.layoutParams = layoutParams
        val barLayoutParams = ll_bar.layoutParams as FrameLayout.LayoutParams
        barLayoutParams.topMargin = layoutParams.height
        ll_bar.layoutParams = barLayoutParams
    }

    private fun updateWriteButtonVisibility() {
        // Tab 0 hides the button and tab 1 shows it only outside full screen; any other tab leaves
        // it unchanged.
        when (tab_layout.currentTab) {
            0 -> fl_write.visibility = View.GONE
            1 -> fl_write.visibility = if (!isFullScreen) View.VISIBLE else View.GONE
        }
    }

    private fun setBindMobileVisibility(visibility: Int) {
        bind_mobile_layout.visibility = visibility
    }

    private fun requireFragmentListener(): ChapterMediaContract.FragmentListener {
        // Hard cast of the player fragment; it fails when no fragment is tagged "Media". It is
        // used where a player must already be attached.
        return supportFragmentManager.findFragmentByTag("Media") as ChapterMediaContract.FragmentListener
    }

    private fun findFragmentListener(): ChapterMediaContract.FragmentListener? {
        // Returns null instead of failing when no player is attached, for callbacks that can come
        // before one is.
        return supportFragmentManager.findFragmentByTag("Media") as? ChapterMediaContract.FragmentListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters: chapterBundle must be read before readIntentExtras, initFragments and
        // initTabLayout, which all use it, and mPresenter must exist before readIntentExtras
        // because the audio path calls it. The player fragment is committed before the tabs are
        // built.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter_media)
        chapterBundle = intent.getParcelableExtra("ChapterBundle")
        mPresenter = ChapterMediaPresenterImpl(this)
        readIntentExtras()
        initFragments()
        initTabLayout()
        initWriteButton()
        initReplayLayout()
        initBindMobileLayout()
        updateWriteButtonVisibility()
        bindMobileRequired = CacheMyAccountInfo.needBindMobile(this, Xnw.getApp().getAccountUid())
        receiverNetwork()
        OsNotifyMgr.clearNotification(this)
        // Registered last, so events only reach the activity after views and player are set up;
        // onDestroy unregisters it.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: BindMobileFlag) {
        // A value of 0 drops the bind requirement, hides its overlay and calls prepare on the
        // player so playback can go on.
        if (flag.value == 0) {
            bindMobileRequired = false
            setBindMobileVisibility(View.GONE)
            requireFragmentListener().prepare()
        }
    }

    override fun onBackPressed() {
        // In full screen, back only rotates to portrait; otherwise the activity closes only while
        // the player reports it is not ready, and nothing happens here when it is ready.
        when {
            isFullScreen -> onFinish()
            !requireFragmentListener().isReady -> finish()
        }
    }

    override fun onNetworkChanged(networkAvailable: Boolean, isWifi: Boolean, isMobile: Boolean) {
        super.onNetworkChanged(networkAvailable, isWifi, isMobile)
        // Hands network availability and Wi-Fi state to the player's controls.
        requireFragmentListener().setControls(networkAvailable, isWifi)
    }

    override fun onPause() {
        super.onPause()
        // For audio chapters (type 0), the floating view is shown on leaving; onResume4FloatLayout
        // hides it again.
        if (isAudioType) {
            AudioBackPresenter.showFloatView(this)
        }
    }

    override fun onResume4FloatLayout() {
        AudioBackPresenter.hideFloatView(this)
    }

    override fun onMessageShown(id: String) {
        mPresenter.markDatumLearned(id)
    }

    override fun play() {
        findFragmentListener()?.start()
    }

    override fun seekTo(position: Long) {
        findFragmentListener()?.seekTo(position)
    }

    override fun onChapterPlay(chapterItem: ChapterItem, position: Long) {
        // Paid chapters and chapters with a zero trial limit are not gated. allowTest above 1 uses
        // the replay overlay, and any other value uses the bind-mobile overlay.
        if (chapterItem.isPaid == 1) return
        if (chapterItem.trialLimit == 0) return
        if (chapterItem.allowTest > 1) {
            checkTrialReplay(chapterItem, position)
        } else {
            checkTrialBindMobile(chapterItem, position)
        }
    }

    private fun checkTrialBindMobile(item: ChapterItem, position: Long) {
        try {
            if (!bindMobileRequired) return
            // trialLimit is in seconds and position in milliseconds. For trialLimit 180, any
            // position of 180000 or more shows the overlay, reports behavior "64" and pauses the
            // player, while a position of 0 hides it. The visibility check returns early, so each
            // showing is reported once.
            val trialLimit = item.trialLimit * 1000
            if (bind_mobile_layout.visibility == View.VISIBLE) return
            if (position > 0 && position >= trialLimit) {
                setBindMobileVisibility(View.VISIBLE)
                BehaviorReporter.reportBean(this@ChapterMediaActivity,
                        BehaviorReporter.createBehavior(chapterBundle.chapterId, "64"))
                requireFragmentListener().pause()
            } else {
                setBindMobileVisibility(View.GONE)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    private fun checkTrialReplay(item: ChapterItem, position: Long) {
        try {
            // Same seconds-to-milliseconds check as the bind overlay, without the bind
            // requirement: e.g. a trialLimit of 60 stops playback at 60000 ms.
            val trialLimit = item.trialLimit * 1000
            if (replay_layout.visibility == View.VISIBLE) return
            if (position > 0 && position >= trialLimit) {
                replay_layout.visibility = View.VISIBLE
                BehaviorReporter.reportBean(this@ChapterMediaActivity,
                        BehaviorReporter.createBehavior(chapterBundle.chapterId, "64"))
                requireFragmentListener().pause()
            } else {
                replay_layout.visibility = View.GONE
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun onChaptersLoaded(bundle: ChapterBundle, list: ArrayList<ChapterItem>) {
        // Starts the audio service, puts an audio player for this list under "Media", clears both
        // trial overlays for the new chapter and marks background audio as working.
        mPresenter.startAudioService()
        chapterBundle = bundle
        supportFragmentManager.beginTransaction().replace(
                R.id.layout_media,
                ChapterAudioFragment.newInstance(chapterBundle, list), "Media").commit()
        setBindMobileVisibility(View.GONE)
        replay_layout.visibility = View.GONE
        AudioBackPresenter.setWorking(this, true)
    }

    override fun getModel(): EnterClassModel {
        // Copies the bundle's course, group and chapter ids into a new model as Long values.
        return EnterClassModel().also {
            it.courseId = chapterBundle.courseId.toLong()
            it.qunId = chapterBundle.qid.toLong()
            it.chapterId = chapterBundle.chapterId.toLong()
        }
    }

    override fun onEnterClass(enterClassModel: EnterClassModel) {
        // The dialog's click pauses any attached player and opens TeacherPointActivity with
        // request code 1; onActivityResult resets the player when that returns.
        JumpPointDialog.newInstance(View.OnClickListener {
            val frc = findFragmentListener()
            frc?.pause()
            TeacherPointActivity.start(this@ChapterMediaActivity,
                    enterClassModel, 1)
        }).show(supportFragmentManager, "JumpPoint")
    }

    override fun onRemarkTimes(array: LongArray) {
        findFragmentListener()?.setChapterIds(array)
    }

    override fun onShare(shareInfo: ShareInfo) {
        mPresenter.shareChapter(shareInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ToAudioClassFlag) {
        // Switching to another audio chapter also moves the forum tab to the new chapter id.
        onChaptersLoaded(flag.chapterBundle, flag.list)
        onTitleChanged(flag.chapterBundle.chapterId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ToVideoClassFlag) {
        showVideoChapter(flag.chapterBundle, flag.chapterItem, flag.datumItem)
    }

    private val isAudioType: Boolean
        get() = 0 == chapterBundle.type

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig?.orientation) {
            // Landscape hides the tab bar and lets the player fill the height; portrait restores
            // the 16:9 layout. Looping then follows full screen, and the write button is
            // re-evaluated.
            Configuration.ORIENTATION_LANDSCAPE -> {
                isFullScreen = true
                ll_bar.visibility = View.GONE
                val layoutParams = layout_top.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layout_top.layoutParams = layoutParams
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                adjustTopLayout()
            }
        }
        requireFragmentListener().setLooping(isFullScreen)
        updateWriteButtonVisibility()
    }

    private fun readIntentExtras() {
        val list = intent.getParcelableArrayListExtra<ChapterItem>("List")
        val chapterItem = intent.getParcelableExtra<ChapterItem>("ChapterItem")
        val datumItem = intent.getParcelableExtra<DatumItem>("DatumItem")
        // Type 0 uses the list and type 1 uses the item and datum; any other type attaches no
        // player here.
        when (chapterBundle.type) {
            0 ->  //ToAudioClassFlag
                onChaptersLoaded(chapterBundle, list)
            1 ->  //ToVideoClassFlag
                showVideoChapter(chapterBundle, chapterItem, datumItem)
        }
    }

    fun showVideoChapter(bundle: ChapterBundle, chapterItem: ChapterItem, datumItem: DatumItem) {
        // Stops the background audio service before the video player replaces whatever is under
        // "Media", then clears both trial overlays.
        AudioBackPresenter.stopPlayService(this)
        chapterBundle = bundle
        supportFragmentManager.beginTransaction()
                .replace(R.id.layout_media,
                        ChapterVideoFragment.newInstance(chapterBundle, chapterItem, datumItem), "Media")
                .commit()
        setBindMobileVisibility(View.GONE)
        replay_layout.visibility = View.GONE
    }

    override fun onBundleChapterSelected(chapterBundle: ChapterBundle, item: ChapterItem?) {
        // Null and paid items get no hint. allowTest 2 shows whole minutes by integer division, so
        // a trialLimit of 150 s gives 2. The hint hides after 3000 ms on the main looper.
        if (item == null) return
        if (item.isPaid == 1) return
        tv_trial_limit.text = when {
            item.allowTest == 1 -> getString(R.string.str_8_6_bjmfx)
            item.allowTest == 2 -> {
                val min = item.trialLimit / 60
                String.format(getString(R.string.str_8_6_ksxnfz), min)
            }
            else -> {
                getString(R.string.str_ffhkxxcnr)
            }
        }
        tv_trial_limit.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
            override fun run() {
                tv_trial_limit?.visibility = View.GONE
            }
        }, 3000)
    }

    override fun onUrlOpen(chapterId: String) {
        // The cast type follows the same useH5ChapterList flag that initFragments used to build
        // tab 0.
        if (fragments.size >= 1) {
            if (LiveCourseUtils.useH5ChapterList) {
                (fragments[0] as H5InnerChapterListFragment).notifyPlayingChapter(chapterId)
            } else {
                (fragments[0] as OutlineFragment).refreshData(chapterId)
            }
        }
    }

    private fun initFragments() {
        val outlineFragment =
                if (LiveCourseUtils.useH5ChapterList) {
                    H5InnerChapterListFragment.newInstance(chapterBundle.courseId, chapterBundle.chapterId)
                } else {
                    OutlineFragment.newInstance(chapterBundle, false)
                }
        val taolunFragment = LiveCourseForumFragment.newInstance(chapterBundle)
        fragments.run {
            clear()
            add(outlineFragment)
            add(taolunFragment)
            // The notes fragment is added only for role 2, matching the third title in
            // initTabLayout.
            if (chapterBundle.role == 2) {
                add(NoteFragment.newInstance(chapterBundle.chapterId, false, true))
            }
        }
    }

    private fun initTabLayout() {
        // Titles must match the fragment list in count and order, so both branch on role 2.
        val tabTitles = if (chapterBundle.role == 2) {
            arrayOf(getString(R.string.outline), getString(R.string.taolun),
                    getString(R.string.live_note))
        } else {
            arrayOf(getString(R.string.outline), getString(R.string.taolun))
        }

        val entityList: ArrayList<CustomTabEntity> = arrayListOf()
        for (element in tabTitles) {
            entityList.add(TabEntity(element))
        }
        tab_layout.setTabData(entityList, this, R.id.content_layout, fragments)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}
            // Sets the write button for the chosen tab; tab 2, the notes tab, hides it like tab 0.
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> fl_write.visibility = View.GONE
                    1 -> fl_write.visibility = View.VISIBLE
                    2 -> fl_write.visibility = View.GONE
                }
            }
        })
        // Opens on the forum tab; updateWriteButtonVisibility in onCreate then applies the
        // full-screen rule.
        tab_layout.currentTab = 1
    }

    private fun initWriteButton() {
        fl_write.setOnClickListener {
            // Only buyers can write a chapter post; everyone else gets a toast.
            if (chapterBundle.isBuy) {
                WriteBlogUtils.writeChapterBlog(this, chapterBundle.qid.toLong(),
                        chapterBundle.chapterId)
            } else {
                ToastUtil.show(getString(R.string.need_register), 1)
            }
        }
        fl_write.visibility = View.GONE
    }

    private fun initReplayLayout() {
        // Clickable so touches on the overlay do not reach the player; Replay hides the overlay
        // and stops the player. adjustTopLayout here sets the starting portrait layout.
        replay_layout.isClickable = true
        replay_layout.setBackListener(View.OnClickListener { onBackPressed() })
        replay_layout.setReplayListener(View.OnClickListener {
            replay_layout.visibility = View.GONE
            requireFragmentListener().stop()
        })
        adjustTopLayout()
    }

    private fun initBindMobileLayout() {
        bind_mobile_layout.isClickable = true
        bind_mobile_layout.setBackListener(View.OnClickListener { onBackPressed() })
        // Opens the binding screen and reports behavior "65"; completion comes back as a
        // BindMobileFlag event, not through an activity result.
        bind_mobile_layout.setBindListener(View.OnClickListener {
            val intent = Intent()
            intent.setClass(this@ChapterMediaActivity, MobileBindPwdActivity::class.java)
            startActivity(intent)
            BehaviorReporter.reportBean(this@ChapterMediaActivity,
                    BehaviorReporter.createBehavior(chapterBundle.chapterId, "65"))
        })
        bind_mobile_layout.setReplayListener(View.OnClickListener {
            setBindMobileVisibility(View.GONE)
            requireFragmentListener().stop()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one onEnterClass uses for TeacherPointActivity.
        if (requestCode == 1) {
            requireFragmentListener().reset()
        }
    }

    override fun onTitleChanged(chapterId: String) {
        // The forum fragment sits at index 1; the type check skips the switch if something else is
        // there.
        if (fragments.size >= 2) {
            if (fragments[1] is LiveCourseForumFragment) {
                (fragments[1] as LiveCourseForumFragment).switchChapter(chapterId)
            }
        }
    }
}
