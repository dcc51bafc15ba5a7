/*
 * Binds the content part of a homework list row from one JSONObject: title, body text, video
 * thumbnail, voices, attachments, pictures and category tags. setData first hides every section
 * and then runs a private binder per section, so sections from a previously bound item do not
 * linger. Attachments and video are withheld for items with a positive id whose status is present
 * and not 1. For a notice carrying a status, the body becomes a generated type/status line. After
 * all binders run, showContent hides the media sections again for notices, so only title, text and
 * tags remain.
 */
package com.drarotix.qun.activity.homework.view;

import android.content.Context;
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
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewFilesView;
import com.drarotix.qun.view.horizontal.WeiboImageView;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.widget.videoplay.VideoPlayUtil;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 作业页面  列表item 内容
 */
public final class ItemContentView extends LinearLayout {

    private final Context context;

    //作业标题
    private TextView titleView;

    //作业内容
    private FontSizeTextView contentText;

    //作业附件
    private HorizontalScrollviewFilesView filesView;

    //作业语音
    private WeiboVoicesView voicesView;

    //作业图片
    private WeiboImageView picView;

    //作业视频
    private RelativeLayout videoLayout;

    private AsyncImageView videoImage;

    //标签
    private TagView tagView;

    /**
     * After setVideo shows a thumbnail, this view holds the whole item JSONObject as its tag.
     */
    private ImageView videoThumb;

    public ItemContentView(@NonNull Context context) {
        this(context, null);
    }

