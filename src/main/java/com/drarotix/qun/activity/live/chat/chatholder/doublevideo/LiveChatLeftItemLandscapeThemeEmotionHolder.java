/*
 * Binds a theme-emotion photo message on the left side of the landscape live chat list. findViews
 * looks up the photo container and image, sends the container's clicks to this holder and its long
 * clicks to the handler the parent type supplies, and fixes one square target size. bindView lets
 * the parent bind first, then resolves a single image path from the ChatPhotoData and loads it at
 * that size. A click on the container is handed, with the bound photo data, to the listener set
 * through setPhotoClickListener.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 主题表情（视频直播聊天列表左边条目horizontal phone）
 *
 */
public final class LiveChatLeftItemLandscapeThemeEmotionHolder extends LiveChatItemLandscapePhotoHolder implements View.OnClickListener {
    /**
     * View----------- start -----------
     */
    private AsyncImageView photoView;
    /**
     * View----------- end -----------
     */

    /**
     * Listener----------- start -----------
     */
    private OnClickPhotoListener photoClickListener;
    /**
     * Listener----------- end -----------
     */

    private int imageSize;

    public LiveChatLeftItemLandscapeThemeEmotionHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();

        RelativeLayout photoContainer = itemView.findViewById(R.id.rl_photo_container);
        photoView = itemView.findViewById(R.id.msg_show_picture);
        if (null != photoContainer) {
            photoContainer.setOnClickListener(this);
            photoContainer.setOnLongClickListener(this);
        }

        // imageSize starts at 0, so the 90dp-to-pixel conversion runs only on the first findViews;
        // after that the stored value is kept and every load uses the same width and height.
        if (imageSize <= 0) {
            imageSize = DensityUtil.dip2px(itemView.getContext(), 90.0f);
        }
    }

    public void setPhotoClickListener(OnClickPhotoListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    /**
     * Tries paths in order: the cached large image, then the cached middle image or the middle
     * picture URL, then the item's photo path, and last a cached-image URL from the first
     * non-empty large, middle or small id. This mutates the item: picType stays 1 when the large
     * cache path passes isValidImagePath and becomes 2 once the middle fallback is taken.
     */
    private void loadPhoto(ChatPhotoData item) {
        item.picType = 1;
        String path = CacheImages.getOrCreateImagePath(item.getIdLargePic());
        if (!ImageUtils.isValidImagePath(path)) {
            path = CacheImages.getOrCreateImagePath(item.getIdMiddlePic());
            item.picType = 2;
            if (!ImageUtils.isValidImagePath(path)) {
                path = item.getMiddlePicUrl();
            }
            if (!T.isNotEmpty(path)) {
                item.picType = 2;
                path = CacheImages.getOrCreateImagePath(item.getIdMiddlePic());
            }
        }

        if (!ImageUtils.isValidImagePath(path)) {
            path = item.getPhotoPath();
            if (!ImageUtils.isValidImagePath(path)) {
                if (T.isNotEmpty(item.getIdLargePic())) {
                    path = CqObjectUtils.getCachedImageUrl(item.getIdLargePic());
                } else if (T.isNotEmpty(item.getIdMiddlePic())) {
                    path = CqObjectUtils.getCachedImageUrl(item.getIdMiddlePic());
                } else if (T.isNotEmpty(item.getIdSmallPic())) {
                    path = CqObjectUtils.getCachedImageUrl(item.getIdSmallPic());
                }
            }
        }

        if (null != photoView) {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The third argument is 0 here, and the boolean is true only when dataSource exists
            // and is not selectable.
            photoView.loadWithSize(path, R.drawable.picture_load_bg, 0, null != dataSource && !dataSource.isSelectable(), imageSize, imageSize);
        }
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Only ChatPhotoData gets an image; any other data keeps what the parent bound.
        if (chatData instanceof ChatPhotoData) {
            ChatPhotoData photoData = (ChatPhotoData) chatData;
            loadPhoto(photoData);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_photo_container:
                // Clicks are dropped until a listener has been set or when the bound data is not a
                // photo.
                if (null != photoClickListener && chatData instanceof ChatPhotoData) {
                    photoClickListener.onPhotoClick(view, (ChatPhotoData) chatData);
                }
                break;
        }
    }
}
