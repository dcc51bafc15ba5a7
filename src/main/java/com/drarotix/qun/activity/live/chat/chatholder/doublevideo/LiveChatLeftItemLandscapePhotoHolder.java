/*
 * Left-side landscape photo holder that adds the picture to the sender line drawn by
 * LiveChatItemLandscapePhotoHolder. findViews looks up the photo container, the foreground overlay
 * and the image view, and wires the container's clicks. bindView picks an image source, sizes the
 * image view with applyPhotoSize and loads it. Taps on the container go to an OnClickPhotoListener
 * set through setPhotoListener.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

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
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

public final class LiveChatLeftItemLandscapePhotoHolder extends LiveChatItemLandscapePhotoHolder implements View.OnClickListener{

    private RelativeLayout photoContainer;
    private View foregroundView;
    private AsyncImageView photoView;

    private OnClickPhotoListener photoListener;

    public LiveChatLeftItemLandscapePhotoHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    @Override
    protected void bindView() {
        super.bindView();
        // The picture is loaded only for ChatPhotoData; other data show just the name line.
        if (chatData instanceof ChatPhotoData) {
            loadPhoto((ChatPhotoData) chatData);
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        photoContainer = itemView.findViewById(R.id.rl_photo_container);
        foregroundView = itemView.findViewById(R.id.v_foreground);
        photoView = itemView.findViewById(R.id.msg_show_picture);
        // The foreground overlay is hidden on every lookup.
        foregroundView.setVisibility(View.GONE);
        // Click and long click are wired only when the layout contains the container.
        if (photoContainer != null) {
            photoContainer.setOnClickListener(this);
            photoContainer.setOnLongClickListener(this);
        }

    }

    public void setPhotoListener(OnClickPhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    @Override
    public void onClick(View v) {
        // Only the container's id is handled, and nothing happens until a listener is set.
        if (v.getId() == R.id.rl_photo_container) {
            if (photoListener != null && chatData instanceof ChatPhotoData) {
                photoListener.onPhotoClick(v, (ChatPhotoData) chatData);
            }
        }
    }

    private void loadPhoto(final ChatPhotoData data) {
        // Source order: the cached large file (picType 1), the cached middle file (picType 2), the
        // middle picture URL, and, if that is empty, the cached middle path again. If the result
        // still fails isValidImagePath, getPhotoPath is tried, then a cached image URL from the
        // first non-empty large, middle or small id. picType stays 2 once the large file is
        // rejected, whatever the later steps pick.
        data.picType = 1;
        String photoPath = CacheImages.getOrCreateImagePath(data.getIdLargePic());
        if (!ImageUtils.isValidImagePath(photoPath)) {
            photoPath = CacheImages.getOrCreateImagePath(data.getIdMiddlePic());
            data.picType = 2;
            if (!ImageUtils.isValidImagePath(photoPath)) {
                photoPath = data.getMiddlePicUrl();
            }
            if (!T.isNotEmpty(photoPath)) {
                data.picType = 2;
                photoPath = CacheImages.getOrCreateImagePath(data.getIdMiddlePic());
            }
        }
        if (!ImageUtils.isValidImagePath(photoPath)) {
            photoPath = data.getPhotoPath();
            if (!ImageUtils.isValidImagePath(photoPath)) {
                if (T.isNotEmpty(data.getIdLargePic())) {
                    photoPath = CqObjectUtils.getCachedImageUrl(data.getIdLargePic());
                } else if (T.isNotEmpty(data.getIdMiddlePic())) {
                    photoPath = CqObjectUtils.getCachedImageUrl(data.getIdMiddlePic());
                } else if (T.isNotEmpty(data.getIdSmallPic())) {
                    photoPath = CqObjectUtils.getCachedImageUrl(data.getIdSmallPic());
                }
            }
        }


        // Sizing runs before setLayoutParams and the load, so the load is given the new width and
        // height.
        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        applyPhotoSize(data, layoutParams);
        photoView.setLayoutParams(layoutParams);

        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photoView.loadWithSize(photoPath, R.drawable.picture_load_bg, DensityUtil.dip2px(itemView.getContext(),8), !dataSource.isSelectable(), layoutParams.width, layoutParams.height);
    }

}
