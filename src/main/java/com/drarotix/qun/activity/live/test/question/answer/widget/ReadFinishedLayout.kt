/*
 * Builds a stacked run of child views for a list of sub-questions. Each item gets a stem view, an
 * answer view, an answered-state view, an optional resolve view and, between items, a thin
 * divider. setData rebuilds everything from scratch on each call, and addResolveLayout adds the
 * resolve part for one item. Margins are applied after each addView, once the view has layout
 * params.
 */
package com.drarotix.qun.activity.live.test.question.answer.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.test.CellUtils
import com.drarotix.qun.activity.live.test.model.ResolveBean
import com.drarotix.qun.activity.live.test.question.model.Question
import com.drarotix.qun.activity.live.test.widget.ResolveLayout
import com.drarotix.qun.activity.live.test.widget.StemContentView
import com.drarotix.qun.utils.ScreenUtils

class ReadFinishedLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Adds a ResolveLayout only when the bean is non-null and has content. The margins set here
     * are on the added view's layoutParams.
     */
    private fun addResolveLayout(resolveBean: ResolveBean?) {
        if (resolveBean != null && resolveBean.isIncomplete()) {
            val resolveLayout = ResolveLayout(context)
            resolveLayout.setContent(resolveBean)
            addView(resolveLayout)
            // The cast works because addView without params gives the child LinearLayout default
            // layout params. Before addView the params of a freshly created view would be null,
            // and the cast would fail.
            val params = resolveLayout.layoutParams as LayoutParams
            params.setMargins(
                ScreenUtils.dp2px(context, 15f),
                0,
                ScreenUtils.dp2px(context, 15f),
                ScreenUtils.dp2px(context, 15f)
            )
            resolveLayout.layoutParams = params
        }
    }

    fun setData(list: List<Question>?) {
        // A null list leaves the current children in place; an empty list clears them and adds
        // nothing.
        if (list == null) {
            return
        }
        removeAllViews()
        for (i in list.indices) {
            val stemContentView = StemContentView(context)
            stemContentView.setData(list[i].stemContent)
            addView(stemContentView)

            val myAnswerLayout = CellUtils.createAnswerView(context, list[i], false)
            addView(myAnswerLayout)
            // Margins in dp are 0 left, 15 top, 15 right and 15 bottom. The answer view gets no
            // left margin, unlike the state and resolve views, which use 15 on the left.
            var params = myAnswerLayout.layoutParams as LayoutParams
            params.setMargins(
                ScreenUtils.dp2px(context, 0f),
                ScreenUtils.dp2px(context, 15f),
                ScreenUtils.dp2px(context, 15f),
                ScreenUtils.dp2px(context, 15f)
            )
            myAnswerLayout.layoutParams = params

            // 添加已作答区域
            val answeredStateLayout = AnsweredStateLayout(context)
            answeredStateLayout.setState(list[i])
            addView(answeredStateLayout)
            params = answeredStateLayout.layoutParams as LayoutParams
            params.setMargins(
                ScreenUtils.dp2px(context, 15f),
                ScreenUtils.dp2px(context, 15f),
                ScreenUtils.dp2px(context, 15f),
                ScreenUtils.dp2px(context, 15f)
            )
            answeredStateLayout.layoutParams = params

            // 添加解析布局
            addResolveLayout(list[i].resolveContent)

            // 分割线
            if (i != list.size - 1) {
                val textView = TextView(context)
                textView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e8))
                // The divider is 0.5 dp converted to pixels, full width, with 15 dp side and
                // bottom margins.
                val height = ScreenUtils.dp2px(context, 0.5f)
                params = LayoutParams(LayoutParams.MATCH_PARENT, height)
                params.setMargins(
                    ScreenUtils.dp2px(context, 15f),
                    0,
                    ScreenUtils.dp2px(context, 15f),
                    ScreenUtils.dp2px(context, 15f)
                )
                textView.layoutParams = params
                addView(textView)
            }
        }
    }
}
