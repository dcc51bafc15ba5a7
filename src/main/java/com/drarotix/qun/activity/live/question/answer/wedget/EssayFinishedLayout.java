/*
 * A LinearLayout that only inflates a fixed layout into itself when constructed; it holds no data
 * and offers no binding method.
 */
package com.drarotix.qun.activity.live.question.answer.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drarotix.qun.R;

public class EssayFinishedLayout extends LinearLayout {

    private Context context;

    public EssayFinishedLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);

    }

    public EssayFinishedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    /**
     * Public and called from the constructor, so calling it again would attach a second copy of
     * the layout.
     */
    public void initView() {
        // Inflated with this layout as parent, so the content is added to it.
        LayoutInflater.from(context).inflate(R.layout.layout_essay_finished,this);

    }
}