    public ItemContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the children to it, so rootView is this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_homework_item_content, this);
        //标题
        titleView = rootView.findViewById(R.id.tv_weibo_title);
        //内容
        contentText = rootView.findViewById(R.id.tv_content_text);
        //视频
        videoLayout = rootView.findViewById(R.id.rl_video);
        videoImage = rootView.findViewById(R.id.videoimage);
        videoThumb = rootView.findViewById(R.id.weibovideo);
        ImageView videoClose = rootView.findViewById(R.id.ib_close);
        // The close button is hidden once at creation and is never bound.
        videoClose.setVisibility(View.GONE);
        //图片
        picView = rootView.findViewById(R.id.weibo_image);
        //语音
        voicesView = rootView.findViewById(R.id.weiboVoicesView);
        //附件
        filesView = rootView.findViewById(R.id.hsfv_weiboitem_files);
        //分类
        tagView = rootView.findViewById(R.id.tagView);
    }

    /**
     * 是否是异常状态的互动
     *
     * @param json JSONObject
     * @return boolean 是否是异常状态的互动
     */
    private boolean isAbnormal(JSONObject json) {
        // True only for a non-empty object whose "status" is present and not 1; a missing status
        // counts as normal.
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
     * Resets every section setData controls except tagView; setLabel always sets that one itself.
     */
    private void hideAll() {
        titleView.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        picView.setVisibility(View.GONE);
        voicesView.setVisibility(View.GONE);
        filesView.setVisibility(View.GONE);
    }

    /**
     * contentText is made visible here whatever text setData left in it. For notices, the four
     * media sections are hidden after their binders may have shown them, so media on a notice is
     * bound but not displayed.
     */
    private void showContent(boolean isNotice) {
        contentText.setVisibility(View.VISIBLE);
        if (isNotice) {
            videoLayout.setVisibility(View.GONE);
            picView.setVisibility(View.GONE);
            voicesView.setVisibility(View.GONE);
            filesView.setVisibility(View.GONE);
        }
    }

    public void setData(JSONObject json) {
        // hideAll runs before the empty check, so a null or empty item leaves the previous item's
        // title, text and media hidden.
        hideAll();
        if (!T.isNonEmptyJsonObject(json)) {
            return;
        }

        //标题
        String title = SJ.getString(json, "title");
        if (T.isNotEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        //内容
        contentText.setVisibility(View.GONE);
        // Clearing the text as well as hiding it keeps a recycled view from showing the previous
        // item's body when this item has none.
        contentText.setText("");
        if (NoticeHelper.isNotice(json)
                && json.has("status")) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(buildTypeStatusText(json));
        } else {
            String content = json.optString("content");
            if (T.isNotEmpty(content)) {
                contentText.setVisibility(View.VISIBLE);
                // The long-content flag is computed from the whole item and handed to
                // WeiboItem.bindContent together with the text.
                boolean isLongContent = WeiboViewHolderUtils.isLongContent(json);
                WeiboItem.bindContent(context, contentText, content, false, isLongContent);
            }
        }

        // 视频缩略图
        setVideo(json);

        // 语音
        voicesView.setData(json);

        // 文件信息显示
        setFiles(json);

        // 图片
        setPic(json);

        // 标签
        setLabel(json);

        // Runs last so it can override visibility set by the binders above; called earlier,
        // setVideo, setFiles or setPic could show media again on a notice.
        showContent(NoticeHelper.isNotice(json));
    }

    /**
     * Uses the same mapping as DetailContentView: prefix, then a type label, then a status label.
     * For example, type 7 with status -4 appends two labels, while type 3 with status 1 appends
     * none.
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

        // Reset so an unmapped status does not append the type label twice.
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

    // 文件信息
    private void setFiles(JSONObject json) {
        if (T.isNonEmptyJsonObject(json)) {
            // Only items with a positive id are checked for abnormal status; id 0 items show
            // attachments whenever attach_info is non-empty.
            boolean isAbnormal = SJ.getLong(json, "id") > 0 && isAbnormal(json);
            JSONArray attach_info = json.optJSONArray("attach_info");
            if (!isAbnormal && T.isNonEmptyJsonArray(attach_info)) {
                try {
                    filesView.setVisibility(View.VISIBLE);
                    filesView.setView(attach_info);
                    // position indexes the captured attach_info array; optString passes an object
                    // entry on as its JSON text.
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

    // 分类信息
    private void setLabel(JSONObject json) {
        // The list starts empty and is applied in finally, so an exception while building tags
        // still clears the TagView and hides it.
        List<XNWTag> tags = new ArrayList<>();
        try {
            List<String> tagNameList = buildTagNames(json);
            if ((tagNameList != null)
                    && (tagNameList.size() != 0)) {
                for (int i = 0; i < tagNameList.size(); i++) {
                    String tagName = tagNameList.get(i);
                    XNWTag tag = new XNWTag(getContext(), tagName);
                    // Tags are display-only here: they cannot be deleted, and all share the gray
                    // colours set below.
                    tag.deletable = false;
                    // Background, pressed background and text colours of the tag.
                    tag.layoutColor = ContextCompat.getColor(getContext(), R.color.gray_f7);
                    tag.layoutColorPress = ContextCompat.getColor(getContext(), R.color.gray_88f7f7f7);
                    tag.tagTextColor = ContextCompat.getColor(getContext(), R.color.gray_a99b86);
                    tags.add(tag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tagView != null) {
                tagView.setTags(tags);
                // Visibility follows whether any tag was built, so a null or empty name list hides
                // the view.
                tagView.setVisibility(T.isNonEmptyList(tags) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Item type 7 yields exactly one name from "method_name", added even when it is empty.
     * Otherwise, the keys of a non-empty "channel2tag_list" object become the names, in the order
     * keys() returns them, and their values are unused. Any other item returns null, which
     * setLabel treats like an empty list.
     */
    private List buildTagNames(JSONObject json) {
        List<String> tagNames = new ArrayList<String>();
        int itemType = WeiboViewHolderUtils.getItemType(json);
        if (itemType == 7) {
            String methodName = json.optString("method_name");
            tagNames.add(methodName);
            return tagNames;
        } else if (json.has("channel2tag_list")
                && T.isNonEmptyJsonObject(json.optJSONObject("channel2tag_list"))) {
            JSONObject json_tags = json.optJSONObject("channel2tag_list");
            @SuppressWarnings("unchecked")
            Iterator<String> it = json_tags.keys();
            while (it.hasNext()) {
                String key = it.next();
                tagNames.add(key);
            }
            return tagNames;
        } else {
            return null;
        }
    }

    // 图片
    private void setPic(JSONObject json) {
        // No key check here: the whole item is always handed over, and picView stays GONE from
        // hideAll unless its own setData shows it.
        picView.setData(json);
    }

    // 视频缩略图
    private void setVideo(JSONObject json) {
        // Only items with a positive id can be abnormal, and either "video_info" or "video" being
        // non-empty counts as having a video.
        boolean isAbnormal = SJ.getLong(json, "id") > 0 && isAbnormal(json);
        boolean hasVideo = T.isNonEmptyJsonObject(json.optJSONObject("video_info"))
                || T.isNonEmptyJsonObject(json.optJSONObject("video"));
        boolean isOk = hasVideo && !isAbnormal;
        if (T.isNonEmptyJsonObject(json) && isOk) {
            try {
                videoLayout.setVisibility(View.VISIBLE);
                // "video_info" takes precedence when both keys exist.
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
                    video_name = SJ
                            .getStringByKeys(video, "filename", "video_name");
                    if (video.has("url")) {
                        url = video.optString("url");
                    }
                }

                // A thumbnail is set when pic1 is non-empty, or when url and video_name are both
                // non-empty. Example: pic1 empty, url set and no name returns here with the layout
                // visible but no image, tag or click handling.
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

                videoImage.setImageUrl(imgurl, R.drawable.video_bg);
                videoThumb.setTag(json);
                // Click handling is attached through VideoPlayUtil only after a thumbnail and tag
                // are set.
                VideoPlayUtil.setupVideoClicks(videoLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }
}
