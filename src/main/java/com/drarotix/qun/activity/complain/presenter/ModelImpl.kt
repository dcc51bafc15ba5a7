/*
 * Holds the state of the complaint edit screen as a flat list of rows and rebuilds the image rows
 * when the selection or column count changes. loadArguments must run first: it reads the target
 * and complain type from the activity's bundle, builds the fixed row skeleton and computes how
 * many image cells fit per row. setSelectedImages removes every image row and lays the images out
 * again, while removeImage patches rows in place after a deletion. Selected images are kept both
 * in a local list and in the shared OrderedImageList, and canSubmit, previews and
 * getSelectedImages read the shared one.
 */
package com.drarotix.qun.activity.complain.presenter

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.complain.model.BaseItemData
import com.drarotix.qun.activity.complain.model.EditItemData
import com.drarotix.qun.activity.complain.model.EvidenceItemData
import com.drarotix.qun.activity.complain.model.ImgItemData
import com.drarotix.qun.activity.complain.model.ImgSectionItemData
import com.drarotix.qun.activity.complain.model.LineSectionItemData
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PictureActivity
import com.drarotix.qun.activity.photo.select.PictureParams
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T

class ModelImpl : ComplainEditContact.IModel {
    /**
     * Caps the images laid out and decides when the add tile is dropped; 6 images leave no add
     * tile.
     */
    private val maxImages = 6
    /**
     * Cells per image row, 3 until loadArguments replaces it with the portrait or landscape count;
     * setSelectedImages divides by it.
     */
    private var columns = 3
    private var portraitColumns = 0
    private var landscapeColumns = 0
    /**
     * Chooses landscapeColumns over portraitColumns; computeColumns sets it in landscape and
     * setOriginal overrides it.
     */
    private var originalPhoto = false

    /**
     * Row order is relied on elsewhere: evidence at index 0, image section at 1, image rows from
     * 2, then the line section, with the edit row last.
     */
    private val items = ArrayList<BaseItemData>()
    private var targetId = 0L
    private var chatListType = 1
    private var complainType = 70
    private var targetName = ""
    /**
     * Local copy of the last selection; removeImage keeps it in step with OrderedImageList.
     */
    private var selectedImages = ArrayList<ImageItem>()

    /**
     * Picks the column count for the current originalPhoto flag; existing rows keep their layout
     * until rebuilt.
     */
    private fun updateColumns() {
        columns = if (originalPhoto) {
            landscapeColumns
        } else {
            portraitColumns
        }

    }

    /**
     * Same selection as updateColumns, run by loadArguments after computeColumns has set both
     * counts.
     */
    private fun refreshColumns() {
        columns = if (originalPhoto) {
            landscapeColumns
        } else {
            portraitColumns
        }
    }

    // Inserts image rows after the section header, `columns` images per row,
    // followed by an add placeholder while fewer than maxImages are selected.
    private fun fillImageRows(rows: Int) {
        // Starts at 1 because rows are inserted with ++index, so the first image row lands at 2,
        // after the evidence and section rows; removeImageItems must run first so those two sit at
        // 0 and 1.
        var index = 1
        var imgRows = 0
        var curImgIndex = 0
        var nextCount = 0

        while (imgRows < rows && curImgIndex < maxImages) {
            var curImgItemData = ImgItemData()
            curImgItemData.viewType = 3
            items.add(++index, curImgItemData)

            if (selectedImages.size > 0) {
                while (nextCount < selectedImages.size) {
                    addImageItem(nextCount, curImgItemData)
                    curImgIndex++
                    nextCount++

                    if (nextCount % columns == 0) {
                        break
                    }
                }
                // Example with 3 columns: 4 images give a full row and a row with the fourth plus
                // the add tile, 3 images fill one row and put the add tile on a new row, and 6
                // images fill two rows with no add tile.
                if (nextCount == selectedImages.size) {
                    if (curImgIndex < maxImages) {
                        if (nextCount % columns == 0) {
                            curImgItemData = ImgItemData()
                            curImgItemData.viewType = 3
                            items.add(++index, curImgItemData)
                        }
                        addPlaceholder(curImgItemData)
                    }
                    return
                }
            } else {
                // With no images the single inserted row holds only the add tile.
                if (curImgIndex < maxImages) {
                    addPlaceholder(curImgItemData)
                }
                return
            }

            imgRows++
        }
    }

    private fun addPlaceholder(curImgItemData: ImgItemData) {
        val child = ImgItemData()
        child.viewType = 3
        child.type = 2
        curImgItemData.subItems.add(child)
    }

    private fun addImageItem(i: Int, curImgItemData: ImgItemData) {
        val child = ImgItemData()
        child.viewType = 3
        child.type = 1
        child.image = selectedImages[i]
        curImgItemData.subItems.add(child)
    }

