/*
 * Shows a full-screen dialog for editing a remark's preparation text and its images, then submits
 * both to the prepare endpoint. onViewCreated reads a PrepareParam from the "point" key, fills the
 * views, seeds the image list and snapshots the datum JSON so hasChanges can detect edits later.
 * Publishing cancels any pending upload for the same id and scene, then posts the text and
 * datum_list. When the response arrives, the current images are queued for upload; on success the
 * returned list gets its remark id and index, the listener is notified and the dialog closes.
 * FlagOften events arrive over EventBus between registration in onViewCreated and unregistration
 * in onDestroyView, and insert text into the editor.
 */
package com.drarotix.qun.activity.room.note.edit

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.Keep
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.room.model.PrepareBean
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.assignRemarkAndIndex
import com.drarotix.qun.activity.room.note.edit.presenter.ImageListPresenter
import com.drarotix.qun.activity.room.note.teacher2.model.FlagOften
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentEditPrepareDialogBinding
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.DeviceUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 编辑备课内容的对话框
 */
class EditPrepareDialogFragment : BaseDialogFragment() {

    /**
     * Set either by the caller through setListener or in onAttach when the host context implements
     * OnListener; cleared on dismiss and in onDestroyView so no callback reaches a closed dialog.
     */
    private var listener: Companion.OnListener? = null
    fun setListener(listener: Companion.OnListener) {
        this.listener = listener
    }

