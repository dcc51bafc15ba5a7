package com.drarotix.qun.activity.main.character

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R

/**
 * Tab button whose background, icon, text and check marker all follow one selected state through
 * isChecked.
 */
class CharacterItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    /**
     * 底部按钮是否选中处理
     */
    var isChecked: Boolean = false
        set(value) {
            // Store before updateCheck, because updateCheck reads isChecked back.
            field = value
            updateCheck()
        }

    private var ivPerson: ImageView? = null
    private var layout: LinearLayout? = null
    private var ivCheck: View? = null
    private var tvText: TextView? = null

    init {
        // Inflate first; the attribute values below are applied to the child views found here,
        // which would still be null otherwise.
        bindView()

        val attr = context.obtainStyledAttributes(attrs, R.styleable.characterItemLayout)
        // 属性下标：背景、图标、文字、选中背景
        val layout_bg = attr.getResourceId(R.styleable.characterItemLayout_layout_bg,0)
        val png = attr.getResourceId(R.styleable.characterItemLayout_png,0)
        val str = attr.getString(R.styleable.characterItemLayout_str)
        val check_bg = attr.getResourceId(R.styleable.characterItemLayout_check_bg,0)

        layout?.setBackgroundResource(layout_bg)
        ivPerson?.setImageResource(png)
        tvText?.text = str
        // A color selector, so the text color follows tvText.isSelected set in updateCheck.
        tvText?.setTextColor(ContextCompat.getColorStateList(context,R.color.selector_gray_orange_color))
        ivCheck?.setBackgroundResource(check_bg)
    }

    private fun bindView() {
        val view = LayoutInflater.from(context).inflate(R.layout.character_item_layout,this,true)
        ivPerson = view.findViewById(R.id.image_view)
        layout = view.findViewById(R.id.layout)
        ivCheck = view.findViewById(R.id.v_check)
        tvText = view.findViewById(R.id.tv_text)
    }

    private fun updateCheck() {
        layout?.isSelected = isChecked
        ivCheck?.isSelected = isChecked
        tvText?.isSelected = isChecked

    }


}
