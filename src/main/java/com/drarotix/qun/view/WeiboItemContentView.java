/*
 * Renders one post's JSON into a single view that holds a title, text, a video thumbnail, voice
 * clips, an attachment strip and images. The same view is reused by calling setData for each item.
 * It first hides the title, text, video, image and file parts, then each helper shows again only
 * the parts the JSON supplies. Both the video and the files are suppressed through
 * isStatusAbnormal when the item has a positive id and a status other than 1.
 */
package com.drarotix.qun.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.horizontalSscrollviewImageView.HorizontalScrollviewFilesView;
import com.drarotix.qun.view.horizontalSscrollviewImageView.WeiboImageView;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboItemContentView extends FrameLayout {

    private TextView titleView;
    private FontSizeTextView contentText;
    private RelativeLayout videoLayout;
    private AsyncImageView videoImage;
    private ImageView weiboVideoView;
    private ImageView closeButton;
    private WeiboImageView imageView;
    private WeiboVoicesView voicesView;
    private HorizontalScrollviewFilesView filesView;

    /**
     * Kept from the constructor and used for inflation, for building text spans and for opening
     * attachments.
     */
    private Context context;

    public WeiboItemContentView(@NonNull Context context) {
        this(context, null);
    }

    public WeiboItemContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboItemContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Every constructor chains to this one, so the child lookups are always done before
        // setData can be called.
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the layout straight into the FrameLayout, so the
        // returned view is this view itself.
        View view = inflater.inflate(R.layout.homework_content_item, this);
        titleView = view.findViewById(R.id.tv_weibo_title);
        contentText = view.findViewById(R.id.tv_content_text);
        videoLayout = view.findViewById(R.id.rl_video);
        videoImage = view.findViewById(R.id.videoimage);
        weiboVideoView = view.findViewById(R.id.weibovideo);
        closeButton = view.findViewById(R.id.ib_close);
        // The close button is hidden here, and nothing in this class shows it again.
        closeButton.setVisibility(GONE);
        imageView = view.findViewById(R.id.weibo_image);
        voicesView = view.findViewById(R.id.weiboVoicesView);
        filesView = view.findViewById(R.id.hsfv_weiboitem_files);
    }

    public void setData(JSONObject obj) {
        // Resets first because the view can be reused for another item. hideAllViews does not
        // cover voicesView, so it is handled either by the early return or by its own setData call
        // below.
        hideAllViews();
        if (!T.isNotEmpty(obj)) {
            voicesView.setVisibility(GONE);
            return;
        }
        String title = SJ.getString(obj, "title");
        if (T.isNotEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // Notice items that carry a status show a built status line instead of their content. For
        // example, a notice with type 6 and status -2 shows the prefix, then the type-6 string,
        // then the status -2 string.
        if (NoticeHelper.isNotice(obj) && obj.has("status")) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(buildStatusText(obj));
        } else {
            if (T.isNotEmpty(obj.optString("content"))) {
                contentText.setVisibility(View.VISIBLE);
                SpannableString spannableString = TextUtil.getSpannable(SJ.getString(obj, "content"), context, false);
                contentText.setText(spannableString);
            }
        }
        setVideo(obj);
        voicesView.setData(obj);
        setFiles(obj);
        setPic(obj);
    }

    private void hideAllViews() {
        titleView.setVisibility(GONE);
        contentText.setVisibility(GONE);
        videoLayout.setVisibility(GONE);
        imageView.setVisibility(GONE);
        filesView.setVisibility(GONE);
    }

    /**
     * 根据类型和状态拼接提示文字
     */
    private String buildStatusText(JSONObject jsonObject) {
        // The result is the fixed prefix plus at most one type part and at most one status part.
        // Types 0 and -1, 4 and 5, and 2 and 8 share strings, and type 3 or any unlisted type adds
        // nothing.
        String content = T.getString(R.string.XNW_JournalDetailActivity_58);
        int type = jsonObject.optInt("type");
        switch (type) {
            case 0:
            case -1:
                content += T.getString(R.string.XNW_WeiboItem_15);
                break;
            case 1:
                content += T.getString(R.string.XNW_WeiboEditUtils_6);
                break;
            case 2:
                content += T.getString(R.string.XNW_PublicChannelActivity_1);
                break;
            case 4:
            case 5:
                content += T.getString(R.string.XNW_JournalDetailActivity_54);
                break;
            case 6:
                content += T.getString(R.string.XNW_JournalDetailActivity_53);
                break;
            case 7:
                content += T.getString(R.string.str_activity);
                break;
            case 8:
                content += T.getString(R.string.XNW_PublicChannelActivity_1);
                break;
            default:

                break;
        }
        // Status 1, or any value outside 0 to -4, adds no suffix, so a type 1 item with status 1
        // yields only the prefix and the type-1 string.
        int statusType = SJ.getInt(jsonObject, "status");
        switch (statusType) {
            case 0:
                content += T.getString(R.string.XNW_WeiboItem_16);
                break;
            case -1:
                content += T.getString(R.string.XNW_WeiboItem_17);
                break;
            case -2:
                content += T.getString(R.string.XNW_WeiboItem_18);
                break;
            case -3:
                content += T.getString(R.string.XNW_WeiboItem_19);
                break;
            case -4:
                content += T.getString(R.string.XNW_WeiboItem_20);
                break;
            default:
                break;
        }
        return content;
    }

    /**
     * Nothing in this class sets the image strip visible after hideAllViews, so its visibility is
     * left to the image widget's own setData.
     */
    private void setPic(JSONObject mJsonObject) {
        imageView.setData(mJsonObject);
    }

    private void setVideo(JSONObject objTweetItem) {

        //判断帖子类型
        //1、有视频，2、无视频
        final boolean bJsonEmpty = T.isNotEmpty(objTweetItem.optJSONObject("video_info"))
                || T.isNotEmpty(objTweetItem.optJSONObject("video"));
        // bJsonEmpty is true when a video object exists under either key. Status can disable the
        // video only for items with a positive id, so an item with id 0 and status -1 still shows
        // its video.
        final boolean bDisable;
        if (SJ.getLong(objTweetItem, "id") > 0) {
            bDisable = isStatusAbnormal(objTweetItem);
        } else {
            bDisable = false;
        }
        final boolean bNoVideo = !(bJsonEmpty) || bDisable; //没有video视频
        if (!T.isNotEmpty(objTweetItem) || bNoVideo) {
            videoLayout.setVisibility(View.GONE);
            return;
        }

        // The layout is shown before the URL checks run. An item whose video object has no pic1
        // and no url-plus-name pair still shows the layout but gets no picture and no click setup.
        videoLayout.setVisibility(View.VISIBLE);
        try {
            // video_info takes priority over video when both keys are present.
            JSONObject jsonVideo = objTweetItem.optJSONObject("video_info");
            if (jsonVideo == null) {
                jsonVideo = objTweetItem.optJSONObject("video");
            }

            String videoImgUrl = "";
            String videoUrl = "";
            String videofilename = "";
            if (null != jsonVideo) {
                if (jsonVideo.has("pic1")) {
                    videoImgUrl = jsonVideo.optString("pic1");
                }
                videofilename = SJ.getStringByKeys(jsonVideo, new String[]{"filename", "video_name"});
                if (jsonVideo.has("url")) {
                    videoUrl = jsonVideo.optString("url");
                }
            }

            // A thumbnail on its own is enough. Without one, both url and a name from filename or
            // video_name are required, and video_bg is passed as the placeholder drawable.
            if (T.isNotEmpty(videoImgUrl) || (T.isNotEmpty(videoUrl) && T.isNotEmpty(videofilename))) {
                videoImage.setPicture(videoImgUrl, R.drawable.video_bg);
                // The whole item is stored as the play icon's tag, so it travels with the view and
                // can be read later through getTag.
                weiboVideoView.setTag(objTweetItem);
                VideoPlayUtil.setupVideoClicks(videoLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing status, or an empty item, counts as the normal value 1. Any other value, for
     * example 0 or -3, makes this return true.
     */
    public boolean isStatusAbnormal(JSONObject obj) {
        int status = 1;

        if (T.isNotEmpty(obj) &&
                obj.has("status")) {
            status = SJ.getInt(obj, "status");

        }
        //非正常状态
        return status != 1;
    }

    private void setFiles(JSONObject objTweetItem) {
        if (!T.isNotEmpty(objTweetItem)) {
            return;
        }

        final boolean bBixFiles = T.isNotEmpty(objTweetItem.optJSONArray("attach_info"));
        final boolean bSpacePost;
        if (SJ.getLong(objTweetItem, "id") > 0) {
            bSpacePost = isStatusAbnormal(objTweetItem);
        } else {
            bSpacePost = false;
        }
        // Files appear only when attach_info is a non-empty array and the item is not a
        // positive-id item with an abnormal status. For example, id 12 with status 0 hides the
        // files even when attachments exist.
        final boolean bNoFiles = !(bBixFiles) || bSpacePost; //没有大文件

        if (!bNoFiles) {
            try {
                long rt_wid = objTweetItem.optLong("rt_wid");
                long _id = objTweetItem.optLong("id");
                filesView.setVisibility(View.VISIBLE);
                JSONArray attachInfo = objTweetItem.optJSONArray("attach_info");
                filesView.setView(attachInfo);
                filesView.setOnItemClickListener(new HorizontalScrollviewFilesView.OnItemClickListener() {

                    @Override
                    public void onItemClick(int position) {
                        // The click position indexes back into the same array, and a position
                        // outside the array gives an empty name.
                        String filename = attachInfo.optString(position);
                        StartActivityUtils.openAttachmentByName(context, filename);
                    }
                });
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }

    }
}
