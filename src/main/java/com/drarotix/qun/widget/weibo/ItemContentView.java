/*
 * Renders a post's content from a JSONObject. setData fills the title (highlighted when a keyword
 * is given), image strip, video cover, body text, voice clips, attachments and ItemRtView, while
 * setDada does the same without highlighting. Unlike DetailContentView it holds no player and
 * observes nothing. Video cover clicks are wired through VideoPlayUtil inside setVideo, and the
 * cover is hidden when the post's status marks it abnormal.
 */
package com.drarotix.qun.widget.weibo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.HighlightTextUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.face.FaceTextView;
import com.drarotix.qun.view.horizontal.WeiboImageView;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;
import com.drarotix.qun.widget.weiboItem.ItemRtView;
import com.drarotix.qun.widget.weiboItem.ItemWeiboAttachmentView;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public final class ItemContentView extends LinearLayout {

    private FaceTextView titleText;
    private WeiboImageView imageView;
    private RelativeLayout videoLayout;
    private AsyncImageView videoImage;
    private ImageView videoIcon;
    private ContentTextView contentText;
    private WeiboVoicesView voicesView;
    private ItemWeiboAttachmentView attachView;
    private ItemRtView rtView;


    public ItemContentView(Context context) {
        this(context, null);
    }

    public ItemContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.weibo_item_content_view, this);
        titleText = root.findViewById(R.id.ftTextView_title);
        imageView = root.findViewById(R.id.weibo_image);
        videoLayout = root.findViewById(R.id.rl_video);
        videoImage = root.findViewById(R.id.videoimage);
        videoIcon = root.findViewById(R.id.weibovideo);
        // Only the close button is hidden here; the cover's visibility is decided by setVideo on
        // each bind.
        ImageView ib_close = root.findViewById(R.id.ib_close);
        ib_close.setVisibility(View.GONE);
        contentText = root.findViewById(R.id.contentTextView);
        voicesView = root.findViewById(R.id.weiboVoicesView);
        attachView = root.findViewById(R.id.attachView);
        rtView = root.findViewById(R.id.itemRtView);
    }

    /**
     * A post counts as abnormal only when a status key is present and not 1; e.g. status 0 gives
     * true, while status 1, no status key or an invalid object give false.
     */
    private boolean isAbnormalStatus(JSONObject photoObject) {
        boolean isAlive = true; // 默认正常
        if (T.isValidObject(photoObject)) {
            if (photoObject.has("status")) {
                isAlive = SJ.getInt(photoObject, "status") == 1;
            }
        }
        return !isAlive;
    }

    /**
     * 设置视频数据
     */
    private void setVideo(@NonNull JSONObject photoObject) {

        // The status is consulted only for ids above zero; an id of 0 skips the check, so the
        // cover can still show, whereas DetailContentView hides it in that case.
        boolean isAbnormal = false;
        if (SJ.getLong(photoObject, "id") > 0) {
            isAbnormal = isAbnormalStatus(photoObject);
        }

        // The cover shows when video_info or video is a valid object and the status check did not
        // flag the post.
        boolean isShowVideo = !((!T.isValidObject(photoObject.optJSONObject("video_info"))
                && !T.isValidObject(photoObject.optJSONObject("video"))) || isAbnormal);
        if (T.isValidObject(photoObject) && isShowVideo) {
            try {
                videoLayout.setVisibility(View.VISIBLE);
                JSONObject videoInfo = photoObject.optJSONObject("video_info");
                if (videoInfo == null) videoInfo = photoObject.optJSONObject("video");
                String imageUrl = "";
                String videoPath = "";
                String videoName = "";
                if (videoInfo != null) {
                    if (videoInfo.has("pic1")) {
                        imageUrl = videoInfo.optString("pic1");
                    }
                    videoName = SJ.getFirstString(videoInfo, "filename", "video_name");
                    if (videoInfo.has("url")) {
                        videoPath = videoInfo.optString("url");
                    }
                }
                // Same completeness rule as DetailContentView, but here the cover is hidden and
                // the icon tag cleared, so a reused view does not keep the previous post's video.
                if (!T.isNotEmpty(imageUrl) && (!T.isNotEmpty(videoPath) || !T.isNotEmpty(videoName))) {
                    videoLayout.setVisibility(View.GONE);
                    videoIcon.setTag(null);
                    return;
                }
                videoImage.setImageUrl(imageUrl, R.drawable.video_bg);
                videoIcon.setTag(photoObject);
                // Click handling is attached only once a cover is actually shown.
                VideoPlayUtil.setupVideoClicks(videoLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            videoLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 为控件填充数据
     */
    public void setData(JSONObject contentObject, String keyword) {
        if (!T.isValidObject(contentObject)) {
            return;
        }
        // Hidden first so that each child's own setData decides visibility from this post alone.
        imageView.setVisibility(GONE);
        attachView.setVisibility(GONE);
        String title = SJ.getString(contentObject, "title");
        if (T.isNotEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            // A null keyword sets the plain title; an empty but non-null keyword still goes
            // through HighlightTextUtil.
            if (keyword != null) {
                CharSequence titleSeq = HighlightTextUtil.highlightText(getContext(), title, keyword);
                titleText.setText(titleSeq);
            } else {
                titleText.setText(title);
            }

        } else {
            titleText.setVisibility(View.GONE);
        }

        imageView.setData(contentObject);
        setVideo(contentObject);
        // The keyword reaches the body text too, so the body can be highlighted like the title.
        contentText.bindWithKeyword(contentObject, true, keyword);
        voicesView.setData(contentObject);
        attachView.setFilesData(contentObject);
        rtView.bindData(getContext(), contentObject);
    }

    /**
     * Binds like setData, except that the title is never highlighted, the body goes through bind
     * with an empty keyword, and attachView is not hidden first.
     */
    public void setDada(@NonNull JSONObject paikeObject) {
        if (!T.isValidObject(paikeObject)) {
            return;
        }
        imageView.setVisibility(GONE);
        String title = SJ.getString(paikeObject, "title");
        if (T.isNotEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        imageView.setData(paikeObject);
        setVideo(paikeObject);
        contentText.bind(paikeObject, "", true);
        voicesView.setData(paikeObject);
        attachView.setFilesData(paikeObject);
        rtView.bindData(getContext(), paikeObject);
    }
}
