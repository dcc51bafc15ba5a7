/*
 * Runs the compose screen for a post made of text of up to 1000 characters, up to five images and
 * recorded audio. Images live in the shared OrderedImageList singleton, and audio lives in this
 * fragment's own list, which the record presenter fills as recordings finish. Every edit, image
 * change or recording change calls updateSendState, which tells the host through ICallback whether
 * anything is ready to send. The upload manager is only created in onViewCreated, so the upload
 * getters and syncMedia do nothing useful before the view exists. The shared image list is cleared
 * when the fragment is destroyed.
 */
package com.drarotix.qun.activity.live.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drarotix.lib_lava.ui.pageddragdropgrid.PagedDragDropGrid
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.util.UploadProgressManager
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PictureActivity
import com.drarotix.qun.activity.photo.select.PictureParams
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordLayoutContract
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordPresenterImpl
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter
import com.drarotix.qun.databinding.FragmentWriteContentExBinding
import com.drarotix.qun.pojo.ImageInfo
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ValueUtil

class WriteContentExFragment : BaseFragment() {
    /**
     * Set to null in onDestroyView, so each listener and helper checks it before use; late
     * callbacks after the view is gone then do nothing.
     */
    private var binding: FragmentWriteContentExBinding? = null
    private val maxImageCount = 5
    private var adapter: WeiboEditPagedDragDropGridAdapter? = null
    private var callback: ICallback? = null
    private var presenter: RecordLayoutContract.IPresenter? = null
    /**
     * Stays null until a recording completes or media is set; replaceAudioList then refills this
     * same list object in place.
     */
    private var audioList: ArrayList<AudioInfo>? = null
    /**
     * Stays null until onViewCreated, so the upload getters below return null before then.
     */
    private var uploadManager: UploadProgressManager? = null
    /**
     * Holds the text as it was before an edit would pass maxContentLength; onTextChanged puts it
     * back.
     */
    private var contentText: String? = null
    private val maxContentLength = 1000

    fun getAudioList(): ArrayList<AudioInfo>? {
        return audioList
    }

    /**
     * Returns null when there is no audio or when the upload manager does not yet exist; otherwise
     * it returns the manager's JSON for the list.
     */
    fun getAudioUploadString(): String? {
        val list = audioList
        if (list.isNullOrEmpty()) return null
        return uploadManager?.getAudioInfoJson(list)
    }

    /**
     * Only leading and trailing whitespace is removed; inner spacing is kept.
     */
    fun getTrimmedContent(): String {
        val content = binding?.contentEdit?.text
        return content.toString().trim()
    }

    /**
     * Reads the shared ordered list, not a fragment field, so any image added to that list is
     * included here.
     */
    fun getImageUploadList(): List<ImageInfo>? {
        val images = OrderedImageList.getOrCreate().images
        if (images.isEmpty()) return null
        return uploadManager?.convertToImageInfos(images)
    }

    fun getImageUploadString(): String? {
        val images = OrderedImageList.getOrCreate().images
        if (images.isEmpty()) return null
        return uploadManager?.buildPictureJsonArray(images)
    }

    fun refreshAll() {
        updateSendState()
        refreshImageGrid()
    }

    fun setAudioList(audioList: ArrayList<AudioInfo>?) {
        this.audioList = audioList
    }

    /**
     * Converts upload-side ImageInfo entries to ImageItem and copies the audios into a fresh list,
     * so the caller's list object is not the one kept.
     */
    fun setContentWithImages(
        content: String?,
        uploadImages: List<ImageInfo>?,
        audios: List<AudioInfo>?
    ) {
        val images = UploadProgressManager.toImageItems(uploadImages)
        val audioList = ArrayList<AudioInfo>()
        if (audios != null) {
            audioList.addAll(audios)
        }
        setContentWithMedia(content, images, audioList)
    }

