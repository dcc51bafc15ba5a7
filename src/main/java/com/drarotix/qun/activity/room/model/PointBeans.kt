/*
 * Extension functions on Remark that read and clear its media. They first check pending state in
 * UpdateMediaManager, looked up by the remark id and a scene number, and fall back to the saved
 * remark or prepare data. The prepare helpers use scene 2, and the remark text helpers use scenes
 * 1 and 0. When a pending bean exists, its data wins over the saved fields.
 */
package com.drarotix.qun.activity.room.model

import com.drarotix.qun.activity.room.note.upload.UpdateMediaManager
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.model.media.LessonVideoBean
import com.drarotix.qun.utils.ImageUtils

/**
 * Resets the prepare data and cancels only the scene 2 task. Pending tasks for scenes 1 and 0 are
 * left running.
 */
fun Remark.clearPrepare() {
    prepare?.reset()
    UpdateMediaManager.cancelTask(id, 2)
}

fun Remark.clearRemarkContent() {
    // Remarks with purpose zero or below are left untouched, including their pending upload tasks.
    if (purpose <= 0) return

    setContent("")
    remark?.let {
        it.dispContent = ""
        it.list = null
    }
    UpdateMediaManager.cancelTask(id, 1)
    UpdateMediaManager.cancelTask(id, 0)
}

fun Remark.resetDatumMedia() {
    // The remark list is passed to assignRemarkAndIndex twice, once with scene 1 and once with
    // scene 0.
    prepare?.list?.let { it.assignRemarkAndIndex(id, 2) }
    remark?.list?.let { it.assignRemarkAndIndex(id, 1) }
    remark?.list?.let { it.assignRemarkAndIndex(id, 0) }
}

/**
 * Lookup order is the pending scene 3 image, then the stored coverFileId wrapped as an image. An
 * empty list or an empty id falls through to the next option.
 */
fun Remark.getCoverImage(): XImageData? {
    UpdateMediaManager.findBeanByScene(id, 3)?.let {
        it.imageList?.let {
            if (it.isNotEmpty()) return it[0]
        }
    }
    remark?.coverFileId?.let {
        if (it.isNotEmpty()) return XImageData(it)
    }
    return null
}

fun Remark.isBlockedFromUpload(): Boolean {
    return false
}

fun Remark.getFirstImage(): XImageData? {
    remark?.let {
        // A null remark list makes the whole function return null, and the loop stops at the first
        // image-like entry.
        for (i in 0 until (it.list ?: return null).size) {
            val data = it.list?.get(i)
            data?.let {
                if (it.isImageLike) {
                    val fileId = it.fileId
                    // For this fixed id, the first pending upload image is used when one exists.
                    // Otherwise the same id is wrapped as is.
                    return if (fileId == "{A69E15D9-CA61-8C19-17A3-F90ACCA46757}") {
                        // placeholder file id: prefer the pending upload's first image
                        UpdateMediaManager.findBean(id)?.let {
                            it.imageList?.let {
                                if (it.isNotEmpty()) {
                                    return it[0]
                                }
                            }
                        }
                        XImageData(data.fileId)
                    } else XImageData(fileId)
                }
            }
        }
    }
    return null
}

fun Remark.isJumpStartOnly(): Boolean {
    return isJumpStart() && !isJumpRealStart()
}

fun Remark.isJumpEndOnly(): Boolean {
    return isJumpEnd() && !isJumpRealEnd()
}

/**
 * A pending bean with a non-null imageList decides the result, even when that list is empty. Its
 * items are copied into a new list. Otherwise the remark's file ids for this type are wrapped, and
 * with neither source the list is empty.
 */
fun Remark.getImageList(type: Int?): ArrayList<XImageData> {
    val list = ArrayList<XImageData>()
    UpdateMediaManager.findBeanByScene(id, type)?.let {
        it.imageList?.let {
            list.addAll(it)
            return list
        }
    }
    remark?.let { r ->
        r.getImageFileIdList(type)?.forEach {
            list.add(XImageData(it))
        }
    }
    return list
}

fun Remark.getUploadFileId(): String? {
    return UpdateMediaManager.findBeanByScene(id, 1)?.localVideo
}

fun Remark.getPrepareImages(): List<XImageData>? {
    // The pending bean's list is returned as is, not copied. An empty prepare list gives null
    // rather than an empty list.
    UpdateMediaManager.findBeanByScene(id, 2)?.let {
        it.imageList?.let {
            return it
        }
    }
    return prepare?.list?.let { l ->
        if (l.isEmpty()) null
        else {
            ArrayList<XImageData>().also {
                l.forEach { data ->
                    it.add(XImageData(data.fileId))
                }
            }
        }
    }
}

fun Remark.getVideoBean(): LessonVideoBean? {
    val url = UpdateMediaManager.findBeanByScene(id, 1)?.localVideo
    // A pending scene 1 path counts only if ImageUtils.isVideoFile accepts it. Otherwise the
    // remark's own video is used.
    return if (url != null && ImageUtils.isVideoFile(url)) LessonVideoBean(url) else {
        remark?.getVideo()
    }
}

fun Remark.getImageFlags(type: Int): ArrayList<Int>? {
    UpdateMediaManager.findBeanByScene(id, type)?.let {
        if (it.imageList?.isNotEmpty() == true) {
            // Builds one flag per pending image, taken from imageProgressList at the same index. A
            // missing entry or a missing progress list gives 0.
            return ArrayList<Int>().also { flags ->
                (it.imageList?: return null).forEachIndexed { index, _ ->
                    flags.add(it.imageProgressList?.get(index, 0) ?: 0)
                }
            }
        }
    }
    return null
}

/**
 * The pending scene 1 state always wins. Without it, the stored video gives 3 when coded, 1 while
 * coding, and 4 otherwise. If the remark reports hasVideo but getVideo returns null, the result is
 * 2. With no video at all it is 0.
 */
fun Remark.getVideoState(): Int {
    UpdateMediaManager.findBeanByScene(id, 1)?.let {
        return it.state
    }
    remark?.getVideo()?.let {
        return when {
            it.isCodeSucc -> {
                3
            }
            it.isCoding() -> {
                1
            }
            else -> 4
        }
    }
    if (remark?.hasVideo() == true) {
        return 2
    }
    return 0
}

fun Remark.getVideoUrl(): String? {
    return getVideoBean()?.url
}
