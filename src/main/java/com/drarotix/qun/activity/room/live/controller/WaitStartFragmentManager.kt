/*
 * Manages the fragments shown in one frame before a live lesson starts. If LiveStatusSupplier
 * reports idle at construction, a teacher gets a speaker fragment plus a hidden handout preview,
 * and a student gets a countdown fragment wired to its presenter. Later calls come from the
 * speaker presenter callbacks, the handout list dialog and the preview listener, which show, hide
 * or recreate the preview; release removes all three fragments. Each add, remove, show and hide is
 * its own transaction on the activity, so frameLayout's context must be a BaseActivity.
 */
package com.drarotix.qun.activity.room.live.controller

import android.view.View
import android.widget.FrameLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.live.controller.IHandoutPage
import com.drarotix.qun.activity.live.live.controller.LiveHandoutListDialog
import com.drarotix.qun.activity.live.model.EnterClassBean
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.Handout
import com.drarotix.qun.activity.live.model.isAudioLive
import com.drarotix.qun.activity.room.live.beforelesson.BeforeLessonContract
import com.drarotix.qun.activity.room.live.beforelesson.BeforeLessonParams
import com.drarotix.qun.activity.room.live.beforelesson.SpeakerFragment
import com.drarotix.qun.activity.room.live.beforelesson.SpeakerPresenterImpl
import com.drarotix.qun.activity.room.live.controller.countdown.CountDownContract
import com.drarotix.qun.activity.room.live.controller.countdown.CountDownPresenterImpl
import com.drarotix.qun.activity.room.live.controller.countdown.CountdownFragment
import com.drarotix.qun.activity.room.live.handoutcontrol.PreviewHandoutFragment
import com.drarotix.qun.activity.room.live.speaker.major.AudioLessonStartFlag
import com.drarotix.qun.activity.room.live.widget.IRiseBarListener
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier
import com.drarotix.qun.activity.room.supplier.RoomDataSupplier
import com.drarotix.qun.utils.eventbus.EventBusUtils

