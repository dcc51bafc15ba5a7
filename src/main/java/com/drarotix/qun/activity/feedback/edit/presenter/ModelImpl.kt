/*
 * Holds the feedback screen's list data and the image selection. loadArguments builds the list
 * once as image section header, one image row, separator and text entry; image rows (ImgItemData,
 * viewType 3) sit together from index 1 up to the separator, and the text entry stays last.
 * setSelectedList drops every image row and rebuilds them with fillImageRows, filling each with
 * columnCount cells and a trailing add slot, while removeImageAt edits rows in place. Images are
 * tracked both in selectedImages and in the shared OrderedImageList, and removeImageAt updates
 * both.
 */
package com.drarotix.qun.activity.feedback.edit.presenter

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.feedback.edit.model.BaseItemData
import com.drarotix.qun.activity.feedback.edit.model.EditItemData
import com.drarotix.qun.activity.feedback.edit.model.EvidenceItemData
import com.drarotix.qun.activity.feedback.edit.model.ImgItemData
import com.drarotix.qun.activity.feedback.edit.model.ImgSectionItemData
import com.drarotix.qun.activity.feedback.edit.model.LineSectionItemData
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PictureActivity
import com.drarotix.qun.activity.photo.select.PictureParams
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T

internal class ModelImpl : EditContact.IModel {

    /**
     * 是否横屏
     */
    private var landscape: Boolean = false
    /**
     * 当前列的数量
     */
    var columnCount = 3
        private set
    /**
     * 纵向的列的数量
     */
    private var portraitColumns = 0
    /**
     * 横屏的列的数量
     */
    var landscapeColumns = 0
        private set
    /**
     * 已经选择到的照片
     */
    private val selectedImages = ArrayList<ImageItem>()
    /**
     * 最大图片数量
     */
    val maxImages = 6
    /**
     * 列表数据
     */
    private val items = ArrayList<BaseItemData>()

    var targetChatId: Long = 0
        private set

    var chatListType = 1
        private set

    /**
     * Filled from the activity's bundle by loadArguments; 70 is used when no feedback type is
     * given.
     */
    private var feedbackType = 70

    var name: String? = ""
        private set

    val itemCount: Int
        get() = items.size

    /**
     * Inserts rows at positions 1, 2, … and spreads selectedImages over them, columnCount per row,
     * then adds one add slot after the last image unless maxImages images were placed. With
     * columnCount 3: four images give [i,i,i] and [i,add]; three images fill the first row
     * exactly, so a new row holding only the add slot is inserted; six images give two full rows
     * and no add slot; no images give one row with only the add slot.
     */
    private fun fillImageRows(rowNumber: Int) {
        var index = 0
        var totalIndex = 0
        var imageIndex = 0
        var rowIndex = 0
        // Rows are inserted starting at position 1, in front of the items already there.
        while (rowIndex < rowNumber && totalIndex < maxImages) {
            var rowData = ImgItemData()
            rowData.viewType = 3
            items.add(++index, rowData)
            if (selectedImages.size > 0) {
                //                图片右边填充
                while (imageIndex < selectedImages.size) {
                    addSelectedImage(imageIndex, rowData)
                    totalIndex++
                    imageIndex++
                    if (imageIndex % columnCount == 0) {
                        // The row is full once imageIndex reaches a multiple of columnCount; the
                        // outer loop then starts the next row.
                        break
                    }
                }
                // All images placed: the add slot is added only while below maxImages, and the
                // loop stops whatever rowNumber is left.
                if (imageIndex == selectedImages.size) {
//                    填充一排的数据之后 添加之后的空位置
                    if (totalIndex < maxImages) {
                        //                        填充最后一个空格 分为两部 如果占用list 最后一个的右边则满一排 需要多添加一排空item [填充空条目 ][]([填充空条目 ]) 括号中为附加
                        if (imageIndex % columnCount == 0) {
                            rowData = ImgItemData()
                            rowData.viewType = 3
                            items.add(++index, rowData)
                        }
                        addEmptySlot(rowData)
                    }
                    break
                }
                // Reached only when a row filled up with images still left over.
                rowIndex++
            } else {
                //   填充空位置
                if (totalIndex < maxImages) {
                    addEmptySlot(rowData)
                }
                break
            }
        }
    }

    /**
     * An add-picture cell: type 2 with no image.
     */
    private fun addEmptySlot(rowData: ImgItemData) {
        val subItem = ImgItemData()
        subItem.viewType = 3
        subItem.type = 2
        rowData.subItems.add(subItem)
    }

