/*
 * Fills a note list row with a date-prefixed snippet, an optional title and a thumbnail picked
 * from the note's attachment. bindViews looks the four views up once into a ViewHolder. bind,
 * through fillNote, must run after it on every rebind, and fillNote resets each view it touches so
 * a recycled row carries nothing over. When the note has no text, a placeholder title names the
 * attachment kind, and a note whose only payload is a forwarded note is rendered from that
 * forwarded note instead. Any exception during binding is printed and the row is left partly
 * bound.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MyNoteItem {

    /**
     * Must be called once per inflated row before bind, because the holder fields stay null until
     * then.
     */
    public static void bindViews(View convertView, ViewHolder itemHolder) {
        itemHolder.picture = convertView.findViewById(R.id.aiv_note_img);
        itemHolder.flowIcon = convertView.findViewById(R.id.iv_video_flow_icon);
        itemHolder.title = (TextView) convertView.findViewById(R.id.tv_note_title);
        itemHolder.content = (TextView) convertView.findViewById(R.id.tv_note_context);
    }

    public static void bind(Context context, ViewHolder itemHolder, JSONObject item) {
        fillNote(context, itemHolder, item);
    }

    /**
     * ctime is read in seconds and multiplied by 1000 to get milliseconds. A non-numeric value
     * throws NumberFormatException, which the catch at the end swallows before any view is
     * changed.
     */
    private static void fillNote(Context context, ViewHolder itemHolder, JSONObject note) {
        try {
            String content = SafeJson.getString(note, "content");
            String title = SafeJson.getString(note, "title");
            String time = TimeUtil.formatDate(Long.parseLong(SafeJson.getString(note, "ctime")) * 1000, "yy/M/dd");
            // Counts the characters of content that repeat the title: the title length plus two. A
            // five-character title therefore later drops the first seven characters of content.
            int extraCharCount = 0;

            if (ValueUtil.isNotEmpty(title)) {
                extraCharCount += title.length() + 2;
            }
            // Both views are reset first because rows are recycled: only the video branches show
            // the overlay, and only the no-attachment branches hide the picture.
            itemHolder.flowIcon.setVisibility(View.GONE);
            itemHolder.picture.setVisibility(View.VISIBLE);
            if (ValueUtil.isNotEmpty(content)) {
                // Attachments are checked in a fixed order (picture, video, audio, file), and only
                // the first one present sets the thumbnail. For pictures only entry 0 of pic_info
                // is used, and an empty array throws.
                if (note.has("pic_info")) {
                    JSONArray picInfo = note.optJSONArray("pic_info");
                    JSONObject itemPic = picInfo.getJSONObject(0);
                    itemHolder.picture.setPicture(itemPic.toString());
                } else if (note.has("video_info")) {
                    JSONObject video = note.optJSONObject("video_info");
                    String img = SafeJson.getString(video, "pic1");
                    itemHolder.flowIcon.setVisibility(View.VISIBLE);
                    itemHolder.picture.setImageUrl(img, R.drawable.video_bg);
                } else if (note.has("audio_info")) {
                    itemHolder.picture.setImageResource(R.drawable.btn_top_weibo_voice_icon);
                } else if (note.has("attach_info")) {
                    itemHolder.picture.setImageResource(R.drawable.btn_top_weibo_file_icon);
                } else {
                    itemHolder.picture.setVisibility(View.GONE);
                }

                // If content is shorter than extraCharCount, substring throws and the catch leaves
                // the title and content views as they were.
                String newContent = content;
                content = newContent.substring(extraCharCount);
            } else {
                if (note.has("pic_info")) {
                    JSONArray picInfo = note.optJSONArray("pic_info");
                    JSONObject itemPic = picInfo.getJSONObject(0);
                    itemHolder.picture.setPicture(itemPic.toString());
                    // With no text, the placeholder title comes from a string resource chosen by
                    // attachment kind. The check order is the same as above, with rt_weibo tried
                    // after the file attachment.
                    title = ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_17);
                } else if (note.has("video_info")) {
                    JSONObject video = note.optJSONObject("video_info");
                    String img = SafeJson.getString(video, "pic1");
                    itemHolder.picture.setImageUrl(img, R.drawable.video_bg);
                    itemHolder.flowIcon.setVisibility(View.VISIBLE);
                    title = ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_18);
                } else if (note.has("audio_info")) {
                    itemHolder.picture.setImageResource(R.drawable.btn_top_weibo_voice_icon);
                    title = ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_19);
                } else if (note.has("attach_info")) {
                    itemHolder.picture.setImageResource(R.drawable.btn_top_weibo_file_icon);
                    title = ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_20);
                } else if (note.has("rt_weibo")) {
                    JSONObject rtWeibo = note.optJSONObject("rt_weibo");
                    // Recurses into the forwarded note, which sets title, content and image
                    // itself; this call then returns so the outer, empty values do not overwrite
                    // its title and content text.
                    fillNote(context, itemHolder, rtWeibo);
                    return;
                } else {
                    itemHolder.picture.setVisibility(View.GONE);
                    title = ValueUtil.getStringById(R.string.XNW_MyNoteAdapter_1);
                }
            }

            // A shown title takes one line of the three-line block, so content gets two lines;
            // without a title, content gets all three.
            if (ValueUtil.isNotEmpty(title)) {
                itemHolder.title.setText(title);
                itemHolder.content.setMaxLines(2);
                itemHolder.title.setVisibility(View.VISIBLE);
            } else {
                itemHolder.title.setVisibility(View.GONE);
                itemHolder.content.setMaxLines(3);
            }
            // The date and a space go before the content, and only the date's characters get the
            // yellow span. For example, a 7-character date colors indexes 0 to 6, since the span
            // end is exclusive.
            SpannableStringBuilder span = new SpannableStringBuilder(time + " " + content);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.yellow_ffaa33));
            span.setSpan(yellowSpan, 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            itemHolder.content.setText(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fields are package-private and are set only by bindViews.
     */
    public static class ViewHolder {
        TextView content;
        TextView title;
        AsyncImageView picture;
        ImageView flowIcon;
    }
}
