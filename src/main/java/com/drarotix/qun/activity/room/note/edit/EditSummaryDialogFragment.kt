/*
 * Shows a full-screen dialog for editing a remark's text and single picture, seeded from a
 * SummaryBean read from saved state or arguments. On submit it cancels pending media uploads for
 * the remark and posts the text, purpose, type and picture value to the remark save endpoint. When
 * the save succeeds it queues an image upload under the returned remark id, hands the remark to
 * the OnListener and dismisses. Cancel asks for confirmation through EditUtils when text or
 * picture changed. While the view exists it takes FlagOften events from the event bus, and
 * release() drops binding, listener and bus registration.
 */
package com.drarotix.qun.activity.room.note.edit

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.Window
import android.view.WindowManager
import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getFirstImage
import com.drarotix.qun.activity.room.model.resetDatumMedia
import com.drarotix.qun.activity.room.note.edit.presenter.ImageSinglePresenter
import com.drarotix.qun.activity.room.note.teacher2.model.FlagOften
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentEditSummaryDialogBinding
import com.drarotix.qun.domain.XImageBean
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.DeviceUtil
import com.drarotix.qun.utils.SoftInputUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditSummaryDialogFragment : BaseDialogFragment() {
    private var binding: FragmentEditSummaryDialogBinding? = null

    private var listener: OnListener? = null

    /**
     * Save callbacks. Every binding and listener access uses ?., so callbacks that arrive after
     * release() has cleared them do nothing.
     */
    private val requestListener: BaseOnApiModelListener<Response> = object : BaseOnApiModelListener<Response>() {
        override fun onError(response: Response?, errorCode: Int, errorMsg: String?) {
            super.onError(response, errorCode, errorMsg)
            // onSubmitClick disabled the button, so re-enabling it here lets the user retry a
            // failed save.
            getBinding()?.tvConfirm?.isEnabled = true
        }

        override fun onSuccessInUiThread(model: Response) {
            model.remark.resetDatumMedia()
            // The listener gets the remark the server returned, not a copy built from the local
            // text.
            getListener()?.onSaved(model.remark)
            dismiss()
        }

        override fun onSuccess(model: Response) {
            super.onSuccess(model)
            // The upload pairs the local chapter with the id the server returned, so a remark
            // saved for the first time gets its picture under the saved id.
            getSummary()?.let {
                val chapterId = it.chapterId
                val remarkId = model.remark.id
                // No upload is started when the presenter holds no current image data.
                getPresenter()?.getCurrentData()?.let { data ->
                    UpdateMediaManager.let { manager ->
                        manager.cancelTask(remarkId, getSummary()!!.sceneType)
                        manager.start(
                            UploadRequestBean(
                                remarkId,
                                chapterId,
                                0,
                                "",
                                "image",
                                0,
                                null,
                                mutableListOf(data)
                            )
                        )
                    }
                }
                Thread.sleep(1000)
            }
        }
    }
    /**
     * Created in initViews; every picture read and write for the dialog goes through it.
     */
    private var presenter:ImageSinglePresenter?=null
    /**
     * Set once in onViewCreated; later methods use getSummary()!!, so they rely on the early
     * dismiss there when it is null.
     */
    private var summary: SummaryBean? = null

    fun setListener(value: OnListener) {
        listener = value
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that implements OnListener is picked up here; a later setListener call replaces
        // it.
        if (context is OnListener) {
            setListener(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialogEditBg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        binding = FragmentEditSummaryDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        release()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlagOften) {
        // The often-used name is inserted into the edit text; events with no data or no name are
        // ignored.
        event.oftenData?.name?.let { binding?.edtRemarkText?.insertText(it) }
    }


    /**
     * The window is stretched to the whole screen with a transparent background, so the top margin
     * from adjustTopMargin decides where the panel sits.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A saved bean takes precedence over the one newInstance put in the arguments under the
        // same key.
        summary = savedInstanceState?.getParcelable("summary") ?: arguments?.getParcelable("summary")
        // Without a summary nothing is initialised or registered, and the dialog closes at once.
        if (summary == null) {
            dismiss()
            return
        }
        initViews()
        EventBusUtils.register(this)
    }

    override fun dismiss() {
        super.dismiss()
        release()
    }

    private fun initViews() {
        getBinding()?.let { binding ->
            binding.tvTitle.setText(
                when (getSummary()!!.purpose) {
                    2    -> R.string.edit_lesson_homework
                    3    -> R.string.edit_lesson_rethink
                    4    -> R.string.edit_lesson_write
                    else -> R.string.edit_lesson_info
                }
            )

            binding.edtRemarkText.insertText(getSummary()!!.content)

            // Posting delays focus and the keyboard until the edit text is attached and laid out.
            binding.edtRemarkText.post {
                binding.edtRemarkText.requestFocus()
                SoftInputUtil.showSoftInput(requireContext(), binding.edtRemarkText)
            }

            // The presenter starts from the existing picture wrapped in XImageData, or from null
            // when there is none.
            presenter = ImageSinglePresenter(this, getSummary()?.picture?.let { XImageData(it) }, null,false).apply {
                bindViews(binding.ivPicture, binding.tvAddImage, binding.ivPhotoDelete)
            }
            binding.tvOften.setOnClickListener {
                // Quick repeated taps are dropped, so OftenActivity is not opened twice.
                if (tooFastUtil.isTooFast()) {
                    return@setOnClickListener
                }
                OftenActivity.start(requireContext())
            }
            binding.tvCancel.setOnClickListener { onConfirmClick(it) }
            binding.tvConfirm.setOnClickListener { onSubmitClick(it) }
        }
        adjustTopMargin()
    }



    private fun resetMediaStatus() {
        getSummary()!!.run {
            // Only remarks with an id above 0 can have upload tasks, and those for scene types 0
            // and 1 are both cancelled.
            if(id>0){
                UpdateMediaManager.let {
                    it.cancelTask(id, 0)
                    it.cancelTask(id, 1)
                }
            }
        }
    }

    /**
     * Changes count if the text differs from the original content or the presenter reports a
     * modified picture.
     */
    private fun hasUnsavedChanges(): Boolean {
        return getSummary()!!.content != getBinding()!!.edtRemarkText.text.toString()
                || (getPresenter()?.isModified()==true)
    }

    private fun saveRemark() {
        ApiEnqueue.Builder("/v2/course/remark/save").run {
            getSummary()!!.run {
                addLong("chapter_id", chapterId)
                addLong("id", id)
                addInt("purpose", purpose)
                addInt("type", typeSummary)
                addString("content", getBinding()!!.edtRemarkText.text.toString())
            }
            // The picture list value comes from the presenter, or an empty string when it has
            // none.
            addString("datum_list",getPresenter()?.buildValue()?:"")
            // exam_id is sent only when it is above 0.
            getSummary()?.examId?.takeIf { it > 0 }?.let {
                addLong("exam_id", it)
            }
            ApiWorkflow.request(this@EditSummaryDialogFragment, this, requestListener)
        }
    }

    private fun adjustTopMargin() {
        getBinding()?.layout?.let { view ->
            // 16:9 area above the editing panel
            val topMargin = (DeviceUtil.getScreenWidth(context) / 16.0 * 9).toInt()
            // The layout params are changed in place, and the cast requires a parent that supports
            // margins.
            val params = view.layoutParams as MarginLayoutParams
            params.setMargins(0, topMargin, 0, 0)
        }
    }

    private fun release() {
        EventBusUtils.unregister(this)
        // After this, getBinding() and getListener() return null, so pending callbacks stop
        // touching the view or the host.
        binding = null
        listener = null
    }

    @Keep
    data class Response(val remark: Remark) : ApiResponse()

    companion object {
        /**
         * Sent as the "type" field of every save.
         */
        private const val typeSummary = 8

        /**
         * Converts a Remark into the editing bean, with its first image as the picture.
         * true.xor(x) is the negation of x, so isShowTextTop() true becomes false.
         */
        fun buildSummary(remark: Remark, chapterId: Long) = SummaryBean(
            chapterId,
            remark.id,
            0,
            remark.purpose,
            remark.getContent(),
            remark.getFirstImage().let { it?.let(::XImageBean) },
            true.xor(remark.isShowTextTop()),
            1
        )

        /**
         * Stores the bean under "summary", the key onViewCreated reads.
         */
        fun newInstance(edit: SummaryBean): EditSummaryDialogFragment {
            return EditSummaryDialogFragment().apply {
                val args = Bundle()
                args.putParcelable("summary", edit)
                arguments = args
            }
        }

        interface OnListener {
            fun onSaved(remark: Remark)
        }
    }

    private fun getPresenter() = presenter

    private fun getSummary() = summary

    private fun getListener() = listener

    private fun getBinding() = binding

    /**
     * Wired to tvCancel. With changes, the confirm dialog decides whether to leave; otherwise the
     * keyboard is hidden and the dialog closes.
     */
    private fun onConfirmClick(view: View) {
        if(hasUnsavedChanges()){
            EditUtils.showConfirmDialog(this)
        } else {
            hideSoftKeyboard()
            dismiss()
        }
    }

    /**
     * Disabling the button first blocks repeat submits until onError re-enables it, and old upload
     * tasks are cancelled before the new save.
     */
    private fun onSubmitClick(view: View) {
        view.isEnabled = false
        hideSoftKeyboard()
        resetMediaStatus()
        saveRemark()
    }

    private val tooFastUtil = TooFastUtil()

}
