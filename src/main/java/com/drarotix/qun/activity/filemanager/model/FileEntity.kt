/*
 * Parcelable row for one file or folder, holding its size, time, path, title, selection and expand
 * flags, and optional child rows. updateChildEntitys sets the children and filterChildren narrows
 * them by title into childFilterEntitys. The filter reads the current childEntitys, so it must run
 * after the children are set. Formatted time and size are computed on first read and cached in
 * private fields. Equality and hash use only uuid, which is random per instance unless one is
 * passed.
 */
package com.drarotix.qun.activity.filemanager.model

import android.os.Parcelable
import com.drarotix.qun.utils.SdCacheUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TimeUtil
import kotlinx.parcelize.Parcelize
import java.util.UUID

/**
 * 通用实体
 */
@Parcelize
data class FileEntity (
    // 文件分类
    @JvmField var typeClassify : Int = 0,
    // 音视频大类
    @JvmField var fileType : Int = 0,
    // 唯一id
    @JvmField val uuid : String = UUID.randomUUID().toString(),
    // id
    private var id : String? = null,
    // 文件大小
    @JvmField var size : Long = 0,
    // 修改时间
    @JvmField var modifyTime : Long = 0,
    // 文件路经
    @JvmField var path : String = "",
    // 文件名
    @JvmField var title : String = "",
    // 选择
    @JvmField var isSelected : Boolean = false,
    // 修改时间
    private var formatModifyTime : String? = null,
    // 大小
    private var formatSize : String? = null,
    // 时长
    @JvmField var duration : Long = 0,
    // 可展开的列表item
    @JvmField var childEntitys : MutableList<FileEntity>? = null,
    // 过滤后的列表item
    @JvmField var childFilterEntitys : MutableList<FileEntity>? = null,
    // 当前可扩展item是否已展开 ( 子列表显示 )
    @JvmField var isExpand : Boolean = false,
    // 界面类型
    @JvmField var uiType : Int = 1,
    // 图标id
    private var iconSrc : Int = 0,
    // json串
    @JvmField var jsonStr: String? = null

    ) : Parcelable {

    // 设置子项数据
    fun updateChildEntitys(m : MutableList<FileEntity>?) {
        // A null list leaves the current children untouched.
        if (m == null) return
        // A non-empty list is refilled in place, so other holders of it see the new rows.
        // Otherwise m itself is stored, and later changes to m show here.
        if (T.isNonEmptyList(this.childEntitys)) {
            this.childEntitys!!.clear()
            this.childEntitys!!.addAll(m)
        } else {
            this.childEntitys = m
        }
    }

    // 过滤子项数据
    fun filterChildren(s: String?) {
        // The filter list is reset on every call, so results never pile up across calls.
        if (this.childFilterEntitys == null) {
            this.childFilterEntitys = ArrayList()
        } else {
            this.childFilterEntitys!!.clear()
        }
        if (T.isNonEmptyList(this.childEntitys)) {
            for (vo in this.childEntitys!!) {
                val h = vo.title
                // The match is a case-sensitive substring test: s "ab" keeps "cab.txt" but not
                // "AB.txt", and an empty s keeps every child. s must be non-null whenever children
                // exist, because s!! throws.
                if (h.contains(s!!)) {
                    this.childFilterEntitys!!.add(vo)
                }
            }
        }
    }

    fun getFormatModifyTime(): String? {
        // Formatted once and then cached; a later change to modifyTime does not refresh it, and a
        // modifyTime of 0 leaves it null.
        if (modifyTime > 0 && !T.isNotEmpty(this.formatModifyTime)) {
            formatModifyTime = TimeUtil.formatDateTime(modifyTime)
        }
        return formatModifyTime
    }

    fun getFormatSize(): String? {
        // Same caching rule as the time: it is computed once for a positive size and never
        // refreshed.
        if (size > 0 && !T.isNotEmpty(this.formatSize)) {
            formatSize = SdCacheUtils.formatSize(size)
        }
        return formatSize
    }

    fun getJsonOrPath(): String {
        // A null or "" jsonStr returns path; otherwise jsonStr wins.
        return if (jsonStr.isNullOrEmpty()) path else jsonStr!!
    }

    /**
     * Two entities count as equal when their uuid matches, even if other fields differ. hashCode
     * is derived from uuid alone to match.
     */
    override fun equals(anObject: Any?): Boolean {
        // super here is Any, so this is the identity check; other instances fall through to the
        // uuid comparison.
        if (super.equals(anObject)) {
            return true
        } else if (anObject is FileEntity) {
            return if (T.isNotEmpty(anObject.uuid) && anObject.uuid == uuid) true else false
        }
        return false
    }

    override fun hashCode(): Int = uuid.hashCode()

    /**
     * uiType defaults to 1, so a new entity counts as a folder until uiType is changed.
     */
    fun isFolder() : Boolean = uiType == 1

    override fun describeContents(): Int {
        return 0
    }

    companion object
}
