/*
 * Shows the images of a list of remarks in a full-screen pager and can hand a playback position
 * back to the caller. onCreate reads the remarks and flags from the intent. It flattens every
 * remark's images into imageList and records in pageOffsets where each remark starts. It then sets
 * the caption and counter, and only after that adds PictureFragment at currentPage. Page changes
 * come back through onPageSelected, which maps the page to its remark. ActivityContract builds the
 * launching intent and turns the result into a position or -1.
 */
package com.drarotix.qun.activity.room.note

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.photo.PictureFragment
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getCoverImage
import com.drarotix.qun.activity.room.model.getFirstImage
import com.drarotix.qun.activity.room.model.getImageList
import com.drarotix.qun.activity.room.model.getPrepareImages
import com.drarotix.qun.databinding.ActivityNotePictureBinding
import com.drarotix.qun.service.audioroom.AudioBackPresenter2

class NotePictureActivity : BaseActivity(), PictureFragment.ViewPagerListener {
    override val imageList = ArrayList<ImageItem>()
    private val remarks = ArrayList<Remark>()
    /**
     * Start page of each remark in imageList plus a final entry equal to the total, so remark i
     * owns pages from pageOffsets[i] up to pageOffsets[i + 1], and the list has remarks.size + 1
     * entries.
     */
    private val pageOffsets = ArrayList<Int>()
    private var currentPage = 0
    private var showPlay = false
    private var ignoreScene = false

    private lateinit var binding: ActivityNotePictureBinding

    override fun onPageSelected(position: Int) {
        currentPage = position
        updatePage(position)
    }

    override fun onItemLongClick(view: View, position: Int) {}

    /**
     * A tap on any image closes the screen without setting a result.
     */
    override fun onItemClick(view: View, position: Int) = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotePictureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showPlay = intent.getBooleanExtra("showPlay", false)
        ignoreScene = intent.getBooleanExtra("ignoreScene", false)
        val position = intent.getIntExtra("position", 0)
        val index = intent.getIntExtra("index", 0)