    private var param: PrepareParam? = null
    /**
     * JSON of the datum list taken right after the views are built; hasChanges compares the
     * current JSON against it.
     */
    private var initialContent: String? = null
    private var binding: FragmentEditPrepareDialogBinding? = null
    private var presenter: ImageListPresenter? = null
    private val fastClickUtil = TooFastUtil()
    /**
     * Handed to ImageListPresenter as its backing list and later copied into the upload request
     * after submission.
     */
    private val images = ArrayList<XImageData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.dialogEditBg)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(false)

        binding = FragmentEditPrepareDialogBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefers a PrepareParam from saved state and falls back to the arguments written by
        // newInstance.
        param = savedInstanceState?.getParcelable<PrepareParam>("point")
            ?: arguments?.getParcelable("point")
        if (param == null) {
            // 如果 param 仍为 null，关闭对话框
            dismiss()
            return
        }

        initViews()
        // Must follow initViews, because buildDatumList dereferences presenter with !! and would
        // throw before it is created.
        initialContent = buildDatumList().toString()

        EventBusUtils.register(this)
    }

    override fun onStart() {
        super.onStart()
        // Stretches the window to full screen with a transparent background, so the visible panel
        // is placed only by the top margin that adjustTopMargin sets.
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Companion.OnListener) {
            setListener(context)
        }
    }

    override fun dismiss() {
        super.dismiss()
        listener = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDestroyView() {
        EventBusUtils.unregister(this)
        binding = null // 清理 binding
        listener = null // 清理 listener 避免内存泄漏
        super.onDestroyView()
    }

    /**
     * Runs on the main thread because it writes into the edit view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FlagOften) {
        event.oftenData?.let { data ->
            data.name?.let { text ->
                binding?.edtRemarkText?.insertText(text)
            }
        }
    }

    private fun initViews() {
        binding?.let { t ->
            param?.let { d ->
                d.adviceContent?.let {
                    // When adviceContent is null, as toPrepareParam produces for remarks whose
                    // purpose is above zero, both the label and the advice text are hidden.
                    t.tvAdvice.setText(it)
                } ?: run {
                    t.tvName.visibility = View.GONE
                    t.tvAdvice.visibility = View.GONE
                }
                t.edtRemarkText.insertText(d.preparingContent)
                t.tvOften.setOnClickListener { onOftenClick(it) }
                var p: ImageListPresenter
                t.layoutGrid.run {
                    // Looks up a pending upload for this remark under scene code 2, the same code
                    // passed to cancelTask, toJson, assignRemarkAndIndex and UploadRequestBean.
                    val bean = UpdateMediaManager.findBeanByScene(d.id, 2)
                    val ll = bean?.imageList
                    bean?.let {
                        ll?.let { l ->
                            images.addAll(l)
                        }
                    } ?: run {
                        d.list?.let { ll ->
                            ll.forEach {
                                images.add(it.showUrl)
                            }
                        }
                    }
                    // The list holds either the pending upload's items or the server images by
                    // their showUrl. The presenter is limited to 5 images.
                    p = ImageListPresenter(this@EditPrepareDialogFragment, images, 5)
                    p.setupRecyclerView(recyclerView)
                    presenter = p
                }
                t.tvCancel.setOnClickListener { onSaveClick(it) }
                t.tvConfirm.setOnClickListener { onPublishClick(it) }
            }
            adjustTopMargin()
        }
    }

    private fun onOftenClick(v: View) {
        if (fastClickUtil.isTooFast()) return  // 防抖

        OftenActivity.start(requireContext())
    }

    private fun adjustTopMargin() {
        // 动态调整 contentLayout 顶部 margin
        binding?.layout?.let { v ->
            val screenHeight = DeviceUtil.getScreenHeight(context)
            // Pushes the panel down to nine sixteenths of the screen height; for example, a 1920
            // px screen gives 1920 / 16 * 9 = 1080 px.
            val marginTop = (screenHeight.toDouble() / 16.0 * 9.0).toInt()

            val marginLayoutParams = v.layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.setMargins(0, marginTop, 0, 0)  // left=0, top=marginTop, right=0, bottom=0
        }
    }

    /**
     * Bound to the cancel button; when there are unsaved edits it asks for confirmation instead of
     * closing.
     */
    private fun onSaveClick(v: View) {
        if (hasChanges()) {
            // 如果有变更，显示确认对话框
            EditUtils.showConfirmDialog(this)
        } else {
            // 如果无变更，隐藏键盘直接关闭
            hideSoftKeyboard()
            dismiss()
        }
    }

    private fun onPublishClick(v: View) {
        // Disabled to block repeated submits; only onErrorMessage enables it again.
        v.isEnabled = false
        hideSoftKeyboard()
        // Drops any queued upload for this remark before submitting, since a fresh upload is
        // started from the current images once the response arrives.
        UpdateMediaManager.cancelTask(param!!.id, 2)
        submitPrepare()
    }

    /**
     * True when the text differs from the original preparingContent or the datum JSON differs from
     * the snapshot. Removing one image with the text untouched still counts as a change.
     */
    private fun hasChanges(): Boolean {
        return param!!.preparingContent != binding!!.edtRemarkText.text.toString() ||
                initialContent != buildDatumList().toString()
    }

    /**
     * Builds the JSON from the server list and scene code 2; it throws if called before param and
     * presenter are set.
     */
    private fun buildDatumList(): String = presenter!!.toJson(param!!.list, 2)

    private fun fillDatumList(builder: ApiEnqueue.Builder) {
        builder.addString("datum_list", buildDatumList())
    }

    /**
     * Posts remark_id, the current editor text and datum_list, reporting back through
     * requestListener.
     */
    private fun submitPrepare() {
        val builder = ApiEnqueue.Builder("/v2/course/remark/prepare")
        builder.addLong("remark_id", param!!.id)
        builder.addString("preparing_content", binding!!.edtRemarkText.text.toString())
        fillDatumList(builder)
        ApiWorkflow.request(this, builder, requestListener)
    }

    private val requestListener = object : BaseOnApiModelListener<Response>() {
        override fun onReceived(model: Response) {
            super.onReceived(model)
            if (images.isNotEmpty()) {
                // Copies images into a new list, so the upload request does not hold the same list
                // the presenter keeps using.
                val ll = ArrayList<XImageData>()
                images.forEach {
                    ll.add(it)
                }
                val bean = UploadRequestBean(
                    param!!.id,
                    0,
                    0,
                    "",
                    "image",
                    0,
                    2,
                    ll
                )
                // Starts the upload only when at least one image is present; an empty list starts
                // nothing.
                UpdateMediaManager.start(bean)
            }
        }

        override fun onErrorMessage(model: Response?, code: Int, subcode: String) {
            super.onErrorMessage(model, code, subcode)
            // Safe call, because the view may already be destroyed when the error arrives.
            binding?.tvConfirm?.isEnabled = true
        }

        override fun onSuccess(model: Response) {

            // Stamps each returned item with this remark's id and scene code 2 before it is passed
            // to the listener.
            model.prepare.list?.let {
                it.assignRemarkAndIndex(param!!.id, 2)
            }

            listener?.onPrepareLoaded(model.prepare)

            dismiss()
        }
    }

    companion object {

        /**
         * Stores the PrepareParam under the same "point" key that onViewCreated reads.
         */
        fun newInstance(edit: PrepareParam): EditPrepareDialogFragment {
            return EditPrepareDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("point", edit)
                }
            }
        }

        /**
         * 从 Remark 转换为 PrepareParam
         */
        fun toPrepareParam(remark: Remark): PrepareParam = PrepareParam(
            id = remark.id,
            adviceContent = if (remark.purpose > 0) null else (remark.remark?.adviceContent ?: ""),
            preparingContent = remark.prepare?.content ?: "",
            list = remark.prepare?.list
        )

        /**
         * 监听器接口
         */
        interface OnListener {
            // Called with the server's updated PrepareBean just before the dialog dismisses.
            fun onPrepareLoaded(prepare: PrepareBean)
        }
    }

    /**
     * api
     */
    @Keep
    data class Response(val prepare: PrepareBean) : ApiResponse()
}
