/*
 * Shows a journal entry that is still queued on the device and not yet posted, as one row of a
 * list. A row is chosen for any item with a positive "localid". Binding first looks up the image,
 * text and progress views and stores them in fields that the private helpers then write to. It
 * then picks a thumbnail and a line of text from the entry's type and fields. Last, it shows a
 * status line built from "commit", the error fields, the queue position and the live upload
 * percentage reported by AutoSend.
 */
package com.drarotix.qun.weiboviewholder.weiboitemV6;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class SendingJournalViewItem implements IWeiboItemKernal {

    /**
     * These view fields are reassigned on every bind and always point at the row bound most
     * recently; the helpers depend on bindView having set them first.
     */
    private AsyncImageView imageView;
    private TextView contentView;
    private TextView progressView;
    /**
     * Attached to each row's root so a tap on a pending entry does nothing.
     */
    private final View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ignore
        }
    };

    @Override
    public void convert(WeiboTypeViewHolder viewHolder, Object entity, int position) {
        bindView(viewHolder, (JSONObject) entity, position);
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return isLocalJournal((JSONObject) item, position);
    }

    @Override
    public int onUpdateItem(Object entity, Object updateFiled) {
        return getUpdatePriority((JSONObject) entity, updateFiled);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.weibo_sending_list_item_v6;
    }

    public boolean isLocalJournal(JSONObject weiboObj, int position) {
        // optLong gives 0 when "localid" is missing or not numeric, so such items are never
        // matched here.
        return weiboObj.optLong("localid") > 0;
    }

    public void bindView(WeiboTypeViewHolder viewHolder, JSONObject weiboObj, int position) {
        imageView = (AsyncImageView) viewHolder.getViewById(R.id.aiv_weibo_type);
        contentView = (TextView) viewHolder.getViewById(R.id.tv_weibo_context);
        progressView = (TextView) viewHolder.getViewById(R.id.tv_current_progress);
        viewHolder.getRootView().setOnClickListener(noOpClickListener);
        // The content is bound before the status line; both use the view fields set just above.
        bindWeibo(viewHolder.getRootView().getContext(), weiboObj);
        long localId = weiboObj.optLong("localid");
        updateProgress(weiboObj, localId);
    }

    /**
     * Returns 1000 whatever the entry and the changed field are.
     */
    public int getUpdatePriority(JSONObject weiboItem, Object updateFiled) {
        return 1000;
    }

    private void updateProgress(JSONObject weiboItem, long localId) {
        String hint = T.getString(R.string.XNW_WeiboItem_8);
        // "failed" gives the failure text plus the errcode (default -100) and msg, for example
        // "...5) x"; "success" keeps the default hint; any other value, including a missing one,
        // shows the queue count from "after", replaced by a percentage such as "...40%" when this
        // entry is the one AutoSend is sending now.
        String mark = weiboItem.optString("commit");
        if ("failed".equals(mark)) {// 失败
            hint = T.getString(R.string.XNW_WeiboItem_9);
            hint = hint + weiboItem.optInt("errcode", -100)
                    + ") " + weiboItem.optString("msg", T.getString(R.string.XNW_WeiboItem_10));
        } else if (!"success".equals(mark)) {
            hint = T.getString(R.string.XNW_WeiboItem_11)
                    + weiboItem.optInt("after")
                    + T.getString(R.string.XNW_WeiboItem_12);
            if (localId == AutoSend.getSendingLocalID()) {
                int p = AutoSend.getProgress();
                hint = T.getString(R.string.XNW_WeiboItem_13) + p + "%";
            }
        }
        progressView.setText(hint);
    }

    /**
     * The text falls back in order: title, then content, then a placeholder for pictures, video, a
     * non-empty audio list or an attachment, then a generic placeholder.
     */
    private void bindContent(Context context, JSONObject weiboItem) {

        String title = SJ.optString(weiboItem, "title");
        String content = SJ.optString(weiboItem, "content");

        String showContent = title;
        if (!T.isNotEmpty(showContent)) {
            showContent = content;
        }
        if (!T.isNotEmpty(showContent)) {
            if (weiboItem.has("pic_info")) {
                showContent = context.getString(R.string.XNW_JournalDetailActivity_17);
            } else if (weiboItem.has("video")) {
                showContent = context.getString(R.string.XNW_JournalDetailActivity_18);
            } else if (T.hasItems(weiboItem.optJSONArray("audio_list"))) {
                showContent = context.getString(R.string.XNW_JournalDetailActivity_19);
            } else if (weiboItem.has("attach_info")) {
                showContent = context.getString(R.string.XNW_JournalDetailActivity_20);
            }
        }
        if (!T.isNotEmpty(showContent)) {
            showContent = context.getString(R.string.XNW_MyNoteAdapter_1);
        }
        contentView.setText(showContent);
        loadImage(imageView, weiboItem);
    }

    /**
     * Only the first picture's "big_pic" is used; an empty "pic_info" array leaves the image that
     * bindWeibo set earlier. For audio, only the presence of the "audio_list" key is checked here.
     */
    private static void loadImage(AsyncImageView imageView, JSONObject weiboItem) {

        if (weiboItem.has("pic_info")) {
            JSONArray picInfo = weiboItem.optJSONArray("pic_info");
            if (T.hasItems(picInfo)) {
                JSONObject picItem = picInfo.optJSONObject(0);
                String pic = SJ.optString(picItem, "big_pic");

                imageView.setPicture(pic, R.drawable.img_loading_pic);
            }
        } else if (weiboItem.has("video")) { // 视频
            JSONObject video = weiboItem.optJSONObject("video");
            imageView.setPicture(SJ.optString(video, "pic1"), R.drawable.video_bg);
        } else if (weiboItem.has("audio_list")) {// 音频
            imageView.setImageResource(R.drawable.btn_top_weibo_voice_icon);
        } else if (weiboItem.has("attach_info")) {
            imageView.setImageResource(R.drawable.btn_top_weibo_file_icon);
        } else {
            imageView.setImageResource(R.drawable.img_sending);
        }
    }

    private void bindWeibo(Context context, JSONObject weiboItem) {

        try {
            String title = SJ.optString(weiboItem, "title");
            String content = SJ.optString(weiboItem, "content");

            // An empty title falls back to the content.
            title = !T.isNotEmpty(title) ? content : title;

            // Reset first because views are reused and a case may set no image of its own.
            imageView.setImageResource(R.drawable.weibo_no_image);
            WeiboViewHolderUtils.JTYPE type = WeiboViewHolderUtils.getJType(weiboItem);
            // The non-default cases end at the common tail below, which writes the title into the
            // text view; the default case returns early through a vote, a repost or plain-content
            // binding.
            switch (type) {
                case ALBUM_CARD: {
                    // 空间分享
                    JSONObject content_card = weiboItem.optJSONObject("content_card");
                    String pic_list = SJ.optString(content_card, "pic_list");
                    imageView.setPicture(pic_list, R.drawable.album_card_is_null);
                }
                break;
                case COMMITTED_HOMEWORK:
                    // 作业评论
                    title = "[" + context.getResources().getString(R.string.zuoye_tip) + "]" + title;
                    break;
                case QUESTIONNAIRE:
                    // 问卷
                    imageView.setImageResource(R.drawable.img_questionnaire);
                    break;
                case QUN_ACTIVITY:
                    contentView.setText(SJ.optString(weiboItem, "title"));
                    String pic = SJ.optStringByKeys(weiboItem, new String[]{"poster", "pic_info"});
                    imageView.setPicture(pic, R.drawable.qun_sport_default_img);
                    break;

                default:
                    if (WeiboViewHolderUtils.isVote(weiboItem)) {
                        bindVote(weiboItem);
                        return;
                    } else if (weiboItem.has("rt_weibo") && !T.isNotEmpty(content)) {
                        JSONObject rtWeibo = weiboItem.optJSONObject("rt_weibo");
                        bindWeibo(context, rtWeibo);
                        return;
                    } else {
                        bindContent(context, weiboItem);
                        return;
                    }
            }

            // With neither title nor content, the generic placeholder is shown.
            if (!T.isNotEmpty(title)) {
                title = context.getString(R.string.XNW_MyNoteAdapter_1);
            }
            contentView.setText(title);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindVote(JSONObject weiboItem) {
        imageView.setImageResource(R.drawable.vote_style_pic);
        // A vote shows its own title from "vote_info" instead of the entry's title.
        JSONObject voteInfo = weiboItem.optJSONObject("vote_info");
        String vote_title = voteInfo.optString("title");
        contentView.setText(vote_title);
    }
}
