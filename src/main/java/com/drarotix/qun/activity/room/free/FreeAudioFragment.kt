/*
 * Shows the audio player pane for one chapter: a cover image, a playing or idle animation, and an
 * AudioMediaController bound to the shared AudioBackPresenter2 player. newInstance fills the
 * lateinit model, chapter list and current item. onViewCreated reads them, so they must be set
 * before the view is created. The controller reports progress and clicks through
 * mediaControllerCallback. That callback swaps the animation, and when the shared player has moved
 * to another chapter it tells the host through InteractionListener.
 */
package com.drarotix.qun.activity.room.free

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.ChapterItem
import com.drarotix.qun.activity.room.replay.ReplayContract
import com.drarotix.qun.activity.room.replay.audio.AudioMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.activity.room.replay.widget.MediaControllerCallback
import com.drarotix.qun.activity.room.utils.GlideUtil
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.BehaviorSrc
import com.drarotix.qun.service.audioroom.AudioBackPresenter2
import com.drarotix.qun.service.audioroom.JumpChapterBundle
import com.drarotix.qun.utils.share.APPInfo
import com.drarotix.qun.utils.share.BottomShareDialog
import com.drarotix.qun.view.AsyncImageView
import java.util.ArrayList

/**
 * 自由学习 - 中间layout 页面布局
 */
