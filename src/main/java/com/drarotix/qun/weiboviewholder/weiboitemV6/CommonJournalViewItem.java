/*
 * Binds one journal-feed JSON object into the views of the weibo_item_v6 layout, and reports how a
 * row should refresh after a comment change. The list adapter calls isForViewType and then
 * convert, which runs bindView. bindView looks up every child view into fields, sets up the bottom
 * bar, fills the content through bindContent, and makes the whole row open the detail screen. The
 * fields hold the views of whichever row was bound last, so each bind reassigns them before
 * bindContent reads them. onUpdateItem maps comment flags to refresh codes and adjusts the JSON's
 * comment count in place.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.tag.TagView;
import com.drarotix.qun.view.tag.XNWTag;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;
import com.drarotix.qun.weiboviewholder.WeiboItem;
import com.drarotix.qun.widget.weiboItem.ItemHeadView;
import com.drarotix.qun.widget.weiboItem.ItemRtView;
import com.drarotix.qun.widget.weiboItem.ItemWeiboAudiosView;
import com.drarotix.qun.widget.weiboItem.ItemWeiboFilesView;
import com.drarotix.qun.widget.weiboItem.ItemWeiboImagesView;
import com.drarotix.qun.widget.weiboItem.ItemWeiboVideoView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 微博 V6
 */

public class CommonJournalViewItem implements IWeiboItemKernal {

    /**
     * Context of the row bound last; it is reset at the start of every bindView and used to create
     * the bar listener.
     */
    protected Context context;

    protected ItemHeadView headView;

    protected ItemRtView rtView;

    protected RelativeLayout headerLayout;

    private TextView ctimeView;

    protected View contentView;

    protected TextView bodyText;

    protected TagView tagView;

    protected TextView titleView;

    protected ItemWeiboImagesView imagesView;

    protected ItemWeiboAudiosView audioView;

    protected ItemWeiboVideoView videoView;

    protected ItemWeiboFilesView filesView;

    protected View spaceView;

    protected TextView addressView;

    protected TextView referView;

    /**
     * Created on the first bind and then shared by the bar views of every row this instance binds.
     */
    private View.OnClickListener barClickListener;
    /**
     * Bar holder of the row currently being bound, read back from the space view's tag so that
     * each inflated row is initialized only once.
     */
    private JournalBarHolder.Holder barHolder;

    /**
     * Every lookup here must finish before bindBar and bindContent run, since those methods read
     * spaceView, bodyText, the media views and the other fields set below.
     */
    public void bindView(WeiboTypeViewHolder holder, JSONObject json, int position) {
        context = holder.getRootView().getContext();

        headView = (ItemHeadView) holder.getViewById(R.id.weibo_header);
        headView.setData(context,json);
        contentView = holder.getViewById(R.id.weibo_content);
        bodyText = (TextView) holder.getViewById(R.id.tv_body_content_text);

        tagView = (TagView) holder.getViewById(R.id.tagv_weibo_item_tag_list);
        // Hidden by default; bindTags shows the tag view again only when the JSON yields at least
        // one tag.
        tagView.setVisibility(View.GONE);

        titleView = (TextView) holder.getViewById(R.id.tv_weibo_title);

        imagesView = (ItemWeiboImagesView) holder.getViewById(R.id.item_weibo_images);
        audioView = (ItemWeiboAudiosView) holder.getViewById(R.id.item_weibo_audio);
        videoView = (ItemWeiboVideoView) holder.getViewById(R.id.item_weibo_video);
        filesView = (ItemWeiboFilesView) holder.getViewById(R.id.rl_attach);
        spaceView = holder.getViewById(R.id.v_view_space);
        addressView = (TextView) holder.getViewById(R.id.tv_weibo_address);
        referView = (TextView) holder.getViewById(R.id.tv_refer_to_uid_list);

        headerLayout = (RelativeLayout) holder.getViewById(R.id.rl_weibo_item_header);
        rtView = (ItemRtView) holder.getViewById(R.id.rt_view);

        ctimeView = (TextView) holder.getViewById(R.id.tv_qun_ctime);

        bindBar(holder);

        bindContent(holder.getRootView().getContext(), json);

        bindClickTag(holder.getRootView(), json);
    }

