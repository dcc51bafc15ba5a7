/*
 * Inflates the homework detail layout into a vertical LinearLayout and fills its title, body text,
 * video thumbnail, voices, attachments, pictures and self-comment sections from one JSONObject.
 * setData is the single public entry point and calls one private binder per section in a fixed
 * order, and each binder reads its own keys from that same object. Attachments and video are
 * withheld for an item whose id is positive and whose status, as judged by isAbnormal, is present
 * and not 1. A notice that carries a status shows a generated type-and-status line in place of its
 * content. Title, content and attachments are only ever switched to VISIBLE here, so when their
 * data is absent they keep whatever visibility the layout gave them.
 */
package com.drarotix.qun.activity.homework.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.homework.selfcomment.SelfCommentUtils;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewFilesView;
import com.drarotix.qun.view.horizontal.WeiboImageView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作业详情页面 item
 */
public final class DetailContentView extends LinearLayout {

    private final Context context;

    private TextView titleView;

    private FontSizeTextView contentText;

    private HorizontalScrollviewFilesView filesView;

    private WeiboVoicesView voicesView;

    private WeiboImageView picView;

    private RelativeLayout videoLayout;

    private AsyncImageView videoImage;

    private SelfCommentLayout selfCommentLayout;

    /**
     * Public field; once a thumbnail can be shown, setVideo stores the whole item JSONObject as
     * its tag.
     */
    public ImageView videoThumb;

    public DetailContentView(@NonNull Context context) {
        this(context, null);
    }