class WaitStartFragmentManager(
        private val classId: Int,
        private val frameLayout: FrameLayout,
        val riseBarListener: IRiseBarListener,
        private val handoutPage: IHandoutPage?
) {
    private var countdownView: CountDownContract.IView? = null
    private var waitPresenter: CountDownContract.IPresenter? = null
    private var speakerFragment: SpeakerFragment? = null
    private var speakerPresenter: SpeakerPresenterImpl? = null
    private var previewFragment: PreviewHandoutFragment? = null

    /**
     * Only updateVisibility reads this, and nothing here changes it, so that method always makes
     * the frame visible.
     */
    private var visible: Boolean = true

    /**
     * Throws at construction if RoomDataSupplier has no model for classId, so the model must be
     * loaded first.
     */
    private val enterClassModel: EnterClassModel = RoomDataSupplier.getModel(classId)!!

    /**
     * Passes back and timeout events straight through to riseBarListener.
     */
    val riseBarProxy: IRiseBarListener = object : IRiseBarListener {
        override fun onBack() {
            riseBarListener.onBack()
        }

        override fun onTimeout() {
            riseBarListener.onTimeout()
        }
    }
    /**
     * Null until addSpeakerFragment runs, so students and a non-idle start get null.
     */
    val presenter: BeforeLessonContract.IPresenter?
        get() {
            return speakerPresenter
        }

    init {
        // When the status is not idle, nothing is added and the frame's visibility is left as it
        // was.
        if (isLiveStarted()) {
            if (enterClassModel.isTeacher) {
                addSpeakerFragment()
                addPreviewFragment(true)
            } else {
                addWaitFragment(frameLayout)
            }
            updateVisibility()
        }
    }

    /**
     * Locks on this manager. The frame is hidden even when there is no countdown, and both
     * references are dropped so a later add starts fresh.
     */
    @Synchronized
    private fun removeWaitView() {
        frameLayout.visibility = View.GONE
        countdownView?.let {
            val activity = frameLayout.context as BaseActivity
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.remove(it as BaseFragment)
            transaction.commit()
        }
        countdownView = null
        waitPresenter = null
    }

    private fun removePreviewFragment() {
        previewFragment?.let {
            val activity = frameLayout.context as BaseActivity
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
        previewFragment = null
    }

    private fun removeSpeakerFragment() {
        speakerFragment?.let {
            val activity = frameLayout.context as BaseActivity
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.remove(it)
            transaction.commit()
        }
        speakerFragment = null
        // For an audio lesson taught by this user, the activity's loading dialog is shown after
        // removal.
        if (enterClassModel.isTeacher && enterClassModel.isAudioLive()) {
            (frameLayout.context as BaseActivity).showLoadDialog("", false)
        }
        speakerPresenter = null
    }

    private fun addWaitFragment(frameLayout: FrameLayout) {
        // Live classrooms use a bundled drawable. Other lessons use getPreLiveImageUrl, which is
        // empty for non-AI courses.
        countdownView = if (enterClassModel.isLiveClassroom()) {
            CountdownFragment.newInstanceWithResId(R.drawable.img_wait_live_class)
        } else {
            CountdownFragment.newInstance(getPreLiveImageUrl())
        }
        // View and presenter reference each other, so both must be set before the fragment is
        // committed.
        waitPresenter = CountDownPresenterImpl(enterClassModel, countdownView!!, riseBarListener)
        countdownView!!.setPresenter(waitPresenter!!)
        val activity = frameLayout.context as BaseActivity
        val transaction = activity.supportFragmentManager.beginTransaction()
        transaction.add(frameLayout.id, countdownView as BaseFragment, "wait_start")
        transaction.commit()
    }

    private fun addPreviewFragment(hide: Boolean) {
        // The guard keeps one preview at a time. With hide set, the fragment is added and hidden
        // in the same transaction, so it never appears.
        if (previewFragment != null) return
        previewFragment = PreviewHandoutFragment.newInstance(EnterClassBean(enterClassModel), object : PreviewHandoutFragment.IListener{
            override fun onSelectHandout() {
                showHandoutListDialog()
            }

            override fun onBack() {
                onLeavePreview()
            }

            // Back also routes here, so leaving the preview removes it entirely; togglePreview
            // recreates it later if needed.
            override fun onLeavePreview() {
                removePreviewFragment()
            }

            override fun onTimeout() {
                riseBarListener.onTimeout()
            }

        })
        previewFragment?.let {
            val activity = frameLayout.context as BaseActivity
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(frameLayout.id, it, "preview")
            if (hide) {
                transaction.hide(it)
            }
            transaction.commit()
        }
    }

    private fun addSpeakerFragment() {
        if (speakerFragment != null) return
        val isAudio = enterClassModel.isAudioLive()
        val handout = RoomBoardSupplier.getHandout()
        // A null handout list counts as no handout.
        val hasHandout = handout?.isNotEmpty() ?: false
        val params = BeforeLessonParams(classId, enterClassModel, hasHandout, RoomBoardSupplier.getHandoutCount(), isAudio)
        // The presenter is created without a view; bindSpeakerView must attach the
        // SpeakerFragment's view later.
        speakerPresenter = SpeakerPresenterImpl((frameLayout.context as BaseActivity),
                params, object : SpeakerPresenterImpl.ICallback {
            // Shows the loading dialog and posts AudioLessonStartFlag on the event bus.
            override fun onStart() {
                (frameLayout.context as BaseActivity).showLoadDialog("", true)
                EventBusUtils.post(AudioLessonStartFlag())
            }

            override fun onSpeedTestRequested() {
                showHandoutListDialog()
            }

            override fun onEnterClass() {
                resumeFromHandout()
            }
        })
        val fragment = SpeakerFragment.newInstance()
        speakerFragment = fragment
        val activity = frameLayout.context as BaseActivity
        val transaction = activity.supportFragmentManager.beginTransaction()
        // Shares the wait_start tag with the countdown; init adds only one of the two, chosen by
        // role.
        transaction.add(frameLayout.id, fragment, "wait_start")
        transaction.commit()
    }

    /**
     * True only while LiveStatusSupplier reports idle.
     */
    private fun isLiveStarted(): Boolean {
        return LiveStatusSupplier.isIdle()
    }

    fun getPreLiveImageUrl(): String {
        // Example: an AI course with a null or empty preLiveImage returns courseCover, and a
        // non-AI course returns an empty string.
        return if (!enterClassModel.isAiCourse()) {
            ""
        } else {
            val preLiveImage = enterClassModel.preLiveImage
            if (!preLiveImage.isNullOrEmpty()) {
                preLiveImage
            } else {
                enterClassModel.courseCover
            }
        }
    }

    fun bindSpeakerView(speakerFragment: BeforeLessonContract.IView) {
        speakerPresenter?.setView(speakerFragment)
    }

    /**
     * Removes all three fragments. For an audio lesson taught by this user, the last step shows
     * the loading dialog.
     */
    fun release() {
        frameLayout.visibility = View.GONE
        removeWaitView()
        removePreviewFragment()
        removeSpeakerFragment()
    }


    private fun updateVisibility() {
        frameLayout.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }


    private fun togglePreview(shown: Boolean) {
        // With no preview present, one is created with hide set to !shown: togglePreview(true)
        // adds it visible and togglePreview(false) adds it hidden.
        previewFragment?.let {
            val activity = frameLayout.context as BaseActivity
            val transaction = activity.supportFragmentManager.beginTransaction()
            if (shown) {
                transaction.show(it)
            } else {
                transaction.hide(it)
            }
            transaction.commit()
        } ?: run {
            addPreviewFragment(!shown)
        }
    }

    /**
     * Makes the frame visible, shows or recreates the preview, then asks it to refresh its page.
     */
    fun resumeFromHandout() {
        updateVisibility()
        togglePreview(true)
        previewFragment?.updateReversePage()
    }

    private fun showHandoutListDialog() {
        val activity = frameLayout.context as BaseActivity
        // Reuses a dialog already registered under handout_list before creating one.
        val dialog = activity.supportFragmentManager
                .findFragmentByTag("handout_list") as LiveHandoutListDialog? ?: run {
            LiveHandoutListDialog.newInstance(EnterClassBean(enterClassModel), object : LiveHandoutListDialog.IHandoutChanged{
                // After a pick, the handout page is told, recording is enabled on the speaker
                // presenter if there is one, and the preview is shown again.
                override fun onHandoutChanged(handout: Handout) {
                    handoutPage?.onHandoutShown(handout)
                    speakerPresenter?.enableRecording()
                    resumeFromHandout()
                }
            })
        }
        dialog.show(activity.supportFragmentManager, "handout_list")
    }

    /**
     * The preview is hidden, not removed. If there is none, a hidden one is created.
     */
    fun hideAndDetachPreview() {
        frameLayout.visibility = View.GONE
        togglePreview(false)
    }
}
