/*
 * Needs upload only if remark.screenshot equals the fixed marker and the file at local exists.
 */
package com.drarotix.qun.activity.room.note

import java.io.File

 fun UpdateProgress.isNeedUploadPicture(): Boolean {
    return if ("{A69E15D9-CA61-8C19-17A3-F90ACCA46757}" == remark.screenshot) File(local).exists() else false
}