    /**
     * Measures cells per row against the short and the long screen side whatever the orientation,
     * using a 97dp cell and 15.5dp margin with integer division: a 1080-pixel side with a
     * 291-pixel cell and 47-pixel margin gives (1080 - 47) / 291 = 3.
     */
    private fun computeColumns(activity: BaseActivity) {
        val v = ScreenUtils.getScreenWidth(activity)
        val h = ScreenUtils.getScreenHeight(activity)
        val portraitWidth = if (h > v) {
            v
        } else {
            h
        }

        val landscapeWidth = if (h > v) {
            h
        } else {
            v
        }
        // When the screen is wider than tall, the landscape count becomes the active one.
        if (h < v) {
            originalPhoto = true
        }

        val itemWidth = DensityUtil.dpToPx(activity, 97f)
        val margin = DensityUtil.dpToPx(activity, 15.5f)

        portraitColumns = (portraitWidth - margin) / itemWidth
        landscapeColumns = (landscapeWidth - margin) / itemWidth

    }

    /**
     * Builds the fixed skeleton: evidence row, image section, one image row holding only the add
     * tile, line section and the edit row last; it appends without clearing.
     */
    private fun initItems() {
        var item: BaseItemData
        item = EvidenceItemData()
        item.viewType = 1
        items.add(item)

        item = ImgSectionItemData()
        item.viewType = 2
        items.add(item)

        val imgItemData = ImgItemData()
        imgItemData.viewType = 3
        val child = ImgItemData()
        child.type = 2
        imgItemData.subItems.add(child)
        items.add(imgItemData)

        item = LineSectionItemData()
        item.viewType = 4
        items.add(item)

        item = EditItemData()
        item.viewType = 5
        items.add(item)
    }

    /**
     * Searches the shared OrderedImageList, not the local copy; -1 when the image is not there.
     */
    private fun indexOfImage(item: ImageItem): Int {
        val list = getSelectedImages()
        return list.indexOf(item)
    }

    /**
     * Does not advance after a removal, because the next row shifts into position i and must be
     * checked too.
     */
    private fun removeImageItems() {
        var i = 0
        while (i < items.size) {
            if (items[i] is ImgItemData) {
                items.removeAt(i)
                continue
            }
            i++
        }
    }


    /**
     * Writes into the last row only when it is the EditItemData; otherwise the text is dropped.
     */
    fun setEditContent(newContent: String) {
        if (T.isNonEmptyArrayList(items)) {
            val baseData = getItem(items.size - 1)
            if (baseData is EditItemData) {
                baseData.content = newContent
            }
        }
    }


    /**
     * Replaces the evidence in place; returns false, changing nothing, when row 0 is not an
     * EvidenceItemData.
     */
    fun setEvidence(list:ArrayList<Any>):Boolean{
        val item = getItem(0)
        if (item is EvidenceItemData) {
            item.evidences.clear()
            item.evidences.addAll(list)
            return true
        }
        return false
    }


    /**
     * Only the column count changes; setSelectedImages must run again to relay the rows, as
     * EditPresenter.onOriginalChanged does.
     */
    fun setOriginal(isOriginal: Boolean) {
        originalPhoto = isOriginal
        updateColumns()
    }

    fun setSelectedImages(selectedImages: ArrayList<ImageItem>) {
        this.selectedImages.clear()
        this.selectedImages.addAll(selectedImages)
        removeImageItems()
        // Adds a row for the add tile when images fill rows exactly, else rounds up: with 3
        // columns, 3 images give 2 rows, 4 give (4 + 3) / 3 = 2, and 0 give 1.
        val rows = if (this.selectedImages.size % columns == 0) {
            this.selectedImages.size / columns + 1
        } else {
            (this.selectedImages.size + columns) / columns
        }
        fillImageRows(rows)
    }

    /**
     * Returns the shared OrderedImageList, not the local selectedImages copy.
     */
    override fun getSelectedImages(): ArrayList<ImageItem> {
        return OrderedImageList.getOrCreate().images
    }

    override fun getComplainType(): Int {
        return complainType
    }

    override fun getListType(): Int {
        // Any value other than 1, including the 0 that loadArguments reads for a missing key, maps
        // to 2.
        return if (chatListType == 1) {
            1
        } else {
            2
        }
    }

    override fun getEditContent(): String {
        val item = getItem(items.size - 1)
        if (item is EditItemData) {
            return item.content
        }
        return ""
    }

    /**
     * Returns the row's own list rather than a copy, or null when row 0 is not an
     * EvidenceItemData.
     */
    override fun getEvidenceList(): ArrayList<Any>? {
        val item = getItem(0)
        if (item is EvidenceItemData) {
            return  item.evidences
        }
        return null
    }