        // A missing or empty list leaves remarks empty, so imageList stays empty and no page maps
        // to a remark.
        intent.getParcelableArrayListExtra<Remark>("remarkList")?.let {
            if (it.isNotEmpty()) {
                remarks.addAll(it)
            }
        }
        buildImageList(position, index)
        setupListeners()
        updatePage(currentPage)
        initFragment()
    }

    private fun setupListeners() {
        binding.ivPlay.visibility = if (showPlay) View.VISIBLE else View.GONE
        binding.ivPlay.setOnClickListener(this::onPlayClick)
        binding.pauseBar.setCountCompletedClickListener(this::onCompleteClick)
    }

    /**
     * Appends to imageList and pageOffsets without clearing them; onCreate is its only caller. The
     * start page is the image count before the remark at position plus index, and index is not
     * checked against that remark's images. Example: remarks giving 2, 0 and 3 images yield
     * offsets [0, 2, 2, 5], and position 2 with index 1 opens page 3.
     */
    private fun buildImageList(position: Int, index: Int) {
        currentPage = 0
        pageOffsets.add(0)
        for (i in remarks.indices) {
            if (i == position) {
                currentPage = imageList.size + index
            }
            val r = remarks[i]
            // Unless ignoreScene is set, a pause remark gives its getImageList(1) images, then its
            // prepare images, then its getImageList(0) images, and other remarks give their
            // getImageList(0) images and then their cover. Remarks with purpose above 0, and every
            // remark when ignoreScene is set, give only their first image, or none.
            if (r.purpose <= 0 && !ignoreScene) {
                if (r.isPause()) {
                    r.getImageList(1).forEach { imageList.add(ImageItemUtil.fromImageData(it)) }
                    r.getPrepareImages()?.forEach { imageList.add(ImageItemUtil.fromImageData(it)) }
                }
                r.getImageList(0).forEach { imageList.add(ImageItemUtil.fromImageData(it)) }
                if (!r.isPause()) {
                    val cover = r.getCoverImage()
                    cover?.let { imageList.add(ImageItemUtil.fromImageData(it)) }
                }
            } else {
                val firstImage = r.getFirstImage()
                firstImage?.let { imageList.add(ImageItemUtil.fromImageData(it)) }
            }
            pageOffsets.add(imageList.size)
        }
    }

    /**
     * Maps a pager page back to its remark by scanning the offsets; with equal offsets such as [0,
     * 2, 2, 5], page 2 skips the image-less index 1 and matches index 2.
     */
    private fun findPageIndex(page: Int): Int {
        for (i in pageOffsets.indices) {
            // A page at or past the last offset matches nothing and yields -1. Example: with [0,
            // 2, 5], page 3 passes index 0 and index 1, is below 5 at index 2 and maps to remark
            // 1; page 5 gives -1.
            if (page == pageOffsets[i] && (pageOffsets.getOrNull(i + 1) ?: page) > page){
                return i
            }
            else if (page < pageOffsets[i]){
                return i - 1
            }
        }
        return -1
    }

    /**
     * Out-of-range indexes, -1 included, give null, which callers treat as a page without a
     * remark.
     */
    private fun getRemark(remarkIndex: Int): Remark? {
        if (remarkIndex in 0..< remarks.size) {
            return remarks[remarkIndex]
        }
        return null
    }
    private fun initFragment() {
        supportFragmentManager.beginTransaction()
            .add(com.drarotix.qun.R.id.frameLayout, PictureFragment.newInstance(currentPage), "pager")
            .commit()
    }

    /**
     * Only a remark whose purpose is exactly 0 returns its positionMs as "progress" and closes the
     * screen; on any other page the click does nothing. updatePage shows the button under the same
     * test.
     */
    private fun onPlayClick(view: View) {
        val data = Intent()
        getRemark(findPageIndex(currentPage))?.run {
            if (purpose == 0) {
                data.putExtra("progress", positionMs)
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    private fun onCompleteClick(view: View) {
        finish()
    }

    /**
     * The remark is found through currentPage while the counter uses position; onPageSelected sets
     * both to the same page first. Example: position 0 of 5 images shows 1/5. With no remark, the
     * caption is blank and the button hidden.
     */
    private fun updatePage(position: Int) {
        val remark = getRemark(findPageIndex(currentPage))
        binding.tvContent.text = remark?.getContent() ?: ""
        binding.tvPage.text = "${position + 1}/${imageList.size}"
        val visible = showPlay && (remark?.purpose == 0)
        binding.ivPlay.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onResume4FloatLayout() {
        val backInstance = AudioBackPresenter2
        backInstance.pauseAudio(this)
        backInstance.hideFloatView(this)
    }

    companion object {

        // 按场景计算该备注对应的图片数量
        fun getItemCount(
            remark: Remark,
            scene: Int,
            imageSize: Int
        ): Int {
            // A non-pause remark replaces imageSize with its getImageList(0) count only in scene
            // 3. A pause remark adds its getImageList(1) images in scene 2, and those plus its
            // prepare images in any scene but 1. Example: 2 getImageList(1) images, 3 prepare
            // images and imageSize 4 give 4, 6 and 9 for scenes 1, 2 and 0.
            if (remark.purpose <= 0) {
                if (!remark.isPause()) {
                    if (scene == 3) {
                        return remark.getImageList(0).size
                    }
                } else if (scene != 1) {
                    val size = remark.getImageList(1).size
                    if (scene == 2) {
                        return size + imageSize
                    }
                    val prepareList = remark.getPrepareImages()
                    return size + (prepareList?.size ?: 0) + imageSize
                }
            }
            return imageSize
        }

        data class ActivityInput(val remarkList: ArrayList<Remark>,
                                 val showPlay: Boolean,
                                 val position: Int,
                                 val indexInRemark: Int,
                                 val isIgnoreScene: Boolean)

        class ActivityContract : ActivityResultContract<ActivityInput, Long>() {
            override fun createIntent(context: Context, input: ActivityInput): Intent {
                val intent = Intent(context, NotePictureActivity::class.java)
                // Keys must match those onCreate reads.
                intent.putExtra("remarkList", input.remarkList)
                intent.putExtra("showPlay", input.showPlay)
                intent.putExtra("position", input.position)
                intent.putExtra("index", input.indexInRemark)
                intent.putExtra("ignoreScene", input.isIgnoreScene)
                return intent
            }

            override fun parseResult(resultCode: Int, intent: Intent?): Long {
                // -1 means no position: a cancelled screen, a missing intent or a missing
                // "progress" extra all give it.
                return if (resultCode == Activity.RESULT_OK) {
                    intent?.getLongExtra("progress", -1) ?: -1
                } else {
                    -1
                }
            }
        }
    }
}
