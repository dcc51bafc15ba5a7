/*
 * Holds the images of a note in a grid, adds to them from the photo selector, the picture viewer
 * or a player snapshot, and writes them out as a JSON array. mList is the caller's list, shared
 * with ImageHalfAdapter and changed in place. Each change ends in notifyChanged, which refreshes
 * the adapter and tells the optional IListChanged. The shared OrderedImageList passes images to
 * and from the photo screens: it is cleared before the selector opens, filled before the viewer
 * opens, and read then cleared in loadSelectedImages.
 */
package com.drarotix.qun.activity.room.note.edit.presenter

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.photo.select.PictureActivityResultContract
import com.drarotix.qun.activity.photo.select.PictureParams
import com.drarotix.qun.activity.photo.select.PicturesInput
import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.activity.room.model.NoteDatum
import com.drarotix.qun.activity.room.model.SnapShotFlag
import com.drarotix.qun.activity.room.note.edit.adapter.ImageHalfAdapter
import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.activity.room.replay.widget.dispatchSnapShot
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.recycle.xitemdecoration.GridSpaceItemDecoration
import org.json.JSONObject

class ImageListPresenter(
    private val fragment: Fragment,
    private val mList: ArrayList<XImageData>,
    private val maxCount: Int,
    private val listener: IListChanged? = null,
    private val showSnapshotOption: Boolean = false
) {
    private var recyclerView: RecyclerView? = null
    /**
     * The class name plus a random number from 0 to 65534, so onSnapShot can pick out the
     * snapshots this instance asked for.
     */
    private val snapshotTag = ImageListPresenter::class.java.simpleName +
        (Math.random() * 0xFFFF).toInt()
    private val adapter: ImageHalfAdapter = ImageHalfAdapter(mList, maxCount, listener).also { halfAdapter ->
        halfAdapter.setOnItemClickListener { _, position ->
            if (position < mList.size) {
                openPictureViewer(position)
            } else if (showSnapshotOption) {
                showSourceDialog()
            } else {
                openPhotoSelector()
            }
        }
    }

    /**
     * Both launchers are registered in the constructor; AndroidX accepts such registration only
     * early in the fragment's lifecycle, so the presenter must be built then.
     */
    private val photoSelectorLauncher = fragment.registerForActivityResult(
        PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract()
    ) { success -> if (success) loadSelectedImages() }

    private val pictureLauncher = fragment.registerForActivityResult(
        PictureActivityResultContract()
    ) { result ->
        if (result >= 0) {
            mList.clear()
            loadSelectedImages()
        }
    }

    private fun addImage(item: ImageItem) {
        // Images past maxCount are dropped without notice.
        if (mList.size >= maxCount) return
        val data = item.toXImageData()
        mList.add(data)
    }

    private fun appendNoteDatum(sb: StringBuilder, d: NoteDatum) {
        sb.append("{")
        sb.append("\"type\": \"image\",")
        sb.append("\"fileid\": \"").append(d.fileId).append("\",")
        // Only the file name goes through JSONObject.quote, which adds the quotes and escapes it;
        // id a1, name x.jpg, size 120 and scene 2 give {"type": "image","fileid": "a1","filename":
        // "x.jpg","filesize": 120,"scene_type": 2}.
        sb.append("\"filename\": ").append(JSONObject.quote(d.fileName)).append(",")
        sb.append("\"filesize\": ").append(d.fileSize)
        sb.append(",\"scene_type\": ").append(d.sceneType)
        sb.append("}")
    }

    private fun appendScreenshot(sb: StringBuilder, sceneType: Int) {
        sb.append("{")
        sb.append("\"type\": \"").append("screenshot").append("\",")
        // Every screenshot entry carries the same fixed fileid; only scene_type varies.
        sb.append("\"fileid\": \"").append("{A69E15D9-CA61-8C19-17A3-F90ACCA46757}").append("\",")
        sb.append("\"scene_type\": ").append(sceneType)
        sb.append("}")
    }

    private fun findDatum(list: List<NoteDatum>?, fileId: String): NoteDatum? {
        // A null list or no match gives null; with duplicates, the first match wins.
        return list?.find { it.fileId == fileId }
    }

    private fun notifyChanged() {
        adapter.notifyDataSetChanged()
        listener?.onListChanged()
    }

    private fun openPictureViewer(position: Int) {
        // The viewer reads its images from this shared list, so the list is refilled from mList
        // each time and the clicked index picks the start image.
        OrderedImageList.getOrCreate().clear()
        for (item in mList) {
            val img = ImageItemUtil.fromImageData(item)
            OrderedImageList.getOrCreate().add(img)
        }
        val params = PictureParams(true, true, false, false, false, 0, maxCount, position, "")
        val input = PicturesInput(null, OrderedImageList.getOrCreate().images, null, params)
        pictureLauncher.launch(input)
    }

    private fun openPhotoSelector() {
        val activity = fragment.requireActivity()
        // Nothing opens when lacksStorageAccess reports true. The request asks only for the free
        // slots, for example 6 when maxCount is 9 and 3 images are present.
        if (!PhotoSelectorActivity.lacksStorageAccess(activity)) {
            OrderedImageList.getOrCreate().clear()
            photoSelectorLauncher.launch(
                PhotoSelectorActivity.Companion.ActivityParams(maxCount - mList.size, false)
            )
        }
    }

    fun showSourceDialog() {
        if (mList.size >= maxCount) {
            ToastUtil.showText(
                fragment.getString(R.string.XNW_DisplayBigPhotoActivity_3) + maxCount +
                    fragment.getString(R.string.XNW_DisplayBigPhotoActivity_4)
            )
            return
        }
        // A detached fragment returns without showing anything.
        val activity = fragment.activity ?: return
        val items = arrayOf(
            activity.getString(R.string.str_9_10_ybdtpth),
            activity.getString(R.string.str_9_10_ybdtpth2)
        )
        MyAlertDialog.Builder(activity).setItems(items) { dialog, which ->
            if (which == 0) openPhotoSelector() else activity.dispatchSnapShot(snapshotTag)
            dialog.dismiss()
        }.show()
    }

    fun loadSelectedImages() {
        for (img in OrderedImageList.getOrCreate().images) {
            addImage(img)
        }
        // The buffer is cleared after reading so the next selector or viewer run starts empty;
        // notifyChanged runs even when nothing was added.
        OrderedImageList.getOrCreate().clear()
        notifyChanged()
    }

    // Builds the JSON array describing the images of the note
    fun toJson(list: List<NoteDatum>?, sceneType: Int): String {
        if (mList.isEmpty()) return "[]"
        val sb = StringBuilder("[")
        for (data in mList) {
            // Entries with only a file id take their details from the matching NoteDatum and are
            // left out when none matches; all others become screenshot entries. The !! relies on
            // hasFileIdOnly implying a non-null fileId.
            if (data.hasFileIdOnly()) {
                findDatum(list, data.fileId!!)?.let {
                    // A length above 1 means an entry already follows the opening bracket, so
                    // commas go only between entries; a matched id followed by a local image gives
                    // [{image},{screenshot}], and all unmatched ids give [].
                    if (sb.length > 1) sb.append(",")
                    appendNoteDatum(sb, it)
                }
            } else {
                if (sb.length > 1) sb.append(",")
                appendScreenshot(sb, sceneType)
            }
        }
        return sb.append("]").toString()
    }

    fun onSnapShot(snapShotFlag: SnapShotFlag) {
        if (snapShotFlag.flag == snapshotTag) {
            // Unlike addImage, this does not check maxCount; showSourceDialog checks the limit
            // before it offers the snapshot option.
            mList.add(XImageData(snapShotFlag.filePath))
            notifyChanged()
        }
    }

    fun setupRecyclerView(view: RecyclerView) {
        // The grid has two columns with 10 dp gaps both ways, and the right padding is set to
        // minus one gap.
        view.layoutManager = GridLayoutManager(view.context, 2)
        view.adapter = adapter
        val spacing = DensityUtil.dp2px(view.context, 10f)
        view.addItemDecoration(GridSpaceItemDecoration(spacing, spacing))
        view.setPadding(0, 0, -spacing, 0)
        view.requestLayout()
        recyclerView = view
    }

    fun reloadImages(currentSerial: Long, list: List<NoteDatum>?, sceneType: Int) {
        // Images stored for this serial and scene in UpdateMediaManager take priority; otherwise
        // the list is rebuilt from the file ids of the note data, and a null list leaves it empty.
        val xMedia = UpdateMediaManager.findBeanByScene(currentSerial, sceneType)
        mList.clear()
        val data = xMedia?.imageList
        if (data != null) {
            mList.addAll(data)
        } else {
            list?.forEach { mList.add(XImageData(it.fileId)) }
        }
        notifyChanged()
    }
}