    override fun getTargetId(): Long {
        return targetId
    }

    /**
     * Allows submit when the shared OrderedImageList holds images or row 0 holds at least one
     * evidence; an empty item list gives false.
     */
    fun canSubmit():Boolean{
        if (!T.isNonEmptyArrayList(items)) {
            return false
        }
        if (T.isNonEmptyArrayList(OrderedImageList.getOrCreate().images)) {
            return true
        } else {
            val baseItemData = items[0]
            if (baseItemData is EvidenceItemData) {
                if (baseItemData.evidences.size > 0) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Only image cells carry an ImageItem, so tapping the add tile opens nothing; the preview
     * starts at the image's position in OrderedImageList with request code 1101.
     */
    fun openImagePreview(activity:BaseActivity, index:Int, imgIndex:Int) {
        val curItem = this.getItem(index)
        if (curItem is ImgItemData) {
            val subItem = curItem.subItems[imgIndex]
            val imageItem = subItem.image
            if (imageItem != null) {
                val currentIndex = this.indexOfImage(imageItem)
                val params = PictureParams(
                    OrderedImageList.getOrCreate().isRaw,
                    true, false, true, false, 0,
                    6, currentIndex, ""
                )
                PictureActivity.start(
                    activity,
                    null,
                    OrderedImageList.getOrCreate().images,
                    null, params, 1101
                )
            }
        }

    }

    /**
     * Deletes one cell from the row at index and repairs the layout instead of rebuilding it;
     * removing the add tile itself only drops that cell.
     */
    fun removeImage(index:Int, imgIndex:Int) {
        val curItem = this.getItem(index)
        if (curItem is ImgItemData) {
            val addData = curItem.subItems.removeAt(imgIndex)
            val imageItem = addData.image
            if (imageItem != null) {
                // Checked before the image leaves selectedImages, so a size of 6 means no add tile
                // existed; a new one goes onto the last image row, found by scanning backwards.
                if (this.selectedImages.size == this.maxImages) {
                    for (i in this.getItemCount() - 1 downTo 0) {
                        val item = this.getItem(i)
                        if (item is ImgItemData) {
                            val curAdd = ImgItemData()
                            curAdd.viewType = 3
                            curAdd.type = 2
                            item.subItems.add(curAdd)
                            break
                        }
                    }
                }
                this.selectedImages.remove(imageItem)
                val list = OrderedImageList.getOrCreate().images
                list.remove(imageItem)
                // Refills the current row with the first cell of the next image row and drops that
                // row once empty; getItem yields null past the end, so the last row skips this
                // step.
                val nextItem = this.getItem(index + 1)
                if (index + 1 < this.getItemCount() && nextItem is ImgItemData) {
                    if (T.isNonEmptyArrayList(nextItem.subItems)) {
                        val nextAddData = nextItem.subItems.removeAt(0)
                        curItem.subItems.add(nextAddData)
                    }
                    if (!T.isNonEmptyArrayList(nextItem.subItems)) {
                        this.items.removeAt(index + 1)
                    }
                }
                // A row left with no cells is removed from the list.
                if (!T.isNonEmptyArrayList(curItem.subItems)) {
                    this.items.removeAt(index)
                }
            }

        }
    }

    fun getChatListType() : Int {
        return chatListType
    }

    /**
     * Read by EditPresenter's data source as getEditableCount, while getLandscapeColumns backs
     * getEvidenceCount.
     */
    fun getColumns() : Int {
        return columns
    }

    fun getLandscapeColumns() : Int {
        return landscapeColumns
    }

    fun getMaxImages() : Int {
        return maxImages
    }

    fun getTargetName () : String {
        return targetName
    }

    fun getTargetValue() : Long {
        return targetId
    }

    fun getItem(index : Int) : BaseItemData? {
        if (index >= 0 && index < items.size) {
            return items[index]
        }
        return null
    }

    /**
     * Reads the "bundle" extra; a missing bundle keeps the defaults, and a missing key inside it
     * reads as 0 or empty, except complain_type, which falls back to 70. computeColumns must run
     * before refreshColumns because it sets the counts and originalPhoto that refreshColumns
     * chooses between. A second call appends a second skeleton.
     */
    fun loadArguments(activity: BaseActivity) {
        val args = activity.intent.getBundleExtra("bundle")
        if (args != null) {
            targetId = args.getLong("target")
            chatListType = args.getInt("targetChatListType")
            targetName = args.getString("name", "")
            complainType = args.getInt("complain_type", 70)
        }
        initItems()
        computeColumns(activity)
        refreshColumns()
    }

    fun getItemCount() : Int {
        return items.size
    }
}
