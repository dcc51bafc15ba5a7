/*
 * Card with three comment slots, each a title and content TextView pair, addressed by comment role
 * 0, 1 and 2. bindComments works only when the card is hosted by StudentReportActivity. It builds
 * a StudentBundle, looks up permissions for the bundle's qid, and fills each slot with the comment
 * or a prompt. Slots the user may edit get the bean as a tag and, while the scheme is in use, a
 * click handler that opens CommentActivity. ReportFragment calls bindComments again after a
 * comment changes.
 */
package com.drarotix.qun.activity.evaluation.report.student.card

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.evaluation.report.CommentActivity
import com.drarotix.qun.activity.evaluation.report.CommentBean
import com.drarotix.qun.activity.evaluation.report.StudentBundle
import com.drarotix.qun.activity.evaluation.report.student.StudentReportActivity
import com.drarotix.qun.activity.qun.evaluation.model.SchemeBean
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.view.common.MyAlertDialog
import java.util.ArrayList

class CommentCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Array order sets the role-to-slot mapping: index 0 is the teacher view, 1 the parent view
     * and 2 the "my" view.
     */
    private val contentViews: Array<TextView>
    private val titleViews: Array<TextView>

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_report_card_comment, this, true)
        contentViews = arrayOf(findViewById(R.id.tv_teacher_content),
                findViewById(R.id.tv_parent_content),
                findViewById(R.id.tv_my_content))
        titleViews = arrayOf(findViewById(R.id.tv_teacher_title),
                findViewById(R.id.tv_parent_title),
                findViewById(R.id.tv_my_title))
    }

    companion object {

        /**
         * Existing content is confirmed through a dialog before the editor opens, while empty
         * content opens the editor at once. Both paths read the bean from the clicked view's tag,
         * which bindComments set.
         */
        private fun onCommentClick(bean: CommentBean, cardView: CommentCardView, bundle: StudentBundle, it: View) {
            if (!bean.content.isNullOrEmpty()) {
                MyAlertDialog.Builder(cardView.context)
                        .setTitle(R.string.str_r_xgpjm)
                        .setPositiveButton(R.string.edit_tip) { dialog: DialogInterface?, which: Int ->
                            val tagBean = it.tag as CommentBean
                            CommentActivity.start(cardView.context, bundle, tagBean.content, tagBean.role!!)
                            dialog?.dismiss()
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                return
            }
            val tagBean = it.tag as CommentBean
            CommentActivity.start(cardView.context, bundle, tagBean.content, tagBean.role!!)
        }
    }

    fun bindComments(schemeBean: SchemeBean, commentList: ArrayList<CommentBean>?) {
        // Under any other host the card keeps its layout defaults.
        if (context is StudentReportActivity) {
            val activity = context as StudentReportActivity
            val bundle = activity.buildStudentBundle()
            val qunsPermission = QunSrcUtil.getPermission(activity, bundle.qid)
            // Edit permissions indexed by comment role
            val permissions = booleanArrayOf(qunsPermission.isTeacher, qunsPermission.canModerate, qunsPermission.canSync)
            commentList?.forEach { bean ->
                if (bean.role!! > 2) return@forEach
                if (TextUtils.isEmpty(bean.content))
                    // An empty comment shows the prompt text in its slot.
                    contentViews[bean.role!!].text = context.getString(R.string.str_r_qsrpjnr)
                else
                    contentViews[bean.role!!].text = bean.content
                // The role picks its flag. For example, role 1 is editable only when canModerate
                // is true.
                if (permissions[bean.role!!]) {
                    contentViews[bean.role!!].tag = bean
                    // The tag is always set for editable roles, but the click handler is attached
                    // only while the scheme is in use.
                    if (schemeBean.is_using)
                        contentViews[bean.role!!].setOnClickListener {
                            onCommentClick(bean, this@CommentCardView, bundle, it)
                        }
                } else if (TextUtils.isEmpty(bean.content)) {
                    titleViews[bean.role!!].visibility = GONE
                    contentViews[bean.role!!].visibility = GONE
                }
            }
        }
    }
}