    public DetailContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Orientation is set before inflation so the inflated children stack top to bottom inside
        // this view.
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly to it, so
        // rootView is this view and the lookups below search those new children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_homework_detail_content, this);
        //标题
        titleView = rootView.findViewById(R.id.tv_weibo_title);
        //内容
        contentText = rootView.findViewById(R.id.tv_content_text);
        //视频
        videoLayout = rootView.findViewById(R.id.rl_video);
        videoImage = rootView.findViewById(R.id.videoimage);
        videoThumb = rootView.findViewById(R.id.weibovideo);
        // The close button is looked up only so it can be hidden; it gets no listener here.
        ImageView videoClose = rootView.findViewById(R.id.ib_close);
        //视频
        videoLayout.setVisibility(View.GONE);
        //视频关闭按钮
        videoClose.setVisibility(View.GONE);
        //图片
        picView = rootView.findViewById(R.id.weibo_image);
        picView.setInList(false);
        //语音
        voicesView = rootView.findViewById(R.id.weiboVoicesView);
        //附件
        filesView = rootView.findViewById(R.id.hsfv_weiboitem_files);
        //自评
        selfCommentLayout = rootView.findViewById(R.id.self_comment);
    }

    /**
     * 是否是异常状态的互动
     *
     * @param json JSONObject
     * @return boolean 是否是异常状态的互动
     */
    public boolean isAbnormal(JSONObject json) {
        // Returns true only when json passes T.isNonEmptyJsonObject, has a "status" key, and that
        // status is not 1. For example, status 0 or -2 gives true, while status 1 or a missing key
        // gives false.
        boolean retVal = false;
        if (T.isNonEmptyJsonObject(json)) {
            if (json.has("status")) {
                final int status = SJ.getInt(json, "status");
                if (status != 1) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Returns the whole video container that setVideo shows or hides, not the thumbnail image
     * inside it.
     */
    public View getVideoView() {
        return videoLayout;
    }

    /**
     * json must be non-null, because setContent and setPic call methods on it directly without a
     * null check.
     */
    public void setData(JSONObject json) {
        // The title is only ever shown, never hidden, so an empty title leaves the title view as
        // the layout set it.
        String title = SJ.getString(json, "title");
        // 标题
        if (T.isNotEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        //内容
        setContent(json);
        // 视频
        setVideo(json);
        // 语音
        voicesView.setData(json);
        // 文件信息显示
        setFiles(json);
        // 图片
        setPic(json);
        // 自评
        SelfCommentUtils.bind(selfCommentLayout, json);
    }

    private void setFiles(JSONObject json) {
        if (T.isNonEmptyJsonObject(json)) {
            // Only items with a positive id can count as abnormal. An item with id 0 or no id
            // shows its attachments whenever attach_info is non-empty.
            boolean isBeAbnormal = SJ.getLong(json, "id") > 0 && isAbnormal(json);
            JSONArray attach_info = json.optJSONArray("attach_info");
            if (!isBeAbnormal && T.isNonEmptyJsonArray(attach_info)) {
                try {
                    filesView.setVisibility(View.VISIBLE);
                    filesView.setView(attach_info);
                    // The listener captures this attach_info array, so position indexes the same
                    // entries passed to setView. optString turns a JSONObject entry into its JSON
                    // text before it reaches openAttachmentByName.
                    filesView.setOnItemClickListener(position -> {
                        String fileInfo = attach_info.optString(position);
                        StartActivityUtils.openAttachmentByName(context, fileInfo);
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setContent(JSONObject json) {
        // A notice with a "status" key shows the built type/status line instead of its content,
        // even when content is present.
        if (NoticeHelper.isNotice(json)
                && json.has("status")) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(buildTypeStatusText(json));
        } else {
            String content = json.optString("content");
            if (T.isNotEmpty(content)) {
                contentText.setVisibility(View.VISIBLE);
                SpannableString spannableString = TextUtil.linkify(content, context, false);
                contentText.setText(spannableString);
            }
        }
    }

    /**
     * Concatenates a fixed prefix string, a label chosen by "type" and a label chosen by "status".
     * Types 4 and 5 share a label, as do 2 and 8, and -1 and 0; status labels exist only for 0,
     * -1, -2, -3 and -4. An unmapped value adds nothing: type 3 with status 1 yields only the
     * prefix, while type 6 with status -3 yields the prefix plus two labels.
     */
    private String buildTypeStatusText(JSONObject json) {
        String ret = T.getStringById(R.string.XNW_JournalDetailActivity_58);
        final int type = json.optInt("type");
        int id = 0;
        switch (type) {
            case 1:
                id = R.string.XNW_WeiboEditUtils_6;
                break;
            case 4:
            case 5:
                id = R.string.XNW_JournalDetailActivity_54;
                break;
            case 6:
                id = R.string.XNW_JournalDetailActivity_53;
                break;
            case 7:
                id = R.string.str_activity;
                break;
            case 2:
            case 8:
                id = R.string.XNW_PublicChannelActivity_1;
                break;
            case -1:
            case 0:
                id = R.string.XNW_WeiboItem_15;
                break;
            default:
                break;
        }

        if (0 != id) {
            ret += T.getStringById(id);
        }

        // id is reset here so that an unmapped status does not append the type label a second
        // time.
        id = 0;
        final int status = SJ.getInt(json, "status");
        switch (status) {
            case -2:
                id = R.string.XNW_WeiboItem_18;
                break;
            case -3:
                id = R.string.XNW_WeiboItem_19;
                break;
            case -4:
                id = R.string.XNW_WeiboItem_20;
                break;
            case 0:
                id = R.string.XNW_WeiboItem_16;
                break;
            case -1:
                id = R.string.XNW_WeiboItem_17;
                break;
            default:
                break;
        }
        if (0 != id) {
            ret += T.getStringById(id);
        }
        return ret;
    }

    // 视频缩略图
    private void setVideo(JSONObject json) {
        // As in setFiles, only items with a positive id can be abnormal. Video data may come from
        // either "video_info" or "video", and either one being non-empty is enough to show the
        // layout.
        boolean isBeAbnormal = SJ.getLong(json, "id") > 0 && isAbnormal(json);
        boolean isAvailable = T.isNonEmptyJsonObject(json.optJSONObject("video_info"))
                || T.isNonEmptyJsonObject(json.optJSONObject("video"));
        boolean isOk = isAvailable && !isBeAbnormal;
        if (T.isNonEmptyJsonObject(json) && isOk) {
            try {
                videoLayout.setVisibility(View.VISIBLE);
                // "video_info" takes precedence when both keys are present.
                JSONObject video = json.optJSONObject("video_info");
                if (video == null) {
                    video = json.optJSONObject("video");
                }
                String imgurl = "";
                String video_name = "";
                String url = "";
                if (video != null) {
                    if (video.has("pic1")) {
                        imgurl = video.optString("pic1");
                    }
                    video_name = SJ.getStringByKeys(video, "filename", "video_name");
                    if (video.has("url")) {
                        url = video.optString("url");
                    }
                }

                // A thumbnail is set when pic1 is non-empty, or when both url and video_name are
                // non-empty. Example: with pic1 empty, url set and video_name empty, the method
                // returns with the layout already visible but no image and no tag set.
                boolean hasResult;
                if (!T.isNotEmpty(imgurl)) {
                    if (T.isNotEmpty(url)) {
                        if (T.isNotEmpty(video_name)) {
                            hasResult = true;
                        } else {
                            hasResult = false;
                        }
                    } else {
                        hasResult = false;
                    }
                } else {
                    hasResult = true;
                }

                if (!hasResult) {
                    return;
                }

                // imgurl may be empty here when only url and a name exist; video_bg is passed
                // alongside it as the placeholder drawable.
                videoImage.setImageUrl(imgurl, R.drawable.video_bg);
                videoThumb.setTag(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    // 图片
    private void setPic(JSONObject json) {
        // Visibility depends only on the presence of the "pic_info" key, even if its value is
        // empty. WeiboImageView receives the whole item, not just pic_info.
        if (json.has("pic_info")) {
            picView.setVisibility(View.VISIBLE);
            picView.setData(json);
        } else {
            picView.setVisibility(View.GONE);
        }
    }
}
