/*
 * Shows one captured photo for confirmation, lets the user rotate it, and returns the chosen
 * rotation. The path arrives in the "path" extra; if it is absent, the activity toasts and
 * finishes. Each rotation updates the degree on the single item and refreshes the fragment's
 * pages. Confirming returns that degree under "degree" with RESULT_OK.
 * TakeConfirmActivityResultContract launches with a path and yields the degree, or -1.
 */
package com.drarotix.qun.activity.photo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.utils.ToastUtil

class TakeConfirmActivity : BaseActivity(), PictureFragment.ViewPagerListener {
    private val items = ArrayList<ImageItem>()
    /**
     * The fragment is looked up by tag on every access, so this also finds the instance restored
     * after recreation.
     */
    private val pictureFragment: PictureFragment?
        get() = supportFragmentManager.findFragmentByTag("picture") as PictureFragment?

    override val imageList: ArrayList<ImageItem>
        get() = items

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_take_confirm)
        loadIntentImage()
        // Items are empty only when the path was missing and finish() was already called, so no
        // views or fragment are set up.
        if(!items.isEmpty()){
            initView()
            // Skips adding a fragment when a restored one already exists.
            if (null == pictureFragment) {
                val fragment = PictureFragment.newInstance(0)
                val manager = supportFragmentManager
                val transaction = manager
                    .beginTransaction()
                transaction.add(R.id.frameLayout, fragment, "picture")
                transaction.commit()
            }
        }
    }

    private fun loadIntentImage() {
        val path = intent.getStringExtra("path")
        if(path==null){
            ToastUtil.showToastById( R.string.err_data_tip)
            finish()
            return
        }
        val item = ImageItem()
        item.setImagePath(path)
        items.add(item)
    }

    private fun initView() {
        (findViewById<View>(R.id.tv_rotate) as TextView).setOnClickListener { rotateImage() }
        (findViewById<View>(R.id.tv_confirm) as TextView).setOnClickListener { confirmResult() }
    }

    private fun confirmResult() {
        // Only the first item is used; there is exactly one when the views are wired.
        val degree = items[0].getDegree()
        val intent = Intent()
        intent.putExtra("degree", degree)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun rotateImage() {
        // Adding 270 modulo 360 steps the degree back by 90 each time: 0 to 270, to 180, to 90, to
        // 0.
        val degree = (items[0].getDegree() + 270) % 360
        items[0].setDegree(degree)
        // The pages are rebound so the displayed image picks up the new degree from the shared
        // list.
        pictureFragment?.refreshPages()
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onItemLongClick(view: View, position: Int) {}
    override fun onItemClick(view: View, position: Int) {}

    companion object {

        class TakeConfirmActivityResultContract : ActivityResultContract<String,Int>(){
            override fun createIntent(context: Context, input: String): Intent {
                val intent = Intent(context, TakeConfirmActivity::class.java)
                intent.putExtra("path", input)
                return intent
            }

            override fun parseResult(resultCode: Int, intent: Intent?):Int {
                // A missing intent or missing extra gives -1. A result code other than RESULT_OK
                // also gives -1, even when a degree was sent.
                val degree = intent?.getIntExtra("degree", -1)?: -1
                return if(resultCode==RESULT_OK) degree else -1
            }
        }
    }
}
