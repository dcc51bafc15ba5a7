/*
 * Binds rows of a MediaStore image cursor to grid cells, each showing a thumbnail and a selection
 * marker. For each row, bindView calls createImageItem, which reuses a matching entry from
 * clonedList when there is one. bindView then fills in the rotation degree and asks BitmapCache to
 * load the bitmap. When imageCallback runs, it shows the bitmap only if the path passed back still
 * equals the ImageView's tag. A row that yields no item is drawn as the camera cell. Tapping a
 * marker hands that cell's ImageItem to the listener set through setOnItemCheckedListener.
 */
package com.drarotix.qun.activity.photo

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.graphics.Bitmap
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.util.BitmapCache
import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.adapter.base.XnwCursorAdapter
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.T

@SuppressLint("InflateParams")
class PhotosAdapter(
    context: Context,
    cursor: Cursor?,
    private val clonedList: ArrayList<ImageItem>,
    private val showCheckbox : Boolean
) : XnwCursorAdapter(context, cursor, true) {
    private val logTag = "PhotosAdapter"
    private val bitmapCache = BitmapCache()
    private var onItemCheckedListener: OnItemCheckedListener? = null
    /**
     * Zero means the ImageView keeps the size from its layout; bindView applies only values above
     * zero.
     */
    private var imageSize = 0

    // 回调接口
    interface OnItemCheckedListener {
        fun onItemChecked(item: ImageItem)
    }

    /**
     * A bitmap can arrive after its view has been rebound to another image, so the path in
     * objects[0] is compared with the view's tag before it is shown.
     */
    private val imageCallback = BitmapCache.ImageCallback { imageView, bitmap, objects ->
        if (imageView == null || bitmap == null) {
            Log.e(logTag, "callback, bmp null")
        } else {
            val path = objects!![0] as String?
            if (path != null && path == imageView.tag) {
                imageView.setImageBitmap(bitmap)
            } else {
                Log.e(logTag, "callback, bmp not match")
            }
        }
    }

    /**
     * Returns null when the row has no usable path, or when a column lookup or read throws
     * NullPointerException or SQLiteException. bindView treats that null as the camera cell.
     */
    private fun createImageItem(cursor: Cursor): ImageItem? {
        return try {
            val imageId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))

            // 若该图片已在选中的图片列表中，则直接显示
            ImageItemUtil.findByPath(clonedList, imageId)?.let {
                return it
            }
            val item = ImageItem()
            item.setSelected(true)
            val imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            // Rows whose DATA path is empty yield null, so bindView draws them as the camera cell.
            if(!T.isNotEmpty(imagePath)){
                return null
            }
            item.setImageId(imageId)
            item.setImagePath(imagePath)
            item
        } catch (e: NullPointerException) {
            e.printStackTrace()
            null
        } catch (e: SQLiteException) {
            e.printStackTrace()
            null
        }
    }

    data class ViewHolder (
        val iv: ImageView,
        val tv_number: TextView,
        var imagePath: String = "",
        var degree: Int = 0
    )

    private val clickListener = View.OnClickListener { v: View ->
        val item = v.tag as ImageItem? ?: return@OnClickListener
        onItemCheckedListener?.onItemChecked(item)
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        val holder = view.tag as ViewHolder
        val item = createImageItem(cursor)
        if (item != null) {
            // The placeholder is only set when the holder has no path yet, either a fresh view or
            // one last used as the camera cell. A recycled view keeps its old bitmap until the new
            // load lands.
            val pathEmpty = holder.imagePath.isEmpty()
            if (pathEmpty) {
                holder.iv.setImageResource(R.drawable.weibo_no_image)
            }
            val path = item.getImagePath() ?: return
            var degree = item.getDegree()
            // Zero counts as "not known yet" and is read from ImageUtils.getImageDimension. It is
            // stored only when nonzero, so an image still at zero is read again on each bind.
            if (degree == 0) {
                degree = ImageUtils.getImageDimension(path)
                if(degree!=0){
                    item.setDegree(degree)
                }
            }
            // Loading starts only when the path or degree differs from what this holder last
            // loaded. Rebinding the same cell with the same data therefore does not restart the
            // load.
            if (path != holder.imagePath || degree != holder.degree) {
                holder.imagePath = path
                holder.degree = degree
                bitmapCache.loadImage(holder.iv, null, path, degree, imageCallback)
            }
            if (ImageItemUtil.containsItem(clonedList, item)) {
                holder.tv_number.setBackgroundResource(R.drawable.img_pic_choosed)
            } else {
                holder.tv_number.text = ""
                holder.tv_number.setBackgroundResource(R.drawable.img_to_choose)
            }
            // clickListener reads the item back from this tag at click time, so a recycled view
            // always reports its current item.
            holder.tv_number.tag = item
            holder.tv_number.visibility = if (showCheckbox) View.VISIBLE else View.GONE
        } else {
            // 拍照按钮
            holder.iv.setImageResource(R.drawable.img_camera)
            holder.tv_number.visibility = View.INVISIBLE
            // Clearing path and degree makes the next bind with a real item show the placeholder
            // and load again.
            holder.tv_number.tag = null
            holder.imagePath = ""
            holder.degree = 0
        }
        if (imageSize > 0) {
            val lp = holder.iv.layoutParams
            lp.width = this.imageSize
            lp.height = this.imageSize
            holder.iv.layoutParams = lp
        }
    }

    override fun newView(
        context: Context,
        cursor: Cursor,
        parent: ViewGroup
    ): View {
        // The layout is inflated without a parent, which the InflateParams suppression on the
        // class covers.
        val view = LayoutInflater.from(context).inflate(R.layout.item_photo_cbx, null)
        val imageView = view.findViewById<ImageView>(R.id.image)
        val checkBox = view.findViewById<TextView>(R.id.tv_number)
        val holder = ViewHolder(imageView, checkBox)
        // One listener instance serves every cell; the item comes from the view's tag, not from
        // the position.
        holder.tv_number.setOnClickListener(clickListener)
        view.tag = holder
        return view
    }

    fun setImageSize(imageSize: Int) {
        this.imageSize = imageSize
    }

    fun setOnItemCheckedListener(onItemCheckedListener: OnItemCheckedListener?) {
        this.onItemCheckedListener = onItemCheckedListener
    }
}
