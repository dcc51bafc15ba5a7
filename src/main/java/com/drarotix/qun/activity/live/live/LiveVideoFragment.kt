/*
 * Hosts the live-stream video view in a fragment and implements IVideoControl so the host activity
 * can start, stop and seek it. The host context must implement OnListener and IGetLiveModel.
 * onAttach, onCreate, onCreateView and onViewCreated run in that order, so the model provider
 * exists before the small-window controller and float state are set up. start() plays
 * RoomPlaySupplier.rtmpUrl and sets the started flag. pause() and stop() both clear the flag and
 * release the view, and onResume uses the flag to restart a stream that should be playing but is
 * not. Outside live-classroom mode, a cover image follows LiveStatusSupplier's paused state.
 */
package com.drarotix.qun.activity.live.live

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.presenter.OnFragmentVideoListener
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.live.widget.SmallWindowController
import com.drarotix.qun.activity.room.replay.utils.LivePositionUtils
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomPlaySupplier
import com.drarotix.qun.activity.room.widget.LiveVideoView
import com.drarotix.qun.activity.room.widget.defaultSeekMode
import com.drarotix.qun.lava
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ViewUtility
import org.json.JSONObject

class LiveVideoFragment : BaseFragment(), IVideoControl {

    /**
     * Required callback from the host context; onAttach throws IllegalArgumentException when the
     * context does not implement it.
     */
    interface OnListener {
        fun onViewReady()
    }

    private var listener: OnListener? = null
    private var videoListener: OnFragmentVideoListener? = null
    private var videoView: LiveVideoView? = null
    /**
     * Records whether playback was requested, not whether frames are actually playing: start()
     * sets it, pause() and stop() clear it, and onResume and isLive read it.
     */
    private var started: Boolean = false
    private var liveModelProvider: IGetLiveModel? = null
    private var smallController: SmallWindowController? = null
    private var coverView: View? = null

    /**
     * Set only by setFloatVisible; true keeps the small-window controller hidden.
     */
    var isLiveClassroom: Boolean = false

    override fun handleJson(data: JSONObject) {
    }

    override fun isLive(): Boolean {
        return started
    }

    override fun resume() {
    }

    fun isPlaying(): Boolean {
        return videoView?.isPlaying ?: false
    }

    override fun release2() {
    }

    /**
     * A String flag is read as a seek position, and text that is not a Long is ignored. Any other
     * flag seeks to the position LivePositionUtils computes from the activity, but only when a
     * live model exists.
     */
    override fun handleSnapShot(flag: Any) {
        if (flag is String) {
            flag.toLongOrNull()?.let { videoView?.seekTo(it, defaultSeekMode()) }
        } else if (liveModelProvider?.getModel() != null) {
            // Requires a BaseActivity host; any other activity, or none, makes this cast throw.
            val activity = activity as BaseActivity
            val position = LivePositionUtils.computeLivePosition(activity)
            videoView?.seekTo(position, defaultSeekMode())
        }
    }

    override fun onAttach(context: Context) {
        setChildFragment()
        super.onAttach(context)
        if (context is OnListener) {
            listener = context
            // Only checked when the context is an OnListener; without it, small-window switches
            // are not reported.
            if (context is OnFragmentVideoListener) {
                videoListener = context
            }
        } else {
            throw IllegalArgumentException("Miss OnListener.")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host context must also implement IGetLiveModel or this cast throws.
        liveModelProvider = context as IGetLiveModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_live_video, container, false)
        videoView = view.findViewById(R.id.video_view)
        smallController = view.findViewById<SmallWindowController>(R.id.small_controller)?.apply {
            // The close button is hidden for book courses; a missing model counts as not a book
            // course.
            setCloseButtonVisible(!(liveModelProvider?.getModel()?.isBookCourse() ?: false))
            setListener(object : SmallWindowController.Listener {
                override fun onSwitch() {
                    videoListener?.onVideoFragmentShown()
                }
            })
        }
        coverView = view.findViewById(R.id.iv_cover)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops and frees the player together with the view; the started flag keeps its value.
        videoView?.apply {
            pause()
            release()
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        videoListener = null
    }

    override fun onResume() {
        super.onResume()
        videoView?.let {
            // Inside let, pause() and start() are this fragment's own. pause() releases the view
            // and clears started, then start() sets it again and reopens the stream URL because
            // the view is no longer playing.
            if (!isPlaying() && started) {
                pause()
                start()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.onViewReady()
        // Live-classroom mode forces the float state on and returns early, so the cover observer
        // below is never registered.
        liveModelProvider?.getModel()?.let {
            if (it.isLiveClassroom()) {
                setFloatVisible(true)
                return
            }
        }
        // Bound to viewLifecycleOwner, so the observer is removed with the view. The cover is
        // shown whenever the supplier reports paused, whatever value was emitted.
        LiveStatusSupplier.statusLiveData.observe(viewLifecycleOwner, object : Observer<Int> {
            override fun onChanged(value: Int) {
                ViewUtility.setVisible(coverView, LiveStatusSupplier.isPaused())
            }
        })
    }

    override fun pause() {
        Log.d("LiveVideoFragment", "pause $videoView ")
        started = false
        videoView?.release()
    }

    override fun start() {
        Log.d("LiveVideoFragment", "start $videoView ")

        started = true
        videoView?.apply {
            val rtmpUrl = RoomPlaySupplier.rtmpUrl
            Log.d("LiveVideoFragment", "start $rtmpUrl is $isPlaying()")

            // Skips reopening when the view is already playing, so repeated start() calls do not
            // restart the stream.
            if (!isPlaying()) {
                mediaPath = rtmpUrl
                // A URL with no parseable host is reported with an empty host.
                val host = Uri.parse(rtmpUrl).host ?: ""
                lava.reportLog("video", "live", 0, host, "", rtmpUrl)
                BaseActivityUtils.logDebugWithTag(this, "video live start $rtmpUrl")
                start()
            }
        }
    }

    /**
     * Same effect as pause(): both clear started and release the view.
     */
    override fun stop() {
        Log.d("LiveVideoFragment", "stop $videoView ")

        started = false
        videoView?.release()
    }

    override fun setFloatVisible(visible: Boolean) {
        isLiveClassroom = visible
        // Example: in portrait and not a classroom, this gives GONE, so the controller is shown
        // and keeps its close button unless the course is a book course. Landscape or classroom
        // mode hides the controller.
        val visibility = if (isLiveClassroom || isLandscape()) View.VISIBLE else View.GONE
        smallController?.visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE

        smallController?.setCloseButtonVisible(!(visibility == View.VISIBLE || (liveModelProvider?.getModel()?.isBookCourse() ?: false)))
    }

    companion object {
        fun newInstance() = LiveVideoFragment()
    }
}