    /**
     * The holder is cached on spaceView, so a recycled row reuses its bar views and only a freshly
     * inflated row goes through initJournalViews.
     */
    private void bindBar(WeiboTypeViewHolder holder) {
        if (barClickListener == null) {
            barClickListener = JournalBarHolder.createJournalClickListener(context);
        }
        barHolder = (JournalBarHolder.Holder) spaceView.getTag();
        if (barHolder == null) {
            barHolder = new JournalBarHolder.Holder();
            JournalBarHolder.initJournalViews(holder.getRootView(), barHolder, barClickListener);
            spaceView.setTag(barHolder);
        }
    }


    /**
     * Puts the JSON on the root view so itemClickListener can read it back at click time. The tag
     * is replaced on every bind, so a recycled row opens the item it currently shows.
     */
    private void bindClickTag(View convertView, JSONObject json) {
        convertView.setOnClickListener(itemClickListener);
        convertView.setTag(json);
    }

    /**
     * One listener is shared by all rows; it keeps no row state and takes the item only from the
     * clicked view's tag.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            JSONObject json = (JSONObject) view.getTag();
            // The detail screen opens only when T.isValid accepts the tagged object.
            if (T.isValid(json)) {
                StartActivityUtils.startWeiboDetail(view.getContext(),json);
            }
        }
    };

    @Override
    public boolean isForViewType(Object o, int position) {
        return shouldShow((JSONObject) o, position);
    }

    /**
     * Returns true for every item, so this kernel claims every position; a subclass can override
     * it to narrow that.
     */
    public boolean shouldShow(JSONObject json, int position) {
        return true;
    }

    @Override
    public void convert(WeiboTypeViewHolder holder, Object o, int position) {
        bindView(holder, (JSONObject) o, position);
    }

    @Override
    public int onUpdateItem(Object item, Object payload) {
        return updateFlag((JSONObject)item, payload);
    }

    /**
     * Returns 1000 unless the payload is a NormalCommentFlag whose replyId equals the JSON's id.
     * On a match, value 1 goes through SJ.increment and value 3 through SJ.decrement on
     * comment_count, both returning 1002; any other value returns 1009. For example, a flag with
     * replyId 55 and value 3 on an item with id 55 returns 1002, while the same flag on id 56
     * returns 1000 and leaves the JSON unchanged.
     */
    public int updateFlag(JSONObject json, Object item) {
        int update = 1000;
        if (item instanceof NormalCommentFlag) {
            NormalCommentFlag flag = (NormalCommentFlag) item;
            if (flag.replyId == SJ.getLong(json, "id")) {
                switch (flag.value) {
                    case 1: {
                        update = 1002;
                        SJ.increment(json, "comment_count");
                        break;
                    }
                    case 3: {
                        update = 1002;
                        SJ.decrement(json, "comment_count");
                        break;
                    }
                    default:
                        update = 1009;
                        break;
                }
            }
        }
        return update;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_item_v6;
    }

