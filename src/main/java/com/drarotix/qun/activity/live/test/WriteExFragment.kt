/*
 * Lets the user compose a post from text, up to five photos and recorded voice clips, then hands
 * it to an UploadProgressManager. Photos live in the list reached through
 * OrderedImageList.getOrCreate(). The picker and editor activities change that list, and this
 * fragment rereads it when their results return. Voice clips sit in audioList, which the record
 * presenter's callback fills. Every change to text, photos or audio ends in updateSendState, which
 * keeps the send button and the red dots in step, and the host reads the content through the
 * public getters and hears of completion through ICallback.
 */
package com.drarotix.qun.activity.live.test

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.util.UploadProgressManager
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.photo.select.PictureActivityResultContract
import com.drarotix.qun.activity.photo.select.PictureParams
import com.drarotix.qun.activity.photo.select.PicturesInput
import com.drarotix.qun.activity.room.interact.util.MicUtils
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordLayoutContract
import com.drarotix.qun.activity.weibo.widget.recordlayout.RecordPresenterImpl
import com.drarotix.qun.adapter.pagegridadapter.WeiboEditPagedDragDropGridAdapter
import com.drarotix.qun.databinding.FragmentWriteExBinding
import com.drarotix.qun.pojo.ImageInfo
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ToastUtil

class WriteExFragment : BaseFragment() {

    /**
     * Host activities implement this to hear when the upload manager reports it has nothing to
     * upload; onAttach stores the host only if its context implements it, so otherwise the event
     * is dropped.
     */
    interface ICallback {
        fun onUploadComplete()
    }

    private var binding: FragmentWriteExBinding? = null
    private var callback: ICallback? = null
    private var uploadManager: UploadProgressManager? = null
    /**
     * Null until the first clip is recorded or a draft with audio is restored; readers treat null
     * and empty alike through isNullOrEmpty.
     */
    var audioList: ArrayList<AudioInfo>? = null
    private var adapter: WeiboEditPagedDragDropGridAdapter? = null
    private var draftText: String? = null
    /**
     * Built in setupGrid around the voice layout in the binding, so it is null until onViewCreated
     * has run.
     */
    private var recordPresenter: RecordLayoutContract.IPresenter? = null

    companion object {
        fun newInstance() = WriteExFragment()
    }

    private val MAX_PHOTOS = 5
    private val MAX_TEXT_LENGTH = 1000

    /**
     * Presenter events keep audioList and the send state in step: a state of 0 empties the list,
     * and each finished recording is appended before the panels are hidden.
     */
    private val recordCallback = object : RecordLayoutContract.ICallback {
        override fun onStateChange(state: Int) {
            if (audioList != null && state == 0) {
                audioList!!.clear()
            }
            updateSendState()
        }

        override fun onComplete(info: AudioInfo) {
            if (audioList == null) {
                audioList = ArrayList()
            }
            audioList!!.add(info)
            hideRecordPanel()
            updateSendState()
        }
    }

    /**
     * Both launchers ignore their result value; the launched activities work on the shared image
     * list, so rereading it through refreshAll is enough. They are field initializers so that
     * registration happens before the fragment is created, as registerForActivityResult requires.
     */
    private val photoSelectorLauncher = registerForActivityResult(
        PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract()
    ) {
        refreshAll()
    }

    private val pictureLauncher = registerForActivityResult(
        PictureActivityResultContract()
    ) {
        refreshAll()
    }

