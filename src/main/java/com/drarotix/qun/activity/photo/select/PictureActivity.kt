/*
 * Full-screen pager for browsing, selecting, rotating, describing and deleting photos, launched
 * for a result. Before launch, start or the result contract parks image lists in
 * LargeDataTransactionUtil under keys 4010 and 4011. onCreate reads PictureParams and those lists
 * into photoList and selectedList. PictureFragment gets photoList through imageList and reports
 * page changes through onPageSelected, which moves currentIndex; every control acts on
 * photoList[currentIndex]. Confirming writes the outcome into the shared OrderedImageList
 * singleton and returns pick_ok, while deleting returns RESULT_OK without it.
 */
package com.drarotix.qun.activity.photo.select

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil
import com.drarotix.qun.activity.photo.PictureFragment
import com.drarotix.qun.activity.photo.model.ArrayImage
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.FileUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.log.LogWriteBlog
import com.drarotix.qun.view.common.MyAlertDialog

class PictureActivity : BaseActivity(), View.OnClickListener, PictureFragment.ViewPagerListener {

    private var deleteView: TextView? = null
    private var chooseView: TextView? = null
    private var rotateView: ImageView? = null
    private var sizeView: ImageView? = null
    private var sizeText: TextView? = null
    private var addDescriptionView: TextView? = null
    private var descriptionText: TextView? = null
    private var countText: TextView? = null
    private var confirmView: TextView? = null
    private var sizeLayout: View? = null
    private var descriptionLayout: View? = null
    private var bottomLayout: View? = null
    private var pingEdit: EditText? = null

    /**
     * Launch options from the intent. This stays null when no params extra was sent, and in that
     * case photoList stays empty and onCreate finishes the screen.
     */
    private var params: PictureParams? = null
    /**
     * True when the original-size option is on. The size row toggles it, and it is copied into
     * OrderedImageList on each toggle and again on confirm.
     */
    private var isRaw: Boolean = false
    private var showDelete = false
    private var showRotate = false
    private var isPreview = false
    /**
     * Only read on a preview confirm with nothing selected: mode 1 then returns the current photo,
     * and any other value returns nothing.
     */
    private var mode = 0
    private var confirmText: String? = null
    /**
     * Index into photoList of the page on screen. It starts at params.position and must stay in
     * range, because most controls index photoList with it.
     */
    private var currentIndex = 0
    /**
     * Selection cap; a value of 0 or less means there is no cap, as toggleSelect shows.
     */
    private var maxCount = 0
    /**
     * photoList is what the pager shows, and selectedList is the ticked subset. Items are matched
     * between the two by ImageItemUtil, not by index.
     */
    private val photoList = ArrayList<ImageItem>()
    private val selectedList = ArrayList<ImageItem>()

