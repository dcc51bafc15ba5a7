/*
 * A full-screen dialog edits two notes tied to one playback position: a remark (text, optional
 * image, weight flag) and a pause point (text plus a digits-only countdown). newInstance seeds
 * both Points, onViewCreated wires the listeners, and bindData then fills the fields from those
 * Points. On confirm the same Point objects are updated in place and passed to the host's
 * ConfirmClickListener. The shared position is held in currentSecond, moved by step buttons or a
 * SelectProgressDialog, and each move seeks the activity's media controller when the activity
 * provides one. Images arrive either from the photo selector through onActivityResult or as a
 * SnapShotFlag over EventBus tagged with this class's name.
 */
package com.drarotix.qun.activity.room.note.teacher2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.noober.background.view.BLButton
import com.noober.background.view.BLImageView
import com.noober.background.view.BLLinearLayout
import com.noober.background.view.BLTextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.point.widget.SelectProgressDialog
import com.drarotix.qun.activity.room.replay.widget.IGetMediaController
import com.drarotix.qun.activity.room.replay.widget.IGetSnapShot
import com.drarotix.qun.activity.room.replay.widget.IMediaController
import com.drarotix.qun.utils.DeviceUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.AsyncImageView
import com.drarotix.qun.view.XnwEditText
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Expects remark and pausePoint to be assigned before its view is created, which newInstance does.
 */
class EditNoteDialogFragment : BaseDialogFragment() {

