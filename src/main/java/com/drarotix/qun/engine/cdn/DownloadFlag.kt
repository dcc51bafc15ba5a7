/*
 * Manages a marker file next to a download target, named after the target path with ".downloading"
 * appended. Its presence means a download into that path was started and has not completed.
 * createFlag makes it, deleteFlag removes it, and isNotDownloading checks for it.
 */
package com.drarotix.qun.engine.cdn

import java.io.File
import java.io.IOException

class DownloadFlag(private val localFileName: String) {

	/**
	 * Recomputed on each access: "/a/b.pdf" gives "/a/b.pdf.downloading".
	 */
	private val downloadingPath: String
		get() = "${localFileName}."+"downloading"

	//------------------------------------------------------------------------------------------------
	fun deleteFlag() {
		val file = File(downloadingPath)
		if (file.exists()) {
			file.delete()
		}
	}

	//------------------------------------------------------------------------------------------------
	fun isNotDownloading(): Boolean {
		val file = File(downloadingPath)
		return !file.exists()
	}

	//------------------------------------------------------------------------------------------------
	fun createFlag() {
		try {
			val file = File(downloadingPath)
			if (!file.exists()) {
                // Missing parent folders are created first, because createNewFile fails without
                // them.
                val parent = file?.getParentFile()
                if (parent != null){
                    if (!parent.exists()){
                        parent.mkdirs()
                    }
                }
				file.createNewFile()
			}
		} catch (e: IOException) {
			// IO failures are printed and swallowed, so the caller continues without a marker.
			e.printStackTrace()
		}

	}
}
