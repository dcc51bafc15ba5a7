/*
 * Hosts a replay screen that pairs a video fragment with a note panel. When the launch extra
 * carries a positive other-user id, it also adds a second panel for that user's notes and a button
 * to switch between the panels. onCreate parses the intent into the model, chapter item, extra and
 * show mode, and inflates the binding. initView then inflates the optional other-user stub before
 * setupMedia sizes the views and adds the fragments, so that order matters. Fragments are found
 * again by the tags "Video", "Note" and "NoteOther", and player queries are forwarded to the video
 * fragment. Rotation drives full-screen state, the show-mode LiveData, view sizing and which panel
 * is visible, as recorded in showingNote.
 */
package com.drarotix.qun.activity.room.note.doubl

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.drarotix.qun.R
import androidx.fragment.app.Fragment
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.FragmentManagerUtil
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.base.IReentry
import com.drarotix.qun.activity.live.EnterClassUtil
import com.drarotix.qun.activity.live.InputExtra
import com.drarotix.qun.activity.live.live.controller.FullScreenControl
import com.drarotix.qun.activity.live.live.controller.IGetFullScreenControl
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.OnTokenInvalid
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.model.IGetChapterItem
import com.drarotix.qun.activity.room.note.IGetPausePromptPresenter
import com.drarotix.qun.activity.room.note.PausePointPromptPresenterImpl
import com.drarotix.qun.activity.room.note.edit.EditNotePresenter
import com.drarotix.qun.activity.room.note.edit.EditPoint
import com.drarotix.qun.activity.room.note.edit.IGetInfoList
import com.drarotix.qun.activity.room.note.livedata.ShowModeLiveData
import com.drarotix.qun.activity.room.point.data.IGetPointsLiveData
import com.drarotix.qun.activity.room.point.data.SegmentDataSourceImpl
import com.drarotix.qun.activity.room.replay.pen.PenManager
import com.drarotix.qun.activity.room.replay.utils.IGetLivePosition
import com.drarotix.qun.activity.room.replay.utils.ILivePosition
import com.drarotix.qun.activity.room.replay.utils.PlayStateHelper
import com.drarotix.qun.activity.room.replay.video.VideoFragment
import com.drarotix.qun.activity.room.replay.video.toInputParams
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.supplier.LessonProgressDataSource
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier.PlayBean
import com.drarotix.qun.activity.room.supplier.ScreenSupplier
import com.drarotix.qun.activity.room.utils.RefreshTokenUtil
import com.drarotix.qun.databinding.ActivityNoteBinding
import com.drarotix.qun.databinding.StubOtherUserButtonBinding
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.SoftInputUtil
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewVisibility
import java.util.ArrayList

/**
 * Acts as the shared source for the screen's parts: the implemented getter interfaces expose the
 * model, chapter, player controller, segment data, full-screen control and pause-prompt presenter
 * held or found by this activity.
 */
