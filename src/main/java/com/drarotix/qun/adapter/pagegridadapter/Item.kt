/*
 * Holds one tile of the drag-and-drop image grid: an id, a name, an optional image and a read-only
 * flag. Equality and hashing use all four fields, so two instances with the same values count as
 * the same tile.
 */
package com.drarotix.qun.adapter.pagegridadapter

import com.drarotix.qun.activity.photo.model.ImageItem

class Item(@JvmField var id: Long, @JvmField var name: String?, @JvmField var drawableItem : ImageItem?, val isReadOnly: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Item) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (drawableItem != other.drawableItem) return false
        if (isReadOnly != other.isReadOnly) return false
        return true
    }

    /**
     * Combines the field hashes with the usual 31 multiplier; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (drawableItem?.hashCode() ?: 0)
        result = 31 * result + isReadOnly.hashCode()
        return result
    }

    override fun toString() : String {
        return "Item(id=$id, name=$name, drawableItem=$drawableItem, isReadOnly=$isReadOnly)"
    }
}