class FreeAudioFragment : BaseFragment(), IGetMediaController, ReplayContract.FragmentListener {
    private var controller: AudioMediaController? = null
    private var coverView: AsyncImageView? = null
    private lateinit var model: EnterClassModel
    private lateinit var chapterList: ArrayList<ChapterItem>
    private lateinit var currentItem: ChapterItem
    private val mediaControllerCallback = object : MediaControllerCallback {
        override fun onProgress(position: Long) {
            // requireActivity throws when the fragment is detached, so the null check on activity
            // must come first; ticks that arrive while the activity is finishing are ignored.
            if (null != activity && !requireActivity().isFinishing) {
                // Checked on every progress tick, so the animation follows the shared player's
                // state rather than any local flag.
                if (AudioBackPresenter2.mediaPlayer.isPlaying) {
                    // 如果是播放中，设置点点的动画。否则显示默认的图片 2
                    playGifAnimation()
                } else {
                    showIdleGif()
                }
                // 正在播放的不是UI列表显示中的chapterId
                val cid = AudioBackPresenter2.playingId
                if (!TextUtils.isEmpty(cid)) {
                    // Example: model.chapterId 12 and playingId "15" leads to selectChapter("15").
                    // The host's onChapterChanged then writes 15 into this same model, so the
                    // mismatch stops after one switch.
                    if (cid != model.chapterId.toString()) {
                        selectChapter(cid)
                    }
                }
            }
        }

        override fun onBackClick() {
            val controller = controller
            // In full screen, back only returns to portrait; the activity is finished only from
            // the normal layout.
            if (controller != null && controller.isFullScreen()) {
                onOrientationClick()
            } else {
                requireActivity().finish()
            }
        }

        override fun onShareClick() {
            // When the chapter has no share info, the click does nothing.
            val shareInfo = currentItem.shareInfo?: return
            val shareList = ArrayList<APPInfo>()
            shareList.add(APPInfo.QQ)
            shareList.add(APPInfo.WeChat)
            shareList.add(APPInfo.SinaWeibo)

            BottomShareDialog.show(requireActivity(), shareList, shareInfo, null)
        }

        override fun onOrientationClick() {
            val controller = controller?: return
            // Only the requested orientation changes here; onConfigurationChanged later flips
            // controller.fullScreen to match.
            activity?.requestedOrientation =
                if (controller.isFullScreen()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    /**
     * Starts empty and is only compared with non-empty ids, so the first real id always notifies;
     * repeats of the same id are dropped.
     */
    private var currentChapterId: String = ""
    fun onNetworkStateChanged(isConnected: Boolean, isWifi: Boolean, isMobile: Boolean) {
    }

    private fun selectChapter(chapterId: String) {
        if (currentChapterId != chapterId) {
            currentChapterId = chapterId
            // If the host does not implement the listener, the id is still recorded but nobody is
            // told.
            if (activity is InteractionListener) {
                (activity as InteractionListener).onChapterChanged(chapterId)
            }
        }
    }

    /**
     * Implemented by the host so it can rebuild the UI when the shared player switches chapters on
     * its own.
     */
    interface InteractionListener {
        fun onChapterChanged(chapterId: String)
    }

    override fun getPlayController(): IMediaController? {
        return controller
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_free_audio, container, false)
    }

    /**
     * Hardware back takes the same path as the controller's back button.
     */
    override fun onBack() {
        mediaControllerCallback.onBackClick()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientations other than landscape and portrait leave fullScreen unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                controller?.fullScreen = true
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                controller?.fullScreen = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Balances the pushSrc in onViewCreated, so each view lifetime pushes and pops exactly one
        // source.
        BehaviorReporter.popSrc()
        controller?.release()
        // Cleared so progress callbacks and getPlayController no longer reach a released
        // controller after the view is gone.
        controller = null
        coverView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        controller = view.findViewById(R.id.media_controller)
        coverView = view.findViewById(R.id.iv_gif)
        loadCover(view, currentItem)
        // The layout must contain R.id.media_controller; the !! throws otherwise.
        setupController(controller!!)

        // 上报埋点 播放音频打点
        val id = currentItem.id
        // Pushed with the chapter id and popped again in onDestroyView.
        BehaviorReporter.pushSrc(BehaviorSrc(id, "66"))
    }

    private fun setupController(controller: AudioMediaController) {
        controller.controllerListener = mediaControllerCallback
        controller.moreVisible = false
        // Lays the bar out for the current orientation and shows it once (auto-hides after 5 s),
        // as AudioFragment does.
        controller.fullScreen =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        controller.show()
        // Binds the controller to the process-wide player rather than a per-fragment one.
        controller.mediaPlayer = AudioBackPresenter2.mediaPlayer

        val cid = AudioBackPresenter2.playingId
        // If the shared player already holds this chapter, it is only resumed when paused, so
        // playback position is kept. Otherwise the whole list is loaded and playback jumps to this
        // chapter.
        if (cid == currentItem.id) {
            if (!AudioBackPresenter2.mediaPlayer.isPlaying){
                AudioBackPresenter2.mediaPlayer.start()
            }
        } else {
            jumpToChapter()
        }
    }

    /**
     * 播放新的音频
     */
    private fun jumpToChapter() {
        val qid = model.qunId
        val cid = model.courseId.toString()
        val chid = model.chapterId.toString()
        // The course cover doubles as the player's cover URL.
        val fileUrl = model.courseCover

        val jumpBundle = JumpChapterBundle(
            isFreeList = true,
            courseId = cid,
            chapterId = chid,
            qunId = qid,
            coverUrl = fileUrl
        )

        val pr = AudioBackPresenter2.apply {
            // setList must run before playById so that the list being played contains chid.
            setList(activity as BaseActivity, chapterList, jumpBundle)
        }
        pr.playById(chid)
    }

    private fun loadCover(v: View, item: ChapterItem) {
        var cover = item.cover
        // Falls back to the course cover when the chapter has none; if both are empty, the empty
        // string is passed to GlideUtil.
        if(cover.isEmpty() && item.courseBean != null){
            cover = item.courseBean!!.cover
        }
        val iv = v.findViewById<ImageView>(R.id.iv_handout)
        GlideUtil.loadFragmentImage(this, iv, cover)
    }

    /**
     * 如果没有播放，暂停状态，设置默认返回图片
     */
    private fun showIdleGif() {
        coverView?.setImageResource(R.drawable.audio_gif_02)
    }

    /**
     * 播放状态下的Gif图
     */
    private fun playGifAnimation() {
        val iv: ImageView = coverView ?: return
        // Reloaded on every progress tick while playing.
        Glide.with(this).asGif().load(R.drawable.audio_gif_01).into(iv) // 设置gif动画
    }

    companion object {
        /**
         * Use this instead of the constructor: the three fields are lateinit and are read as soon
         * as the view exists.
         */
        fun newInstance(model: EnterClassModel, list: ArrayList<ChapterItem>, chapterItem: ChapterItem): FreeAudioFragment {
            val fragment = FreeAudioFragment()
            fragment.model = model
            fragment.chapterList = list
            fragment.currentItem = chapterItem
            return fragment
        }
    }
}