class DoubleNoteActivity : BaseActivity(), IGetLiveModel, OnTokenInvalid,
    IGetChapterItem, IGetMediaController, IGetLivePosition, IGetSnapShot,
    DoubleNoteFragment.OnListener, ShowModeLiveData.IGetLiveData, IGetFullScreenControl,
    IGetPointsLiveData, IGetInfoList, INotePageModel, IReentry, IGetPausePromptPresenter,
    EditNotePresenter.ConfirmClickListener {

    /**
     * Parsed in onCreate; when parsing fails the activity finishes at once, so later code treats
     * it as present.
     */
    private var model: EnterClassModel? = null

    private var chapterItem: ChapterItem? = null

    /**
     * Launch extra; its otherUid decides whether the other-user panel exists, and its noteId seeds
     * the note fragment, falling back to 0.
     */
    private var inputExtra : InputExtra? = null

    private var binding: ActivityNoteBinding? = null

    /**
     * Set only when initView inflates the other-user stub, so every access goes through a safe
     * call.
     */
    private var otherUserBinding: StubOtherUserButtonBinding? = null

    /**
     * Read from EnterClassSupplierUtils.maxActiveId() before super.onCreate. It keys the progress
     * data source, the token refresh and the unregister in onDestroy.
     */
    private var sessionId = 0

    /**
     * When true, onDestroy leaves the session registered in LessonProgressDataSource and
     * EnterClassSupplierUtils.
     */
    private var reentry = false

    /**
     * Created in setupMedia only after the play bean passes its checks; rotations then call its
     * updateOrientation.
     */
    private var sizeHelper: PrepareViewSizeUtil? = null

    private val segmentDataSource = SegmentDataSourceImpl(this)

    /**
     * True while the own note panel is the selected one and false while the other user's panel is;
     * onConfigurationChanged uses it to restore visibility.
     */
    private var showingNote = true

    private val showModeLiveData = ShowModeLiveData()

    private val fullScreenControl = FullScreenControl(object : FullScreenControl.DataSource {
        override fun getActivity(): BaseActivity = this@DoubleNoteActivity
    })

    /**
     * Mode from the intent, defaulting to 21; updateShowMode saves the portrait mode into it
     * before publishing the landscape one.
     */
    private var showMode: Int = 21

    private val playStateHelper = PlayStateHelper(this)

    private val pausePromptPresenter = PausePointPromptPresenterImpl()

    /**
     * Yields 0 without an extra, which makes hasOtherUser false.
     */
    private fun getInputExtraId(): Long{
        return if(inputExtra != null) inputExtra!!.otherUid else 0
    }

    override fun hasOtherUser(): Boolean {
        return getInputExtraId() > 0
    }

    /**
     * Must run before setupMedia, because assembleView reads otherUserBinding, which is only
     * assigned here.
     */
    private fun initView() {
        binding?.apply {
            if(hasOtherUser()){
                val binding = StubOtherUserButtonBinding.bind(stubOtherPerson.inflate())
                otherUserBinding = binding
                binding.llContent.setOnClickListener {
                    showOtherFragment()
                }
            }
            // Tapping the remark icon reopens the note panel and hides the icon; onClose does the
            // reverse.
            layoutRemarkIcon.setOnClickListener {
                ViewVisibility.setVisible(layoutNote, true)
                setRemarkIconVisible(false)
            }
            pausePromptPresenter.setPrimaryBar(pausePrompt)
        }
    }

    private fun setupMedia() {
        val bean: PlayBean? = RoomPlaySupplier.getPlayBean()
        // Without a play bean, or with an empty video list, there is nothing to play, so the
        // screen closes before any fragment is added.
        if (bean == null || bean.videoList.isEmpty()) {
            finish()
            return
        }
        binding?.assembleView()
        showFragments(bean)
    }

    /**
     * Hands the media, content, optional other-user button and remark icon views to the size
     * helper, which lays them out once here.
     */
    private fun ActivityNoteBinding.assembleView() {
        sizeHelper = PrepareViewSizeUtil(
            this@DoubleNoteActivity,
            layoutMedia,
            llContent,
            if (hasOtherUser()) otherUserBinding?.llContent else null,
            layoutRemarkIcon
        ).apply {
            layoutViews()
        }
    }

    private fun showFragments(bean: PlayBean) {
        // The video fragment is only replaced when no fragment with the "Video" tag exists, so a
        // fragment restored by the fragment manager is kept.
        findVideoFragment() ?: let {
            replaceFragment(
                R.id.layout_media,
                VideoFragment.createFromBean(
                    bean,
                    inputExtra?.toInputParams()
                ),
                "Video"
            )
        }

        // With an other user, that user's panel is shown first; the own note fragment is added
        // only when its button is pressed.
        if (hasOtherUser()) {
            showOtherFragment()
        } else {
            showNoteFragment()
        }
    }

    private fun findVideoFragment() = supportFragmentManager.findFragmentByTag("Video") as? VideoFragment

    private fun showNoteFragment() {
        showingNote = true
        // Both the tag lookup and addFragmentIfAbsent keep a second note fragment from being
        // added.
        supportFragmentManager.findFragmentByTag("Note") ?: let {
            FragmentManagerUtil.addFragmentIfAbsent(this, R.id.layout_note, "Note", object : BaseFragment.INewFragment {
                override fun createFragment(): Fragment = DoubleNoteFragment.newInstance(
                    model!!.chapterId,
                    inputExtra?.noteId ?: 0
                )
            })
        }
        binding?.apply {
            ViewVisibility.setVisible(layoutNote, true)
            ViewVisibility.setVisible(layoutNoteOther, false)
            bindOtherUser(this)
        }
    }

    /**
     * Fills the other-user button with the avatar and nickname from the OtherFragment's user bean.
     * It does nothing until that fragment exists and returns a bean, and it shows the button only
     * in portrait.
     */
    private fun bindOtherUser(binding: ActivityNoteBinding){
        if(!hasOtherUser()){
            return
        }
        (supportFragmentManager.findFragmentByTag("NoteOther") as? OtherFragment)?.getUserBean()?.also { bean ->
            binding.apply {
                stubOtherPerson.bringToFront()
                otherUserBinding?.apply {
                    ivAvatar?.setPicture(bean.icon)
                    // A null nickname is formatted as an empty string.
                    tvName01?.text = String.format(getString(R.string.str_11123hghgh), bean.nick ?: "")
                }
                ViewVisibility.setVisible(otherUserBinding?.llContent, isPortrait())
            }
        }
    }

    private fun hideNoteViews() {
        ViewVisibility.setVisible(binding?.layoutNote, false)
        ViewVisibility.setVisible(binding?.layoutNoteOther, false)
    }

    private fun showOtherFragment() {
        showingNote = false
        val otherUid = getInputExtraId()
        (supportFragmentManager.findFragmentByTag("NoteOther") as? OtherFragment)?.also {
            it.setOnButtonClickListener {
                showNoteFragment()
            }
        } ?: let {
            FragmentManagerUtil.addFragmentIfAbsent(this, R.id.layout_note_other, "NoteOther", object : BaseFragment.INewFragment {
                override fun createFragment(): Fragment = OtherFragment.newInstance(
                    model!!.chapterId,
                    otherUid
                ).apply {
                    setOnButtonClickListener {
                        showNoteFragment()
                    }
                }
            })
        }

        binding?.apply {
            ViewVisibility.setVisible(layoutNote, false)
            ViewVisibility.setVisible(layoutNoteOther, true)
            // The other-user button stays hidden while its own panel is open.
            ViewVisibility.setVisible(otherUserBinding?.llContent, false)
        }
    }

    /**
     * Mode 11 is published in every orientation. Otherwise landscape publishes 10, first saving
     * the current LiveData value into showMode unless that value is already 10. Example: with
     * showMode 21 and LiveData 21, rotating to landscape saves 21 and publishes 10; rotating back
     * to portrait publishes 21.
     */
    private fun updateShowMode() {
        val mode = if (showMode == 11) {
            11
        } else {
            if (isLandScape()) {
                // remember the portrait mode before switching to the landscape one
                showMode = showModeLiveData.value?.takeIf { it != 10 } ?: showMode
                10
            } else {
                showMode
            }
        }
        showModeLiveData.setMode(mode)
    }

    private fun setRemarkIconVisible(isShow: Boolean) {
        binding?.layoutRemarkIcon?.let { layoutRemarkIcon ->
            ViewVisibility.setVisible(layoutRemarkIcon, isShow)
            // Brought to front only when shown, so it draws above the media and note layouts.
            layoutRemarkIcon.takeIf { isShow }?.bringToFront()
        }
    }

    override fun getShowModeLiveData(): ShowModeLiveData {
        return showModeLiveData
    }

    /**
     * Checked in onDestroy; onCreate sets it from the intent's "reentry" flag.
     */
    override val isReentryAllowed: Boolean
        get() = reentry

    fun setReentry(reentry: Boolean) {
        this.reentry = reentry
    }

    override fun getFullScreenControl(): FullScreenControl {
        return fullScreenControl
    }

    override fun getSegmentDataSource(): SegmentDataSourceImpl {
        return segmentDataSource
    }

    override fun getPausePointPromptPresenter(): PausePointPromptPresenterImpl {
        return pausePromptPresenter
    }

    override fun getChapterItem(): ChapterItem? = chapterItem

    /**
     * Null until the video fragment is attached, and every caller here handles null.
     */
    override fun getPlayController(): IMediaController? {
        return findVideoFragment()?.getPlayController()
    }

    override fun getLivePositionProvider(): ILivePosition? {
        return findVideoFragment()?.getLivePositionProvider()
    }

    override fun handleSnapShot(flag: Any) {
        findVideoFragment()?.handleSnapShot(flag)
    }

    /**
     * Pauses a playing video and records through the fragment's cache util whether it was playing,
     * then runs the normal finish.
     */
    override fun finish() {
        val mc = getPlayController()
        if (mc != null) {
            val isPlaying = mc.isPlaying
            if (isPlaying) {
                mc.pause()
            }
            val fragment = findVideoFragment()
            fragment?.getCacheUtil()?.setAutoPlaySkipSave(this, isPlaying)
        }
        super.finish()
    }

    /**
     * Returns a new empty EnterClassModel instead of null when none was parsed.
     */
    @Synchronized
    override fun getModel(): EnterClassModel {
        return model ?: EnterClassModel()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        findVideoFragment()?.onBack()
    }

    /**
     * Landscape always shows the own note layout. Portrait shows the panel that showingNote
     * selects, and shows the other-user button only beside the own panel.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fullScreenControl.setFullScreen(this, isLandScape())
        updateShowMode()
        sizeHelper?.updateOrientation(isPortrait())
        ScreenSupplier.getScreenParam().isLandscape = !isPortrait()
        // The remark icon is hidden on every rotation.
        setRemarkIconVisible(false)
        binding?.apply {
            ViewVisibility.setVisible(otherUserBinding?.llContent, isPortrait() && showingNote && hasOtherUser())
            ViewVisibility.setVisible(layoutNoteOther, hasOtherUser() && !showingNote && isPortrait())
            ViewVisibility.setVisible(layoutNote, !isPortrait() || showingNote)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        forbidTreeAudioFloatLayout = true
        sessionId = EnterClassSupplierUtils.maxActiveId()
        super.onCreate(savedInstanceState)
        val model = EnterClassUtil.parseEnterModel(intent)
        if (model == null) {
            ToastUtil.show(R.string.error_params)
            // Calls super.finish to skip the override, whose player steps have no video fragment
            // to act on yet.
            super.finish()
            return
        }
        this.model = model
        setReentry(intent.getBooleanExtra("reentry", false))
        chapterItem = intent.getParcelableExtra("ChapterItem")
        inputExtra = intent.getParcelableExtra("extra")
        showMode = intent.getIntExtra("show_mode", 21)
        // Publishes the first mode, taking landscape into account when the activity starts
        // rotated.
        updateShowMode()
        segmentDataSource.setChapterId(this.model!!.chapterId)
        disableScreenLock(true)
        setSecure()
        ActivityNoteBinding.inflate(layoutInflater).apply {
            binding = this
            setContentView(root)
        }
        receiverNetwork()
        LessonProgressDataSource.put(sessionId, this)
        // Seeds the shared landscape flag, which onConfigurationChanged keeps current afterwards.
        ScreenSupplier.getScreenParam().isLandscape = !ScreenUtils.isPortrait(this)
        forbidOtherAudioPlaying()
        initView()
        setupMedia()
        // onConfigurationChanged does not run for the starting orientation, so full screen is
        // entered here when starting in landscape.
        if (!ScreenUtils.isPortrait(this)) {
            fullScreenControl.setFullScreen(this, true)
        }
        disableAutoFit()
        playStateHelper.onCreate(savedInstanceState)
    }

    /**
     * Releases the player before super.onDestroy. With reentry allowed, the session stays
     * registered for a later return.
     */
    override fun onDestroy() {
        getPlayController()?.release()
        if (!isReentryAllowed) LessonProgressDataSource.remove(sessionId)
        fullScreenControl.release()
        super.onDestroy()
        SoftInputUtil.hideSoftInput(this)
        if (!isReentryAllowed) EnterClassSupplierUtils.unregister(sessionId)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        val controller: IMediaController? = getPlayController()
        // A key that PenManager handles for the controller is consumed and not passed on.
        if (null != controller && PenManager(controller).onKeyEvent(keyCode)) return true
        return super.onKeyUp(keyCode, event)
    }

    override fun onNetworkChanged(connected: Boolean, isChanged: Boolean, isWifi: Boolean) {
        super.onNetworkChanged(connected, isChanged, isWifi)
        findVideoFragment()?.onNetworkChanged(connected, isChanged, isWifi)
    }

    override fun onPause() {
        super.onPause()
        // Skipped while finishing, since finish has already paused playback and saved the
        // auto-play state.
        if (!isFinishing) playStateHelper.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        playStateHelper.onActivityResume()
    }

    override fun onResume4FloatLayout() {
        AudioBackPresenter2.apply {
            pauseAudio(this@DoubleNoteActivity)
            hideFloatView(this@DoubleNoteActivity)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        playStateHelper.onSaveInstanceState(outState)
    }

    /**
     * Hides both note panels and shows the icon that reopens them.
     */
    override fun onClose() {
        setRemarkIconVisible(true)
        hideNoteViews()
    }

    /**
     * Forwards to the own note fragment, or returns false when it is not attached.
     */
    override fun onConfirm(editPoint: EditPoint): Boolean =
        (supportFragmentManager.findFragmentByTag("Note") as? DoubleNoteFragment)?.onConfirm(editPoint) ?: false

    override fun getInfoList(): ArrayList<*> {
        // Returns an empty list until a point response has loaded.
        return segmentDataSource.pointListResponse?.infoList ?: ArrayList<Any>()
    }

    /**
     * Without a parsed model there is nothing to refresh the token for.
     */
    override fun onTokenInvalid() {
        model?.let {
            RefreshTokenUtil.freshToken(this, it, sessionId)
        }
    }

    companion object {
        fun start(
            curA: Activity, model: EnterClassModel,
            chapterItem: ChapterItem, extra : InputExtra? = null, reentry: Boolean = false,
            updateMode: Int = 21
        ) {
            // Returns without launching when this tap follows another one too quickly.
            if (BaseActivityUtils.isTooFastTap()) {
                return
            }
            curA.startActivity(Intent(curA, DoubleNoteActivity::class.java).apply {
                EnterClassUtil.putEnterModel(this, model)
                putExtra("ChapterItem", chapterItem)
                putExtra("extra", extra)
                putExtra("reentry", reentry)
                putExtra("show_mode", updateMode)
            }.run {
                // Moves the caller's from_where extra onto the new intent and blanks it on the
                // caller, so the value is forwarded only once.
                val from = curA.intent?.getStringExtra("from_where")
                if (T.isNotEmpty(from)) {
                    putExtra("from_where", from)
                    curA.intent?.putExtra("from_where", "")
                }

                this
            })
        }
    }
}