    /**
     * Set only when the attaching context implements ConfirmClickListener; without it, confirm
     * just hides the keyboard.
     */
    private var confirmListener: ConfirmClickListener? = null
    /**
     * Shared by reference with the caller of newInstance, so edits made on confirm change the
     * caller's object.
     */
    private lateinit var remark: Point
    private lateinit var pausePoint: Point
    /**
     * Whole seconds; both built Points receive this same value.
     */
    private var currentSecond = 0
    /**
     * Scroll view height at the first layout with a nonzero height, used as the reference for the
     * time-row check.
     */
    private var scrollHeight = 0
    private var snapshotEnabled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a no-title style with a custom theme; onStart then makes the window full screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialogNoBg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only the cancel and confirm controls close the dialog; touching outside does not.
        dialog!!.setCanceledOnTouchOutside(false)
        return inflater.inflate(
            R.layout.layout_edit_note_dialog_fragment,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        view.findViewById<ImageView>(R.id.tv_cancel)
            .setOnClickListener {
                hideKeyboard()
                dismiss()
            }
        view.findViewById<BLTextView>(R.id.tv_confirm)
            .setOnClickListener {
                hideKeyboard()
                confirmListener?.onConfirm(buildRemarkPoint(), buildPausePoint())
            }
        setupActions()
        setupTextWatchers()
        setupTimeControls()
        // Hide the time row while the scroll view is shorter than its first measured height
        view.findViewById<XnwEditText>(R.id.edt_count_down)
            .addOnLayoutChangeListener { v, left, top, right, bottom,
                                         oldLeft, oldTop, oldRight, oldBottom ->
                if (scrollHeight == 0) {
                    // The check retries while the height is still 0, so the reference becomes the
                    // first real measured height.
                    scrollHeight = view.findViewById<NestedScrollView>(R.id.scroll_view).height
                }
                val rootHeight = view.findViewById<NestedScrollView>(R.id.scroll_view).height
                // A shorter scroll view, for example when the soft keyboard takes space, hides the
                // time row; it comes back once the height is restored.
                if (rootHeight < scrollHeight) {
                    view.findViewById<FrameLayout>(R.id.layout_time).visibility = View.GONE
                } else {
                    view.findViewById<FrameLayout>(R.id.layout_time).visibility = View.VISIBLE
                }
            }
        // Top margin of a 16:9 area over the screen width
        val margin = (DeviceUtil.getScreenWidth(context) / 16.0 * 9).toInt()
        // With a 1080 px screen width, the margin is 1080 / 16.0 * 9 = 607.5, which truncates to
        // 607.
        val params = (view.findViewById<BLLinearLayout>(R.id.layout))
            .layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, margin, 0, 0)
        // Runs after the text watchers are attached, so the setText calls inside it fire
        // updateConfirmState and the enabled states match the seeded data.
        bindData()
    }

    private fun hideKeyboard() {
        BaseActivity.hideSoftInput(activity!!, view!!.findViewById<LinearLayout>(R.id.ll_layout))
    }

    private fun bindData() {
        view!!.findViewById<CheckBox>(R.id.cb_weight).isChecked = remark.weight
        view!!.findViewById<XnwEditText>(R.id.edt_remark_text).setText(remark.text)
        updateRemarkImage(remark.imagePath)
        view!!.findViewById<XnwEditText>(R.id.edt_pause_text).setText(pausePoint.text)
        view!!.findViewById<XnwEditText>(R.id.edt_count_down).setText(pausePoint.countDown)
        // Picks the later of the two saved positions; a pause point at 30 and a remark at 45 open
        // at 45.
        currentSecond = Math.max(pausePoint.second, remark.second)
        showTime(currentSecond)
    }

    private fun setupActions() {
        view!!.findViewById<BLButton>(R.id.btn_local_image)
            .setOnClickListener {
                // The chosen image comes back through onActivityResult, which uses only the first
                // selected image.
                PhotoSelectorActivity.startForResult(
                    activity as BaseActivity, 1, 10, true)
            }
        view!!.findViewById<BLButton>(R.id.btn_snapshot).visibility =
            if (snapshotEnabled) View.VISIBLE else View.GONE
        view!!.findViewById<BLButton>(R.id.btn_snapshot)
            .setOnClickListener { requestSnapShot() }
        view!!.findViewById<BLButton>(R.id.btn_clear_picture)
            .setOnClickListener {
                // An empty path hides the clear button; confirm may then become disabled if both
                // texts are also empty.
                remark.imagePath = ""
                updateRemarkImage(remark.imagePath)
                updateConfirmState()
            }
        view!!.findViewById<XnwEditText>(R.id.edt_remark_text)
            .addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateConfirmState()
                }
            })
    }

    private fun setupTextWatchers() {
        view!!.findViewById<XnwEditText>(R.id.edt_pause_text)
            .addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updateConfirmState()
                }
            })
        // Limits typed input to the ten digits, so the countdown is always an unsigned integer
        // string.
        view!!.findViewById<XnwEditText>(R.id.edt_count_down).keyListener =
            DigitsKeyListener.getInstance("0123456789")
        view!!.findViewById<XnwEditText>(R.id.edt_count_down)
            .addTextChangedListener(object : SimpleTextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val second = view!!.findViewById<XnwEditText>(R.id.edt_count_down)
                        .text.toString().trim()
                    // The watcher fires again after each setText, so leading zeros are stripped
                    // one per pass: "007" becomes "07" and then "7", and "0" becomes empty.
                    if (second.isNotEmpty() && second.startsWith("0")) {
                        view!!.findViewById<XnwEditText>(R.id.edt_count_down)
                            .setText(second.subSequence(1, second.length))
                    }
                }
            })
    }

    private fun setupTimeControls() {
        view!!.findViewById<TextView>(R.id.tv_time).setOnClickListener {
            // With no media controller the duration is 0, so the picker's range ends at 0.
            showTimePicker(getMediaController()?.duration ?: 0L)
        }
        view!!.findViewById<BLImageView>(R.id.btn_last_second).setOnClickListener {
            // The lower bound is 0.
            if (currentSecond > 0) {
                currentSecond--
                seekToSecond(currentSecond)
            }
        }
        view!!.findViewById<BLImageView>(R.id.btn_next_second).setOnClickListener {
            // The upper bound is the duration truncated to seconds: 95500 ms allows up to 95.
            // Without a controller the bound is 0, so the button does nothing.
            if (currentSecond < (getMediaController()?.duration ?: 0L) / 1000) {
                currentSecond++
                seekToSecond(currentSecond)
            }
        }
    }

    private fun updateConfirmState() {
        val remark = view!!.findViewById<XnwEditText>(R.id.edt_remark_text).text.toString().trim()
        val link = view!!.findViewById<XnwEditText>(R.id.edt_pause_text).text.toString().trim()
        // Confirm is allowed if any of the three contents is present: remark text, pause text, or
        // a remark image.
        view!!.findViewById<BLTextView>(R.id.tv_confirm).isEnabled = remark.isNotEmpty() || link.isNotEmpty() || this@EditNoteDialogFragment.remark.imagePath.isNotEmpty()
        // The weight flag applies only to the remark, so it is enabled only while the remark has
        // text or an image.
        view!!.findViewById<CheckBox>(R.id.cb_weight).isEnabled = remark.isNotEmpty() || this@EditNoteDialogFragment.remark.imagePath.isNotEmpty()
        // A countdown is only meaningful with pause text, so the field is locked while that text
        // is empty.
        view!!.findViewById<XnwEditText>(R.id.edt_count_down).isEnabled = link.isNotEmpty()
    }

    private fun updateRemarkImage(path: String) {
        view!!.findViewById<BLButton>(R.id.btn_clear_picture).visibility =
            if (TextUtils.isEmpty(path)) View.GONE else View.VISIBLE
        view!!.findViewById<AsyncImageView>(R.id.img_remark).setPicture(path)
    }

    private fun showTimePicker(duration: Long) {
        dismissTimePicker()
        // The picker is given the current and maximum positions in seconds, but its callback value
        // is treated as milliseconds and divided back to seconds.
        val dialog = SelectProgressDialog.newInstance(
            currentSecond, (duration / 1000).toInt(),
            object : SelectProgressDialog.Listener {
                override fun onSelected(value: Long) {
                    currentSecond = (value / 1000).toInt()
                    seekToSecond(currentSecond)
                    dismissTimePicker()
                }
            })
        // The tag lets dismissTimePicker find this instance again, so at most one visible picker
        // is kept.
        dialog.show(activity!!.supportFragmentManager, "EditTime")
    }

    private fun dismissTimePicker() {
        val fragment = activity!!.supportFragmentManager
            .findFragmentByTag("EditTime")
        if (fragment is SelectProgressDialog && fragment.isVisible) {
            fragment.dismiss()
        }
    }

    private fun showTime(second: Int) {
        // For 3725 seconds: minute = 62, hour = 1, remainder = 5, and minute % 60 = 2, giving "01
        // : 02 : 05".
        val minute = second / 60
        val hour = minute / 60
        val secondRemain = second % 60
        view!!.findViewById<TextView>(R.id.tv_time).text =
            String.format(Locale.getDefault(), "%02d : %02d : %02d", hour, minute % 60, secondRemain)
    }

    private fun seekToSecond(second: Int) {
        showTime(second)
        getMediaController()?.seekTo(second * 1000L)
        // An image path starting with "http" is kept as the user's image across seeks. Any other
        // path, including an empty one, is replaced by a fresh snapshot of the new frame.
        if (!remark.imagePath.startsWith("http")) {
            requestSnapShot()
        }
    }

    private fun requestSnapShot() {
        // The class name is the tag that onEvent matches, so only snapshot results requested by
        // this dialog are applied.
        if (activity is IGetSnapShot) {
            (activity as IGetSnapShot).handleSnapShot(javaClass.name)
        }
    }

    private fun getMediaController(): IMediaController? {
        return if (activity is IGetMediaController) {
            (activity as IGetMediaController).getPlayController()
        } else {
            null
        }
    }

    /**
     * Returns null when there is neither remark text nor an image. Otherwise it updates the stored
     * remark in place and returns that same object.
     */
    private fun buildRemarkPoint(): Point? {
        val text = view!!.findViewById<XnwEditText>(R.id.edt_remark_text).text.toString().trim()
        if (text.isEmpty() && remark.imagePath.isEmpty()) {
            return null
        }
        remark.text = text
        remark.weight = view!!.findViewById<CheckBox>(R.id.cb_weight).isChecked
        remark.second = currentSecond
        return remark
    }

    /**
     * Returns null without pause text. The countdown is stored as the raw digit string and may be
     * empty.
     */
    private fun buildPausePoint(): Point? {
        val text = view!!.findViewById<XnwEditText>(R.id.edt_pause_text).text.toString().trim()
        if (text.isEmpty()) {
            return null
        }
        val second = view!!.findViewById<XnwEditText>(R.id.edt_count_down).text.toString().trim()
        pausePoint.text = text
        pausePoint.second = currentSecond
        pausePoint.countDown = second
        return pausePoint
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful selection is read. The shared OrderedImageList is cleared afterwards
        // even when it held no images, so stale picks do not carry over.
        if (resultCode == Activity.RESULT_OK) {
            val images = OrderedImageList.getOrCreate().images
            if (images.size > 0) {
                remark.imagePath = images[0].getImagePath() ?: ""
                updateRemarkImage(remark.imagePath)
                updateConfirmState()
            }
            OrderedImageList.getOrCreate().clear()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ConfirmClickListener) {
            // The host activity is the only listener source; a parent fragment is not consulted.
            confirmListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        confirmListener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so no events reach a dialog whose views
        // are gone.
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SnapShotFlag) {
        if (flag.flag == javaClass.name) {
            remark.imagePath = flag.filePath
            updateRemarkImage(remark.imagePath)
            updateConfirmState()
        }
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the window attributes must be set after the dialog is created.
        // The transparent background lets the layout's own margin and background show.
        dialog!!.window!!.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes = params
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Gives no-op defaults for the two earlier callbacks, so each anonymous watcher overrides only
     * afterTextChanged.
     */
    interface SimpleTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * A second of -1 is the default when no position has been set; id is fixed at creation.
     */
    data class Point(
        val id: String = "",
        var text: String = "",
        var second: Int = -1,
        var imagePath: String = "",
        var countDown: String = "",
        var weight: Boolean = false
    )

    interface ConfirmClickListener {
        /**
         * Either argument is null when its section was left empty.
         */
        fun onConfirm(remarkPoint: Point?, pausePoint: Point?): Boolean
    }

    companion object {

        @JvmStatic
        fun newInstance(remark: Point?, pausePoint: Point?, needSnapshot: Boolean): EditNoteDialogFragment {
            return EditNoteDialogFragment().apply {
                this.remark = remark ?: Point()
                this.pausePoint = pausePoint ?: Point()
                snapshotEnabled = needSnapshot
            }
        }
    }
}
