/*
 * Previews a list of images full screen through a PictureFragment, which reads the list via
 * imageList. With a non-empty JSON array string in the "bundle" extra, each element's JSON text
 * becomes an item's path, and an optional title and page counter are shown. Otherwise the title is
 * hidden and items come from the "list" extra. onPageSelected keeps the counter current only when
 * more than one JSON image was given.
 */
package com.drarotix.qun.activity.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.utils.T
import org.json.JSONArray

class PicturePreviewActivity : BaseActivity(), PictureFragment.ViewPagerListener {

    private val items = ArrayList<ImageItem>()
    private var titleView: TextView? = null
    private var pageIndicatorView: TextView? = null
    private var multiPage = false

    override val imageList: ArrayList<ImageItem>
        get() = items

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picture_preview)
        initView()
        val bundle = intent.getBundleExtra("bundle")
        // A missing bundle gives null here, which T.isNotEmpty decides together with the empty
        // default.
        val picJsonArrStr = bundle?.getString("picJsonArrStr", "")
        if(T.isNotEmpty(picJsonArrStr)) {
            parseImages(picJsonArrStr,bundle)
        }else{
            titleView?.visibility = View.GONE
            val list = intent.getSerializableExtra("list") as Collection<ImageItem>
            items.addAll(list)
        }
        val current = intent.getIntExtra("current", 0)
        // After recreation the fragment manager restores the existing "picture" fragment, which
        // reads this activity's list again when it attaches. Adding it here too would stack a
        // second copy.
        if (savedInstanceState == null) {
            val pictureFragment = PictureFragment.newInstance(current)
            val manager = supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.add(R.id.frameLayout, pictureFragment, "picture")
            transaction.commit()
        }
    }

    private fun parseImages(picJsonArrStr: String?,bundle : Bundle?) {
        // A malformed string makes the JSONArray constructor throw JSONException.
        val jsonArray = JSONArray(picJsonArrStr)
        for (i in 0 until jsonArray.length()) {
            val item = ImageItem()
            item.setImagePath(jsonArray.optJSONObject(i).toString())
            items.add(item)
        }
        // A single image leaves multiPage false, so the counter is hidden and onPageSelected never
        // touches it.
        if (jsonArray.length() > 1) {
            multiPage = true
        }
        bundle?.getString("title","")?.let {
            if(T.isNotEmpty(it)) {
                titleView?.visibility = View.VISIBLE
                titleView?.text = it
            }
        }

        if (multiPage) {
            pageIndicatorView?.visibility = View.VISIBLE
            // The pager opens showing "1/n", e.g. "1/4" for four images.
            pageIndicatorView?.text = "1/" + items.size
        } else {
            pageIndicatorView?.visibility = View.GONE
        }
    }

    private fun initView() {
        titleView = findViewById(R.id.tv_title)
        pageIndicatorView = findViewById(R.id.tv_current_page)
    }

    override fun onPageSelected(position: Int) {
        if (multiPage) {
            pageIndicatorView?.visibility = View.VISIBLE
            // The position is zero-based, so position 2 of 5 items shows "3/5".
            pageIndicatorView?.text = (position + 1).toString() + "/" + items.size
        }
    }

    override fun onItemLongClick(view: View, position: Int) {}
    override fun onItemClick(view: View, position: Int) {}

    companion object {
        @JvmStatic
        fun start(context: Context, list: ArrayList<ImageItem?>, current: Int) {
            val intent = Intent()
            intent.setClass(context, PicturePreviewActivity::class.java)
            intent.putParcelableArrayListExtra("list", list)
            intent.putExtra("current", current)
            context.startActivity(intent)
        }
    }
}
