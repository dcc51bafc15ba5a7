/*
 * Fills the header of a journal item in the user's own homepage list from one JSON record: a tag
 * driven by the public field, a hot tag driven by perfect, a "published to" line naming the target
 * qun or homepage, and the creation time. The constructors chain to the three-argument one. It
 * lays the children out vertically and inflates the layout, so the text view fields exist before
 * setData runs. setData builds the destination line through buildPublishedText and catches and
 * prints any exception.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;

import org.json.JSONObject;

public final class JournalMyHomePageItemHeadView extends LinearLayout {
    private TextView statusView;
    private TextView publicTag;
    private TextView hotTagView;
    private TextView dateView;
    private final Context context;

    public JournalMyHomePageItemHeadView(Context context) {
        this(context,null);
    }

    public JournalMyHomePageItemHeadView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JournalMyHomePageItemHeadView(Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews();
    }

    /**
     * Joins the localized prefix, a space and qunName, and styles the prefix and the name with
     * different text appearances. Spans are added only when the name adds characters. For example,
     * if the prefix plus space is 5 characters, "Math" gives spans 0..5 and 5..9, while an empty
     * name returns plain text.
     */
    private SpannableString buildPublishedText(String qunName, Context context) {
        String tip = context.getResources().getString(R.string.published_to) + " ";
        SpannableString spannableString = new SpannableString(tip + qunName);
        if (spannableString.length() > tip.length()) {
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.style_text_999999_size11),
                    0, tip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.style_text_e59927_size11),
                    tip.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void initViews() {
        final View view = LayoutInflater.from(Xnw.getInstance().getApplicationContext()).inflate(R.layout.weibo_myhomepage_item_head_view, this);
        publicTag = view.findViewById(R.id.tv_tag);
        hotTagView = view.findViewById(R.id.tv_tag_hot);
        statusView = view.findViewById(R.id.tv_status);
        dateView = view.findViewById(R.id.tv_date);
    }

    public void setData(final JSONObject json) {
        try {
            final long sender = AppUtils.getLoginUid();
            // Only public equal to 0 shows publicTag; any other value hides it.
            if (0 == SJ.getInt(json, "public")) {
                publicTag.setVisibility(View.VISIBLE);
            } else {
                publicTag.setVisibility(View.GONE);
            }
            // Only perfect equal to 1 shows the hot tag, unlike JournalItemHeadView, whose
            // recommend badge also accepts 4.
            if (1 == SJ.getInt(json, "perfect")) {
                hotTagView.setVisibility(View.VISIBLE);
            } else {
                hotTagView.setVisibility(View.GONE);
            }

            final JSONObject qun = json.optJSONObject("qun");
            // This check runs before T.isValid(qun), so it wins even when the item also carries a
            // valid qun object.
            final boolean isPersonalQun = WeiboDataUtil.isPersonalQun(json);
            // A personal qun shows the homepage label. When the item has no valid qun, statusView
            // is cleared.
            if (isPersonalQun) {
                // BufferType.SPANNABLE keeps the styling spans built by buildPublishedText.
                statusView.setText(buildPublishedText(context.getString(R.string.home_page), context), TextView.BufferType.SPANNABLE);
            } else if (T.isValid(qun)) {
                // Reads the qun's name key here, whereas MyJournalItemHeadView shows full_name.
                final String full_name = SJ.getString(qun,"name");
                statusView.setText(buildPublishedText(full_name, context), TextView.BufferType.SPANNABLE);
            } else {
                statusView.setText("");
            }

            final String datetime = TimeUtil.formatTime(SJ.getLong(json, "ctime"));
            dateView.setText(datetime);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
