/*
 * Renders one post's full content in a vertical white layout. bindData fills the title, image
 * strip, video cover, body text, voice clips, file attachments and ItemRtView from a single
 * JSONObject, showing or hiding each part by what the object holds. While attached to a window the
 * view observes the MediaPlayStatus singleton. Its update method then acts on the MyVideoLayout
 * remembered from the last bindData or on the voices child. The inList flag comes from the XML
 * attribute or from setInList and is pushed to the image strip on every bind, so it must be set
 * before binding.
 */
package com.drarotix.qun.widget.weibo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.face.FaceTextView;
import com.drarotix.qun.view.horizontal.WeiboImageView;
import com.drarotix.qun.widget.videoplay.MyVideoLayout;
import com.drarotix.qun.widget.weiboItem.ItemRtView;
import com.drarotix.qun.widget.weiboItem.ItemWeiboAttachmentView;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public final class DetailContentView extends LinearLayout implements Observer {
    /**
     * Kept for inflating the layout and for ItemRtView.bindData.
     */
    private final Context context;

    /**
     * Defaults to true when the inList attribute is absent; only bindData reads it.
     */
    private boolean inList;
    private FaceTextView titleText;
    private WeiboImageView imageView;
    private RelativeLayout videoLayout;
    private AsyncImageView videoImage;
    private ImageView videoIcon;
    private ContentTextView contentText;
    private WeiboVoicesView voicesView;
    private ItemWeiboAttachmentView attachView;
    private ItemRtView rtView;

    /**
     * Player passed to the last bindData, distinct from the videoLayout field, which is the cover
     * RelativeLayout; update pauses it, and it may be null.
     */
    private MyVideoLayout currentVideoLayout;

    public DetailContentView(Context context) {
        this(context, null);
    }

    public DetailContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled right after the single read because it is a pooled resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DetailContentView);
        inList = typedArray.getBoolean(R.styleable.DetailContentView_inList, true);
        typedArray.recycle();
        this.context = context;
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.weibo_item_content_view, this);
        titleText = root.findViewById(R.id.ftTextView_title);
        imageView = root.findViewById(R.id.weibo_image);
        videoLayout = root.findViewById(R.id.rl_video);
        videoImage = root.findViewById(R.id.videoimage);
        videoIcon = root.findViewById(R.id.weibovideo);
        ImageView ibClose = root.findViewById(R.id.ib_close);
        // The cover stays hidden until setVideo finds video data, and the close button is never
        // shown in this view.
        videoLayout.setVisibility(View.GONE);
        ibClose.setVisibility(View.GONE);

        contentText = root.findViewById(R.id.contentTextView);
        voicesView = root.findViewById(R.id.weiboVoicesView);
        attachView = root.findViewById(R.id.attachView);
        rtView = root.findViewById(R.id.itemRtView);
    }

    /**
     * 添加视频的内容
     */
    private void setVideo(JSONObject photoObject) {
        // The cover is shown only when the object has a valid video_info or video object and an id
        // above zero; e.g. video_info present with id 5 shows it, the same object with id 0 hides
        // it.
        boolean isShowVideo = !(!T.isValidObject(photoObject.optJSONObject("video_info"))
                && !T.isValidObject(photoObject.optJSONObject("video")) || SJ.getLong(photoObject, "id") <= 0);
        if (T.isValidObject(photoObject) && isShowVideo) {
            try {
                videoLayout.setVisibility(View.VISIBLE);
                // video_info takes precedence and video is only the fallback key.
                JSONObject videoInfo = photoObject.optJSONObject("video_info");
                if (videoInfo == null) {
                    videoInfo = photoObject.optJSONObject("video");
                }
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
                // Gives up only when pic1 is empty and either the url or the name is missing; with
                // pic1 empty but both url and name set, it goes on and the cover shows the
                // video_bg placeholder.
                if (!T.isNotEmpty(imageUrl) && (!T.isNotEmpty(videoPath) || !T.isNotEmpty(videoName))) {
                    return;
                }
                videoImage.setImageUrl(imageUrl, R.drawable.video_bg);
                // The whole post object rides on the play icon as its tag, so a click handler can
                // reach the post.
                videoIcon.setTag(photoObject);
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
    public void setData(JSONObject contentObject, String keyword, MyVideoLayout videoLayout) {
        // Binds as an original post, with isRt false.
        bindData(contentObject, keyword, false, videoLayout);
    }

    public void bindData(JSONObject contentObject, String keyword, boolean isRt, MyVideoLayout videoLayout) {
        // An invalid object returns at once, leaving every child as the previous bind left it.
        if (!T.isValidObject(contentObject)) {
            return;
        }
        // Remembered so update can pause this player later.
        this.currentVideoLayout = videoLayout;
        String title = SJ.getString(contentObject, "title");
        if (T.isNotEmpty(title)) {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }

        // Must come before imageView.setData so the strip lays out in the mode given by the
        // attribute or setInList.
        imageView.setInList(inList);
        imageView.setData(contentObject);
        setVideo(contentObject);

        // isRt is passed through, so a forwarded post's body is bound differently from an original
        // one.
        contentText.bindFull(contentObject, keyword, false, isRt);
        voicesView.setData(contentObject);
        attachView.setFilesData(contentObject);
        rtView.bindData(context, contentObject);
    }

    /**
     * Returns the cover RelativeLayout, not the MyVideoLayout passed to bindData.
     */
    public View getVideoView() {
        return videoLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering only while attached means the singleton notifies only views on screen;
        // onDetachedFromWindow removes the registration again.
        MediaPlayStatus.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MediaPlayStatus.getInstance().deleteObserver(this);
    }

    /**
     * Takes effect on the next bindData call only.
     */
    public void setInList(boolean inList) {
        this.inList = inList;
    }

    @Override
    public void update(Observable o, @MediaPlayStatus.MediaStatus Object arg) {
        // Null arguments and other Observables are ignored; the argument is unboxed as an Integer,
        // and codes other than 1 and 2 do nothing.
        if (o instanceof MediaPlayStatus && arg != null) {
            // 1: a video started playing, 2: a voice started playing
            switch ((Integer) arg) {
                case 1: {
                    if (currentVideoLayout != null) {
                        currentVideoLayout.pause();
                    }
                    break;
                }
                case 2: {
                    if (voicesView != null) {
                        voicesView.stopVoice();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
