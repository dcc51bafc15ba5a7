/*
 * Shows a comment's weibo as a vertical card of title, image, body text or formula, voices and
 * attachments, inflated from one layout. bindData fills every part from the same JSON object and
 * shows or hides the title and text views depending on which fields are present. The image, voice
 * and attachment views receive the whole object and handle their own visibility.
 */
package com.drarotix.qun.widget.weibo;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.face.FaceTextView;
import com.drarotix.qun.view.horizontal.WeiboImageView;
import com.drarotix.qun.widget.weiboItem.ItemWeiboAttachmentView;

import org.json.JSONObject;

public final class CommentItemContentView extends LinearLayout {
    private ItemWeiboAttachmentView attachView;
    private WeiboVoicesView voicesView;
    private WeiboImageView imageView;
    private FaceTextView titleView;
    private FaceTextView contentView;
    private FlexibleRichLayout latexView;

    public CommentItemContentView(Context context) {
        this(context, null);
    }

    public CommentItemContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A white background is set in code, so a background in the layout or attributes is
        // overwritten.
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(VERTICAL);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the layout's children directly under this
        // LinearLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.comment_weibo_item_content_view, this);
        titleView = rootView.findViewById(R.id.ftTextView_title);
        imageView = rootView.findViewById(R.id.weibo_image);
        contentView = rootView.findViewById(R.id.tv_content_text);
        latexView = rootView.findViewById(R.id.tv_latex);
        voicesView = rootView.findViewById(R.id.weiboVoicesView);
        attachView = rootView.findViewById(R.id.attachView);
    }

    private static boolean hasFormula(JSONObject jsonObject) {
        // Only the integer 1 counts; a missing key or any other value means plain text.
        return SJ.getInt(jsonObject, "has_formula") == 1;
    }

    public void bindData(JSONObject weiboObj, boolean isDetailPage) {
        // An empty or null object leaves every child as it was last bound.
        if (!T.isNonEmptyJsonObject(weiboObj)) {
            return;
        }
        String title = SJ.getString(weiboObj, "title");
        if (T.isNotEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        imageView.setData(weiboObj);
        String content = SJ.getString(weiboObj, "content");
        // Each branch sets both text views, clearing the hidden one, so a reused view never shows
        // content left over from an earlier item.
        if (content.isEmpty()) {
            contentView.setVisibility(GONE);
            contentView.setText("");

            latexView.setVisibility(GONE);
            latexView.setText("");
        } else if (hasFormula(weiboObj)) {
            contentView.setVisibility(GONE);
            contentView.setText("");

            latexView.setVisibility(VISIBLE);
            latexView.setText(content);
        } else {
            contentView.setVisibility(VISIBLE);
            // isDetailPage is passed on to linkify, which builds the spans for the body text.
            SpannableString spanContent = TextUtil.linkify(content, getContext(), isDetailPage);
            contentView.setText(spanContent);

            latexView.setVisibility(GONE);
            latexView.setText("");
        }
        voicesView.setData(weiboObj);
        attachView.setFilesData(weiboObj);
    }
}
