/*
 * Shows a stem's text, optional title, pictures and audio from a StemContentBean inside a vertical
 * LinearLayout that inflates its own layout. All constructors chain to the three-argument one,
 * which sets the orientation and then runs initView to look up the child views. setDada uses those
 * references, so it only works after construction. The video block is found and hidden at startup,
 * and setDada never shows it again.
 */
package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.StemContentBean;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.horizontalSscrollviewImageView.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

public class StemContentView extends LinearLayout {

	private final Context context;

	private TextView titleText;
	private TextView contentText;

	/** 图片 */
	private MorePicturesView morePicturesView;
	/** 音频 */
	private WeiboVoicesView voicesView;

	private AsyncImageView videoImage;
	private ImageView videoIcon;
	private ImageView closeButton;


	private ViewGroup videoContainer;

	private LinearLayout titleLayout;
	private LinearLayout contentLayout;

	public StemContentView(Context context) {
		this(context, null);
	}

	public StemContentView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public StemContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setOrientation(VERTICAL);
		initView();
	}

	/**
	 * Inflating with this as root attaches the layout's children directly to this view. The video
	 * sub-views are looked up inside the included container, and both the container and its close
	 * button start hidden.
	 */
	private void initView() {

		final View view = LayoutInflater.from(context).inflate(R.layout.view_stem_content, this);

		contentText = view.findViewById(R.id.stemc_text);
		titleText = view.findViewById(R.id.stemc_text_title);
		contentLayout = view.findViewById(R.id.ll_stemc_text);
		titleLayout = view.findViewById(R.id.ll_stemc_text_title);

		voicesView = view.findViewById(R.id.stemc_voices);

		videoContainer = view.findViewById(R.id.stemc_include_video);
		videoImage = videoContainer.findViewById(R.id.videoimage);
		videoIcon = videoContainer.findViewById(R.id.ie_video_icon);
		closeButton = videoContainer.findViewById(R.id.ib_close);

		closeButton.setVisibility(GONE);
		videoContainer.setVisibility(GONE);

		morePicturesView = view.findViewById(R.id.stemc_image);

	}

	/**
	 * The title is only looked at when content is non-empty. With content "abc" and an empty
	 * title, the content row shows and the title row is hidden. With empty content, only the
	 * content row is set to GONE, and the title row keeps whatever visibility it had.
	 */
	public void setDada(@NonNull StemContentBean data) {
		if (data == null) {
			return;
		}

		if (T.isNotEmpty(data.content)) {
			contentLayout.setVisibility(VISIBLE);
			if (T.isNotEmpty(data.contentTitle)) {
				titleLayout.setVisibility(VISIBLE);
				titleText.setText(data.contentTitle);
			} else {
				titleLayout.setVisibility(GONE);
			}
			contentText.setText(data.content);
		} else {
			contentLayout.setVisibility(GONE);
		}

		/***
		 * 加载图片
		 */
		if (T.hasItems(data.imageList)) {
			// Reached only when the image list has items; an empty or missing list hides the
			// picture strip instead.
			morePicturesView.setData(data.imageList);
		} else {
			morePicturesView.setVisibility(GONE);
		}


		/***
		 * 加载音频
		 */

		if (T.hasItems(data.audioList)) {
			// Audio is handed over with both numeric arguments set to 0L; an empty or missing
			// audio list hides the voices view instead.
			voicesView.showVoices(data.audioList, 0L, 0L);
		} else {
			voicesView.setVisibility(GONE);
		}

	}
}
