/*
 * Displays a theme emotion message as a square image of 90dp. It picks the image source with the
 * same fallback chain as LiveChatLeftPhotoHolder, but unlike that holder it never calls
 * applyPhotoSize. initViews fixes the view size and wires the container's tap and long-press
 * handling. Each bind only loads the image, and taps are forwarded to the photo listener.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.listener.OnClickPhotoListener;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

public final class LiveChatLeftThemeEmotionHolder extends LiveChatItemPhotoBaseHolder implements View.OnClickListener {

    private AsyncImageView aivEmotion;
    /**
     * Stays 0 until the first initViews; after that it is the size in pixels used for both the
     * view and the load.
     */
    private int mEmotionSize;

    public LiveChatLeftThemeEmotionHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Held only as a local, since it is needed just to attach the listeners.
        RelativeLayout rlPhotoContainer = itemView.findViewById(R.id.rl_photo_container);
        aivEmotion = itemView.findViewById(R.id.msg_show_picture);

        // The guard means the dp conversion runs only the first time initViews runs on this
        // instance.
        if (mEmotionSize <= 0) {
            mEmotionSize = DensityUtil.dpToPx(itemView.getContext(), 90);
        }

        // The size is fixed once here, so different emotions never resize the view.
        ViewGroup.LayoutParams layoutParams = aivEmotion.getLayoutParams();
        layoutParams.width = layoutParams.height = mEmotionSize;
        aivEmotion.setLayoutParams(layoutParams);

        if (rlPhotoContainer != null) {
            rlPhotoContainer.setOnClickListener(this);
            rlPhotoContainer.setOnLongClickListener(this);
        }
    }

    public void setPhotoListener(OnClickPhotoListener listener) {
        mIPhotoListener = listener;
    }

    @Override
    protected void bindCommonInfo() {
        super.bindCommonInfo();
        if (data instanceof ChatPhotoData) {
            loadEmotion((ChatPhotoData) data);
        }
    }

    @Override
    protected void onBindNormal() {
        // Adds nothing to the base behavior; listeners were set in initViews.
        super.onBindNormal();
    }

    /**
     * Same chain as loadPhoto: the large cached path gives picType 1, and any fallback sets
     * picType 2 on the shared data item.
     */
    private void loadEmotion(ChatPhotoData data) {
        data.picType = 1;
        String imgPath = CacheImages.getOrCreateImagePath(data.getIdLargePic());
        if (!ImageUtils.isValidImagePath(imgPath)) {
            imgPath = CacheImages.getOrCreateImagePath(data.getIdMiddlePic());
            data.picType = 2;
            if (!ImageUtils.isValidImagePath(imgPath)) {
                imgPath = data.getMiddlePicUrl();
            }
            if (!T.isNotEmpty(imgPath)) {
                data.picType = 2;
                imgPath = CacheImages.getOrCreateImagePath(data.getIdMiddlePic());
            }
        }
        // If every path is rejected, the first non-empty large, middle or small ID gives a cached
        // URL; with no IDs, the last rejected value is loaded.
        if (!ImageUtils.isValidImagePath(imgPath)) {
            imgPath = data.getPhotoPath();
            if (!ImageUtils.isValidImagePath(imgPath)) {
                if (T.isNotEmpty(data.getIdLargePic())) {
                    imgPath = CqObjectUtils.getCachedImageUrl(data.getIdLargePic());
                } else if (T.isNotEmpty(data.getIdMiddlePic())) {
                    imgPath = CqObjectUtils.getCachedImageUrl(data.getIdMiddlePic());
                } else if (T.isNotEmpty(data.getIdSmallPic())) {
                    imgPath = CqObjectUtils.getCachedImageUrl(data.getIdSmallPic());
                }
            }
        }

        // The image is requested at the fixed emotion size in both dimensions, whatever the
        // source's resolution.
        aivEmotion.loadWithSize(imgPath, R.drawable.picture_load_bg, 0,
                dataSource != null && !dataSource.isSelectable(),
                mEmotionSize, mEmotionSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo_container:
                // Forwards the tapped container and the item, only when a listener is set and the
                // data is a photo message.
                if (mIPhotoListener != null && data instanceof ChatPhotoData) {
                    mIPhotoListener.onPhotoClick(v, (ChatPhotoData) data);
                }
                break;
        }
    }

}
