/*
 * Lists the child questions of a multi-part question, each shown as its stem followed by its
 * options, with a thin grey divider between consecutive children. setChildStemAndChoiceData
 * rebuilds the whole list from the given children on every call.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.List;

public class MultiCheckLayout extends LinearLayout {

	private Context context;

	public MultiCheckLayout(Context context) {
		this(context, null);
	}

	public MultiCheckLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiCheckLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		applyDefaultDimensions();
	}

	private void applyDefaultDimensions() {
		ScreenUtils.dip2px(context,  0f);
		ScreenUtils.dip2px(context,  20f);
		ScreenUtils.dip2px(context,  15f);
		ScreenUtils.dip2px(context,  8f);
	}

	/**
	 * 为子小题设置题干和选项
	 * */
	public void setChildStemAndChoiceData(List<Question> childList) {
		// A null list keeps the previous content, while an empty list leaves the layout empty
		// after removeAllViews.
		if (childList == null) {
			return;
		}
		removeAllViews();
		for (int i = 0; i < childList.size(); i++) {
			//创建子小题
			StemContentView stemContentView = new StemContentView(context);
			stemContentView.setData(childList.get(i).getStemContent());
			addView(stemContentView);
			//创建选项
			OptionsView optionsView = new OptionsView(context);
			optionsView.setOptions(childList.get(i).getOptionList(), childList.get(i).getType(), false);
			addView(optionsView);
			LayoutParams params = (LayoutParams) optionsView.getLayoutParams();
			// Options get 15 dp above and below, with no side margins.
			params.setMargins(ScreenUtils.dip2px(context,  0f), ScreenUtils.dip2px(context,  15f),
					ScreenUtils.dip2px(context,  0f), ScreenUtils.dip2px(context,  15f));
			optionsView.setLayoutParams(params);
			// A divider follows every child except the last, so 3 children get 2 dividers.
			if (i != childList.size() - 1) {
				TextView lineView = new TextView(context);
				lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e8));
				// The divider is built with its own params: full width and 0.5 dp high, inset 15
				// dp on each side, with 15 dp below it before the next stem.
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						ScreenUtils.dip2px(context,  0.5f));
				layoutParams.setMargins(ScreenUtils.dip2px(context,  15f), 0,
						ScreenUtils.dip2px(context,  15f), ScreenUtils.dip2px(context,  15f));
				lineView.setLayoutParams(layoutParams);
				addView(lineView);
			}
		}
	}

}
