/*
 * Shows a question's correct rate and how many times each option was chosen, two options per row.
 * setPercentageList clears the layout and inflates a header with the correct percentage and count.
 * It then inflates a new two-column row at each even option index. The left column is filled from
 * the option at that index, and the right column from the option after it.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.model.OptionCell;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.utils.T;

public class PercentageLayout extends LinearLayout {

	private Context context;
	private TextView rateView;

	public PercentageLayout(Context context) {
		this(context, null);
	}

	public PercentageLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PercentageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setOrientation(VERTICAL);
	}

	public void setPercentageList(Question question) {
		if (question == null) {
			return;
		}
		// Clearing first means each call replaces the previous header and rows instead of adding
		// to them.
		removeAllViews();
		LayoutInflater.from(context).inflate(R.layout.item_percent, this);
		rateView = findViewById(R.id.tv_rate);
		// When a value fails the T.isNotEmpty check, "0" is shown in its place.
		rateView.setText(String.format(context.getString(R.string.str_correct_rate),
				T.isNotEmpty(question.getRight_percent()) ? question.getRight_percent() : "0"
				, T.isNotEmpty(question.getRight_answer_count()) ? question.getRight_answer_count() : "0"));
		TextView leftView = null, rightView = null;
		for (int i = 0; i < question.getOptionList().size(); i++) {
			OptionCell cell = (OptionCell) question.getOptionList().get(i);
			// A null cell is skipped, but the pairing into rows still follows the list index, not
			// the number of non-null cells.
			if (cell == null) {
				continue;
			}
			// Options A, B and C give two rows: A on the left and B on the right, then C on the
			// left with the right column left as inflated.
			if (i % 2 == 0) {
				View percentView = LayoutInflater.from(context).inflate(
						R.layout.layout_percentage, null);
				leftView = percentView.findViewById(R.id.tv_left);
				rightView = (TextView) percentView.findViewById(R.id.tv_right);
				addView(percentView);
			}
			if (i % 2 == 0) {
				if (leftView != null) {
					leftView.setText(cell.getChose()
							+ String.format(
							context.getString(R.string.str_percent_score),
							cell.getChoseNumber(), cell.getPercent()));
				}
			} else {
				if (rightView != null) {
					rightView.setText(cell.getChose()
							+ String.format(
							context.getString(R.string.str_percent_score),
							cell.getChoseNumber(), cell.getPercent()));
				}
			}
		}

	}

}
