/*
 * Shows the video attachment block of the post editor: a square thumbnail that starts as an add
 * button, a delete button, duration and size labels, and an allow-download checkbox. Clicks and
 * choices leave through ISelectVideo. setVideoByIntent fills the labels for a picked local file
 * and then asks for a compression level before reporting the path. That path carries a
 * DbSending.FILE_DECLARE_VIDEO prefix for the chosen level. setVideoByPath shows a local file's
 * thumbnail, setVideoByServer fills the same views from a VideoInfo, and resetVideo returns to the
 * empty state.
 */
package com.drarotix.qun.activity.weibo.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.VideoInfo;
import com.drarotix.qun.activity.video.VideoSelectorActivity;
import com.drarotix.qun.controller.FFMpegUtils;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;

public final class VideoPlayLayout extends RelativeLayout {

    private ISelectVideo videoListener;
    private TextView sizeText, timeText;
    private AsyncImageView albumImage;
    private ImageView deleteButton, videoIcon;
    private RelativeLayout alertLayout;
    private CheckBox allowDownloadBox;

    public VideoPlayLayout(Context context) {
        this(context, null);
    }

    public VideoPlayLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View v = factory.inflate(R.layout.weibo_edit_video_lump, this);

        allowDownloadBox = v.findViewById(R.id.cb_allow_download_video);
        albumImage = v.findViewById(R.id.iv_rizhi_video_ablum);
        videoIcon = (ImageView) v.findViewById(R.id.iv_top_weibo_video_icon);
        deleteButton = (ImageView) v.findViewById(R.id.iv_video_delete);
        alertLayout = v.findViewById(R.id.rl_video_alert);
        sizeText = (TextView) v.findViewById(R.id.tv_video_size);
        timeText = (TextView) v.findViewById(R.id.tv_video_time);

        // The size label starts hidden. The setters below write its text without changing its
        // visibility.
        sizeText.setVisibility(View.GONE);

        albumImage.setOnClickListener(this::onAlbumClick);
        deleteButton.setOnClickListener(this::onDeleteClick);

        // The thumbnail is held square at a fifth of the shorter screen side, with min and max set
        // to the same value. For example, a 1080 x 1920 screen gives 216 px.
        int screenLen = Math.min(BaseActivityUtils.getScreenWidth(getContext()), BaseActivityUtils.getScreenHeight(getContext()));
        int maxLen = screenLen * 2 / 10;
        albumImage.setMaxHeight(maxLen);
        albumImage.setMaxWidth(maxLen);
        albumImage.setMinimumHeight(maxLen);
        albumImage.setMinimumWidth(maxLen);
    }

    private void onAlbumClick(View view){
        if (videoListener != null){
            videoListener.onAlbumClick();
        }
    }

    private void onDeleteClick(View view){
        // Resets the views before notifying, so the listener sees the empty state.
        resetVideo();
        if (videoListener != null){
            videoListener.onVideoDeleted();
        }
    }

    private void onCompressTypeSelected(String path, DialogInterface dialog, int item) {
        // Items 0 to 2 are compression levels, and item 3 (cancel) is ignored. The mapping sends 0
        // to prefix 1, 1 to prefix 2, and 2 to prefix 0. So the last option shares prefix 0 with
        // the no-compression path.
        if (item == 0 || item == 1 || item == 2) {
            int cvtMode = (item + 1) % 3;
            if (null != videoListener) {
                videoListener.onVideoPathSelected(DbSending.FILE_DECLARE_VIDEO[cvtMode] + path);
            }
        }
    }

    private void showCompressDialog(String path){
        // With compression off, the path is reported with prefix 0 and no dialog is shown. With no
        // listener set, execution falls through to the dialog.
        if (!FFMpegUtils.isCompressEnabled()) {
            if (null != videoListener) {
                videoListener.onVideoPathSelected(DbSending.FILE_DECLARE_VIDEO[0] + path);
                return;
            }
        }
        File file = new File(path);
        // The labels show estimated output sizes of a twenty-fifth, a twelfth and the full file
        // length. For example, a 50 MB file shows about 2 MB and 4.2 MB, then 50 MB.
        String[] items = { String.format(getResources().getStringArray(R.array.compress_type)[0],
                        TextUtil.formatFileSizeWithUnits(file.length() / 25)),
                String.format(getResources().getStringArray(R.array.compress_type)[1],
                        TextUtil.formatFileSizeWithUnits(file.length() / 12)),
                String.format(getResources().getStringArray(R.array.compress_type)[2],
                        TextUtil.formatFileSizeWithUnits(file.length())),
                getResources().getString(R.string.cancel) };
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
        builder.setItems(items, (dialog, item) -> {
            onCompressTypeSelected(path, dialog, item);
        }).create().showDialog();
    }

    private void showVideoViews(){
        videoIcon.setVisibility(VISIBLE);
        alertLayout.setVisibility(VISIBLE);
        deleteButton.setVisibility(VISIBLE);
    }

    public void resetVideo(){
        deleteButton.setVisibility(GONE);
        videoIcon.setVisibility(GONE);
        alertLayout.setVisibility(GONE);
        // Restores the add image and makes the thumbnail clickable again, so it acts as the picker
        // button.
        albumImage.setImageResource(R.drawable.weibo_edit_video_add);
        albumImage.setClickable(true);
    }

    public boolean isAllowDownload(){
        return allowDownloadBox.isChecked();
    }

    public void setISelectVideo(ISelectVideo listener){
        this.videoListener = listener;
    }

    public void setVideoByIntent(@NonNull VideoSelectorActivity.ResultBean bean){
        String videoPath = bean.videoPath;
        // An empty path hides only the alert block. The rest of the views are left as they were.
        if (T.isNotEmpty(videoPath)) {
            timeText.setVisibility(VISIBLE);
            // The size comes from the file on disk at the given path, not from the bean.
            int length = (int) new File(videoPath).length();
            String sizeStr = FFMpegUtils.formatFileSize(length);
            sizeText.setText(sizeStr);
            timeText.setText(bean.videoLength);
            alertLayout.setVisibility(VISIBLE);
            videoIcon.setVisibility(VISIBLE);
            showCompressDialog(videoPath);
        }else{
            alertLayout.setVisibility(GONE);
        }
    }

    public void setVideoByPath(String path){
        // Asks for a small video thumbnail and falls back to video_bg when none can be made. Each
        // call also unchecks allow-download.
        Bitmap img = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (img != null) {
            albumImage.setImageBitmap(img);
        }else{
            albumImage.setImageResource(R.drawable.video_bg);
        }
        allowDownloadBox.setChecked(false);
        showVideoViews();
    }

    public void setVideoByServer(@NonNull VideoInfo info){
        boolean isAllowDownload
                = info.getAllowDownload() != 0;
        long size = info.getFileSize();

        timeText.setVisibility(View.VISIBLE);
        String sizeStr = "";
        // A non-positive size leaves the size text empty. The time label is shown but cleared,
        // since no duration comes from VideoInfo here.
        if (size > 0) {
            sizeStr = FFMpegUtils.formatFileSize(size);
        }

        sizeText.setText(sizeStr);
        timeText.setText("");

        String imgUrl = info.getImage();
        albumImage.setImageUrl(imgUrl, R.drawable.video_bg);

        allowDownloadBox.setChecked(isAllowDownload);
        showVideoViews();
    }

    /**
     * Callbacks for thumbnail taps, deletion, and the final prefixed video path.
     */
    public interface ISelectVideo{
        void onAlbumClick();
        void onVideoDeleted();
        void onVideoPathSelected(String path);
    }
}