    private fun setConfirmText() {
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView!!.text = confirmText
        }
    }

    /**
     * Ticks or unticks the visible photo. Each change is also posted on the event bus as a
     * SelectPhotoFlag carrying the item and its new state.
     */
    private fun toggleSelect() {
        val current = photoList[currentIndex]
        val existing = ImageItemUtil.findSameItem(selectedList, current)
        if (existing != null) {
            selectedList.remove(existing)
            EventBusUtils.post(SelectPhotoFlag(false, existing))
            return
        }
        val selectedCount = selectedList.size
        // The cap applies only when maxCount is at least 1. With maxCount 9 and 9 already
        // selected, the dialog shows and nothing is added; maxCount 0 never blocks.
        if (1 <= maxCount && maxCount <= selectedCount) {
            showMaxCountDialog()
            return
        }
        selectedList.add(current)
        EventBusUtils.post(SelectPhotoFlag(true, current))
    }

    /**
     * Publishes the outcome through the OrderedImageList singleton and returns RESULT_OK with
     * pick_ok set, which the result contract maps to 1.
     */
    private fun confirmSelection() {
        // The snapshot is taken before clear, so per-image json from the previous list can still
        // be merged into the selection below.
        val originalList = ArrayList(OrderedImageList.getOrCreate().images)
        OrderedImageList.getOrCreate().clear()
        // With nothing ticked, the visible photo becomes the result. In preview only mode 1 does
        // this; other modes return an empty list.
        if (selectedList.size == 0) {
            if (isPreview) {
                if (mode == 1) {
                    val image = photoList[currentIndex]
                    OrderedImageList.getOrCreate().add(image)
                }
            } else {
                OrderedImageList.getOrCreate().add(photoList[currentIndex])
            }
        } else {
            // A new list holding the same ImageItem objects, so the json merge below also changes
            // the items in selectedList.
            val selectedCopy = ArrayList(selectedList)
            for (copyImage in selectedCopy) {
                for (original in originalList) {
                    // Items are matched by image id, and the first match wins.
                    if (copyImage.getImageId() == original.getImageId()) {
                        val json = original.getJson()
                        if (json != null) {
                            // The degree is read before setJson and written back after it, so the
                            // item ends with the rotation chosen on this screen whatever setJson
                            // does to it.
                            val degree = copyImage.getDegree()
                            copyImage.setJson(json)
                            copyImage.setDegree(degree)
                        }
                        break
                    }
                }
            }
            OrderedImageList.getOrCreate().replaceAll(ArrayImage(selectedCopy, isRaw))
        }
        LogWriteBlog.logAction(this, "confirm isRaw=$isRaw")
        // Stored again here so the result carries the final isRaw even if the size row was never
        // touched.
        OrderedImageList.getOrCreate().isRaw = isRaw
        val result = Intent()
        result.putExtra("pick_ok", true)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Adding is skipped when a fragment tagged picture already exists, such as after the system
     * restores the activity; otherwise a second pager would stack on the first.
     */
    private fun initFragment() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentByTag("picture") != null) return
        val fragment = PictureFragment.newInstance(currentIndex)
        fragmentManager.beginTransaction()
                .add(R.id.frameLayout, fragment, "picture")
                .commit()
    }

    private fun initView() {
        deleteView = findViewById(R.id.tvDelete)
        chooseView = findViewById(R.id.tvChoose)
        rotateView = findViewById(R.id.ivRotate)
        sizeView = findViewById(R.id.ivSize)
        sizeText = findViewById(R.id.tvSize)
        addDescriptionView = findViewById(R.id.tvAddDescription)
        descriptionText = findViewById(R.id.tvDescription)
        countText = findViewById(R.id.tvCount)
        confirmView = findViewById(R.id.tvConfirm)
        val confirmDescriptionView: TextView? = findViewById(R.id.tvDesConfirm)
        sizeLayout = findViewById(R.id.llyoutSize)
        bottomLayout = findViewById(R.id.rlBottom)
        descriptionLayout = findViewById(R.id.rlDescription)
        pingEdit = findViewById(R.id.etPing)
        deleteView?.setOnClickListener(this)
        chooseView?.setOnClickListener(this)
        rotateView?.setOnClickListener(this)
        addDescriptionView?.setOnClickListener(this)
        confirmDescriptionView?.setOnClickListener(this)
        confirmView?.setOnClickListener(this)
        sizeLayout?.setOnClickListener(this)
    }

    /**
     * Must run after initView, since the views are dereferenced with !!. A missing params extra
     * leaves the description and size controls hidden.
     */
    private fun updateViewVisibility() {
        deleteView!!.visibility = if (showDelete) View.VISIBLE else View.GONE
        addDescriptionView!!.visibility = if (params?.isShowDescription == true) View.VISIBLE else View.GONE
        sizeLayout!!.visibility = if (params?.isShowSize == true) View.VISIBLE else View.GONE
    }

    private fun showDeleteDialog() {
        MyAlertDialog.Builder(this)
                .setTitle(getString(R.string.XNW_AddAllFriendActivity_3))
                .setMessage(getString(R.string.str_del_photo))
                .setNegativeButton(getString(R.string.XNW_AddAllFriendActivity_5), DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            .setPositiveButton(getString(R.string.XNW_AddAllFriendActivity_4), DialogInterface.OnClickListener { dialog, _ ->
                photoList.removeAt(currentIndex)
                // Removing at the same index from both lists relies on photoList and
                // OrderedImageList being in the same order.
                OrderedImageList.getOrCreate().removeAt(currentIndex)
                dialog.dismiss()
                // RESULT_OK without pick_ok, which the result contract maps to 0, so a deletion
                // can be told apart from a confirm.
                setResult(Activity.RESULT_OK)
                finish()
            })
            .create().show()
    }

    /**
     * Reads launch options and the parked lists. photoList comes from the selected list in
     * preview, from the specific list when isSpecific is set, and otherwise from the bucket named
     * in the intent.
     */
    private fun readIntentParams() {
        val intentParams = intent.getParcelableExtra<PictureParams>("params") ?: return
        params = intentParams
        isPreview = intentParams.isPreview
        isRaw = intentParams.isRaw
        showDelete = intentParams.isShowDelete
        showRotate = intentParams.isShowRotate
        mode = intentParams.mode
        currentIndex = intentParams.position
        maxCount = intentParams.maxCount
        confirmText = intentParams.confirmText
        // 4010 holds the caller's list, 4011 the specific list
        val selectedFromBus = LargeDataTransactionUtil.getInstance().get(4010) as ArrayList<ImageItem>?
        if (Macro.isNotEmptyArrayList(selectedFromBus)) {
            // In preview, selectedList and photoList are filled from the same list, so every
            // previewed photo starts ticked.
            selectedList.addAll(selectedFromBus!!)
        }
        if (isPreview) {
            selectedFromBus?.let { photoList.addAll(it) }
            LogWriteBlog.logAction(this, "initData isPreview=$isPreview")
        } else if (intentParams.isSpecific) {
            val specificFromBus = LargeDataTransactionUtil.getInstance().get(4011) as ArrayList<ImageItem>?
            specificFromBus?.let { photoList.addAll(it) }
            LogWriteBlog.logAction(this, "initData isSpecific=true")
        } else {
            // A missing bucketId returns with photoList empty, so onCreate shows the error toast
            // and finishes.
            val bucketId = intent.getStringExtra("bucketId") ?: return
            photoList.addAll(OrderedImageList.loadBucket(this, bucketId))
            LogWriteBlog.logAction(this, "initData bucketId=$bucketId")
        }
        LargeDataTransactionUtil.destroy()
    }

    private fun showMaxCountDialog() {
        MyAlertDialog.Builder(this)
                .setMessage(getString(R.string.XNW_DisplayBigPhotoActivity_3) + maxCount + getString(R.string.XNW_DisplayBigPhotoActivity_4))
            .setPositiveButton(getString(R.string.XNW_NaviPreMainActivity_4), DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            .create().show()
    }

    /**
     * Adds 90 degrees per tap without wrapping, so four taps from 0 leave 360. The new value is
     * mirrored onto the matching selected item before the fragment redraws the page.
     */
    private fun rotatePhoto() {
        val current = photoList[currentIndex]
        current.setDegree(current.getDegree() + 90)
        val selected = ImageItemUtil.findSameItem(selectedList, current)
        selected?.setDegree(current.getDegree())
        // If no fragment is attached, only the stored degree changes.
        val fragment = supportFragmentManager.findFragmentByTag("picture") as PictureFragment? ?: return
        fragment.applyRotation(currentIndex)
    }

    /**
     * Writes the edit to both the pager item and its selected counterpart, so confirm returns the
     * description whichever list it builds from.
     */
    private fun saveDescription() {
        val description = pingEdit!!.text.toString()
        photoList[currentIndex].setDescription(description)
        ImageItemUtil.findSameItem(selectedList, photoList[currentIndex])?.setDescription(description)
    }

    private fun refreshDescription() {
        val description = photoList[currentIndex].getDescription()
        descriptionText!!.visibility = if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        descriptionText!!.text = description
    }

    private fun hideDescriptionEditor() {
        BaseActivityUtils.hideSoftInputFromActivity(this)
        descriptionLayout!!.visibility = View.GONE
        bottomLayout!!.visibility = View.VISIBLE
    }

    /**
     * Swaps the bottom bar for the editor, focuses the field and opens the keyboard. It then
     * prefills the current description with the cursor at its end; a null description puts the
     * cursor at position 0.
     */
    private fun showDescriptionEditor() {
        descriptionLayout!!.visibility = View.VISIBLE
        bottomLayout!!.visibility = View.GONE
        pingEdit!!.isFocusable = true
        pingEdit!!.isFocusableInTouchMode = true
        pingEdit!!.requestFocus()
        val inputMethodManager = applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        val description = photoList[currentIndex].getDescription()
        pingEdit!!.setText(description)
        pingEdit!!.setSelection(description?.length ?: 0)
        descriptionText!!.visibility = View.GONE
    }

    /**
     * Refreshes every per-photo control from the visible item. It is called again after each page
     * change, each toggle and each size switch.
     */
    private fun updateControls() {
        val current = photoList[currentIndex]
        val isSelected = ImageItemUtil.containsItem(selectedList, current)
        chooseView!!.setBackgroundResource(if (isSelected) R.drawable.img_pic_choosed else R.drawable.img_to_choose)
        sizeView!!.setImageResource(if (isRaw) R.drawable.img_original_yes else R.drawable.img_original_not)
        updateSizeLabel()
        updateCountBadge()
        // The select control is hidden in delete mode and for read-only items. The rotate control
        // needs showRotate and an item that is not read-only.
        chooseView!!.visibility = if (showDelete || current.isReadOnly()) View.GONE else View.VISIBLE
        rotateView!!.visibility = if (showRotate && !current.isReadOnly()) View.VISIBLE else View.GONE
    }

    private fun updateCountBadge() {
        val selectedCount = selectedList.size
        if (selectedCount > 0) {
            countText!!.visibility = View.VISIBLE
            countText!!.text = selectedCount.toString()
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout when nothing is
            // selected.
            countText!!.visibility = View.INVISIBLE
        }
    }

    /**
     * With isRaw on, the label gets the current file's formatted size appended in parentheses.
     */
    private fun updateSizeLabel() {
        if (isRaw) {
            val formattedFileSize = FileUtils.getFormattedFileSize(photoList[currentIndex].getImagePath())
            val label = "(${getString(R.string.XNW_DisplayBigPhotoActivity_6)}$formattedFileSize)"
            sizeText!!.text = label
        } else {
            sizeText!!.text = getString(R.string.XNW_DisplayBigPhotoActivity_6)
        }
    }

    /**
     * Hands photoList itself, not a copy, through the ViewPagerListener interface.
     */
    override val imageList: ArrayList<ImageItem>?
        get() = photoList

    override fun onItemClick(view: View, position: Int) {
    }

    override fun onItemLongClick(view: View, position: Int) {
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llyoutSize -> {
                isRaw = !isRaw
                updateControls()
                // The size choice is written to OrderedImageList right away, not only on confirm.
                OrderedImageList.getOrCreate().isRaw = isRaw
                LogWriteBlog.logAction(this, "onClick isRaw=$isRaw")
            }
            R.id.ivRotate -> rotatePhoto()
            R.id.tvAddDescription -> showDescriptionEditor()
            R.id.tvDelete -> showDeleteDialog()
            R.id.tvChoose -> {
                toggleSelect()
                updateControls()
            }
            R.id.tvConfirm -> confirmSelection()
            // Order matters here: the text is saved and shown before the editor closes and the
            // field is cleared.
            R.id.tvDesConfirm -> {
                saveDescription()
                refreshDescription()
                hideDescriptionEditor()
                pingEdit!!.setText("")
            }
            else -> {
            }
        }
    }

    /**
     * Views must be bound before updateViewVisibility, and photoList must be non-empty before
     * anything reads photoList[currentIndex]; that is why the steps run in this order.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture)
        readIntentParams()
        initView()
        updateViewVisibility()
        if (photoList.isEmpty()) {
            ToastUtil.show(R.string.err_data_tip)
            finish()
            return
        }
        updateControls()
        initFragment()
        setConfirmText()
        updateControls()
        refreshDescription()
        LogWriteBlog.logAction(this, "onCreate isRaw=$isRaw")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back while the editor is open closes it without saving the typed text. Because super is
        // not called, the screen stays open.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && descriptionLayout!!.isShown) {
            refreshDescription()
            hideDescriptionEditor()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPageSelected(position: Int) {
        // Called by the pager on each page change. currentIndex moves first because both refreshes
        // read it.
        currentIndex = position
        updateControls()
        refreshDescription()
    }

    companion object {

        /**
         * The context must be an Activity because of the cast below. Both lists go to the shared
         * store, null ones included, and the intent carries only bucketId and params.
         */
        @JvmStatic
        fun start(context: Context, bucketId: String?, selectedList: ArrayList<ImageItem>?,
                  cloneList: ArrayList<ImageItem>?, params: PictureParams, requestCode: Int) {
            val intent = Intent()
            intent.setClass(context, PictureActivity::class.java)
            intent.putExtra("bucketId", bucketId)
            intent.putExtra("params", params)
            LargeDataTransactionUtil.getInstance().put(4010, selectedList)
            LargeDataTransactionUtil.getInstance().put(4011, cloneList)
            (context as Activity).startActivityForResult(intent, requestCode)
        }
    }
}
