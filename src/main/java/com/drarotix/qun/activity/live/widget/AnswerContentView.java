/*
 * Displays one subjective answer: optional title and text, a picture strip and a list of voice
 * clips, all inflated from view_answer_content into this vertical layout. Callers bind data
 * through setDada or bindData. Each of the three sections is shown or hidden by whether its data
 * is empty. setAutoStop sets a flag that is copied to the voice view only at bind time.
 */
package com.drarotix.qun.activity.live.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.model.AnswerContentBean;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.horizontalSscrollviewImageView.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

/**
 * 答案-主观问题的文字和图片以及附件展示view
 */

public class AnswerContentView extends LinearLayout {

    private final Context context;
    private MorePicturesView imageView;
    private TextView contentText;
    private TextView titleText;
    private LinearLayout contentLayout;
    private LinearLayout titleLayout;
    private WeiboVoicesView voicesView;
    /**
     * Copied into voicesView only when bindData runs, so setAutoStop has to be called before
     * binding for it to take effect.
     */
    private boolean autoStop = false;

    public AnswerContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);

        initViews();
    }

    public AnswerContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout's views directly to this
        // LinearLayout, so findViewById on rootView searches this view's own children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_answer_content, this);
        imageView = rootView.findViewById(R.id.answerc_image);
        contentText = rootView.findViewById(R.id.answerc_text);
        titleText = rootView.findViewById(R.id.answerc_text_title);
        contentLayout = rootView.findViewById(R.id.ll_answerc_text);
        titleLayout = rootView.findViewById(R.id.ll_answerc_text_title);
        voicesView = rootView.findViewById(R.id.answerc_voices);
    }

    /**
     * 绑定主观答案
     */
    public void setDada(@NonNull AnswerContentBean data) {
        // Passes null ids and singleFlag false, so pictures always take the setData path.
        bindData(data, null, null, null, false);
    }

    /**
     * 绑定主观答案
     */
    public void bindData(@NonNull AnswerContentBean data, String qunId, String qid, String type, boolean singleFlag) {
        // Guards callers that pass null despite the @NonNull annotation; nothing is changed in
        // that case.
        if (data == null) {
            return;
        }

        voicesView.setAutoStop(autoStop);
        if (T.isNotEmpty(data.content)) {
            contentLayout.setVisibility(View.VISIBLE);
            // The title row is considered only when there is content text. With empty content, the
            // whole block is hidden even if a title exists.
            if (T.isNotEmpty(data.contentTitle)) {
                titleLayout.setVisibility(View.VISIBLE);
                titleText.setText(data.contentTitle);
            } else {
                titleLayout.setVisibility(View.GONE);
            }

            contentText.setText(data.content);
        }else{
            contentLayout.setVisibility(View.GONE);
        }

        // With singleFlag the picture view also receives qunId, qid and type through setPictures;
        // otherwise it gets only the image list.
        if (T.isNotEmpty(data.imageList)) {
            if (singleFlag){
                imageView.setPictures(data.imageList, qunId, qid, type, singleFlag);
            }else {
                imageView.setData(data.imageList);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (T.isNotEmpty(data.audioList)) {
            voicesView.showVoices(data.audioList, 0L, 0L);
        } else {
            // The empty branches only hide views; none of the sections is made visible again here
            // except the text block.
            voicesView.setVisibility(View.GONE);
        }
    }

    /**
     * 播放音频是否需要自动停掉
     */
    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

}
