/*
 * Deletes lava.ini and serverinfo.xml directly under a root path, then serverinfo.xml inside every
 * entry whose whole name is digits.
 */
package com.drarotix.qun.utils

import java.io.File
import java.io.FilenameFilter
import kotlin.text.Regex

class ResetPushServerUtils {
    companion object {
        @JvmStatic
        fun resetPushServer(root: String) {
            var del = File(root + "/lava.ini")
            del.delete()
            del = File(root + "/serverinfo.xml")
            del.delete()
            val regex = Regex("\\d+")
            val children = File(root)
                    .listFiles(FilenameFilter { f, filename ->
                        filename != null && regex.matches(filename)
                    })
            // listFiles gives null when root is not a directory or cannot be listed, which ends
            // the method. Failed deletions are ignored.
            for (subdir in children ?: return) {
                del = File(subdir.toString() + "/serverinfo.xml")
                del.delete()
            }
        }
    }
}