    /**
     * A grid cell with no item, or with an item whose name is null, acts as the add slot and opens
     * the selector; otherwise the editor opens at the position that getReversePosition reports.
     * Exceptions, such as those from a null adapter, are printed and swallowed.
     */
    private val itemClickListener = View.OnClickListener { v ->
        try {
            val item = WeiboEditPagedDragDropGridAdapter.itemOf(v)
            if (item == null || item.name == null) {
                openPhotoSelector()
            } else {
                openPictureEditor(adapter!!.getReversePosition(item))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The delete handler follows the same add-slot rule; for a real photo it asks for confirmation
     * through a one-entry list dialog, and only choice 0 removes it.
     */
    private val itemDeleteClickListener = View.OnClickListener { v ->
        try {
            val item = WeiboEditPagedDragDropGridAdapter.itemOf(v)
            if (item == null || item.name == null) {
                openPhotoSelector()
            } else {
                // Captured before the dialog is shown, so the removal targets the photo that was
                // tapped.
                val position = adapter!!.getReversePosition(item)
                AlertDialog.Builder(context)
                    .setTitle(getString(R.string.XNW_AddQuickLogActivity_5))
                    .setItems(arrayOf(getString(R.string.XNW_AddQuickLogActivity_4))) { dialog, which ->
                        if (which == 0) {
                            removePhoto(position)
                        }
                    }.create()?.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ICallback) {
            callback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentWriteExBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        recordPresenter?.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupGrid()
        setupListeners()
        updateSendState()
        // Created after the grid and listeners, so getAudioInfoJson and the image getters return
        // null until the view exists.
        uploadManager = UploadProgressManager(activity as BaseActivity, object : UploadProgressManager.ICallback {
            override fun onNothingToUpload() {
                callback?.onUploadComplete()
            }
        })
        binding?.etContent?.requestFocus()
    }

    /**
     * Returns null when no clip is recorded or the manager is not yet built; otherwise the manager
     * serializes the whole list.
     */
    fun getAudioInfoJson(): String? {
        return if (!audioList.isNullOrEmpty() && uploadManager != null) {
            uploadManager!!.getAudioInfoJson(audioList!!)
        } else null
    }

    fun getTrimmedText(): String {
        // With no binding the chain converts null to the string "null", which trim leaves
        // unchanged.
        return binding?.etContent?.text.toString().trim()
    }

    /**
     * Both image getters return null for an empty list and also when the manager is null, so
     * callers cannot tell the two cases apart.
     */
    fun getImageUploadList(): List<ImageInfo>? {
        if (OrderedImageList.getOrCreate().images.isEmpty()) return null
        return uploadManager?.convertToImageInfos(OrderedImageList.getOrCreate().images)
    }

    fun getImageUploadJson(): String? {
        if (OrderedImageList.getOrCreate().images.isEmpty()) return null
        return uploadManager?.buildPictureJsonArray(OrderedImageList.getOrCreate().images)
    }

    private fun removePhoto(position: Int) {
        // the grid lists the images in reverse order
        val i = OrderedImageList.getOrCreate().images.size - 1 - position
        if (i < 0 || i >= OrderedImageList.getOrCreate().images.size) return
        try {
            OrderedImageList.getOrCreate().removeAt(i)
            updateSendState()
            refreshGrid()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openPhotoSelector() {
        val ac = requireActivity()
        // The selector is launched only when lacksStorageAccess returns false.
        if (!PhotoSelectorActivity.lacksStorageAccess(ac)) {
            // MAX_PHOTOS is passed to the selector as its limit.
            val params = PhotoSelectorActivity.Companion.ActivityParams(MAX_PHOTOS, false)
            photoSelectorLauncher.launch(params)
        }
    }

    private fun openPictureEditor(position: Int) {
        // The editor receives the whole shared list, the photo limit and the tapped position.
        val params = PictureParams(
            OrderedImageList.getOrCreate().isRaw, true, false, false, false, 0, MAX_PHOTOS, position, ""
        )
        val input = PicturesInput(null, OrderedImageList.getOrCreate().images, null, params)
        pictureLauncher.launch(input)
    }

    /**
     * Hides the photo panel and the record panel together.
     */
    private fun hideRecordPanel() {
        binding?.llPictrues?.visibility = View.GONE
        recordPresenter?.setVisible(false)
    }

    private fun setupGrid() {
        val b = binding ?: return
        val grid = b.pictureGridview
        grid.setItemListeners(itemClickListener, itemDeleteClickListener)
        grid.setBackgroundColor(ContextCompat.getColor(grid.context, R.color.gray))
        // Each page change recounts pages from the adapter, falling back to 1 while no adapter
        // exists; the indicator starts at one page with page 0 selected.
        grid.setOnPageChangedListener { _, page ->
            b.pageControlPictrues.setCount(adapter?.count ?: 1)
            b.pageControlPictrues.setCurrentPage(page)
        }
        b.pageControlPictrues.setCount(1)
        b.pageControlPictrues.setCurrentPage(0)
        val base = activity as BaseActivity
        recordPresenter = RecordPresenterImpl(base, b.llRizhiVoice2, recordCallback)
    }

    private fun refreshGrid() {
        val b = binding ?: return
        val grid = b.pictureGridview
        if (grid == null) return
        // The adapter is built lazily on the first refresh, so the grid stays empty until the
        // photo panel is shown or a picker result returns.
        if (adapter == null) {
            adapter = WeiboEditPagedDragDropGridAdapter(requireContext(), grid)
            adapter!!.setReversed(false)
            grid.setAdapter(adapter)
        }
        // The label is the string resource followed by the count and "/5)", so 3 images give the
        // resource text plus "3/5)".
        val title = getString(R.string.XNW_AddQuickLogActivity_6) + OrderedImageList.getOrCreate().images.size + "/5)"
        if (binding?.tvPictureSize != null) {
            binding!!.tvPictureSize.text = title
        }
        // Reloading before notifying makes the grid redraw from the list's current contents.
        adapter!!.reloadItems()
        grid.notifyDataSetChanged()
        grid.invalidate()
    }

    private fun updateSendState() {
        val b = binding ?: return
        val rawText = b.etContent.text.toString()
        // Trimming with it <= ' ' treats spaces and control characters as empty, so text made only
        // of whitespace does not count.
        val noContent = TextUtils.isEmpty(rawText.trim { it <= ' ' })
        val noPhotos = OrderedImageList.getOrCreate().images.isEmpty()
        val noVoice = audioList.isNullOrEmpty()
        // Send is enabled when any one source has content: text of two spaces, no photos and one
        // clip still enable it, because noVoice is false.
        b.tvOk.isEnabled = !(noContent && noPhotos && noVoice)
        b.tvPhotoRedPoint.visibility = if (OrderedImageList.getOrCreate().images.isEmpty()) View.GONE else View.VISIBLE
        b.tvVoiceRedPoint.visibility = if (audioList.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun refreshAll() {
        updateSendState()
        refreshGrid()
    }

    private fun setupListeners() {
        val b = binding ?: return
        b.ivPhoto?.setOnClickListener {
            val bb = binding ?: return@setOnClickListener
            // The photo button toggles: a visible panel is hidden; otherwise an empty list goes
            // straight to the selector, and a non-empty list shows the panel and refreshes the
            // grid.
            if (bb.llPictrues.isShown) {
                hideRecordPanel()
            } else {
                BaseActivityUtils.hideSoftInputFromActivity(requireActivity())
                if (OrderedImageList.getOrCreate().images.isEmpty()) {
                    openPhotoSelector()
                } else {
                    if (!bb.llPictrues.isShown) {
                        bb.llPictrues.visibility = View.VISIBLE
                        refreshGrid()
                    }
                }
            }
        }
        b.ivVoice?.setOnClickListener {
            val ac = requireActivity()
            // Nothing happens when MicUtils.canUseMic returns false; when the record layout is
            // already shown, the tap closes it instead.
            if (MicUtils.canUseMic(ac)) {
                if (binding?.llRizhiVoice2?.isShown == true) {
                    hideRecordPanel()
                    return@setOnClickListener
                }
                BaseActivityUtils.hideSoftInputFromActivity(requireActivity())
                recordPresenter?.setVisible(true)
            }
        }
        b.tvOk?.setOnClickListener { submitUpload() }
        b.etContent?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val bb = binding ?: return
                if (bb.etContent == null) return
                // Compares the current length, less the replaced count, plus the incoming count
                // against the limit, so a paste that would overflow is caught before it lands. The
                // text as it stood is kept in draftText for the rollback in onTextChanged.
                if (bb.etContent.text.length - count + after > MAX_TEXT_LENGTH) {
                    draftText = bb.etContent.text.toString()
                    ToastUtil.showToastWithDuration(getString(R.string.maxLength_1000_over_limit), 0)
                }
            }
            // Worked case: 990 characters and a 20-character paste give 990 - 0 + 20 = 1010, so
            // beforeTextChanged saved the 990-character text, and here the 1010-character result
            // is replaced by it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val bb = binding ?: return
                if (bb.etContent == null) return
                if (bb.etContent.text.length > MAX_TEXT_LENGTH) {
                    bb.etContent.setText(draftText)
                }
            }
            override fun afterTextChanged(s: Editable) {
                updateSendState()
            }
        })
        // Tapping the text field closes the record and photo panels.
        b.etContent?.setOnClickListener { hideRecordPanel() }
        b.etContent?.let { BaseActivityUtils.setSearchEnterListener(it) }
    }

    private fun submitUpload() {
        // Hands over the shared images and the current clips; the manager reports back through the
        // onNothingToUpload callback set up in onViewCreated.
        uploadManager?.startUpload(OrderedImageList.getOrCreate().images, audioList)
    }

    /**
     * Text is set only while the view exists, with the cursor at its end. Images are appended to
     * the shared list rather than replacing it. A non-empty audio list replaces audioList and its
     * first clip goes to the record presenter; null or empty audio leaves the current clips as
     * they are.
     */
    fun restoreDraft(content: String?, images: List<ImageItem>?, audios: ArrayList<AudioInfo>?) {
        content?.let {
            binding?.etContent?.apply {
                setText(it)
                setSelection(it.length)
            }
        }
        images?.forEach {
            OrderedImageList.getOrCreate().add(it)
        }
        audios?.let {
            if (it.isNullOrEmpty()) return@let
            if (audioList == null) {
                audioList = ArrayList()
            } else {
                audioList!!.clear()
            }
            audioList!!.addAll(it)
            recordPresenter?.setAudioInfo(audioList!![0])
        }
        updateSendState()
    }

    fun restoreDraftWithImages(text: String?, images: List<ImageInfo>?, audios: List<AudioInfo>?) {
        // Converts the ImageInfo list into ImageItem values and copies the audio into a new list,
        // so null audio becomes an empty list, which restoreDraft then ignores.
        val normalized = UploadProgressManager.toImageItems(images)
        val list = ArrayList<AudioInfo>()
        audios?.let { list.addAll(it) }
        restoreDraft(text, normalized, list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the shared image list, so a later instance does not start with these photos.
        OrderedImageList.getOrCreate().clear()
    }
}
