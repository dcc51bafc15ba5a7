/*
 * Holds one student who has not submitted the exam, with the fields a list row displays. fill
 * copies the ids, avatar, display name and class name from JSON into an existing instance.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.model

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class UnCommitStudent {

    var qid: Long = 0
    var uid: Long = 0
    var icon: String? = null
    var displayName: String? = null
    var childClassName: String? = null

    companion object {
        fun fill(json: JSONObject, unCommitStudent: UnCommitStudent) {
            unCommitStudent.qid = SJ.getLong(json, "qid", 0)
            unCommitStudent.uid = SJ.getLong(json, "uid", 0)
            unCommitStudent.icon = SJ.getString(json, "icon")
            unCommitStudent.displayName = DisplayNameUtil.getDisplayName(json)
            unCommitStudent.childClassName = SJ.getString(json, "child_class_name")
            // A missing or empty class name is replaced with the app's "not split class" string,
            // so the class line is never blank.
            if (T.isNotEmpty(unCommitStudent.childClassName).not()) {
               unCommitStudent.childClassName = Xnw.getInstance().getString(R.string.not_split_class)
            }
        }
    }
}