    fun setContentWithMedia(
        content: String?,
        images: List<ImageItem>?,
        audios: ArrayList<AudioInfo>?
    ) {
        // A null content leaves the current text as it is; otherwise the cursor goes to the end of
        // the new text.
        if (content != null) {
            binding?.contentEdit?.let {
                it.setText(content)
                it.setSelection(content.length)
            }
        }
        // Images are appended to the shared list; entries already in it stay.
        if (images != null) {
            for (image in images) {
                OrderedImageList.getOrCreate().add(image)
            }
        }
        // A null or empty audios argument leaves the existing audio list unchanged.
        replaceAudioList(audios)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host only becomes the callback if it implements ICallback; otherwise send-state and
        // upload-finished signals are dropped.
        if (context is ICallback) {
            callback = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWriteContentExBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing here rather than in onDestroyView lets the image selection survive a view being
        // recreated.
        OrderedImageList.getOrCreate().clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindListeners()
        updateSendState()
        // The manager's only callback forwards its nothing-to-upload signal to the host as
        // onUploadFinished.
        uploadManager = UploadProgressManager(
            activity as BaseActivity,
            object : UploadProgressManager.ICallback {
                override fun onNothingToUpload() {
                    callback?.onUploadFinished()
                }
            })
    }

    fun syncMedia() {
        // Hands over the current shared images and the audio list as they stand at call time.
        uploadManager?.startUpload(OrderedImageList.getOrCreate().images, audioList)
    }

    private fun replaceAudioList(audios: ArrayList<AudioInfo>?) {
        // An empty input returns early, so it never clears recordings that already exist.
        if (audios.isNullOrEmpty()) return
        if (audioList == null) {
            audioList = ArrayList()
        } else {
            audioList!!.clear()
        }
        audioList!!.addAll(audios)
        // Only the first recording is passed to the presenter, even when several are loaded.
        presenter?.setAudioInfo(audioList!![0])
    }

    private val recordCallback: RecordLayoutContract.ICallback =
        object : RecordLayoutContract.ICallback {
            // A count of zero means the record widget holds no recordings, so the list is emptied
            // to keep the send state and red dot accurate.
            override fun onStateChange(count: Int) {
                TextUtil.showRedDot(binding?.voiceRedPointText, count)
                if (audioList != null && count == 0) {
                    audioList!!.clear()
                }
                updateSendState()
            }

            override fun onComplete(audioInfo: AudioInfo) {
                if (audioList == null) {
                    audioList = ArrayList()
                }
                // Each completed recording is appended, and then both panels are hidden.
                audioList!!.add(audioInfo)
                hideRecordPanel()
                updateSendState()
            }
        }

    private fun removeImage(position: Int) {
        // Any exception, such as a position out of range, is only logged, and the grid is then not
        // refreshed.
        try {
            OrderedImageList.getOrCreate().removeAt(position)
            updateSendState()
            refreshImageGrid()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val previewClickListener = View.OnClickListener { v ->
        try {
            val item = WeiboEditPagedDragDropGridAdapter.itemOf(v)
            // An item without a name is the grid's add slot, so tapping it opens the picker
            // instead of the preview.
            if (item == null || item.name == null) {
                openPicker()
                return@OnClickListener
            }
            // The adapter maps the tapped item to its index in the image list, and that index is
            // used for preview and removal.
            val reversePosition = adapter!!.getReversePosition(item)
            openPreviewImage(reversePosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val deleteClickListener = View.OnClickListener { v ->
        try {
            val item = WeiboEditPagedDragDropGridAdapter.itemOf(v)
            if (item == null || item.name == null) {
                openPicker()
                return@OnClickListener
            }
            val reversePosition = adapter!!.getReversePosition(item)
            // The dialog shows a single option, and only choosing index 0 deletes the image.
            val items = arrayOf<CharSequence>(
                getString(R.string.XNW_AddQuickLogActivity_4)
            )
            val dialog = AlertDialog.Builder(context)
                .setTitle(getString(R.string.XNW_AddQuickLogActivity_5))
                .setItems(items) { _: DialogInterface?, which: Int ->
                    if (which == 0) {
                        removeImage(reversePosition)
                    }
                }
                .create()
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openPicker() {
        // The picker is capped at maxImageCount, and 4401 is the same request code that
        // openPreviewImage uses.
        StartActivityUtils.openPhotoSelector(activity as BaseActivity, 4401, maxImageCount)
    }

    private fun openPreviewImage(position: Int) {
        // The position sets which image the preview opens on; the raw flag comes from the shared
        // list.
        val params = PictureParams(
            OrderedImageList.getOrCreate().isRaw,
            true,
            false,
            false,
            false,
            0,
            maxImageCount,
            position,
            ""
        )
        PictureActivity.start(
            requireContext(),
            null,
            OrderedImageList.getOrCreate().images,
            null,
            params,
            4401
        )
    }

    private fun hideRecordPanel() {
        // Hides the picture panel and the record panel together, so only one action is needed to
        // close either.
        binding?.picturesLayout?.visibility = View.GONE
        presenter?.setVisible(false)
    }

    private fun initViews() {
        val binding = this.binding ?: return

        val grid = binding.pictureGrid
        grid.setOnItemClickListeners(previewClickListener, deleteClickListener)
        grid.setBackgroundColor(ContextCompat.getColor(grid.context, R.color.gray))
        grid.setOnPageChangedListener { refreshGrid: PagedDragDropGrid?, pageNumber: Int ->
            adapter!!.count.also { binding.pageControl.setCount(it) }
            binding.pageControl.setCurrentPage(pageNumber)
        }
        // Starts at one page before any adapter exists.
        binding.pageControl.setCount(1)
        binding.pageControl.setCurrentPage(0)
        presenter = RecordPresenterImpl(
            activity as BaseActivity,
            binding.llRizhiVoice2,
            recordCallback
        )
    }

    private fun bindListeners() {
        binding?.photoButton?.setOnClickListener { v: View? ->
            if (binding == null || binding!!.picturesLayout == null) return@setOnClickListener
            // Toggles the panel. If it is open it closes. With no images, the picker opens instead
            // of an empty grid. Otherwise the grid is shown and reloaded.
            if (binding!!.picturesLayout.isShown) {
                hideRecordPanel()
                return@setOnClickListener
            }
            BaseActivityUtils.hideSoftInputFromActivity(requireActivity())
            if (OrderedImageList.getOrCreate().images.size == 0) {
                openPicker()
                return@setOnClickListener
            }
            if (!binding!!.picturesLayout.isShown) {
                binding!!.picturesLayout.visibility = View.VISIBLE
                refreshImageGrid()
            }
        }
        binding?.voiceButton?.setOnClickListener { v: View? ->
            val activity = requireActivity()
            // When the mic cannot be used, the panel is left unchanged.
            if (!MicUtils.canUseMic(activity)) {
                return@setOnClickListener
            }
            // Opens the record panel when it is hidden or missing, and hides both panels when it
            // is already visible.
            if (binding == null || binding!!.llRizhiVoice2 == null || !binding!!.llRizhiVoice2.isShown) {
                BaseActivityUtils.hideSoftInputFromActivity(requireActivity())
                presenter?.setVisible(true)
            } else {
                hideRecordPanel()
            }
        }
        binding?.contentEdit?.addTextChangedListener(object : TextWatcher {
            // Keeps the text from before the limit was crossed so it can be restored
            override fun beforeTextChanged(s: CharSequence,
                start: Int,
                count: Int,
                after: Int) {
                if (binding != null && binding!!.contentEdit != null) {
                    val editText = binding!!.contentEdit
                    // Fires before the edit is applied: current length minus the "count" replaced
                    // characters plus the incoming "after" characters is the length the edit would
                    // produce. With 998 chars and a 5-char
                    // paste, 998 + 5 = 1003 > 1000, so the pre-edit text is saved and the toast
                    // shown before onTextChanged sees the result.
                    if (editText.text.length - count + after > maxContentLength) {
                        contentText = editText.text.toString()
                        ToastUtil.showToastWithDuration(getString(R.string.maxLength_1000_over_limit), 0)
                    }
                }
            }

            override fun onTextChanged(s: CharSequence,
                start: Int,
                before: Int,
                count: Int) {
                if (binding != null && binding!!.contentEdit != null) {
                    val editText = binding!!.contentEdit
                    if (editText.text.length > maxContentLength) {
                        // Restoring the saved text runs this watcher again; the saved text is
                        // within the limit, so no further restore follows.
                        editText.setText(contentText)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                updateSendState()
            }
        })
        // Tapping into the text closes any open media panel.
        binding?.contentEdit?.setOnClickListener { v: View? -> hideRecordPanel() }
        binding?.contentEdit?.let { BaseActivityUtils.setSearchEnterListener(it) }
    }

    private fun refreshImageGrid() {
        if (binding == null || binding!!.pictureGrid == null) return
        val grid = binding!!.pictureGrid

        if (adapter == null) {
            // The adapter is created lazily on the first refresh and then reused.
            adapter = WeiboEditPagedDragDropGridAdapter(requireContext(), grid)
            grid.setAdapter(adapter)
        }
        // With three images this gives the label followed by "3/5)".
        val sizeText = (getString(R.string.XNW_AddQuickLogActivity_6)
                + OrderedImageList.getOrCreate().images.size + "/$maxImageCount)")
        if (binding != null && binding!!.pictureSizeText != null) {
            binding!!.pictureSizeText.text = sizeText
        }

        // Items are reloaded before the grid is notified and the pages are rebuilt, so the page
        // count reflects the new list.
        adapter!!.reloadItems()
        grid.notifyDataSetChanged()
        grid.refreshPages()
    }

    private fun updateSendState() {
        if (binding == null) return
        val content = binding!!.contentEdit.text.toString()
        // Trimming every char up to a space means whitespace-only text does not count as content.
        val hasContent = !TextUtils.isEmpty(content.trim { it <= ' ' })
        val hasImages = OrderedImageList.getOrCreate().images.size > 0
        val hasAudios = ValueUtil.isNonEmptyArrayList(audioList)
        // Any one kind of media is enough; blank text with no images and one recording still
        // enables sending.
        val canSend = hasContent || hasImages || hasAudios
        callback?.setSendEnabled(canSend)
        // The red dots follow the same image and audio checks as the send state.
        binding!!.photoRedPointText.visibility = if (hasImages) View.VISIBLE else View.GONE
        binding!!.voiceRedPointText.visibility = if (hasAudios) View.VISIBLE else View.GONE
    }

    /**
     * The host implements this contract to receive the send-button state and upload completion.
     */
    interface ICallback {
        fun setSendEnabled(enabled: Boolean)
        fun onUploadFinished()
    }

    companion object {
        fun newInstance(): WriteContentExFragment {
            return WriteContentExFragment()
        }
    }
}
