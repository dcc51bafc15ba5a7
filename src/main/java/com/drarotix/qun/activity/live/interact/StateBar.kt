/*
 * Shows a student's live-interaction status bar: a waiting state with a cancel button while a
 * hand-up request is pending, and a connected state with an animated GIF, a running call timer and
 * audio, video, camera and hang-up controls. The host drives it through bindModel,
 * showHandUpPending, updateState, updateControls and handleHostMessage, and also through EventBus
 * events it receives while attached to a window. Taps change local audio and video flags and
 * report them through IStateBar. Cancelling a hand-up, ending the interaction and confirming exit
 * each run an InteractWorkFlow and act only in its success callback.
 */
package com.drarotix.qun.activity.live.interact

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.os.Message
import androidx.core.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.interact.model.RoomAction
import com.drarotix.qun.activity.live.live.InteractWorkFlow
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.LearnMethod
import com.drarotix.qun.activity.live.widget.FinishAlertDialog
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DurationUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import java.lang.ref.WeakReference

class StateBar : LinearLayout, View.OnClickListener {

    /**
     * Set only by bindModel, so bindModel must run before any method that reads the model,
     * including the RoomAction event handler; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var model: EnterClassModel
    private var context: Context? = null
    private var tvState: TextView? = null
    private lateinit var tvCancel: TextView
    private var ivAudio: ImageView? = null
    private var gifView: GifImageView? = null
    private var ivVideo: ImageView? = null
    private var ivCamera: ImageView? = null
    private var ivPhone: ImageView? = null

    /**
     * True when the interaction is in free mode. It is set through setMode or an InteractMode
     * event and decides which video and camera icons show when video is off.
     */
    private var interactMode = false
    /**
     * Flipped on each tap of the audio or video icon. The icons and listener callbacks follow the
     * flipped value, not a state confirmed from elsewhere.
     */
    private var audioOn = false
    private var videoOn = false
    private var stateListener: IStateBar? = null

    /**
     * Epoch milliseconds the call timer counts from. updateState takes it from the model's
     * liveSceneData, or sets it there, so a rebuilt bar keeps counting from the same start.
     */
    private var startTime = 0L
    private var elapsedTime = 0L
    /**
     * Handler message 0 drives the once-per-second timer text. showHandUpPending cancels it with
     * removeMessages(0).
     */
    private val timeHandler = TimeHandler(this)

    /**
     * True while a hand-up request is pending or joining, and false once connected, cancelled or
     * ended.
     */
    private var handUping = false
    /**
     * Checked from the GIF animation callback so the looping call stops once the view is detached.
     * onAttachedToWindow sets it back to true and restarts the animation.
     */
    private var attached:Boolean? = true
    /**
     * Guards the one-time creation of the looping GIF in updateState. Later calls reuse the
     * drawable already in gifView.
     */
    private var firstGif:Boolean? = true

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    interface IStateBar {
        fun onAudioOn()
        fun onAudioMuted()
        fun onVideoOn()
        fun onVideoOff()
        fun onHandUpCancelled()
        fun onInteractEnded()
        fun onCameraClick()

    }

    /**
     * The model is needed by almost every method, and the listener receives every audio, video,
     * camera, cancel and end callback. Without a listener, taps still change the icons but nobody
     * is notified.
     */
    fun bindModel(model: EnterClassModel, listener: IStateBar) {
        this.model = model
        stateListener = listener
    }

    /**
     * Inflates the layout into this LinearLayout. The cancel text and all four icons share this
     * view's onClick, which branches on view id.
     */
    private fun initView(context: Context) {
        this.context = context
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_live_interact_bar, this)
        tvState = contentView.findViewById(R.id.tv_state)
        tvCancel = contentView.findViewById(R.id.tv_cancel)
        tvCancel.setOnClickListener(this)
        ivAudio = contentView.findViewById(R.id.iv_audio)
        gifView = contentView.findViewById(R.id.pl_gif_image_view)
        ivVideo = contentView.findViewById(R.id.iv_video)
        ivAudio!!.setOnClickListener(this)
        ivVideo!!.setOnClickListener(this)
        ivCamera = contentView.findViewById(R.id.iv_camera)
        ivCamera!!.setOnClickListener(this)
        ivPhone = contentView.findViewById(R.id.iv_phone)
        ivPhone!!.setOnClickListener(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        (gifView?.drawable as? GifDrawable)?.reset()
        // Registration is tied to attachment, so events reach the bar only while it is in a
        // window. The @Subscribe handlers below run on the main thread.
        EventBusUtils.register(this)
    }