    /**
     * Everything runs in one try block. If an exception occurs partway, the views after that point
     * keep the data of the row bound before, and the exception is only printed.
     */
    public void bindContent(final Context context, JSONObject json) {
        try {
            ServerDataManager.getInstance().cacheData(json);
            // bNormal is false when the id is missing or not positive, or when isNormalStatus
            // returns false; only in that case are tags also bound ahead of the content.
            boolean bNormal = SJ.getLong(json, "id") > 0 && isNormalStatus(json);

            if (!bNormal) {
                bindTags(context, json);
            }

            final long toQunId = json.optLong("toqun");
            String qunName = json.optString("qunname");
            T.getString(R.string.XNW_WeiboItem_2);
            if (toQunId > 0) {
                String myqun = QunsContentProvider.getData(context, Xnw.getCurrentUserId(), toQunId);
                if (myqun != null) {
                    new JSONObject(myqun).getString("full_name");
                }
            } else {
                T.isValid(qunName);
            }
            boolean showAddress = WeiboViewHolderUtils.hasAddress(json);
            String text = json.optString("content");
            // Only a JSON with a status key has its content replaced by the status text built from
            // its type and status.
            if (json.has("status")) {
                text = buildStatusText(json, text);
            }
            // When showAddress is true, setRichText appends the address suffix to the body text.
            setRichText(context, bodyText, text, false, showAddress);

            imagesView.setData(json);
            audioView.setAudioData(json);
            videoView.setVideoData(json);
            filesView.setFilesData(json);

            bindTags(context, json);

            WeiboItem.bindReferUsers(context, referView, json);
            WeiboItem.clearText(context, addressView, json);
            bindTitle(json);

            // There are three cases. With no usable rt_weibo, the repost view is hidden. A special
            // repost hides it and rebinds the body, media, tags and title with the repost's own
            // JSON. Any other repost shows the repost view, fed with the outer JSON.
            JSONObject rtjson = json.optJSONObject("rt_weibo");
            if (!T.isValid(rtjson)) {
                rtView.setVisibility(View.GONE);
            } else {
                if (isSpecialRt(rtjson)) {
                    rtView.setVisibility(View.GONE);
                    // The recursive call overwrites the views filled above. The outer call's ctime
                    // and bar steps still run after it returns, so those two keep the outer item's
                    // data.
                    bindContent(context, rtjson);
                } else {
                    rtView.setVisibility(View.VISIBLE);
                    rtView.bindData(context, json);
                }
            }

            // 如果没修改过时间，就不显示
            if (ctimeView != null) {
                final long utime = json.optLong("utime");
                // A utime of 0 or a missing utime hides the line; any positive utime shows the
                // modified label followed by TimeUtil.formatUpdateTime(utime).
                if (utime > 0) {
                    ctimeView.setVisibility(View.VISIBLE);
                    ctimeView.setText(context.getResources().getString(R.string.modify_rizhi_time) + TimeUtil.formatUpdateTime(utime));
                } else {
                    ctimeView.setVisibility(View.GONE);
                }
            }

            // The bar is bound last, so it shows the top-level JSON even after a special repost
            // has recursed.
            JournalBarHolder.bindJournalDataSimple(context, barHolder, json, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // specialRt 特殊处理
    protected static boolean isSpecialRt(@Nullable JSONObject rtjson) {
        // True only when is_special_rt is exactly 1.
        return SJ.getInt(rtjson, "is_special_rt") == 1;
    }

    /**
     * Builds a prefix from one string resource plus a label chosen by type; a type not listed,
     * such as 3, keeps the bare prefix. Then, for a status from -4 to 0, the text is replaced by
     * the prefix and a status-specific string. For example, type 6 with status -2 gives the
     * prefix, a space, the type-6 label, a space, and the status -2 string.
     */
    protected static String buildStatusText(JSONObject json, String text) {
        String realStatus = T.getString(R.string.XNW_JournalDetailActivity_58);
        int typeRaw = json.optInt("type");
        switch (typeRaw) {
            case 1:
                realStatus = realStatus + " " + T.getString(R.string.XNW_WeiboEditUtils_6);
                break;
            case 2:
                realStatus = realStatus + " " + T.getString(R.string.XNW_PublicChannelActivity_1);
                break;
            case 0:
            case -1:
                realStatus = realStatus + " " + T.getString(R.string.XNW_WeiboItem_15);
                break;
            case 4:
            case 5:
                realStatus = realStatus + " " + T.getString(R.string.XNW_JournalDetailActivity_54);
                break;
            case 6:
                realStatus = realStatus + " " + T.getString(R.string.XNW_JournalDetailActivity_53);
                break;
            case 7:
                realStatus = realStatus + " " + T.getString(R.string.str_activity);
                break;
            case 8:
                realStatus = realStatus + " " + T.getString(R.string.XNW_PublicChannelActivity_1);
                break;
            default:
                break;
        }

        // A status outside -4 to 0, such as 1, returns the original content unchanged.
        int status = SJ.getInt(json, "status");
        switch (status) {
            case -1:
                text = realStatus + " " + T.getString(R.string.XNW_WeiboItem_17);
                break;
            case -2:
                text = realStatus + " " + T.getString(R.string.XNW_WeiboItem_18);
                break;
            case -3:
                text = realStatus + " " + T.getString(R.string.XNW_WeiboItem_19);
                break;
            case -4:
                text = realStatus + " " + T.getString(R.string.XNW_WeiboItem_20);
                break;
            case 0:
                text = realStatus + " " + T.getString(R.string.XNW_WeiboItem_16);
                break;
            default:
                break;
        }
        return text;
    }

    /**
     * The finally block runs even after the early returns. An item without tags therefore still
     * sets the tag view to an empty list and hides it, instead of leaving the previous row's tags
     * in place.
     */
    public void bindTags(Context context, JSONObject json) {
        List<XNWTag> xtags = new ArrayList<>();
        // the tag view is shown only once there are tags to build
        boolean visible = false;
        try {
            List<String> tags = collectTags(json);
            if (tags == null) {
                return;
            }
            int sz = tags.size();
            if (sz <= 0) {
                return;
            }
            visible = true;
            // Every tag gets the same fixed gray colors and cannot be deleted.
            for (int i = 0; i < tags.size(); i++) {
                String tag  = tags.get(i);
                XNWTag xtag = new XNWTag(context, tag);
                xtag.deletable = false;
                xtag.layoutColor = context.getResources().getColor(R.color.gray_f7);
                xtag.layoutColorPress = context.getResources().getColor(R.color.gray_88f7f7f7);
                xtag.tagTextColor = context.getResources().getColor(R.color.gray_a99b86);
                xtags.add(xtag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (tagView != null) {
                tagView.setTags(xtags);
                tagView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * For MATERIAL items the single tag is method_name, added even when it is the empty string
     * that optString returns for a missing key. For other types the tags are the keys of the
     * channel2tag_list object, and null is returned when that object is absent or rejected by
     * T.isValid.
     */
    @Nullable
    private List<String> collectTags(JSONObject json) {
        List<String> tagStrings = new ArrayList<>();
        WeiboViewHolderUtils.JTYPE type = WeiboViewHolderUtils.getType(json);
        if (type == WeiboViewHolderUtils.JTYPE.MATERIAL) {
            String tag = json.optString("method_name");
            tagStrings.add(tag);
        } else {
            if (json.has("channel2tag_list") && T.isValid(json.optJSONObject("channel2tag_list"))) {
                JSONObject jsonObject = json.optJSONObject("channel2tag_list");
                Iterator it = jsonObject.keys();
                while(it.hasNext()) {
                    String key = (String) it.next();
                    tagStrings.add(key);
                }
            } else {
                return null;
            }
        }
        return tagStrings;
    }

    /**
     * Null content becomes empty text. Outside square mode, the text left after removing anchor
     * tags is cut to its first 1024 characters before the address suffix is added; for example,
     * 1500 characters become 1024, and the suffix itself is never cut.
     */
    protected static void setRichText(Context context, TextView tv, String content, boolean bSquare, boolean bAddress) {
        try {
            content = null != content ? content : "";
            String encoded = TextUtil.removeAnchorTags(content); // as WeiboItem.bindContent
            if (encoded.length() > 1024 && !bSquare) {
                encoded = encoded.substring(0, 1024);
            }
            String suffix = tv.getResources().getString(R.string.XNW_WeiboItem_1);
            if (bAddress) {
                encoded += suffix;
            }
            // GifTextView does its own formatting from the square and address flags; the span and
            // visibility logic below applies only to plain TextViews.
            if (tv instanceof GifTextView) {
                try {
                    ((GifTextView)tv).setGifText(encoded, bSquare, bAddress);
                } catch (SecurityException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else {
                SpannableString emotionContent = TextUtil.linkify(encoded, context, bSquare);
                if (bAddress) {
                    int end = encoded.length();
                    // Colors the last suffix.length() - 3 characters of the encoded text; for
                    // example, a 10-character suffix gets its last 7 characters colored and its
                    // first 3 left in the normal color.
                    int start = end - (suffix.length() - 3);
                    emotionContent.setSpan(new ForegroundColorSpan(Color.rgb(0x00, 0x88, 0xcc)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // An empty result hides the view instead of leaving blank space.
                if (T.isValid(emotionContent.toString())) {
                    tv.setText(emotionContent);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
            // Links are made tappable only in square mode; otherwise the movement method is
            // cleared.
            tv.setMovementMethod(bSquare ? LinkMovementMethod.getInstance() : null);
        } catch (NullPointerException e) {
        }
    }

    /**
     * A JSON that is invalid or has no status key counts as status 1. The method returns true only
     * for a status other than 1.
     */
    public boolean isNormalStatus(JSONObject json) {
        int status;
        if (T.isValid(json) && json.has("status")) {
            status = SJ.getInt(json, "status");
        } else {
            status = 1;
        }
        return status != 1;
    }

    /**
     * Visibility follows whether the title is valid, but the text is set from Html.fromHtml either
     * way, so a hidden title view still holds the converted string.
     */
    protected void bindTitle(JSONObject json) {
        if (titleView != null) {
            final String title = SJ.getString(json, "title");
            boolean hasTitle = T.isValid(title);
            titleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);

            String str = String.valueOf(Html.fromHtml(title));
            titleView.setText(str);
        }
    }

}
