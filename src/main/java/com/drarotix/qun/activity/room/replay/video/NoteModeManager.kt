/*
 * Picks which seek bar helper drives the media controller from the activity's show mode, and sets
 * the matching ControlExManager mode. bind creates the prepare, preview and empty helpers only
 * when activity.fromActivity() returns non-null. It then observes the show mode and that object's
 * state. Until a helper is chosen, seekBarHelper stays null.
 */
package com.drarotix.qun.activity.room.replay.video

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.note.control.media.ControlExManager
import com.drarotix.qun.activity.room.note.livedata.showModeLiveData
import com.drarotix.qun.activity.room.note.mode.EmptySeekBarHelper
import com.drarotix.qun.activity.room.note.mode.ISeekBarHelper
import com.drarotix.qun.activity.room.note.mode.PrepareSeekBarHelper
import com.drarotix.qun.activity.room.note.mode.PreviewSeekBarHelper
import com.drarotix.qun.activity.room.point.data.SeekBarDataSource
import com.drarotix.qun.activity.room.point.data.fromActivity
import com.drarotix.qun.databinding.LayoutMediaControllerBinding
import com.drarotix.qun.utils.ViewUtility

class NoteModeManager(
    private val controller: VideoMediaController,
    private val mControlExManager: ControlExManager
) {
    var seekBarHelper: ISeekBarHelper? = null
        private set

    private var prepareSeekBarHelper: PrepareSeekBarHelper? = null
    private var previewSeekBarHelper: PreviewSeekBarHelper? = null
    private var emptySeekBarHelper: EmptySeekBarHelper? = null
    private var binding: LayoutMediaControllerBinding? = null
    private var isTeacher = false

    /**
     * Mode 9 gives the empty helper and manager mode 3. Modes 10 and 11 give the preview helper
     * and mode 2. Any other value gives the prepare helper and mode 1; for example, 21 gives
     * prepare.
     */
    private fun switchSeekBarMode(newMode: Int) {
        when (newMode) {
            9 -> {
                seekBarHelper = emptySeekBarHelper
                mControlExManager.setMode(3)
            }
            10, 11 -> {
                seekBarHelper = previewSeekBarHelper
                mControlExManager.setMode(2)
            }
            else -> {
                seekBarHelper = prepareSeekBarHelper
                mControlExManager.setMode(1)
            }
        }
    }

    /**
     * Reapplies the current helper's changes and total time; does nothing while no helper is
     * selected.
     */
    private fun resetSeekBar() {
        seekBarHelper?.applyChanges()
        seekBarHelper?.updateTotalTime()
    }

    fun bind(
        activity: BaseActivity,
        seekBarDataSource: SeekBarDataSource,
        mBinding: LayoutMediaControllerBinding
    ) {
        val model = getLiveModel(activity)
        isTeacher = model != null && model.isTeacher
        this.binding = mBinding

        val impl = activity.fromActivity()
        if (impl != null) {
            prepareSeekBarHelper = PrepareSeekBarHelper(
                impl,
                seekBarDataSource,
                controller.mHelper,
                mBinding
            )
            previewSeekBarHelper = PreviewSeekBarHelper(
                impl,
                seekBarDataSource,
                controller.mHelper,
                mBinding
            )
            emptySeekBarHelper = EmptySeekBarHelper(controller.mHelper, mBinding)
            activity.showModeLiveData
                ?.observe(activity) { value ->
                    val oldSeekBarHelper = seekBarHelper
                    switchSeekBarMode(value!!)
                    val newSeekBarHelper = seekBarHelper
                    if (newSeekBarHelper != oldSeekBarHelper) {
                        resetSeekBar()
                    }
                }
                ?: run {
                    // With no show-mode LiveData, the prepare helper and mode 1 are used.
                    switchSeekBarMode(21)
                }
            // Observed with the controller view's lifecycle owner, which must exist here; each
            // state value of 10 resets the seek bar.
            impl.stateLiveData.observe(ViewUtility.getLifecycleOwner(controller)!!) {
                it?.let {
                    if (it == 10) {
                        resetSeekBar()
                    }
                }
            }
        }

    }
}
