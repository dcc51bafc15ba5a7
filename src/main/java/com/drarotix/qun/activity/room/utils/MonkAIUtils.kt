/*
 * Reports whether any of five marker files exists in the app's data directory under dev/monk.
 */
package com.drarotix.qun.activity.room.utils

import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.Xnw
import java.io.File

@StabilityInferred(parameters = 0)
class MonkAIUtils {

    companion object {
        private fun getMonkFileFlag(subpath: String, onduty: Int): Int {
            val path =
                Xnw.getInstance().dataDir.absolutePath + "/dev/monk" + subpath + ".txt"
            // Returns onduty when the file exists and -1 otherwise, so callers test for a positive
            // value; for example, a present dev/monkaim.txt gives 60.
            return if (File(path).exists()) onduty else -1
        }

        fun hasMonkAi(): Boolean {
            // The checks stop at the first file found.
            if (getMonkFileFlag("aimc", 60) > 0) {
                return true
            } else if (getMonkFileFlag("aisc", 60) > 0) {
                return true
            } else if (getMonkFileFlag("aim", 60) > 0) {
                return true
            } else if (getMonkFileFlag("ais", 60) > 0) {
                return true
            } else if (getMonkFileFlag("aish", 60) > 0) {
                return true
            }
            return false
        }
    }
}
