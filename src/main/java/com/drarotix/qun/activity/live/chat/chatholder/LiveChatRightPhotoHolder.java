/*
 * Binds a photo chat message to its item view: it chooses an image source and shows upload
 * progress while the message's commitedState is 1. initViews must run first to look up the views
 * and attach click handlers. bindCommonInfo then calls bindPicture and updateProgress, but only
 * for ChatPhotoData. bindPicture picks one of two image views by commitedState and loads the image
 * at the size applyPhotoSize sets. While commitedState is 1, updateProgress reposts itself through
 * refreshTask every 500 ms, so the percentage text keeps polling ChatMgr until a run finds the
 * state is no longer 1.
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
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.room.subqun.SubQunBean;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Locale;

public final class LiveChatRightPhotoHolder extends
        LiveChatItemPhotoBaseHolder {

    private RelativeLayout photoContainer;
    private TextView progressText;
    private ImageView sendingImage;
    /**
     * picture is shown when commitedState is not 1 and picture2 when it is; only the shown view
     * receives the image.
     */
    private AsyncImageView picture;
    private AsyncImageView picture2;
    private View foreground;

    public LiveChatRightPhotoHolder(Context context, View itemView) {
        super(context, itemView);
    }

    // re-runs the progress update while the photo is being sent
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshHolder(LiveChatRightPhotoHolder.this);
        }
    };

    /**
     * refreshTask calls this static entry; it runs updateProgress on the given holder, which posts
     * the task again if the message is still sending.
     */
    static void refreshHolder(LiveChatRightPhotoHolder holder) {
        holder.updateProgress();
    }

    /**
     * Resolves picSrc through a chain of fallbacks: cached large file, cached middle file, middle
     * URL, photoPath, then a cached URL for the first non-empty id among large, middle and small.
     * Each step replaces picSrc only when ImageUtils.isValidImagePath rejects the current value.
     * picType stays 1 only if the cached large file passes the first check; otherwise it is 2.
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

            // If no id is set at all, picSrc keeps the photoPath value even though it failed the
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

        if (picture != null) {
            picture.setVisibility(1 == photo.commitedState ? View.GONE
                    : View.VISIBLE);
        }

        if (picture2 != null) {
            picture2.setVisibility(1 == photo.commitedState ? View.VISIBLE
                    : View.GONE);
        }

        // Picks the same view made visible above; for example, commitedState 1 loads into picture2
        // and leaves picture hidden.
        AsyncImageView img = null;
        if (1 == photo.commitedState) {
            img = picture2;
        } else {
            img = picture;
        }

        if (null != img) {
            ViewGroup.LayoutParams layoutParams = img.getLayoutParams();

            // applyPhotoSize edits the view's own LayoutParams in place. They are reassigned so
            // the new size takes effect, and their width and height become the target size for
            // loadWithSize.
            applyPhotoSize(photo, layoutParams);

            img.setLayoutParams(layoutParams);

            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The fourth argument is true only when a dataSource exists and reports it is not
            // selectable.
            img.loadWithSize(picSrc, R.drawable.picture_load_bg, 0, dataSource != null && !dataSource.isSelectable(),
                    layoutParams.width, layoutParams.height);
        }
    }

    private void updateProgress() {
        if (progressText != null) {
            // Cancels any pending refresh first, so each call leaves at most one queued
            // refreshTask; without this, every rebind would start another 500 ms loop.
            progressText.removeCallbacks(refreshTask);
        }

        int visibility = (1 == data.commitedState) ? View.VISIBLE
                : View.GONE;

        if (uploadProgress != null) {
            uploadProgress.setVisibility(visibility);
        }

        if (progressText != null) {
            if(visibility == View.VISIBLE) {
                // A missing dataSource leaves no sub-qun, as on the next line.
                SubQunBean bean = dataSource == null ? null : SubQunUtil.Companion.findSubQun(getItemView().getContext(), dataSource.getModel());
                // Progress is looked up by the dataSource status (-1 without one), the sub-qun id
                // (0 without one) and the message's realSrvId.
                int prg = ChatMgr.getUploadProgress(dataSource != null ? dataSource.getStatus() : -1, bean == null ? 0L : bean.getId(), data.getRealSrvId());

                Object tagObj = progressText.getTag();
                long oldRealSrvId = tagObj != null ? (long) progressText.getTag() : 0;

                // Capped at 99 so the text never reads 100% while the message is still in state 1;
                // for example, a reported 100 shows as 99%.
                if (prg > 99) {
                    prg = 99;
                }

                // The tag holds the realSrvId last shown. A zero progress resets the text to 0%
                // only for a different message or an empty text, so a view already showing, say,
                // 45% for the same message keeps that value instead of dropping back.
                if (prg <= 0) {
                    if (oldRealSrvId != data.getRealSrvId()) {
                        progressText.setText("0%");
                    }else if(oldRealSrvId == data.getRealSrvId() && !T.isNotEmpty(String.valueOf(progressText.getText()))){
                        progressText.setText("0%");
                    }
                } else {
                    progressText.setText(String.format(Locale.ENGLISH, "%d%%", prg));
                }

                // Records the realSrvId as the tag; it is autoboxed to a Long, which the (long)
                // cast above unboxes on the next run.
                if (oldRealSrvId != data.getRealSrvId()) {
                    progressText.setTag(data.getRealSrvId());
                }
            }

            progressText.setVisibility(visibility);

            if (visibility == View.VISIBLE) {
                // Polls again in 500 ms. Once commitedState is no longer 1, the next run hides the
                // views and posts nothing, which ends the loop.
                progressText.postDelayed(refreshTask, 500);
            }
        }

        if (sendingImage != null) {
            final int w = sendingImage.getWidth();

            // While sending, sendingImage is a square half the screen width, for example 540 by
            // 540 on a 1080-pixel-wide screen. The params are rewritten only when the measured
            // width differs, which includes the width of 0 before the first layout.
            final int size = ScreenUtils.getScreenWidth(itemView.getContext()) / 2;

            if (w != size) {
                ViewGroup.LayoutParams lp = sendingImage.getLayoutParams();
                lp.width = size;
                lp.height = size;
                sendingImage.setLayoutParams(lp);
            }

            sendingImage.setVisibility(visibility);
        }
    }

    @Override
    protected void onBindNormal() {
        super.onBindNormal();
    }

    @Override
    protected void bindCommonInfo() {
        // Base info is bound first; only ChatPhotoData gets a picture and progress, and
        // bindPicture runs before updateProgress.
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
        // uploadProgress is inherited rather than declared here, and updateProgress shows or hides
        // it.
        uploadProgress = itemView.findViewById(R.id.msg_upload_progress);
        progressText = itemView.findViewById(R.id.tv_msg_progress);
        sendingImage = itemView.findViewById(R.id.iv_sending_pic);
        foreground = itemView.findViewById(R.id.v_foreground);
        picture = itemView.findViewById(R.id.msg_show_picture);
        picture2 = itemView.findViewById(R.id.msg_show_picture2);

        if (photoContainer != null) {
            photoContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks reach the listener only when one was set through
                    // setOnClickPhotoListener and the bound data is a ChatPhotoData; long clicks
                    // go to this holder itself.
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
