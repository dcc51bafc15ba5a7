/*
 * Full-screen viewer for a list of Remark entries, showing each entry's screenshot alongside its
 * text and a page counter. start packs the list, a play flag and a start index into an Intent.
 * onCreate reads them back, builds one ImageItem per remark and adds a PictureFragment that pages
 * through the images. The fragment's onPageSelected callback keeps position and the text in step,
 * and tapping an image closes the screen. When the play button is visible, pressing it returns the
 * current remark's time as a "progress" result with RESULT_OK.
 */
package com.drarotix.qun.activity.classCenter.note

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.drarotix.qun.R
import com.drarotix.qun.activity.photo.PictureFragment
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.service.audioroom.AudioBackPresenter
import com.drarotix.qun.utils.CqObjectUtils

import kotlinx.android.synthetic.main.activity_note_picture.*

class NotePictureActivity : BaseActivity(), PictureFragment.ViewPagerListener {

    private lateinit var remarkList: ArrayList<Remark>

    override val imageList = ArrayList<ImageItem>()

    private var showPlay = false

    private var position = 0

    private fun showRemark(position: Int) {
        tvContent.text = remarkList[position].content
        // The counter is one-based, so index 1 of a five-item list shows "2/5".
        tvPage.text = "${position + 1}/${remarkList.size}"
    }

    private fun setImageItems() {
        for (bean in remarkList) {
            val imageItem = ImageItem()
            imageItem.setImagePath(CqObjectUtils.toNonNullString(bean.screenshot))
            // Images are added in list order, so image index i matches remarkList[i], which
            // showRemark and the play button rely on.
            imageList.add(imageItem)
        }
    }

    private fun addPictureFragment() {
        // position must already hold the start index here, which is why onCreate calls this last.
        val newInstance = PictureFragment.newInstance(imageList, position)
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.add(R.id.frameLayout, newInstance, "pager")
        beginTransaction.commit()
    }

    companion object {
        fun start(context: Activity, remarkList: ArrayList<Remark>, showPlay: Boolean, position: Int, request: Int) {
            val intent = Intent()
            intent.setClass(context, NotePictureActivity::class.java)
            intent.putExtra("remarkList", remarkList)
            intent.putExtra("showPlay", showPlay)
            intent.putExtra("position", position)
            context.startActivityForResult(intent, request)
        }
    }

    override fun onItemClick(view: View, position: Int) {
        finish()
    }

    override fun onItemLongClick(view: View, position: Int) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_picture)
        showPlay = intent.getBooleanExtra("showPlay", false)
        position = intent.getIntExtra("position", 0)
        // These keys must match the ones written in start, and remarkList must be set before
        // setImageItems and showRemark run.
        remarkList = intent.getParcelableArrayListExtra<Remark>("remarkList")
        setImageItems()
        showRemark(position)

        ivPlay.visibility = if (showPlay) View.VISIBLE else View.GONE
        // Return the current remark's time (in milliseconds) to the caller
        ivPlay.setOnClickListener {
            val data = Intent()
            // position follows onPageSelected, so this is the page on screen; a second of 12
            // returns 12000.
            data.putExtra("progress", remarkList[position].second * 1000)
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        addPictureFragment()
    }

    override fun onPageSelected(position: Int) {
        this.position = position
        showRemark(position)
    }

    override fun onResume4FloatLayout() {
        AudioBackPresenter.pauseAudio(this)
        AudioBackPresenter.hideFloatView(this)
    }
}
