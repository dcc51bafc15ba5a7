/*
 * Keeps one shared, ordered list of selected image items plus a map from each item's id to its
 * position, which findById uses to find an item without scanning. Additions append and mark the
 * item selected, removals and swaps rewrite the affected positions, and the list and raw flag live
 * in an ArrayImage holder. loadBucket reads a media bucket and reuses items already selected, so
 * their state carries over.
 */
package com.drarotix.qun.activity.photo.model

import android.content.Context
import android.database.sqlite.SQLiteException
import android.provider.MediaStore

import androidx.collection.ArrayMap

import com.drarotix.qun.activity.photo.util.ImageItemUtil
import com.drarotix.qun.utils.T

import java.util.ArrayList
import java.util.Collections

class OrderedImageList private constructor() : Cloneable {

    /**
     * Serves as the lock for clear, size, removeAt and findById, and maps each id to its index in
     * images.
     */
    private val indexMap = ArrayMap<Any, Int>()

    private val imageHolder = ArrayImage()
    val images = imageHolder.imageArrayList

    fun clear() {
        synchronized(indexMap) {
            indexMap.clear()
            images.clear()
            isRaw = false
        }
    }

    public override fun clone(): OrderedImageList {
        // Items are cloned and re-added through add, so each copy is marked selected and only
        // copies with a non-empty id are kept and indexed.
        return try {
            val list = OrderedImageList()
            for (image in images) {
                list.add(image.clone())
            }
            list.isRaw = isRaw
            list
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
            OrderedImageList()
        }
    }

    val size: Int
        get() {
            // Counts indexed entries in the map rather than elements of images.
            synchronized(indexMap) { return indexMap.size }
        }

    var isRaw: Boolean
        get() = imageHolder.raw
        set(b) {
            imageHolder.raw = b
        }

    fun add(item: ImageItem?) {
        addItem(item, false)
    }

    fun addItem(item: ImageItem?, forceUpdate: Boolean) {
        // Only items with a non-empty id are stored; the new position is the list size before
        // insertion.
        if (item != null && T.isNotNullOrEmpty(item.getImageId())) {
            item.setSelected(true)
            val n = images.size
            images.add(item)
            indexMap[keyOf(item)] = n
        } else if (forceUpdate) {
            indexMap.containsKey(keyOf(item!!))
        }
    }

    fun addPath(path: String) {
        if (!T.isNotNullOrEmpty(path)) return
        val item = ImageItemUtil.fromPath(path)
        add(item)
    }

    fun removeAt(pos: Int) {
        synchronized(indexMap) {
            if (pos < 0 || pos >= images.size) return
            val item = images[pos]
            item.setSelected(false)
            images.removeAt(pos)
            // Example: with positions 0, 1 and 2, removing pos 1 drops the entry for 1 and turns
            // the entry for 2 into 1, keeping the map and list aligned.
            val iterator = indexMap.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val value = entry.value
                if (value != null) {
                    if (value == pos) {
                        iterator.remove()
                        continue
                    }
                    if (value > pos) {
                        indexMap[entry.key] = value - 1
                    }
                }
            }
        }
    }

    fun replaceAll(items: ArrayImage) {
        // Clearing also resets the index map; the new items go into images only, and the raw flag
        // is copied from the holder.
        clear()
        images.addAll(items.imageArrayList)
        isRaw = items.raw
    }

    fun swap(from: Int, to: Int) {
        if (from < 0 || from >= images.size) return
        if (to < 0 || to >= images.size) return
        val fromImage = images[from]
        val toImage = images[to]
        Collections.swap(images, from, to)
        // Each moved item's key takes the other's old position; swapping 0 and 2 maps the former
        // item 2 to 0 and vice versa.
        indexMap[keyOf(toImage)] = from
        indexMap[keyOf(fromImage)] = to
    }

    // Items with an id are keyed by it, the others by the item itself
    private fun keyOf(it: ImageItem): Any {
        return if (T.isNotNullOrEmpty(it.getImageId())) it.getImageId().orEmpty() else it
    }

    companion object {
        val projection = arrayOf(
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
        )
        private var instance: OrderedImageList? = null

        @JvmStatic
        @Synchronized
        fun getOrCreate(): OrderedImageList {
            if (instance == null) {
                instance = OrderedImageList()
            }
            return instance!!
        }

        @JvmStatic
        fun findById(id: String?): ImageItem? {
            val indexMap = getOrCreate().indexMap
            synchronized(indexMap) {
                // Looks up by id string, matching the key used for items with an id; a stale index
                // outside the list gives null.
                val index = indexMap[id]
                return if (index != null && index in 0 until getOrCreate().images.size) {
                    getOrCreate().images[index]
                } else {
                    null
                }
            }
        }

        fun loadBucket(context: Context, bucketId: String): ArrayList<ImageItem> {
            val result = ArrayList<ImageItem>()
            try {
                // A null cursor yields an empty list.
                val cursor = PhotoCursorLoader.queryImages(
                    context,
                    bucketId,
                    projection
                ) ?: return result
                cursor.use { c ->
                    c.moveToFirst()
                    while (!c.isAfterLast) {
                        // Columns follow projection: 0 is _ID and 2 is DATA.
                        val id = c.getString(0)
                        // An item already in the selection is reused, so its selection and edits
                        // are kept.
                        var item = findById(id)
                        if (item == null) {
                            item = ImageItem()
                            val path = c.getString(2)
                            item.setImageId(id)
                            item.setImagePath(path)
                        }
                        result.add(item)
                        c.moveToNext()
                    }
                }
            } catch (e: SQLiteException) {
                e.printStackTrace()
            }
            return result
        }

        fun setInstance(list: OrderedImageList?) {
            // Replaces what getOrCreate returns; null makes the next call build a fresh list.
            instance = list
        }
    }
}