    /**
     * Clearing attached stops the GIF listener from calling its drawable again, and unregistering
     * stops event delivery until the next attach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    fun onEvent(action: RoomAction) {
        // Only action value 1 is handled, and only students see it: it shows the bar and switches
        // it to the connected state.
        if (action.action == 1) {
            if (!model.isTeacher) {
                visibility = View.VISIBLE
                updateState()
            }
        }
    }

    @Subscribe(threadMode=ThreadMode.MAIN)
    fun onEvent(mode: InteractMode) {
        setMode(mode.isFree)
    }

    fun setHandUping(state: Boolean) {
        handUping = state
    }

    fun setMode(interactFree: Boolean) {
        interactMode = interactFree
    }

    fun isHandUping() : Boolean {
        return handUping
    }

    /**
     * Does nothing for audio-only lives. In free mode it only resets the icon. Otherwise it
     * presets videoOn to the opposite of the wanted state and then taps the icon. For example,
     * videoScene true sets videoOn false, and the tap flips it to true, shows the camera and calls
     * onVideoOff.
     */
    fun setVideoScene(videoScene: Boolean) {
        if (LearnMethod.isAudioLive(model)) {
            return
        }
        if (!interactMode) {
            if (videoScene) {
                ivVideo!!.setImageResource(R.drawable.interact_icon_state_video_disable)
            } else {
                ivVideo!!.setImageResource(R.drawable.interact_icon_state_video)
            }
            // Preset to the inverse because the delayed performClick below flips it once more.
            videoOn = !videoScene
            // a delayed tap lets the click handler toggle the state and notify the listener
            ivVideo!!.postDelayed(Runnable {
                ivVideo!!.performClick()
            }, 200)
        } else {
            ivVideo!!.setImageResource(R.drawable.interact_icon_state_video)
        }
    }

