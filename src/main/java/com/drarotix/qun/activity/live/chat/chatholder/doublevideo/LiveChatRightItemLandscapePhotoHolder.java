/*
 * Binds a photo message sent from the right side of the landscape live chat list and shows its
 * upload state. findViews looks up the container, the two picture views, the progress widgets, the
 * sending placeholder and the fail icon, some of them into fields the parent declares. bindView
 * first lets the parent bind, then bindPhoto picks an image path and shows it in one of the two
 * picture views, sized by the inherited applyPhotoSize. updateSendState then reads commitedState
 * again: state 1 shows the progress bar, a percentage and the sending placeholder, and state 2
 * shows the fail icon. Container clicks go to the listener passed to setPhotoClickListener.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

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
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

/**
 * 默认图片（视频直播聊天列表右边条目horizontal phone）
 *
 */
public final class LiveChatRightItemLandscapePhotoHolder extends LiveChatItemLandscapePhotoHolder {
    /**
     * View----------- start -----------
     */
    private RelativeLayout photoContainer;

    /**
     * Shows the percentage while commitedState is 1; its view tag holds the server id of the
     * message whose progress it last displayed.
     */
    private TextView progressText;
    private AsyncImageView sendingPicture;
    private View foregroundView;

    /**
     * Two picture views exist so that state 1 draws into uploadingPicture and every other state
     * into normalPicture; bindPhoto shows exactly one of them.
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


    public LiveChatRightItemLandscapePhotoHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public void setPhotoClickListener(OnClickPhotoListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    @Override
    public void findViews() {
        super.findViews();
        photoContainer = itemView.findViewById(R.id.rl_photo_container);

        // progressBar and sendFailIcon are fields the parent declares; this holder fills them from
        // its own layout ids.
        progressBar = itemView.findViewById(R.id.msg_upload_progress);
        progressText = itemView.findViewById(R.id.tv_msg_progress);
        sendingPicture = itemView.findViewById(R.id.iv_sending_pic);
        foregroundView =  itemView.findViewById(R.id.v_foreground);
        // Hidden once here when views are looked up; no other method in this class changes its
        // visibility.
        foregroundView.setVisibility(View.GONE);

        normalPicture = itemView.findViewById(R.id.msg_show_picture);
        uploadingPicture = itemView.findViewById(R.id.msg_show_picture2);

        sendFailIcon = itemView.findViewById(R.id.iv_send_fail);

        if (null != photoContainer) {
            photoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens until a listener is set or when the bound data is not a
                    // photo; the long click below goes to the parent's handler.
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
     * Resolves the path with the same fallback chain as the theme-emotion holders, mutating
     * picType on the item: 1 if the cached large image is valid, 2 once the middle fallback is
     * taken. Unlike them, it sizes the view from the item rather than a fixed square.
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

        // The two views toggle opposite each other on commitedState, so a recycled holder never
        // shows both pictures.
        if (null != normalPicture) {
            normalPicture.setVisibility(1 == item.commitedState ? View.GONE : View.VISIBLE);
        }
        if (null != uploadingPicture) {
            uploadingPicture.setVisibility(1 != item.commitedState ? View.GONE : View.VISIBLE);
        }

        // applyPhotoSize fills the existing layout params from the item before they are set back,
        // and loadWithSize then receives those same width and height, so the decoded image matches
        // the laid-out view.
        AsyncImageView pictureView = 1 == item.commitedState ? uploadingPicture : normalPicture;
        if (null != pictureView) {
            ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
            applyPhotoSize(item, layoutParams);
            pictureView.setLayoutParams(layoutParams);

            pictureView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Unlike the theme-emotion holders, this passes 8dp converted to pixels as the third
            // argument.
            pictureView.loadWithSize(path, R.drawable.picture_load_bg, DensityUtil.dip2px(itemView.getContext(), 8.0f),
                    !dataSource.isSelectable(), layoutParams.width, layoutParams.height);
        }
    }

    /**
     * Must run after bindPhoto because both read commitedState from the same bound item; every
     * widget it touches is set to visible or gone on each call, so a recycled holder keeps nothing
     * from the previous message.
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
                // The tag tells whether this view is still showing the same message; with no tag
                // lastId stays 0.
                Object lastRealId = progressText.getTag();
                long lastId = 0;
                if (null != lastRealId) {
                    lastId = (long) lastRealId;
                }
                // Caps the displayed value at 99, so an upload still in state 1 never reads 100%;
                // for example 150 becomes "99%", while 42 becomes "42%".
                progress = progress > 99 ? 99 : progress;
                // A zero or negative progress resets the text to "0%" only for a newly bound
                // message or an empty label, so re-binding the same message keeps the last
                // percentage it showed instead of dropping back to zero.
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
                // The id is stored only when it changes, which is what the lastId comparison above
                // relies on next time.
                if (lastId != realId) {
                    progressText.setTag(realId);
                }
            }
            progressText.setVisibility(isSending ? View.VISIBLE : View.GONE);
        }
        isSending = 1 == chatData.commitedState;
        if (isSending) {
            if (null != sendingPicture) {
                int w = sendingPicture.getWidth();
                // The placeholder is square with a side of half the role type value, falling back
                // to a quarter of the screen width when that is not positive; with role type 0 on
                // a 1080-pixel-wide screen the side is 1080 / 4 = 270.
                int size = dataSource.getRoleType() / 2;
                if (size <= 0) {
                    size = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
                }
                sendingPicture.setPictureAndRadius("", R.drawable.chat_sending_pic, 8);
                // getWidth is 0 before the first layout, so the params are set on the first bind
                // and skipped once the laid-out width already equals the target.
                if (w != size) {
                    ViewGroup.LayoutParams layoutParams = sendingPicture.getLayoutParams();
                    layoutParams.width = size;
                    layoutParams.height = size;
                    sendingPicture.setLayoutParams(layoutParams);
                }
                sendingPicture.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != sendingPicture) {
                sendingPicture.setVisibility(View.GONE);
            }
        }

        // State 2 alone shows the fail icon; states 1 and 2 therefore never show the progress
        // widgets and the fail icon together.
        if (null != sendFailIcon) {
            sendFailIcon.setVisibility(2 == chatData.commitedState ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Photo binding and send state apply only to ChatPhotoData; other data keeps what the
        // parent bound.
        if (chatData instanceof ChatPhotoData) {
            ChatPhotoData photoData = (ChatPhotoData) chatData;
            bindPhoto(photoData);
            updateSendState();
        }

    }

}
