package com.drarotix.qun.activity.classCenter.courseDetail

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.classCenter.courseDetail.widget.AudioMediaController
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.live.replay.MyOnRecordPlayListener
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.BehaviorSrc
import com.drarotix.qun.engine.storage.GlideApp
import com.drarotix.qun.utils.SettingHelper
import kotlinx.android.synthetic.main.fragment_chapter_audio.*

class ChapterAudioFragment : BaseFragment(), ChapterAudioContract.View, ServiceConnection,
        ChapterMediaContract.FragmentListener {

    companion object {
        /**
         * Fills the lateinit fields chapterBundle and mList directly instead of through fragment
         * arguments; onViewCreated reads both, so the fragment has to be created through this
         * factory before its view is built.
         */
        fun newInstance(bundle: ChapterBundle, list: ArrayList<ChapterItem>): ChapterAudioFragment {
            val fragment = ChapterAudioFragment()
            fragment.chapterBundle = bundle
            fragment.mList = list
            return fragment
        }
    }

    // The same list instance is handed to both ChapterAudioPresenter and ServicePresenterImpl in
    // onViewCreated, so both presenters work on one shared chapter list.
    private lateinit var mList: ArrayList<ChapterItem>
    private lateinit var mPresenter: ChapterAudioPresenter
    // Assigned only in initServicePresenter; prepare, onProgressUpdate, checkLearnedProgress and
    // onDestroy all read it, so they depend on onViewCreated having run.
    private lateinit var mServicePresenter: ChapterAudioContract.IServicePresenter
    private lateinit var chapterBundle: ChapterBundle
    // Taken by casting the host activity in onViewCreated, so the host activity must implement
    // ChapterMediaContract.ActivityListener or the cast throws.
    private lateinit var mActivityListener : ChapterMediaContract.ActivityListener

    // Turns media controller events into calls on the presenters and the host activity.
    private val mListener = object : AudioMediaController.Listener {
        override fun onNextClick() {
            mActivityListener.onFinish()
        }

        override fun onPrevClick() {
            val chapterItem = mPresenter.currentChapter
            if (chapterItem != null) {
                // The current chapter is expected to carry shareInfo; the !! assertion throws if
                // it is null.
                val shareInfo = chapterItem.shareInfo
                mActivityListener.onShare(shareInfo!!)
            }
        }

        override fun onBackClick() {
            activity!!.onBackPressed()
        }

        override fun onLockClick() {
            val chapterItem = mPresenter.currentChapter
            // Each audio url fills all three quality slots of a LiveVideoItem, so the same file
            // plays whichever quality is picked; with no current chapter or audio list the play
            // list stays empty.
            val model = EnterClassModel()
            val playList = ArrayList<LiveVideoItem>()
            chapterItem?.audioList?.forEach {
                val videoItem = LiveVideoItem()
                videoItem.video_480p_url = it.url
                videoItem.video_720p_url = it.url
                videoItem.video_orig_url = it.url
                videoItem.fileid = it.fileid
                playList.add(videoItem)
            }
            model.video_list = playList
            model.chapterId = chapterBundle.chapterId.toLong()
            model.learnMethod = 5
            mActivityListener.onEnterClass(model)
        }

        // Runs on each controller progress update. It first syncs the chapter with the service,
        // then shows the playing or paused gif, then reports the position.
        override fun onProgressUpdate() {
            val url = mServicePresenter.getAudioUrl()
            // An empty url from the service leaves the current chapter selection untouched.
            if (!TextUtils.isEmpty(url) && url != chapterBundle.chapterId) {
                loadChapter(url)
            }
            if (mServicePresenter.isPlaying()) {
                showPlayingGif()
            } else {
                showPauseGif()
            }

            val chapterItem = mPresenter.currentChapter
            if (chapterItem != null) {
                // The position read here is reported to the activity, and checkLearnedProgress
                // then reads position and duration from the same service presenter.
                val position = mServicePresenter.getPosition()
                mActivityListener.onChapterPlay(chapterItem, position)
                checkLearnedProgress()
            }
        }

        override fun onControllerVisibilityChanged(visible: Boolean) {
            refreshPageVisibility()
            hideNoteButton(visible)
        }
    }

    override fun prepare() {
        val audioUrl = mServicePresenter.getAudioUrl()
        (mServicePresenter as ServicePresenterImpl).playChapter(audioUrl);
    }

    override fun start() {
        media_controller.startAudio()
    }

    override fun pause() {
        media_controller.pauseAudio()
    }

    override fun stop() {
        // Seeking to zero then pausing stops by rewinding and pausing, whatever the current state.
        media_controller.seekTo(0)
        media_controller.pauseAudio()
    }

    override fun seekTo(seekTo: Long) {
        media_controller.seekTo(seekTo)
    }

    override fun setControls(isPrepare :Boolean, isHaveAuth :Boolean) {
    }

    override fun setChapterIds(pointArray: LongArray) {
        media_controller.setPoints(pointArray)
    }

    override fun setLooping(looping: Boolean) {
        media_controller.setFullScreen(looping)
    }

    override fun reset() {
    }

    override fun isReady(): Boolean {
        // The fragment always reports not ready.
        return false
    }

    override fun setHandoutVisibility(visibility: Int) {
        handout_layout.visibility = visibility
    }

    override fun showHandout(url: String) {
        GlideApp.with(this).load(url).into(iv_handout)
    }

    override fun setPageText(page: String) {
        tv_page.text = page
    }

    override fun showPausedImage() {
        showPauseGif()
    }

    fun showPlayingGif(){
        GlideApp.with(this)
                .asGif()
                .load(R.drawable.audio_gif_01)
                .into(iv_gif)
    }

    fun showPauseGif(){
        iv_gif.setImageResource(R.drawable.audio_gif_02)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chapter_audio, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is built first because the controller and button listeners attached next,
        // and updateHandoutView, all use mPresenter.
        mPresenter = ChapterAudioPresenter(activity as BaseActivity, this, mList, chapterBundle)
        mActivityListener = activity as ChapterMediaContract.ActivityListener
        initMediaController()
        initButtons()
        mPresenter.updateHandoutView()
        // The mask hint is shown only when the presenter reports that a handout exists.
        if (!mPresenter.hasNoHandout()) {
            showMaskHint()
        }
        // Created after the controller listener is attached; a progress callback that arrives
        // before this line would find mServicePresenter unset.
        initServicePresenter()
        val chapterItem = mPresenter.currentChapter
        mActivityListener?.onBundleChapterSelected(chapterBundle, chapterItem)
        note_btn.setOnClickListener {
            val position = media_controller.currentPosition
            mActivityListener?.onPositionChanged(position)
        }
        // note_btn ends up hidden, because hideNoteButton sets GONE whatever its argument.
        hideNoteButton(true)

        // Pushed once per fragment and popped in onDestroy, so the pushes and pops on
        // BehaviorReporter stay paired.
        BehaviorReporter.pushSrc(BehaviorSrc(chapterBundle.chapterId, "66"))
    }

    private fun initButtons() {
        btn_last.setOnClickListener {
            mPresenter.showPreviousSlice()
        }
        btn_next.setOnClickListener {
            mPresenter.showNextSlice()
        }
    }

    private fun initMediaController() {
        media_controller.setControllerListener(mListener)
        // Binds play records to this bundle's qid, courseId and chapterId; loadChapter installs a
        // fresh listener with the same values when the chapter changes.
        media_controller.setRecordListener(MyOnRecordPlayListener(activity, chapterBundle.qid, chapterBundle.courseId, chapterBundle.chapterId))
        media_controller.resetHideTimer()
    }

    private fun initServicePresenter() {
        mServicePresenter = ServicePresenterImpl(activity!!, mList, chapterBundle, this)
    }

    /**
     * Marks the first audio as learned once it is short (at most 5 minutes)
     * or less than 5 minutes remain.
     */
    private fun checkLearnedProgress() {
        val chapterItem = mPresenter.currentChapter
        if (chapterItem != null && chapterItem.audioList.size != 0) {
            val audioInfo: AudioInfo = chapterItem.audioList[0]
            if (audioInfo.learned != 1) {
                val duration = mServicePresenter.getDuration()
                val position = mServicePresenter.getPosition()
                val markTime = 5 * 60 * 1000
                // markTime is 300000 ms. A 4-minute audio (240000) is marked at once. A 20-minute
                // audio (1200000) at position 960000 has 240000 left, which is below 300000, so it
                // is marked too. Setting learned to 1 keeps later progress ticks from reporting it
                // again.
                if (duration <= markTime || duration.toLong() - position < markTime) {
                    audioInfo.learned = 1
                    mActivityListener.onMessageShown(audioInfo.datumId?:"")
                }
            }
        }
    }

    /**
     * 根据播放器状态刷新窗口界面
     * 隐藏播放器时，显示Handout页码
     * 显示播放器时，隐藏页码
     */
    private fun refreshPageVisibility() {
        if (!mPresenter.hasNoHandout() && !media_controller.isControllerShowing) {
            // 播放器隐藏时，显示Handout页码
            tv_page?.visibility = View.VISIBLE
        } else {
            // 播放器显示时，隐藏页码
            tv_page?.visibility = View.GONE
        }
    }

    private fun showMaskHint(){
        // The mask is recorded as shown before it is inflated. The dismiss listener is attached in
        // a posted runnable, after the controller has been laid out.
        SettingHelper.setMaskShown(activity)
        val maskView = layout_mask.inflate()
        media_controller.post {
            maskView.findViewById<View>(R.id.btn_know).setOnClickListener {
                maskView.visibility = View.GONE
                SettingHelper.setShowMask(activity, false)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops controller progress callbacks once the view is gone, so onProgressUpdate no longer
        // touches the destroyed views.
        media_controller.cancelUpdates()
    }

    override fun onDestroy() {
        BehaviorReporter.popSrc()
        // The service presenter is released in onDestroy rather than onDestroyView, because it
        // belongs to the fragment and not to its view.
        mServicePresenter.release()
        super.onDestroy();
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        // ?. skips the call when the view no longer exists. The controller drives the service's
        // player after connect and is given null on disconnect.
        media_controller?.setMediaPlayer(mServicePresenter.audioService)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        media_controller?.setMediaPlayer(null)
    }

    private fun hideNoteButton(show :Boolean){
        note_btn.visibility =View.GONE
    }

    private fun loadChapter(audioUrl :String){
        // selectChapter must run first so that updateHandoutView and the activity callbacks below
        // reflect the newly selected chapter.
        mPresenter.selectChapter(audioUrl)
        mPresenter.updateHandoutView()
        media_controller.setRecordListener(MyOnRecordPlayListener(activity, chapterBundle.qid, chapterBundle.courseId, chapterBundle.chapterId))
        refreshPageVisibility()
        // The activity receives the audio url both as the new title and as the url to open.
        mActivityListener?.onTitleChanged(audioUrl)
        mActivityListener?.onUrlOpen(audioUrl)
    }
}