    private fun addSelectedImage(imageIndex: Int, rowData: ImgItemData) {
        val subItem = ImgItemData()
        subItem.viewType = 3
        subItem.type = 1
        subItem.image = selectedImages[imageIndex]
        rowData.subItems.add(subItem)
    }

    /**
     * 计算列数
     */
    private fun computeColumns(activity: BaseActivity) {
        // 保留方向无关的短边和长边
        val screenWidth = ScreenUtils.getScreenWidth(activity)
        val screenHeight = ScreenUtils.getScreenHeight(activity)
        val w = if (screenHeight > screenWidth) screenWidth else screenHeight
        val h = if (screenHeight > screenWidth) screenHeight else screenWidth

        // 判断是否横屏状态
        if (screenHeight < screenWidth) {
            // Only ever switches landscape on; a portrait reading leaves the earlier value.
            landscape = true
        }

        // Each cell is taken as 97dp with a 15.5dp margin and the column count is the whole number
        // that fits, e.g. a 1080 px short side, 291 px cells and a 46 px margin give (1080 - 46) /
        // 291 = 3 portrait columns.
        val size = DensityUtil.dpToPx(activity, 97f)
        val margin = DensityUtil.dpToPx(activity, 15.5f)
        portraitColumns = (w - margin) / size
        landscapeColumns = (h - margin) / size
    }

    /**
     * Index 0 section header (viewType 2), index 1 an image row with one add slot (viewType 3),
     * then the separator (4) and the text entry (5).
     */
    private fun buildDefaultItems() {
        // 0
        var data: BaseItemData = ImgSectionItemData()
        data.viewType = 2
        items.add(data)
        // 图片行，初始只有一个添加图片的条目
        data = ImgItemData()
        data.viewType = 3
        val sub1 = ImgItemData()
        sub1.type = 2
        data.subItems.add(sub1)
        items.add(data)
        data = LineSectionItemData()
        data.viewType = 4
        items.add(data)
        data = EditItemData()
        data.viewType = 5
        items.add(data)
    }

    /**
     * Position in the shared OrderedImageList, not in selectedImages; indexOf gives -1 when the
     * image is absent, and 0 is returned when the list is null.
     */
    private fun indexOfImage(item: ImageItem): Int {
        val list = getSelectedImages()
        if (list != null) {
            return list.indexOf(item)
        }
        return 0
    }

    private fun removeImageItems() {
        // Walks backwards so each removal leaves the indexes still to be visited unshifted.
        for (i in items.indices.reversed()) {
            val data = items[i]
            if (data is ImgItemData) {
                items.removeAt(i)
            }
        }
    }

    /**
     * columnCount must be set before setSelectedList divides by it.
     */
    private fun applyColumnCount() {
        columnCount = if (this.landscape) landscapeColumns else portraitColumns
    }

    private fun updateColumnCount() {
        columnCount = if (this.landscape) landscapeColumns else portraitColumns
    }

    /**
     * Changes only the column count; rows must then be rebuilt, as EditPresenter.setDeleteMode
     * does through setSelectedList.
     */
    fun setLandscape(landscape: Boolean) {
        this.landscape = landscape
        updateColumnCount()
    }

    fun setSelectedList(selList: ArrayList<ImageItem>) {
        this.selectedImages.clear()
        this.selectedImages.addAll(selList)
        removeImageItems()
        val rows: Int
        // One row more than the full rows leaves room for the add slot: with columnCount 3, six
        // images give 6/3 + 1 = 3 and four give (4 + 3)/3 = 2; fillImageRows stops early once
        // maxImages images are placed.
        if (selectedImages.size % columnCount == 0) {
            rows = selectedImages.size / columnCount + 1
        } else {
            rows = (selectedImages.size + columnCount) / columnCount
        }
        fillImageRows(rows)
    }

    /**
     * Reads the shared OrderedImageList, not the local selectedImages copy.
     */
    override fun getSelectedImages(): ArrayList<ImageItem>? {
        return OrderedImageList.getOrCreate().images
    }

    override fun getFeedbackType(): Int {
        return feedbackType
    }

    /**
     * Depends on the text entry being the last item; gives empty text otherwise.
     */
    override fun getContent(): String {
        val lastIndex = items.size - 1
        val data = getItem(lastIndex)
        if (data is EditItemData) {
            val editData = data
            return editData.content
        }
        return ""
    }

    override fun name(): String {
        return name!!
    }

    /**
     * Gives the T.isNotEmpty result for the first EditItemData's content, or false when there is
     * none.
     */
    fun hasContent(): Boolean {
        val size = items.size
        for (i in 0 until size) {
            val itemData = items[i]
            if (itemData is EditItemData) {
                val data = itemData
                return T.isNotEmpty(data.content)
            }
        }
        return false
    }

