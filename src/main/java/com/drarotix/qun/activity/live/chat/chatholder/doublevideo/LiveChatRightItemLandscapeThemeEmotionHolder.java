/*
 * Binds a theme-emotion photo message on the right side of the landscape live chat list and shows
 * its upload state. findViews looks up the container, two picture views, the progress widgets, the
 * sending placeholder and the fail icon, filling some parent-declared fields, and fixes a square
 * image size. bindView lets the parent bind, then bindPhoto resolves a path and loads it into
 * whichever picture view matches commitedState, and updateSendState shows the progress bar,
 * percentage and placeholder for state 1 and the fail icon for state 2. Container clicks go to the
 * listener passed to setPhotoClickListener.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.view.View;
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

/**
 * 主题表情（视频直播聊天列表右边条目horizontal phone）
 *
 */
public final class LiveChatRightItemLandscapeThemeEmotionHolder extends LiveChatItemLandscapePhotoHolder {
    /**
     * View----------- start -----------
     */
    private TextView progressText;
    /**
     * Only its visibility is changed here; unlike the right photo holder, its size and drawable
     * come from the layout.
     */
    private AsyncImageView sendingPicture;

    /**
     * State 1 draws into uploadingPicture and every other state into normalPicture; bindPhoto
     * shows only the one in use.
     */
    private AsyncImageView normalPicture;
    private AsyncImageView uploadingPicture;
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

    public LiveChatRightItemLandscapeThemeEmotionHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void setPhotoClickListener(OnClickPhotoListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    @Override
    public void findViews() {
        super.findViews();

        RelativeLayout photoContainer = itemView.findViewById(R.id.rl_photo_container);
        progressBar = itemView.findViewById(R.id.msg_upload_progress);
        progressText = itemView.findViewById(R.id.tv_msg_progress);
        sendingPicture = itemView.findViewById(R.id.iv_sending_pic);

        normalPicture = itemView.findViewById(R.id.msg_show_picture);
        uploadingPicture = itemView.findViewById(R.id.msg_show_picture2);

        sendFailIcon = itemView.findViewById(R.id.iv_send_fail);

        // imageSize starts at 0, so 90dp is converted to pixels once and reused by every later
        // bind as both width and height.
        if (imageSize <= 0) {
            imageSize = DensityUtil.dip2px(itemView.getContext(), 90.0f);
        }

        if (null != photoContainer) {
            photoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != photoClickListener && chatData instanceof ChatPhotoData) {
                        photoClickListener.onPhotoClick(view, (ChatPhotoData) chatData);
                    }
                }
            });

            photoContainer.setOnLongClickListener(this);
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    /**
     * Uses the same path fallback as the other photo holders and mutates picType on the item the
     * same way: 1 if the cached large image is valid, 2 once the middle fallback is taken.
     */
    private void bindPhoto(ChatPhotoData item) {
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

        // The two views toggle opposite each other on commitedState so a recycled holder shows
        // only one picture.
        if (null != normalPicture) {
            normalPicture.setVisibility(1 == item.commitedState ? View.GONE : View.VISIBLE);
        }
        if (null != uploadingPicture) {
            uploadingPicture.setVisibility(1 != item.commitedState ? View.GONE : View.VISIBLE);
        }

        AsyncImageView pictureView = 1 == item.commitedState ? uploadingPicture : normalPicture;
        if (null != pictureView) {
            pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads at the fixed square size; the boolean is true only when dataSource exists and
            // is not selectable.
            pictureView.loadWithSize(path, R.drawable.picture_load_bg, 0,
                    null != dataSource && !dataSource.isSelectable(), imageSize, imageSize);
        }
    }

    /**
     * Runs after bindPhoto in bindView and resets the visibility of every send widget it finds, so
     * nothing from a previously bound message stays on screen.
     */
    private void updateSendState() {
        boolean isSending = 1 == chatData.commitedState;

        if (null != progressBar) {
            progressBar.setVisibility(isSending ? View.VISIBLE : View.GONE);
        }
        if (null != progressText) {
            if (isSending) {
                long realId = chatData.getRealSrvId();
                int progress = ChatMgr.getUploadProgress(dataSource.getStatus(), dataSource.getTarget(), realId);
                // The tag holds the server id last shown; a zero or negative progress resets the
                // text to "0%" only for a different message or an empty label, so re-binding the
                // same message keeps its last percentage.
                Object lastRealId = progressText.getTag();
                long lastId = 0;
                if (null != lastRealId) {
                    lastId = (long) lastRealId;
                }
                // Caps progress at 99, so 150 shows "99%" and 42 shows "42%".
                progress = progress > 99 ? 99 : progress;
                if (progress <= 0) {
                    if (lastId != realId) {
                        progressText.setText("0%");
                    } else {
                        String progressStr = String.valueOf(progressText.getText());
                        if (!T.isNotEmpty(progressStr)) {
                            progressText.setText("0%");
                        }
                    }
                } else {
                    String progressStr = String.format(Locale.ENGLISH, "%d%%", progress);
                    progressText.setText(progressStr);
                }
                if (lastId != realId) {
                    progressText.setTag(realId);
                }
            }
            progressText.setVisibility(isSending ? View.VISIBLE : View.GONE);
        }
        // The placeholder simply follows state 1; its size is left to the layout.
        if (null != sendingPicture) {
            sendingPicture.setVisibility(isSending ? View.VISIBLE : View.GONE);
        }
        if (null != sendFailIcon) {
            sendFailIcon.setVisibility(2 == chatData.commitedState ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Only ChatPhotoData gets a picture and send state; other data keeps what the parent
        // bound.
        if (chatData instanceof ChatPhotoData) {
            ChatPhotoData photoData = (ChatPhotoData) chatData;
            bindPhoto(photoData);
            updateSendState();
        }
    }
}