    /**
     * Asks for confirmation before leaving. The activity is finished only if the workflow reports
     * success, so a failed request leaves the screen open. The context must be an Activity or the
     * cast throws.
     */
    fun confirmExit() {
        val builder: MyAlertDialog.Builder = FinishAlertDialog.Builder(context)
        builder.setMessage(R.string.str_live_interact_back)
        builder.setPositiveButton(R.string.str_ok, object : DialogInterface.OnClickListener {
                    override fun onClick(di:DialogInterface, which:Int) {
                        val activity = context as Activity
                        val listener = object : OnWorkflowListener() {
                            override fun onSuccessInUiThread(json: JSONObject) {
                                // Re-checks the context inside the asynchronous callback before
                                // finishing.
                                if (context != null && context is Activity) {
                                    (context as Activity).finish()
                                }
                            }
                        }
                        InteractWorkFlow(true, activity, model, 3, listener).execute()
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create()
        builder.show()
    }

    /**
     * Triggered by a host message. It replaces the status text and marks a hand-up as in progress.
     */
    private fun showJoiningState() {
        tvState!!.text = resources.getString(R.string.str_live_joining_state)
        setHandUping(true)
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.iv_audio -> {
                // Audio starts off, so the first tap turns it on, shows the active icon and calls
                // onAudioOn. updateState resets the icon to mute but leaves this flag unchanged.
                audioOn = !audioOn
                if (audioOn) {
                    ivAudio!!.setImageResource(R.drawable.interact_icon_state)
                    stateListener?.onAudioOn()
                } else {
                    ivAudio!!.setImageResource(R.drawable.interact_icon_state_mute)
                    stateListener?.onAudioMuted()
                }
            }
            R.id.iv_video -> {
                // The camera icon follows videoOn. Here videoOn true pairs with the disabled-video
                // icon and onVideoOff, and false pairs with onVideoOn.
                videoOn = !videoOn
                ivCamera!!.visibility = if (videoOn) View.VISIBLE else View.GONE
                if (videoOn) {
                    ivVideo!!.setImageResource(R.drawable.interact_icon_state_video_disable)
                    stateListener?.onVideoOff()
                } else {
                    ivVideo!!.setImageResource(R.drawable.interact_icon_state_video)
                    stateListener?.onVideoOn()
                }
            }
            R.id.iv_camera -> {
                // Camera taps are ignored unless videoOn is true.
                if (videoOn) {
                    stateListener?.onCameraClick()
                }
            }
            R.id.iv_phone -> {
                showEndDialog()
            }
            R.id.tv_cancel -> {
                // When BaseActivityUtils.isFastClick() reports true, the tap is dropped and no
                // second workflow starts.
                if (BaseActivityUtils.isFastClick()) {
                    return
                }
                // Shows a cancelling text at once. handUping is cleared and the listener notified
                // only in the success callback, so on failure the bar stays in the pending state
                // with that text.
                tvState!!.text = resources.getString(R.string.str_live_interact_now_cancel)
                val activity = context as Activity
                val listener = object : OnWorkflowListener() {
                    override fun onSuccessInUiThread(json: JSONObject) {
                        setHandUping(false)
                        stateListener?.onHandUpCancelled()
                    }
                }
                InteractWorkFlow(true, activity, model, 2, listener).execute()
            }
        }
    }

    fun showHandUpReceived() {
        tvState?.text = resources.getString(R.string.interact_hand_up_received)
    }

    /**
     * Applies the same visibility rules as updateState, but driven by the caller's flag. With
     * video on, video and camera always show. In free mode, video shows without the camera.
     * Otherwise both follow visible. Audio-only lives leave video and camera untouched, and the
     * phone icon always follows visible.
     */
    fun updateControls(visible: Boolean) {
        if (!LearnMethod.isAudioLive(model)) {
            if (videoOn) {
                setVideoVisible(true)
                setCameraVisible(true)
            } else {
                if (interactMode) {
                    setVideoVisible(true)
                    setCameraVisible(false)
                } else {
                    setVideoVisible(visible)
                    setCameraVisible(visible)
                }
            }
        }
        setPhoneVisible(visible)
    }

    fun setVideoVisible(visible: Boolean) {
        ivVideo!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCameraVisible(visible: Boolean) {
        ivCamera!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPhoneVisible(visible: Boolean) {
        ivPhone!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Switches a student's bar to the connected state. Teachers only get the bar hidden. It clears
     * handUping, hides the cancel text, starts the GIF once, hides the audio icon and starts the
     * elapsed-time ticker.
     */
    fun updateState() {
        if (model.isTeacher) {
            visibility = View.GONE
            return
        }
        setHandUping(false)
        tvState!!.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_ffaa33))
        tvCancel.visibility = View.GONE
        gifView!!.visibility = View.VISIBLE
        // The non-null assertion holds because firstGif is only ever set to true or false.
        if (firstGif!!) {
            firstGif = false
            val gifDrawable = GifDrawable(getContext().resources, R.drawable.img_voice_ing)
            // On each completed loop, the drawable is called again only while the view is
            // attached.
            gifDrawable.addAnimationListener(object : AnimationListener {
                override fun onAnimationCompleted(loopNumber: Int) {
                    if (attached!!) {
                        gifDrawable.o()
                    }
                }
            })
            gifView!!.setImageDrawable(gifDrawable)
        }
        ivAudio!!.visibility = View.GONE
        ivAudio!!.setImageResource(R.drawable.interact_icon_state_mute)
        // Audio-only lives never show video controls. Otherwise the same three cases as
        // updateControls apply, with visible taken as true.
        if (LearnMethod.isAudioLive(model)) {
            ivCamera!!.visibility = View.GONE
            ivVideo!!.visibility = View.GONE
        } else {
            if (videoOn) {
                ivCamera!!.visibility = View.VISIBLE
                ivVideo!!.visibility = View.VISIBLE
            } else {
                if (interactMode) {
                    ivCamera!!.visibility = View.GONE
                    ivVideo!!.visibility = View.VISIBLE
                } else {
                    ivCamera!!.visibility = View.VISIBLE
                    ivVideo!!.visibility = View.VISIBLE
                }
            }
        }
        ivPhone!!.visibility = View.VISIBLE
        tvState!!.text = ""
        tvCancel.visibility = View.GONE
        // A start time already in the model is reused. For example, a start 65,000 ms ago makes
        // the first tick show 65 seconds, formatted by DurationUtils. A value of 0 or less means
        // no call has started yet.
        if (model.liveSceneData.startTime > 0) {
            startTime = model.liveSceneData.startTime
            timeHandler.sendEmptyMessageDelayed(0, 0)
        } else {
            // Stores the new start in the model so later updateState calls, and any other holder
            // of the model, count from the same moment.
            startTime = System.currentTimeMillis() + 0
            model.liveSceneData.startTime = startTime
            timeHandler.sendEmptyMessageDelayed(0, 0)
        }
    }

    /**
     * Shows the pending hand-up state: only the status text and the cancel button stay visible,
     * and the timer stops. For teachers the bar is only hidden.
     */
    fun showHandUpPending() {
        if (model.isTeacher) {
            visibility = View.GONE
            return
        }
        setHandUping(true)
        timeHandler.removeMessages(0)
        tvCancel.visibility = View.VISIBLE
        gifView!!.visibility = View.GONE
        ivAudio!!.visibility = View.GONE
        ivVideo!!.visibility = View.GONE
        ivCamera!!.visibility = View.GONE
        ivPhone!!.visibility = View.GONE
        tvState!!.setTextColor(ContextCompat.getColor(getContext(), R.color.white))
        tvState!!.text = resources.getString(R.string.str_live_interact_state)
    }

    fun cancelHandUp() {
        // Runs the same path as tapping cancel, including the fast-click guard and the workflow.
        // The bar is hidden and handUping cleared right away, without waiting for the workflow
        // result.
        tvCancel.performClick()
        visibility = GONE
        setHandUping(false)
    }

    /**
     * Opened by the phone icon. Only the positive button ends the interaction, and cancel just
     * closes the dialog.
     */
    private fun showEndDialog() {
        val builder = MyAlertDialog.Builder(context)
        builder.setTitle(R.string.message_prompt)
        builder.setMessage(R.string.str_live_interact_end)
        builder.setPositiveButton(R.string.str_ok, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        endInteract()
                    }
                })
                .setNegativeButton(R.string.str_cancel, null)
                .create()
        builder.show()
    }

    /**
     * Sends the same workflow code 3 as confirmExit, but on success it notifies the listener
     * instead of finishing the activity. The context must be an Activity.
     */
    fun endInteract() {
        val activity = context as Activity
        val listener = object : OnWorkflowListener() {
            override fun onSuccessInUiThread(json: JSONObject) {
                setHandUping(false)
                stateListener?.onInteractEnded()
            }
        }
        InteractWorkFlow(true, activity, model, 3, listener).execute()
    }

    /**
     * Uses the no-argument Handler constructor, so it runs on the Looper of the thread that built
     * the view. The weak reference keeps pending messages from holding the view alive.
     */
    private class TimeHandler(stateBar: StateBar) : Handler() {
        private val stateBarRef: WeakReference<StateBar> = WeakReference(stateBar)

        override fun handleMessage(msg: Message) {
            val stateBar = stateBarRef.get()
            if (stateBar != null) {
                when (msg.what) {
                    0 -> {
                        // Elapsed time is recomputed from the wall clock on each tick instead of
                        // being added up, so a late tick does not drift the display.
                        stateBar.elapsedTime = System.currentTimeMillis() - stateBar.startTime
                        val hint = stateBar.resources.getString(R.string.str_live_interact_connect) + DurationUtils.format(stateBar.elapsedTime)
                        stateBar.tvState?.text = hint
                        // Reschedules itself every 1000 ms until removeMessages(0) is called. It
                        // stops quietly once the view has been collected.
                        sendEmptyMessageDelayed(0, 1000)
                    }
                }
            }
        }
    }

    // Control messages from host

    fun handleHostMessage(data: JSONObject) {
        // A missing type falls back to the empty string and so matches no branch.
        val type = data.optString("type", "")
        when (type) {
            "host_interact" -> {
                // With org.json, a missing interact_type reads as 0, which also matches no branch.
                val interactType = data.optInt("interact_type")
                when (interactType) {
                    4 -> {
                        // Only a non-compere model shows the joining text for interact_type 4.
                        if (!model.isCompere) {
                            showJoiningState()
                        }
                    }
                }
            }
        }
    }

}
