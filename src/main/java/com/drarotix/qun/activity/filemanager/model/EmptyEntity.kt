/*
 * Entity that carries no file entries: loadEntries returns null for every context and isForce
 * value.
 */
package com.drarotix.qun.activity.filemanager.model

import android.content.Context
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 空数据
 */
@Parcelize
data class EmptyEntity (val empty : Int = 0) : SubBaseEntity() , Parcelable {

    override fun loadEntries(context: Context?, isForce: Boolean): MutableList<FileEntity>? = null

}
