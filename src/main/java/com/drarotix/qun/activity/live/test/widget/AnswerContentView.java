/*
 * Shows one answer as up to three stacked sections: rich text with an optional title row, a
 * picture strip and voice clips, all inflated once from view_answer_content. Callers pass an
 * AnswerContentBean to setData or bindData, and a section whose part of the bean is empty is
 * hidden with GONE.
 */
package com.drarotix.qun.activity.live.test.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.model.AnswerContentBean;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.horizontal.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

/**
 * @Description 答案内容（语音，图片，文字）
 */
public final class AnswerContentView extends LinearLayout {
	private final Context context;
	private MorePicturesView imageView;
	private WeiboVoicesView voicesView;
	private FlexibleRichLayout richTextView;
	private LinearLayout textLayout;
	private LinearLayout titleLayout;
	private TextView titleView;
	/**
	 * Handed to voicesView at the start of each bindData call.
	 */
	private boolean autoStop;

	public AnswerContentView(Context context) {
		this(context, null);
	}

	public AnswerContentView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnswerContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;

		setOrientation(VERTICAL);
		initViews();
	}

	private void initViews() {
		// Passing this as root attaches the inflated children to this layout, so view is this view
		// and the lookups below search its children.
		View view = LayoutInflater.from(context).inflate(R.layout.view_answer_content, this);

		imageView = view.findViewById(R.id.answerc_image);
		richTextView = view.findViewById(R.id.answerc_text);
		titleView = view.findViewById(R.id.answerc_text_title);
		textLayout = view.findViewById(R.id.ll_answerc_text);
		titleLayout = view.findViewById(R.id.ll_answerc_text_title);
		voicesView = view.findViewById(R.id.answerc_voices);
	}

	public void setData(AnswerContentBean bean) {
		// Binds with no share id, image source or title and with image clicks off, so pictures go
		// through imageView.setData.
		bindData(bean, null, null, null, false);
	}

	public void bindData(AnswerContentBean data, String share_id, String imgSrc, String title, boolean imgOnclick) {
		// A null bean changes nothing, so whatever was bound before stays on screen.
		if (data == null) {
			return;
		}
		voicesView.setAutoStop(autoStop);

		if (ValueUtil.isNotEmpty(data.content)) {
			textLayout.setVisibility(View.VISIBLE);
			// The title row only matters when there is body text; with content empty the whole
			// text block, title included, is gone.
			if (ValueUtil.isNotEmpty(data.answerText)) {
				titleLayout.setVisibility(View.VISIBLE);
				titleView.setText(data.answerText);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
			richTextView.setText(data.content);
		} else {
			textLayout.setVisibility(View.GONE);
		}
		if (ValueUtil.isNonEmptyList(data.imageList)) {
			// With imgOnclick true the share id, image source and title travel with the pictures;
			// otherwise only the list is handed over.
			if (imgOnclick) {
				imageView.showPictures(data.imageList, share_id, imgSrc, title, imgOnclick);
			} else {
				imageView.setData(data.imageList);
			}
		} else {
			imageView.setVisibility(View.GONE);
		}
		if (ValueUtil.isNonEmptyList(data.audioList)) {
			voicesView.showVoices(data.audioList, 0L, 0L);
		} else {
			voicesView.setVisibility(View.GONE);
		}
	}
}
