/*
 * Displays a received photo message. It picks the best image source available, sizes the view with
 * applyPhotoSize, and loads the image center-cropped at that size. initViews hides the foreground
 * overlay and wires taps and long presses on the photo container. bindCommonInfo runs loadPhoto
 * for ChatPhotoData, and onClick hands the tapped view and the item to the photo listener.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.listener.OnClickPhotoListener;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

public final class LiveChatLeftPhotoHolder extends LiveChatItemPhotoBaseHolder implements View.OnClickListener {
    private RelativeLayout rlPhotoContainer;
    private View viewForeground;
    private AsyncImageView aivPhoto;

    public LiveChatLeftPhotoHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        rlPhotoContainer = itemView.findViewById(R.id.rl_photo_container);
        viewForeground = itemView.findViewById(R.id.v_foreground);
        // The foreground overlay is hidden once here, and nothing else in this holder shows it
        // again.
        viewForeground.setVisibility(View.GONE);
        aivPhoto = itemView.findViewById(R.id.msg_show_picture);

        // The layout may lack the container, in which case no tap or long-press handling is wired.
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
            loadPhoto((ChatPhotoData) data);
        }
    }

    @Override
    protected void onBindNormal() {
        // Adds nothing to the base behavior; listeners were already attached in initViews.
        super.onBindNormal();
    }

    /**
     * Sources are tried in this order: the cached path for the large picture, the cached path for
     * the middle one, the middle URL, and the cached middle path again if that URL is empty.
     * picType is written on the data item itself: it is 1 if the large path is kept, and 2 once
     * the fallback starts, even when a later step picks another source.
     */
    private void loadPhoto(ChatPhotoData data) {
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
        // A candidate that isValidImagePath rejects falls back to the local photo path, and then
        // to a cached URL for the first non-empty large, middle or small ID. If all IDs are empty,
        // imgPath keeps the last value that was rejected.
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

        // The view's own layout params are changed in place, then set again so the view requests a
        // new layout with the computed size.
        ViewGroup.LayoutParams layoutParams = aivPhoto.getLayoutParams();
        applyPhotoSize(data, layoutParams);
        aivPhoto.setLayoutParams(layoutParams);
        aivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The boolean argument is true only when a data source exists and is not selectable. The
        // load size matches the computed view size.
        aivPhoto.loadWithSize(imgPath, R.drawable.picture_load_bg, 0,
                dataSource != null && !dataSource.isSelectable(),
                layoutParams.width, layoutParams.height);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo_container:
                // Uses the data field at click time and passes the tapped container view along
                // with the item.
                if (mIPhotoListener != null && data instanceof ChatPhotoData) {
                    mIPhotoListener.onPhotoClick(v, (ChatPhotoData) data);
                }
                break;
        }
    }

}
