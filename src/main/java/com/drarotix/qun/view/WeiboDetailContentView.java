/*
 * Shows the detail of one post from a JSON object: title, body, video cover, voices, attachments
 * and images. The constructor inflates the layout and prepares a WebView with a JavaScript bridge
 * named "android". setData then fills each part from the same JSON. The body appears in one of
 * three forms: a status line for notices that carry a status, a web page loaded by id for long
 * posts, or spannable text otherwise.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.iface.IJavaScriptDetail;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.horizontalSscrollviewImageView.HorizontalScrollviewFilesView;
import com.drarotix.qun.view.horizontalSscrollviewImageView.WeiboImageView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeiboDetailContentView extends FrameLayout {

    private RelativeLayout videoLayout;
    private ImageView videoPlayIcon;
    private AsyncImageView videoImage;
    private ImageView closeButton;
    private WeiboImageView picView;
    private WebView webView;
    private TextView titleView;
    private FontSizeTextView contentView;
    private WeiboVoicesView voicesView;
    private HorizontalScrollviewFilesView filesView;
    private Context context;

    public WeiboDetailContentView(@NonNull Context context) {
        this(context, null);
    }

    public WeiboDetailContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeiboDetailContentView(@NonNull Context context,
                                  @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    // 原始数据
    private JSONObject data;

    private void initViews() {
        // inflate with a parent attaches the layout to this view and returns this view, so this
        // local is the FrameLayout itself, not the text field of the same name.
        View contentView = LayoutInflater.from(context).inflate(R.layout.homework_content_detail, this);
        titleView = contentView.findViewById(R.id.tv_weibo_title);
        this.contentView = (FontSizeTextView) contentView.findViewById(R.id.tv_content_text);
        videoLayout = contentView.findViewById(R.id.rl_video);
        videoImage = contentView.findViewById(R.id.videoimage);
        videoPlayIcon = contentView.findViewById(R.id.weibovideo);
        closeButton = contentView.findViewById(R.id.ib_close);

        // The video area stays hidden until setVideo finds a video to show.
        videoLayout.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

        webView = contentView.findViewById(R.id.webview);
        WeiboViewHolderUtils.initWebView(webView, context, null);
        // jsBridge is an instance field initializer, which Java runs after super() and before
        // initViews, so it is already set here.
        webView.addJavascriptInterface(jsBridge, "android");
        webView.setSaveEnabled(false);
        if (PathUtil.isJsVerifyEnabled()) {
            // The activityId passed is negative, so showimg returns without opening anything.
            webView.loadUrl("javascript:window.android.showimg(-99,'verify');");
        }

        picView = contentView.findViewById(R.id.weibo_image);
        picView.setInList(false);

        voicesView = contentView.findViewById(R.id.weiboVoicesView);
        filesView = contentView.findViewById(R.id.hsfv_weiboitem_files);
    }

    public void setData(JSONObject data) {
        this.data = data;

        String title = SJ.getString(data, "title");
        if (T.isNotEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        }

        setContent(data);         // 内容・状态, 长/短微博

        setVideo(data);           // 视频

        voicesView.setData(data);// 语音

        setFiles(data);           // 附件

        setPic(data);             // 图片
    }

    private void setContent(JSONObject data) {
        // A notice with a "status" key shows status text; otherwise long posts use the WebView and
        // the rest use plain text.
        if (NoticeHelper.isNotice(data) && data.has("status")) {
            contentView.setVisibility(VISIBLE);
            CharSequence content = buildStatusText(data);
            contentView.setText(content);
        } else if (isLongType(data)) {
            contentView.setVisibility(GONE);
            webView.setVisibility(VISIBLE);

            long id = data.optLong("id");
            // Without a positive id, the WebView is made visible but nothing is loaded.
            if (id > 0) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                String weiboUrl = PathUtil.getLongWeiboUrl() + "?id=" + id + "&wd=" + dm.widthPixels + "&gid=" + Xnw.getApp().getGid()
                        + "&passport=" + Uri.encode(Xnw.getPassport());
                int fontSize = FontSizeMgr.getFontSizeLevel(context);
                // The stored font level is sent one lower, e.g. level 2 becomes fs=1.
                fontSize -= 1;
                String url = weiboUrl + "&fs=" + fontSize;
                url += "&src=16&ver=" + Xnw.version;

                // This reads the same "id" key, so in this branch fwid always repeats the id, e.g.
                // id 42 adds "&fwid=42".
                long rtId = data.optLong("id");
                if (rtId > 0) {
                    url += "&fwid=" + rtId;
                }
                webView.loadUrl(url);
            }
        } else {
            webView.setVisibility(GONE);
            String content = data.optString("content");
            if (T.isNotEmpty(content)) {
                contentView.setVisibility(VISIBLE);
                SpannableString ss = TextUtil.getSpannable(content, context, false);
                contentView.setText(ss);
            }
        }
    }

    /**
     * Builds a fixed prefix, then a label for the type, then one for the status. Types 3 or above
     * 8 add no type label. Status 1, or any status not listed, adds nothing.
     */
    private String buildStatusText(JSONObject data) {
        int type = data.optInt("type");
        int status = SJ.getInt(data, "status");
        String str = T.getString(R.string.XNW_JournalDetailActivity_58);
        switch (type) {
            case -1:
            case 0:
                str += T.getString(R.string.XNW_WeiboItem_15);
                break;
            case 1:
                str += T.getString(R.string.XNW_WeiboEditUtils_6);
                break;
            case 2:
                str += T.getString(R.string.XNW_PublicChannelActivity_1);
                break;
            case 4:
            case 5:
                str += T.getString(R.string.XNW_JournalDetailActivity_54);
                break;
            case 6:
                str += T.getString(R.string.XNW_JournalDetailActivity_53);
                break;
            case 7:
                str += T.getString(R.string.str_activity);
                break;
            case 8:
                str += T.getString(R.string.XNW_PublicChannelActivity_1);
                break;
        }
        switch (status) {
            case 0:
                str += T.getString(R.string.XNW_WeiboItem_16);
                break;
            case -1:
                str += T.getString(R.string.XNW_WeiboItem_17);
                break;
            case -2:
                str += T.getString(R.string.XNW_WeiboItem_18);
                break;
            case -3:
                str += T.getString(R.string.XNW_WeiboItem_19);
                break;
            case -4:
                str += T.getString(R.string.XNW_WeiboItem_20);
                break;
        }
        return str;
    }

    /**
     * Returns true only for is_long values 4 through 8, and false when data fails
     * T.isNotEmptyObject.
     */
    public static boolean isLongType(JSONObject data) {
        if (T.isNotEmptyObject(data)) {
            int isLong = SJ.getInt(data, "is_long");
            return isLong == 4 || isLong == 5 || isLong == 6 || isLong == 7 || isLong == 8;
        }
        return false;
    }

    private final IJavaScriptDetail jsBridge = new IJavaScriptDetail() {
        @Override
        @JavascriptInterface
        public void showimg(final int activityId, final String data) {
            if (activityId < 0 || null == data || "".equals(data)) {
                return;
            }
            StartActivityUtils.openWebPageImages(context, data, activityId);
        }
    };

    private void setPic(JSONObject data) {
        if (data.has("pic_info")) {
            picView.setVisibility(View.VISIBLE);
            picView.setData(data);
        } else {
            picView.setVisibility(View.GONE);
        }
    }

    private void setVideo(JSONObject data) {
        // The status check runs only when the post has a positive id. Otherwise a video is shown
        // whatever its status.
        long rtId = SJ.getLong(data, "id");
        boolean isDelete = false;
        boolean isRt = rtId > 0;
        if (isRt) {
            isDelete = hasAbnormalStatus(data);
        }
        boolean hasVideo = false;
        if (T.isNotEmptyObject(data.optJSONObject("video_info"))
                || T.isNotEmptyObject(data.optJSONObject("video"))) {
            hasVideo = true;
        }
        boolean show = (hasVideo && !isDelete);
        if (T.isNotEmptyObject(data) && show) {
            try {
                videoLayout.setVisibility(View.VISIBLE);
                // "video_info" takes precedence over "video" when both are present.
                JSONObject video = data.optJSONObject("video_info");
                if (video == null) {
                    video = data.optJSONObject("video");
                }
                String pic = "";
                String url = "";
                String filename = "";
                if (video != null) {
                    if (video.has("pic1")) {
                        pic = video.optString("pic1");
                    }
                    filename = SJ.getFirstString(video, new String[]{"filename", "video_name"});
                    if (video.has("url")) {
                        url = video.optString("url");
                    }
                }
                // The cover is set when there is a picture, or both a url and a filename.
                // Otherwise the area is shown without a new cover. The play icon's tag holds the
                // whole post JSON.
                if (T.isNotEmpty(pic) || (T.isNotEmpty(url) && T.isNotEmpty(filename))) {
                    videoImage.setPicture(pic, R.drawable.video_bg);
                    videoPlayIcon.setTag(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    public View getVideoView() {
        return videoLayout;
    }

    public boolean hasAbnormalStatus(JSONObject data) {
        int status = 1;
        // A missing "status" counts as 1, so only an explicit value other than 1, such as 0 or -2,
        // reports abnormal.
        if (T.isNotEmptyObject(data) && data.has("status")) {
            status = SJ.getInt(data, "status");
        }
        return status != 1;
    }

    private void setFiles(final JSONObject data) {
        // Empty data, a post with an abnormal status, or no attachments returns early and leaves
        // filesView's visibility as it was.
        if (!T.isNotEmptyObject(data)) {
            return;
        }
        long rtId = SJ.getLong(data, "id");
        boolean isDelete = false;
        boolean isRt = rtId > 0;
        if (isRt) {
            isDelete = hasAbnormalStatus(data);
        }
        final JSONArray fileUrls = data.optJSONArray("attach_info");
        boolean showAttachedFiles = (!isDelete && T.isNotEmptyArray(fileUrls));
        if (!showAttachedFiles) {
            return;
        }
        try {
            final long wid = data.optLong("rt_wid");
            final long rtWid = data.optLong("id");
            filesView.setVisibility(View.VISIBLE);
            filesView.setView(fileUrls);
            filesView.setOnItemClickListener(new HorizontalScrollviewFilesView.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    // The tapped index reads the matching attach_info element as a string. An
                    // object element yields its JSON text.
                    String url = fileUrls.optString(index);
                    StartActivityUtils.openAttachmentByName(context, url);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