    /**
     * An add slot opens nothing; an image cell opens PictureActivity over the shared list with
     * request code 1101 and the image's position in that list.
     */
    fun pickImageAt(activity: BaseActivity, index: Int, subIndex: Int) {
        val data = getItem(index)
        if (data is ImgItemData) {
            val rowData = getItem(index) as ImgItemData
            val subData = rowData.subItems[subIndex]
            if (subData.image != null) {
                val curIndex = indexOfImage(subData.image!!)
                //                 curIndex 对每一张图片点击都提供了一个标志符
                val param = PictureParams(OrderedImageList.getOrCreate().isRaw, true, false, true, false, 0, maxImages, curIndex, "")
                PictureActivity.start(activity, null, OrderedImageList.getOrCreate().images, null, param, 1101)
            }
        }
    }

    /**
     * Removes one cell from the row at index; removing an add cell changes nothing else. For an
     * image cell it also drops the image from both lists, restores an add slot if the selection
     * was full, and pulls the next row's first cell up. With columnCount 3 and rows
     * [a,b,c],[d,add], deleting b gives [a,c,d],[add]. Only one cell moves per call, so rows after
     * the next one keep their cells.
     */
    fun removeImageAt(index: Int, subIndex: Int) {
        val data = getItem(index)
        if (data is ImgItemData) {
            val rowData = getItem(index) as ImgItemData
            val subData = rowData.subItems.removeAt(subIndex)
            if (subData.image != null) {
                // A full selection has no add slot, so one is appended to the last image row,
                // found by scanning back from the end past the text entry and separator.
                if (selectedImages.size == maxImages) {
//                    找到之前最后一排 添加一个空条目
                    var i = itemCount - 1
                    while (i >= 0) {
                        val item = getItem(i)
                        if (item is ImgItemData) {
                            val lastRow = getItem(i) as ImgItemData
                            val subItem = ImgItemData()
                            subItem.viewType = 3
                            subItem.type = 2
                            lastRow.subItems.add(subItem)
                            break
                        }
                        i--
                    }
                }
//                移除选中后的图片
                selectedImages.remove(subData.image!!)
                val list = OrderedImageList.getOrCreate().images
                list.remove(subData.image!!)
//                如果存在下一排 将下一排的第一个移到当前的最后
                if (index + 1 < itemCount) {
//                  当前是否是一个空内容的选择器  前移动
                    val nextData = getItem(index + 1)
                    if (nextData is ImgItemData) {
                        val nextRowData = getItem(index + 1) as ImgItemData
                        if (T.isNonEmptyArrayList(nextRowData.subItems)) {
                            val removeSubItems = nextRowData.subItems.removeAt(0)
                            rowData.subItems.add(removeSubItems)
                        }
                        // The next row is dropped once its last cell has moved up.
                        if (!T.isNonEmptyArrayList(nextRowData.subItems)) {
                            items.removeAt(index + 1)
                        }
                    }
                }
//                如果当前没有了内容 移除当前结构
                if (!T.isNonEmptyArrayList(rowData.subItems)) {
                    items.removeAt(index)
                }
            }
        }
    }

    /**
     * Null for any position outside the list, including -1 from an empty list.
     */
    fun getItem(position: Int): BaseItemData? {
        return if (position in 0..(items.size - 1)) {
            items[position]
        } else null
    }

    /**
     * Items must exist and columnCount must be set before any setSelectedList call; without a
     * bundle the field defaults stay.
     */
    fun loadArguments(activity: BaseActivity) {
        val bundle = activity.intent.getBundleExtra("bundle")
        if (bundle != null) {
            targetChatId = bundle.getLong("target")
            chatListType = bundle.getInt("targetChatListType")
            name = bundle.getString("name", "")
            feedbackType = bundle.getInt("feedback_type", 70)
        }
        buildDefaultItems()
        computeColumns(activity)
        applyColumnCount()
    }

    /**
     * Writes only when the last item is the text entry; an empty list is skipped.
     */
    fun setContent(content: String) {
        if (T.isNonEmptyArrayList(items)) {
            val lastIndex = items.size - 1
            val data = getItem(lastIndex)
            if (data is EditItemData) {
                val editData = data
                editData.content = content
            }
        }
    }

    /**
     * Copies the list into the evidence entry at index 0 and returns true; returns false, changing
     * nothing, when index 0 holds any other entry.
     */
    fun setEvidenceList(evidenceList: ArrayList<Any>): Boolean {
        val data = getItem(0)
        if (data is EvidenceItemData) {
            data.getEvidenceList()!!.clear()
            data.getEvidenceList()!!.addAll(evidenceList)
            return true
        }
        return false
    }

}
