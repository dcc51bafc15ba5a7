/*
 * Plays one chapter's on-demand video, wiring a video view to a replay media controller and
 * relaying controller events to the host activity through ChapterMediaContract.ActivityListener.
 * newInstance sets the bundle, chapter and datum before the fragment is attached. onViewCreated
 * then builds the view, fills a one-item video list and starts playback from a position cached per
 * video URL and user. That position is saved in onPause and read again by startPlay and reset.
 * Segment bounds are fetched on every resume and drawn as jump points, and seek events mark the
 * datum learned near the end of the video.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import androidx.lifecycle.Observer
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.netease.neliveplayer.sdk.NELivePlayer
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.ChapterItem
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.DatumItem
import com.drarotix.qun.activity.classCenter.courseDetail.chapter.DatumUtil
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LiveVideoItem
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.activity.live.replay.MyOnRecordPlayListener
import com.drarotix.qun.activity.live.replay.OnReplayControllerListener
import com.drarotix.qun.activity.live.utils.CacheProgressUtil
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.activity.live.utils.NetworkWarning
import com.drarotix.qun.activity.model.VideoInfo
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.engine.behavior.BehaviorSrc
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.common.MyAlertDialog
import kotlinx.android.synthetic.main.fragment_chapter_video.*
import kotlinx.android.synthetic.main.fragment_chapter_video.view.*
import org.json.JSONObject

class ChapterVideoFragment : BaseFragment(), ChapterMediaContract.FragmentListener {

	private lateinit var chapterBundle: ChapterBundle
	private lateinit var chapterItem: ChapterItem
	private lateinit var datumItem: DatumItem
	/**
	 * Holds at most one item, built by prepareVideoList; the controller and onPause2 share this
	 * same list.
	 */
	private val videoList: ArrayList<LiveVideoItem> = ArrayList()
	/**
	 * Set only when the user accepts mobile playback in showNetworkDialog, and never cleared.
	 */
	private var mobileNetAllowed = false
	private var networkDialog: MyAlertDialog? = null
	/**
	 * Assigned by newInstance only when the datum carries video info, yet setupCover,
	 * prepareVideoList, startPlay and onPause all read it.
	 */
	private lateinit var videoInfo: VideoInfo
	private lateinit var activityListener: ChapterMediaContract.ActivityListener

	override fun prepare() {
		start()
	}

	override fun setLooping(isLooping: Boolean) {
		// The looping flag is passed straight to the controller's full-screen switch.
		view!!.media_controller.setFullScreen(isLooping)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		disableAutoFit()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_chapter_video, container, false)
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pops the behavior source pushed in onViewCreated, so each push has a matching pop.
		BehaviorReporter.popSrc()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Releases the player, then drops pending controller messages and the listener so nothing
		// runs against the destroyed view.
		view!!.video_view.release()
		view!!.media_controller.removeHandlerMessages()
		view!!.media_controller.setControllerListener(null)
	}

	override fun onPause() {
		super.onPause()
		val currentPosition = view!!.media_controller.currentPosition
		// The key is the video URL followed by the current user id, so each user resumes each
		// video separately; startPlay and reset read the same key.
		CacheProgressUtil.saveLong(activity!!, videoInfo.url + Xnw.getCurrentUid(), currentPosition)
	}

	override fun onResume() {
		super.onResume()
		// Refetched on each resume, so the jump points follow server changes after the user
		// returns to the screen.
		loadSegmentList()
	}

	private fun loadSegmentList() {
		val builder = ApiEnqueue.Builder("/v2/course/video/get_segment_list")
		builder.addParam("chapter_id", chapterBundle.getChapterId())
		ApiWorkflow.request(requireActivity(), builder, getPointRangeListener, false)
	}

	private val getPointRangeListener = object : OnWorkflowListener() {
		override fun onSuccessInUiThread(json: JSONObject) {
			val segmentList = SJ.optJSONArray(json, "segment_list")
			// A missing or empty list leaves the controller's existing jump points unchanged.
			segmentList?.takeIf { it.length() > 0 }?.let {
				val size = segmentList.length()
				// Segment bounds arrive in seconds; the controller works in milliseconds.
				val pointArray = LongArray(segmentList.length() * 2)
				for (i in 0 until size) {
					val jsonObject = segmentList.opt(i) as JSONObject
					val beginSecond = SJ.optLong(jsonObject, "begin_second")
					val endSecond = SJ.optLong(jsonObject, "end_second")
					// Each segment fills a pair of slots, begin at 2i and end at 2i+1; segments
					// {10,25} and {60,90} give [10000, 25000, 60000, 90000].
					pointArray[i * 2] = beginSecond * 1000L
					pointArray[i * 2 + 1] = endSecond * 1000L
				}
				view!!.media_controller.setJumpPointArray(pointArray)
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Assigned first because the controller listener and the rest of this method use it; a
		// host that does not implement the contract throws ClassCastException here.
		activityListener = activity as ChapterMediaContract.ActivityListener
		setupVideoView()
		setupCover()
		setupMediaController()
		(activity as BaseActivity).disableScreenLock(true)
		// The list must be filled before startPlay hands it to the controller.
		prepareVideoList()
		startPlay()
		val chapterId = chapterBundle.getChapterId()
		BehaviorReporter.pushSrc(BehaviorSrc(chapterId, "66"))
		activityListener.onBundleChapterSelected(chapterBundle, chapterItem)
	}

	private fun setupVideoView() {
		view!!.video_view.setMediaController(view!!.media_controller)
		view!!.video_view.setBufferStrategy(3)
		view!!.video_view.setMediaType("videoondemand")
	}

	private fun setupCover() {
		// The bundle's cover is used when it is non-empty; otherwise the video thumbnail is shown.
		if (chapterBundle.getCover().isNotEmpty()) {
			view!!.video_cover_iv.setPicture(chapterBundle.getCover())
		} else {
			view!!.video_cover_iv.setPicture(videoInfo.getThumb())
		}
		// Bound to this fragment's lifecycle, the observer shows the cover while casting and hides
		// it otherwise.
		CastStateLiveData.observe(this, Observer<Boolean> {
			if (it!!) {
				video_cover_iv.visibility = View.VISIBLE
			} else {
				video_cover_iv.visibility = View.GONE
			}
		})
	}

	private fun setupMediaController() {
		view!!.media_controller.videoView = view!!.video_view
		view!!.media_controller.setTitle("")
		view!!.media_controller.setControllerListener(mListener)
		view!!.media_controller.shareButtonVisible = true
		// The more button appears only when the chapter role is 1.
		view!!.media_controller.moreButtonVisible = chapterItem.role == 1
		view!!.media_controller.setRecordPlayListener(MyOnRecordPlayListener(activity, chapterBundle.getQid(), chapterBundle.getCourseId(), chapterBundle.getChapterId()))
	}

	private fun prepareVideoList() {
		if (T.hasText(videoInfo.url)) {
			videoList.clear()
			val liveVideoItem = LiveVideoItem()
			// All three quality URLs point at the same source, so every quality the controller
			// picks plays the same stream.
			liveVideoItem.video_orig_url = videoInfo.url
			liveVideoItem.video_480p_url = videoInfo.url
			liveVideoItem.video_720p_url = videoInfo.url
			liveVideoItem.duration = videoInfo.duration
			videoList.add(liveVideoItem)
			// With no known duration, the duration is taken from the player once it is prepared.
			if (videoInfo.duration <= 0) {
				view!!.video_view.setOnPreparedListener(NELivePlayer.OnPreparedListener {
					val duration = it.duration
					// Nothing happens if the player also reports no duration; otherwise the item
					// is updated, the controller jumps to the start and its controls hide one
					// second later.
					if (duration > 0 && T.hasItems(videoList)) {
						videoList[0].duration = duration
						view!!.media_controller.jumpToTime(0L)
						view!!.media_controller.postDelayed({
							view!!.media_controller.hideControls()
						}, 1000L)
					}
				})
			}
		}
	}

	private val mListener = object : OnReplayControllerListener {
		override fun onPause2() {
			val enterClassModel = EnterClassModel()
			enterClassModel.video_list = videoList
			// Packages the shared list and the chapter id, with learnMethod 4, for the activity's
			// enter-class handling.
			enterClassModel.chapterId = chapterBundle.getChapterId().toLong()
			enterClassModel.learnMethod = 4
			activityListener.onEnterClass(enterClassModel)
		}

		override fun onExit() {
			Toast.makeText(activity, R.string.net_status_tip, Toast.LENGTH_LONG).show()
		}

		override fun onError() {

		}

		override fun onFinish() {
			view!!.video_view.restartAt(view!!.media_controller.currentPosition)
		}

		override fun onPlay() {
			activity!!.onBackPressed()
		}

		override fun onReset() {
			// The chapter's shareInfo must be non-null here.
			activityListener.onShare(chapterItem.shareInfo!!)
		}

		override fun onResume2() {
			activityListener.onFinish()
		}

		override fun seekTo2(value: Long) {
			// Reports the controller's position to the activity, then judges learn state against
			// the seek target.
			val currentPosition = view!!.media_controller.currentPosition
			activityListener.onChapterPlay(chapterItem, currentPosition)
			updateLearnState(value)
		}
	}

	private fun startPlay() {
		// The list is handed over before the cached position is applied, so the jump applies to
		// this video.
		view!!.media_controller.setVideoList(videoList)
		val cachePosition = CacheProgressUtil.getLong(activity!!, videoInfo.url + Xnw.getCurrentUid())
		view!!.media_controller.jumpToTime(cachePosition)
		// On Wi-Fi, playback starts at once. On mobile data, the user must confirm first, and
		// cancel only closes the dialog. On any other network, playback stays stopped.
		if (NetworkStateUtils.isWifi(activity)) {
			view!!.media_controller.togglePlayback()
		} else if (NetworkWarning.isMobileNetwork(activity)) {
			NetworkWarning.showNetworkDialog(activity, DialogInterface.OnClickListener { _, _ -> view!!.media_controller.togglePlayback() }, CancelOnClickListener)
		}
	}

	override fun pause() {
		view!!.media_controller.pauseVideo()
	}

	override fun reset() {
		val currentVideo = view!!.media_controller.getCurrentVideo()
		if (currentVideo != null) {
			// Reloads the current video from its 480p URL, then seeks to the cached position; does
			// nothing when the controller has no current video.
			view!!.video_view.setVideoPath(currentVideo.video_480p_url)
			val cachePosition = CacheProgressUtil.getLong(activity!!, videoInfo.url + Xnw.getCurrentUid())
			view!!.media_controller.seekTo(cachePosition)
		}
	}

	override fun seekTo(value: Long) {
		view!!.media_controller.seekTo(value)
	}


	override fun start() {
		view!!.media_controller.startPlayback()
	}

	override fun stop() {
		// Rewinds to zero, then flips the playback state.
		view!!.media_controller.seekTo(0L)
		view!!.media_controller.togglePlayback()
	}

	override fun isReady(): Boolean {
		return CastStateLiveData.isCasting()
	}

	// An item counts as learned when the video is shorter than five minutes
	// or less than five minutes of it remain.
	private fun updateLearnState(value: Long) {
		if (DatumUtil.isLearnedItem(datumItem)) return
		// Prefers the list item's duration, which the prepared listener may have filled in, over
		// videoInfo's.
		val duration = if (T.hasItems(videoList)) videoList[0].duration else videoInfo.duration
		// An unknown duration leaves learn state untouched.
		if (duration <= 0L) return
		val isLessThan5Min = duration < 300000L
		// Duration 1,200,000 with value 960,000 leaves 240,000, under 300,000, so the item is
		// marked learned; value 600,000 leaves 600,000 and changes nothing.
		val isRemainLessThan5Min = (duration - value) < 300000L
		if (isLessThan5Min || isRemainLessThan5Min) {
			datumItem.learnState = 1
			activityListener.onMessageShown(datumItem.id)
		}
	}

	override fun setChapterIds(value: LongArray) {
		view!!.media_controller.drawJumpPoints(value)
	}

	override fun setControls(isContinue: Boolean, isWifi: Boolean) {
		// Pauses only while playing on a non-Wi-Fi network that the user has not yet accepted.
		if (isContinue && view!!.video_view.isPlaying() && !isWifi && !mobileNetAllowed) {
			view!!.video_view.pause()
			showNetworkDialog(activity)
		}
	}

	private fun showNetworkDialog(context: Context?) {
		if (networkDialog == null) {
			// Built once and reused; back and outside touches cannot dismiss it, so the user must
			// pick a button.
			networkDialog = MyAlertDialog.Builder(context)
					.setTitle(R.string.XNW_AddQuickLogActivity_57)
					.setMessage(R.string.XNW_AddQuickLogActivity_58)
					.setNegativeButton(R.string.XNW_AddQuickLogActivity_59, null)
					.setPositiveButton(R.string.XNW_AddQuickLogActivity_60, DialogInterface.OnClickListener { dialog, which ->
						view!!.video_view.start()
						// Once this is set, setControls no longer pauses or prompts for this
						// fragment instance.
						mobileNetAllowed = true
						dialog.dismiss()
					})
					.setCancelable(false)
					.setCanceledOnTouchOutside(false).create()
		}
		networkDialog!!.showDialog()
	}

	companion object {
		/**
		 * Fields are set directly on the new instance, and datumItem.videoInfo must be non-null
		 * because the lateinit videoInfo is read once the view exists.
		 */
		fun newInstance(bundle: ChapterBundle, chapterItem: ChapterItem, datumItem: DatumItem): ChapterVideoFragment {
			val fragment = ChapterVideoFragment()
			fragment.chapterBundle = bundle
			fragment.chapterItem = chapterItem
			fragment.datumItem = datumItem
			val videoInfo = datumItem.videoInfo
			videoInfo?.let {
				fragment.videoInfo = it
			}
			return fragment
		}
	}
}
