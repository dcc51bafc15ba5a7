/*
 * A content panel that inflates its layout and reads one boolean attribute to show or hide the
 * header. It then renders a ResolveBean into the nested answer view and shows itself only when
 * that bean calls for it.
 */
package com.drarotix.qun.activity.live.test.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.model.ResolveBean
import com.drarotix.qun.utils.ViewUtility

class ResolveLayout
@JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, set, defStyleAttr) {


    private lateinit var answerContentView: AnswerContentView

    init {
        answerContentView = LayoutInflater.from(context).inflate(R.layout.layout_resolve_layout, this, true).findViewById(R.id.content_body)

        set?.let {
            context.obtainStyledAttributes(it, R.styleable.ResolveLayout).let { typeArray ->
                setIconVisibility(typeArray.getBoolean(0, true))
                typeArray.recycle()
            }
        }
    }

    private fun setIconVisibility(show: Boolean) {
        ViewUtility.setVisible(findViewById(R.id.tv_resolve_head), show)
    }


    fun setContent(resolveBean: ResolveBean?) {
        // The return inside let exits setContent itself, so when an upgrade is required the
        // panel's visibility is left unchanged.
        resolveBean?.let { resolveBean ->
            if (resolveBean.isFormulaVersionHigher()) {
                CellUtils.showUpgradeDialog(context)
                return
            }
            answerContentView.setData(resolveBean.toAnswerContentBean())
        }

        // The panel is visible only when a bean was given and its isIncomplete() returns true; a
        // null bean hides it.
        ViewUtility.setVisible(this, resolveBean?.isIncomplete() == true)
    }

}
