/*
 * Shows a video cover with a play icon for a weibo carrying a non-empty video_info or video
 * object, preferring video_info. The view is hidden when it finds no video object, or when the
 * weibo has a positive id with an abnormal status. It is also hidden when the chosen object has
 * neither a pic1 thumbnail nor both a URL and a filename. Tap handling goes to
 * VideoPlayUtil.setupVideoClicks after the weibo is stored as the play icon's tag.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;

import org.json.JSONObject;

/**
 * 微博列表，视频显示隐藏
 */
public final class ItemWeiboVideoView extends FrameLayout {

    private AsyncImageView coverImage;
    private ImageView playIcon;

    public ItemWeiboVideoView(Context context) {
        super(context);
        initViews();
    }

    public ItemWeiboVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ItemWeiboVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View contentV = LayoutInflater.from(Xnw.getInstance().getApplicationContext())
                .inflate(R.layout.weibo_content_body_to_video, this);
        coverImage = contentV.findViewById(R.id.videoimage);
        playIcon = contentV.findViewById(R.id.weibovideo);
        // INVISIBLE hides the close button but keeps its space in the layout.
        contentV.findViewById(R.id.ib_close).setVisibility(View.INVISIBLE);
    }

    public void setVideoData(JSONObject weibo) {
        long sourceId = SJ.getLong(weibo, "id");
        boolean isForwardCopy = sourceId > 0 && WeiboItem.isStatusAbnormal(weibo);
        try {
            boolean hasVideo = T.isNonEmptyJsonObject(weibo.optJSONObject("video_info"))
                    || T.isNonEmptyJsonObject(weibo.optJSONObject("video"));

            if (!hasVideo || isForwardCopy) {
                setVisibility(View.GONE);
                return;
            }
            setVisibility(View.VISIBLE);
            // video_info wins when both keys exist; video is the fallback.
            JSONObject videoObj = weibo.optJSONObject("video_info");
            if (null == videoObj) {
                videoObj = weibo.optJSONObject("video");
            }

            String thumb1Url = "";
            String filename = "";
            String videoUrl = "";
            if (videoObj != null) {
                // The has checks leave each field "" when its key is missing.
                thumb1Url = videoObj.has("pic1") ? videoObj.optString("pic1") : "";
                // The filename is looked up by the keys filename and video_name.
                filename = SJ.getStringByKeys(videoObj, "filename", "video_name");
                videoUrl = videoObj.has("url") ? videoObj.optString("url") : "";
            }
            // The cover and player are set up only with a thumbnail, or with both a URL and a
            // filename; otherwise the view is hidden.
            if (T.isNotEmpty(thumb1Url) || (T.isNotEmpty(videoUrl) && T.isNotEmpty(filename))) {
                // With only a URL and a filename the thumbnail is "", and video_bg is passed as
                // the fallback drawable.
                coverImage.setImageUrl(thumb1Url, R.drawable.video_bg);
                // The whole weibo, not just the video object, is stored on the play icon.
                playIcon.setTag(weibo);
                VideoPlayUtil.setupVideoClicks(this);
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception thrown after the view was made visible leaves it visible, with the
            // cover as an earlier bind set it.
            e.printStackTrace();
        }
    }
}
