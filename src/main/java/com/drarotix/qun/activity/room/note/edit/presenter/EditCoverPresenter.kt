/*
 * Manages a note's optional cover image and cover duration in a bound layout, and adds both to the
 * note's upload. Images come from the photo picker, the picture viewer or a snapshot, and each one
 * passes through setCoverImage, which applies the 16:9 rule and switches the add, delete, picture
 * and duration views. fillUploadBuilder, buildUploadRequest and isChanged all read the last cover
 * that setCoverImage accepted and the duration text.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import android.view.View
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.photo.select.PictureActivityResultContract
import com.drarotix.qun.activity.photo.select.PicturesInput
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.note.edit.EditRemark
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.room.replay.widget.dispatchSnapShot
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.LayoutEditCoverVideoBinding
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.domain.isSixteenNineRatio
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog

/**
 * Presenter for cover image management of a note.
 */
class EditCoverPresenter(
    private val fragment: Fragment,
    private val binding: LayoutEditCoverVideoBinding,
    private val editInit: EditRemark
) : IEditInfo {
    /**
     * Current cover, or null when there is none; only setCoverImage writes it, and only after the
     * ratio check passes.
     */
    private var coverImage: XImageData? = null

    /**
     * AndroidX requires launchers to be registered before the fragment is created, so this
     * presenter must be built during fragment setup. Both launchers read their result from the
     * shared OrderedImageList rather than from the callback value.
     */
    private val photoSelectorLauncher = fragment.registerForActivityResult(
        PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract()
    ) { isOk ->
        if (isOk) {
            useSelecteImages()
        }
    }
    /**
     * Only a non-negative index reloads the cover from the shared list; any other result keeps the
     * current cover.
     */
    private val pictureLauncher = fragment.registerForActivityResult(
        PictureActivityResultContract()
    ) { index ->
        if (index >= 0) {
            useSelecteImages()
        }
    }

    init {
        val coverMsec = editInit.coverDurationMs
        if (coverMsec > 0) {
            setCoverMsec(coverMsec)
        }

        val url = editInit.coverImage
        // A null or empty URL starts with no cover, which also puts the views in their empty
        // state.
        setCoverImage(if (url.isNullOrEmpty()) null else XImageData(url))

        binding.coverPicture.setOnClickListener { launchPicture() }
        binding.coverAddImage.setOnClickListener { showSelectCoverImage() }
        binding.coverDelete.setOnClickListener { setCoverImage(null) }
    }

    /**
     * Null images and file-id-only images pass; only images carrying more than a file id must be
     * 16:9.
     */
    private fun isWrongRatio(image: XImageData?): Boolean {
        return if (image == null) {
            false
        } else if (image.hasFileIdOnly()) {
            false
        } else !image.isSixteenNineRatio()
    }

    /**
     * Uses the first image of the shared list, or clears the cover when the list is empty. It then
     * empties the list so the next launch starts fresh.
     */
    private fun useSelecteImages() {
        val list = OrderedImageList.getOrCreate().images
        if (list.isNotEmpty()) {
            setCoverImage(list[0].toXImageData())
        } else {
            setCoverImage(null)
        }
        list.clear()
    }

    private fun launchPicture() {
        // Does nothing when there is no cover to show.
        val v = coverImage?.toValue() ?: return
        pictureLauncher.launch(PicturesInput().selectSinglePicture(v))
    }

    private fun setCoverImage(image: XImageData?) {
        // A rejected image shows a toast and leaves the previous cover and its views untouched.
        if (isWrongRatio(image)) {
            ToastUtil.showToastById(R.string.tip_16x9_image)
            return
        }
        coverImage = image
        if (image == null) {
            binding.coverPicture.setImageResource(R.drawable.weibo_edit_picture_add)
            binding.coverPicture.visibility = View.GONE
            binding.coverDelete.visibility = View.GONE
            binding.coverAddImage.visibility = View.VISIBLE
            binding.coverDurationLayout.visibility = View.GONE
        } else {
            binding.coverPicture.setData(image)
            binding.coverPicture.visibility = View.VISIBLE
            binding.coverDelete.visibility = View.VISIBLE
            binding.coverAddImage.visibility = View.GONE
            binding.coverDurationLayout.visibility = View.VISIBLE
        }
    }

    private fun showSelectCoverImage() {
        // Returns silently when the fragment is not attached to an activity.
        val activity = fragment.activity ?: return
        val arr = arrayOf(
            activity.getString(R.string.str_9_10_ybdtpth),
            activity.getString(R.string.str_9_10_ybdtpth2)
        )
        val d = MyAlertDialog.Builder(activity)
            .setItems(arr) { d2, which ->
                if (which == 0) {
                    // The picker is launched only when lacksStorageAccess returns false; the shared
                    // image list is cleared first so stale picks are not reused.
                    if (!PhotoSelectorActivity.lacksStorageAccess(activity)) {
                        OrderedImageList.getOrCreate().clear()
                        photoSelectorLauncher.launch(PhotoSelectorActivity.Companion.ActivityParams())
                    }
                } else {
                    // The class name serves as the snapshot flag, and onSnapShotResult accepts
                    // only results that carry this same flag.
                    activity.dispatchSnapShot(EditCoverPresenter::class.java.name)
                }
                d2.dismiss()
            }
        d.show()
    }

    override fun fillUploadBuilder(builder: ApiEnqueue.Builder) {
        builder.addString("cover_fileid", if (coverImage == null) "" else "{A69E15D9-CA61-8C19-17A3-F90ACCA46757}")
        builder.addLong("cover_msec", coverMsec)
    }

    /**
     * Duration text is in seconds and is converted to milliseconds: "12" gives 12000, while empty
     * or non-numeric text gives 0.
     */
    val coverMsec: Long
        get() = try {
            val s = binding.coverDuration.text.toString()
            if (s.isNotEmpty()) {
                s.toLong() * 1000
            } else 0
        } catch (e: NumberFormatException) {
            0
        }

    override fun buildUploadRequest(): UploadRequestBean? {
        // Returns no request when there is no cover or the cover has only a file id; otherwise it
        // builds a one-image request tied to the note and chapter ids.
        val f = coverImage ?: return null
        if (f.hasFileIdOnly()) return null
        return UploadRequestBean(
            editInit.id,
            editInit.chapterId,
            0,
            "",
            "image",
            0,
            3,
            mutableListOf(f)
        )
    }

    override fun isChanged(): Boolean {
        // With no cover before and none now, a changed duration alone is not reported.
        if (editInit.coverImage == null && coverImage == null) return false
        if (coverMsec != editInit.coverDurationMs) return true
        // A cover that was added or removed counts as a change
        val image = coverImage ?: return true
        val oldImage = editInit.coverImage ?: return true
        // The same URL still counts as a change when userDegree is not 0.
        return image.path != oldImage || image.userDegree != 0
    }

    fun onSnapShotResult(snapShotFlag: SnapShotFlag) {
        val name = snapShotFlag.flag
        // Snapshots flagged by other presenters are ignored.
        if (name == EditCoverPresenter::class.java.name) {
            val imagePath = snapShotFlag.filePath
            setCoverImage(XImageData(imagePath))
        }
    }

    fun setCoverMsec(msec: Long) {
        // Shows whole seconds only: 12500 ms becomes "12", and 0 leaves the field empty.
        binding.coverDuration.setText(if (msec > 0) (msec / 1000).toString() else "")
    }

    fun setCoverVisible(value: Boolean) {
        binding.root.visibility = if (value) View.VISIBLE else View.GONE
    }
}
