/*
 * Renders a text chat message into a GifTextView. Type 0 is shown as raw text in the link color
 * with links not clickable. Any other type has its newlines turned into HTML breaks, is parsed as
 * HTML, and is shown in dark gray with clickable links.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public class LiveChatItemTextBaseHolder extends LiveChatItemBaseHolder {

    private GifTextView tvContent;
    private int mLinkColor;

    LiveChatItemTextBaseHolder(Context context, View itemView) {
        super(context,itemView);
    }

    @Override
    public void initViews() {
        super.initViews();
        // getColor on a selector resource returns that selector's default color.
        mLinkColor = ContextCompat.getColor(context, R.color.blue_yellow_selector);
        tvContent = itemView.findViewById(R.id.msg_show_text);
    }

    @Override
    protected void onBindNormal() {
        tvContent.setOnLongClickListener(this);
    }

    @Override
    protected void bindCommonInfo() {
        super.bindCommonInfo();
        renderContent();
    }

    private void renderContent() {
        String content = data.content;
        if (null == content) {
            content = "";
        }
        StringBuilder sb = new StringBuilder(content);
        // 结尾是表情时在后面补一个空格
        if (content.endsWith("]")) {
            sb.append(" ");
        }
        // 换行符替换成 HTML 换行标签
        if (data.type != 0) {
            // After one character is replaced by five, i moves on by 4 plus the loop's 1, landing
            // just past the tag so it is not rescanned; for example "a\nb" becomes "a<Br/>b".
            for (int i = 0; i < sb.length(); i++) {
                if (sb.charAt(i) == '\n') {
                    sb.replace(i, i + 1, "<Br/>");
                    i += 4;
                }
            }
        }

        content = sb.toString();

        if (data.type == 0) {
            tvContent.setLinksClickable(false);
            tvContent.setTextColor(mLinkColor);
            tvContent.setText(content);
        } else {
            tvContent.setLinksClickable(true);
            tvContent.setTextColor(0xFF333333);
            // Html.fromHtml is given no image getter or tag handler, so only the standard tags are
            // converted.
            Spanned spn = Html.fromHtml(content, null, null);
            tvContent.setSpannedText(spn, 0, false);
        }
    }
}
