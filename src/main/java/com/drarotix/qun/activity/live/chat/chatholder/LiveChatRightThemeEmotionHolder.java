/*
 * Binds a theme emoticon chat message, held as ChatPhotoData, as a fixed-size square image with an
 * upload indicator while commitedState is 1. initViews looks up the views, computes the square
 * size once and forces both image views to it. bindCommonInfo then runs bindPicture and
 * updateProgress, but only for ChatPhotoData. Image source selection follows the same fallback
 * chain as the photo holder, but the image loads at the fixed size. The progress text changes only
 * when the holder is bound, because nothing here posts updateProgress again.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.live.chat.listener.OnClickPhotoListener;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

public final class LiveChatRightThemeEmotionHolder extends
        LiveChatItemPhotoBaseHolder {

    private RelativeLayout photoContainer;
    private TextView progressText;
    private ImageView sendingImage;
    private AsyncImageView picture;
    private AsyncImageView picture2;
    /**
     * Side length in pixels for both image views; it is 0 until initViews sets it from 90 dp.
     */
    private int size;

    public LiveChatRightThemeEmotionHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Tries, in order, the cached large file, the cached middle file, the middle URL, photoPath,
     * and a cached URL from the first non-empty id among large, middle and small. The current
     * picSrc is kept whenever ImageUtils.isValidImagePath accepts it. picType ends as 1 only if
     * the cached large file passes.
     */
    private void bindPicture(ChatPhotoData photo) {
        // picType: 1 = large picture, 2 = middle picture
        photo.picType = 1;
        String picSrc = CacheImages.getOrCreateImagePath(photo.getIdLargePic());

        if (!ImageUtils.isValidImagePath(picSrc)) {
            picSrc = CacheImages.getOrCreateImagePath(photo.getIdMiddlePic());
            photo.picType = 2;

            if (!ImageUtils.isValidImagePath(picSrc)) {
                picSrc = photo.getMiddlePicUrl();
            }

            // An empty middle URL is replaced by the cached middle path again before the checks
            // below.
            if (!T.isNotEmpty(picSrc)) {
                photo.picType = 2;
                picSrc = CacheImages.getOrCreateImagePath(photo.getIdMiddlePic());
            }
        }

        if (!ImageUtils.isValidImagePath(picSrc)) {
            picSrc = photo.getPhotoPath();

            // With no id set at all, picSrc stays the photoPath value even though it failed the
            // check.
            if (!ImageUtils.isValidImagePath(picSrc)) {
                if (T.isNotEmpty(photo.getIdLargePic())) {
                    picSrc = CqObjectUtils.getCachedImageUrl(photo.getIdLargePic());
                } else if (T.isNotEmpty(photo.getIdMiddlePic())) {
                    picSrc = CqObjectUtils.getCachedImageUrl(photo.getIdMiddlePic());
                } else if (T.isNotEmpty(photo.getIdSmallPic())) {
                    picSrc = CqObjectUtils.getCachedImageUrl(photo.getIdSmallPic());
                }
            }
        }

        // picture is shown only when not sending; picture2 is shown only while sending, and a
        // sending emoticon is loaded into picture2.
        if (picture != null) {
            picture.setVisibility(1 == photo.commitedState ? View.GONE
                    : View.VISIBLE);
        }

        if (picture2 != null) {
            picture2.setVisibility(1 == photo.commitedState ? View.VISIBLE
                    : View.GONE);
        }

        AsyncImageView asyncImageView = null;
        if (1 == photo.commitedState) {
            asyncImageView = picture2;
        } else {
            asyncImageView = picture;
        }

        if (null != asyncImageView) {
            asyncImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads at the fixed size from initViews rather than from the view's layout params;
            // the fourth argument is true only when a dataSource exists and is not selectable.
            asyncImageView.loadWithSize(picSrc, R.drawable.picture_load_bg, 0, dataSource != null && !dataSource.isSelectable(),
                    size, size);
        }
    }

    private void updateProgress() {
        int visibility = (1 == data.commitedState) ? View.VISIBLE
                : View.GONE;

        if (uploadProgress != null) {
            uploadProgress.setVisibility(visibility);
        }

        if (progressText != null) {
            if (visibility == View.VISIBLE) {
                // Progress is looked up by the dataSource status and target, both -1 without a
                // dataSource, plus the message's realSrvId.
                int status = dataSource != null ? dataSource.getStatus() : -1;
                long target = dataSource != null ? dataSource.getTarget() : -1;
                int prg = ChatMgr.getUploadProgress(status, target, data.getRealSrvId());

                Object tagObj = progressText.getTag();
                long oldRealSrvId = tagObj != null ? (long) progressText.getTag() : 0;

                // Capped at 99, so a reported 100, for example, shows as 99% while the message is
                // still in state 1.
                if (prg > 99) {
                    prg = 99;
                }

                // A zero progress writes 0% only when the tag holds another realSrvId or the text
                // is empty, so an earlier value for the same message is kept.
                if (prg <= 0) {
                    if (oldRealSrvId != data.getRealSrvId()) {
                        progressText.setText("0%");
                    } else if (oldRealSrvId == data.getRealSrvId() && !T.isNotEmpty(String.valueOf(progressText.getText()))) {
                        progressText.setText("0%");
                    }
                } else {
                    progressText.setText(String.format(Locale.ENGLISH, "%d%%", prg));
                }

                // The realSrvId is stored as the tag, autoboxed to Long, for the comparison above
                // on the next bind.
                if (oldRealSrvId != data.getRealSrvId()) {
                    progressText.setTag(data.getRealSrvId());
                }
            }

            progressText.setVisibility(visibility);
        }

        if (sendingImage != null) {
            sendingImage.setVisibility(visibility);
        }
    }

    @Override
    protected void onBindNormal() {
        super.onBindNormal();
    }

    @Override
    protected void bindCommonInfo() {
        super.bindCommonInfo();

        if (data instanceof ChatPhotoData) {
            ChatPhotoData photo = (ChatPhotoData) data;
            bindPicture(photo);
            updateProgress();
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        photoContainer = itemView.findViewById(R.id.rl_photo_container);
        uploadProgress = itemView.findViewById(R.id.msg_upload_progress);
        progressText = itemView.findViewById(R.id.tv_msg_progress);
        sendingImage = itemView.findViewById(R.id.iv_sending_pic);
        picture = itemView.findViewById(R.id.msg_show_picture);
        picture2 = itemView.findViewById(R.id.msg_show_picture2);

        // Computed only on the first call, since later calls find a positive size.
        if (size <= 0) {
            size = DensityUtil.dip2px(itemView.getContext(), 90.0F);
        }

        // picture and picture2 must both exist in the layout, because their params are read
        // without a null check; the params are rewritten only when they are not already size by
        // size.
        ViewGroup.LayoutParams pic2Params = picture2.getLayoutParams();
        if(pic2Params.width != size || pic2Params.height != size) {
            pic2Params.width = size;
            pic2Params.height = size;
            picture2.setLayoutParams(pic2Params);
        }

        ViewGroup.LayoutParams picParams = picture.getLayoutParams();
        if(picParams.width != size || picParams.height != size) {
            picParams.width = size;
            picParams.height = size;
            picture.setLayoutParams(picParams);
        }

        if (photoContainer != null) {
            // Clicks reach the listener only if one was set and the data is a ChatPhotoData; long
            // clicks are handled by this holder.
            photoContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mIPhotoListener != null && data instanceof ChatPhotoData) {
                        mIPhotoListener.onPhotoClick(v, (ChatPhotoData) data);
                    }
                }
            });
            photoContainer.setOnLongClickListener(this);
        }
    }

    public void setOnClickPhotoListener(OnClickPhotoListener listener) {
        mIPhotoListener = listener;
    }
}
