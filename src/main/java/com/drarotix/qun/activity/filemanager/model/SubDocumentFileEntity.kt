/*
 * Sorts document files into five kinds (doc, ppt, excel, pdf, txt), builds one header entry per
 * non-empty kind for display, and copies selection state from another instance. loadEntries
 * rebuilds the inherited entries list when it is empty or isReload is true. Each header is a new
 * FileEntity whose children are that kind's files. updateSelection clears the inherited files list
 * and then runs syncGroup over the kinds in a fixed order. As a result, files collects selected
 * items grouped by kind, doc first and txt last.
 */
package com.drarotix.qun.activity.filemanager.model

import android.content.Context
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.ValueUtil
import kotlinx.parcelize.Parcelize

@Parcelize
data class SubDocumentFileEntity(
    @JvmField var docFiles: ArrayList<FileEntity> = ArrayList(),
    @JvmField var pptFiles: ArrayList<FileEntity> = ArrayList(),
    @JvmField var excelFiles: ArrayList<FileEntity> = ArrayList(),
    @JvmField var pdfFiles: ArrayList<FileEntity> = ArrayList(),
    @JvmField var txtFiles: ArrayList<FileEntity> = ArrayList()
) : SubBaseEntity() {
    override fun loadEntries(context: Context?, isReload: Boolean): List<FileEntity> {
        // With no context passed, the application instance supplies strings; if that is also null,
        // every title becomes an empty string.
        val mContext = context ?: Xnw.getInstance()
        if (!ValueUtil.isNonEmptyList(
                entries
            ) || isReload
        ) {
            // Clearing before the rebuild keeps a reload from adding a second set of headers.
            entries.clear()
            // Empty kinds get no header, so with only pdf and txt files present entries holds two
            // headers, pdf then txt.
            if (ValueUtil.isNonEmptyArrayList(docFiles)) {
                val entity = FileEntity()
                // All headers share typeClassify 2 and uiType 0. Only fileType and title vary: 1
                // for doc, 9 ppt, 2 excel, 3 pdf, 4 txt.
                entity.typeClassify = 2
                entity.uiType = 0
                entity.fileType = 1
                entity.title = mContext?.getString(R.string.file_word) ?: ""
                entity.childEntitys = docFiles
                entries.add(entity)
            }
            if (ValueUtil.isNonEmptyArrayList(pptFiles)) {
                val entity = FileEntity()
                entity.typeClassify = 2
                entity.uiType = 0
                entity.fileType = 9
                entity.title = mContext?.getString(R.string.file_ppt) ?: ""
                entity.childEntitys = pptFiles
                entries.add(entity)
            }
            if (ValueUtil.isNonEmptyArrayList(excelFiles)) {
                val entity = FileEntity()
                entity.typeClassify = 2
                entity.uiType = 0
                entity.fileType = 2
                entity.title = mContext?.getString(R.string.file_excel) ?: ""
                entity.childEntitys = excelFiles
                entries.add(entity)
            }
            if (ValueUtil.isNonEmptyArrayList(pdfFiles)) {
                val entity = FileEntity()
                entity.typeClassify = 2
                entity.uiType = 0
                entity.fileType = 3
                entity.title = mContext?.getString(R.string.file_pdf) ?: ""
                entity.childEntitys = pdfFiles
                entries.add(entity)
            }

            if (ValueUtil.isNonEmptyArrayList(txtFiles)) {
                val entity = FileEntity()
                entity.typeClassify = 2
                entity.uiType = 0
                entity.fileType = 4
                entity.title = mContext?.getString(R.string.file_txt) ?: ""
                entity.childEntitys = txtFiles
                entries.add(entity)
            }
        }
        return entries
    }

    override fun describeContents(): Int {
        return 0
    }

    fun updateSelection(that: SubDocumentFileEntity) {
        // Emptied once here so the five syncGroup calls below can each append to it.
        this.files.clear()
        // doc
        syncGroup(that.docFiles, this.docFiles)
        // ppt
        syncGroup(that.pptFiles, this.pptFiles)
        // excel
        syncGroup(that.excelFiles, this.excelFiles)
        // pdf
        syncGroup(that.pdfFiles, this.pdfFiles)
        // txt
        syncGroup(that.txtFiles, this.txtFiles)
    }

    /**
     * Copies each selection flag from source to target by index and adds selected target items to
     * files. Example: source flags [true, false] over target [false, true] leave target as [true,
     * false] and add target[0]. If source is empty, target keeps its flags and its selected items
     * are added. Source must be no longer than target.
     */
    private fun syncGroup(source: ArrayList<FileEntity>, target: ArrayList<FileEntity>) {
        if (ValueUtil.isNonEmptyArrayList(source)) {
            val len = source.size
            for (i in 0 until len) {
                if (source[i].isSelected) {
                    target[i].isSelected = true
                    // The target item is added, not the source one, so files refers to this
                    // instance's objects.
                    this.files.add(target[i])
                } else {
                    target[i].isSelected = false
                }
            }
        } else {
            val len = target.size
            for (i in 0 until len) {
                val entity = target[i]
                if (entity.isSelected) {
                    this.files.add(entity)
                }
            }
        }
    }
}
