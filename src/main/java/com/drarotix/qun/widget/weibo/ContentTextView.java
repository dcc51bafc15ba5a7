/*
 * Renders a weibo body in one of three forms: a plain or highlighted TextView, a formula view, or
 * a web page loaded into a lazily inflated web view. The bind methods all go through bindInternal.
 * It sets this view's own visibility, picks the form with showContentType and then fills the
 * chosen child. Text and formula content is built by buildContent, which can append a "forwarded
 * from" tag for a forwarded online activity. The web view is created from a ViewStub on first use
 * and destroyed when the view leaves its window. The next web bind then puts the stub back and
 * inflates it again.
 */
package com.drarotix.qun.widget.weibo;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daquexian.flexiblerichtextview.FlexibleRichLayout;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.HighlightTextUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ViewUtility;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.view.XnwWebView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public final class ContentTextView extends FrameLayout {
    private FlexibleRichLayout latexView;
    private TextView bodyText;
    private XnwWebView webView;
    private ImageView loadingView;
    private long weiboId;
    private ViewStub webViewStub;
    private ViewGroup webViewStubParent;
    private int webViewStubIndex;

    public ContentTextView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ContentTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Children never take focus, so a list row holding this view keeps focus and click
        // handling.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        initViews(context);
    }

    private void initViews(Context context) {
        // The whole view stays hidden until a bind finds content or a forward source to show.
        setVisibility(View.GONE);
        View rootView = LayoutInflater.from(context).inflate(R.layout.content_text_view, this);
        bodyText = rootView.findViewById(R.id.tv_body_content_text);
        latexView = rootView.findViewById(R.id.tv_latex);
    }

    private static boolean hasFormula(JSONObject weiboObj) {
        return SJ.getInt(weiboObj, "has_formula") == 1;
    }

    /**
     * With a keyword the content is highlighted instead of linkified, and the forward tag is then
     * appended without its link-coloured span.
     */
    private SpannableStringBuilder buildContent(JSONObject weiboObj, boolean withLink, String highlightKeyword) {
        String content = SJ.getString(weiboObj,"content");
        SpannableStringBuilder builder;
        if (highlightKeyword != null) {
            builder = HighlightTextUtil.highlightText(getContext(), content, highlightKeyword);
        } else {
            builder = new SpannableStringBuilder();
            SpannableString spanContent = TextUtil.linkify(content, getContext(), withLink);
            if (spanContent.length() > 0) {
                builder.append(spanContent);
            }
        }
        int pos = builder.length();
        // Two spaces separate the body from the forward tag and are always appended, even when no
        // tag follows.
        builder.append("  ");
        appendForwardSource(weiboObj, builder, pos, highlightKeyword == null);
        return builder;
    }

    private void appendForwardSource(JSONObject weiboObj, SpannableStringBuilder builder, int pos, boolean appendLink) {
        JSONObject rtWeiboObj = SJ.getJSONObject(weiboObj, "rt_weibo");
        // Only a forwarded weibo with an online_activity key gets a tag, and that alone makes this
        // view visible even when the body is empty.
        if (rtWeiboObj != null && rtWeiboObj.has("online_activity")) {
            setVisibility(View.VISIBLE);
            JSONObject userObj = SJ.getJSONObject(rtWeiboObj, "user");
            if (appendLink) {
                String displayName = "@" + DisplayNameUtil.getDisplayName(userObj);
                builder.append(String.format(getContext().getString(R.string.forwarding_from), displayName));
                // The colour span starts at pos, so it covers the two separator spaces and the
                // whole "@name" tag.
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#0088cc")),
                        pos, builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                String displayName = DisplayNameUtil.getDisplayName(userObj);
                builder.append(String.format(getContext().getString(R.string.forwarding_from), displayName));
            }
        }
    }

    private void hideWebView() {
        if (webView != null) {
            webView.setVisibility(GONE);
        }
    }

    /**
     * The web view is inflated from its stub only on first need; after destroy the stub is put
     * back in its place and inflated again.
     */
    private void ensureWebView() {
        if (webView == null) {
            ViewStub stubWebView = findViewById(R.id.stub_web_view);
            // The stub is gone from the hierarchy after its first inflate; when the web view has
            // been destroyed, the saved stub is re-added at its saved parent and index.
            if (stubWebView == null && webViewStub != null) {
                webViewStubParent.addView(webViewStub, webViewStubIndex);
                stubWebView = webViewStub;
            }
            if (stubWebView != null) {
                loadingView = findViewById(R.id.iv_loading);
                webViewStub = stubWebView;
                webViewStubParent = (ViewGroup) stubWebView.getParent();
                // Parent and index are recorded before inflate, because inflate removes the stub
                // from its parent.
                webViewStubIndex = webViewStubParent.indexOfChild(stubWebView);
                stubWebView.inflate();
                webView = findViewById(R.id.webview);
                WebViewUtil.applyCacheSettings(webView);
                webView.setSaveEnabled(false);
                WebViewUtil.INSTANCE.setupWebView(webView, getContext(), null);
                // Move events are consumed, so a drag over the page does not scroll it; taps still
                // pass through.
                webView.setOnTouchListener((v, event) -> {
                    final int action = event.getAction();
                    if (action == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                });

                class DefaultWebChromeClient extends WebChromeClient {
                    void hideLoading() {
                        hideLoadingView();
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // At full progress the spinner is hidden half a second later rather than
                        // at once.
                        if (newProgress == 100) {
                            view.postDelayed(() -> hideLoading(), 500);
                        }
                    }
                }
                webView.setWebChromeClient(new DefaultWebChromeClient());
            }
        }
    }

    private void bindInternal(JSONObject weiboObj, String fwId, boolean showLess, boolean withLink, String highlightKeyword) {
        // Hidden first, and shown again only for non-empty content, so an empty body collapses
        // unless a forward tag makes it visible.
        setVisibility(GONE);
        bodyText.setLinksClickable(!showLess);
        if (!showLess) {
            bodyText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        String content = SJ.getString(weiboObj,"content");
        if (!content.isEmpty()) {
            setVisibility(VISIBLE);
        }
        // Full mode shows type-13 and formula weibos as a web page; in collapsed mode a formula
        // weibo falls through to the formula view and a type-13 one to text.
        if (WeiboDataUtil.isType13(weiboObj) || SJ.getInt(weiboObj, "has_formula") == 1) {
            if (!showLess) {
                // Must run before bindWeb, because showContentType is what inflates the web view
                // that bindWeb loads into.
                showContentType(2);
                bindWeb(weiboObj, fwId);
                return;
            }
        }
        if (hasFormula(weiboObj)) {
            showContentType(3);
            bindLatex(weiboObj, showLess, withLink, highlightKeyword);
        } else {
            showContentType(1);
            bindText(weiboObj, showLess, withLink, highlightKeyword);
        }
    }

    private void bindLatex(JSONObject weiboObj, boolean showLess, boolean withLink, String highlightKeyword) {
        ViewGroup.LayoutParams lp = latexView.getLayoutParams();
        // Layout params change only on mismatch: collapsed wants a fixed 70dp height, full wants
        // wrap_content; for example collapsed with wrap_content gives (false != true), so the
        // height becomes 70dp.
        if ((lp.height != LayoutParams.WRAP_CONTENT) != showLess) {
            if (showLess) {
                lp.height = DensityUtil.dip2px(getContext(), 70);
            } else {
                lp.height = LayoutParams.WRAP_CONTENT;
            }
            latexView.setLayoutParams(lp);
        }
        SpannableStringBuilder builder = buildContent(weiboObj, withLink, highlightKeyword);
        // TODO: spans are not supported here, only the plain text is shown.
        String content = builder.toString();
        latexView.setText(content);
    }

    private void bindText(JSONObject weiboObj, boolean showLess, boolean withLink, String highlightKeyword) {
        if (showLess) {
            // Collapsed text stops at three lines with an ellipsis at the end; full mode removes
            // both limits.
            bodyText.setMaxLines(3);
            bodyText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            bodyText.setSingleLine(false);
            bodyText.setEllipsize(null);
        }
        SpannableStringBuilder builder = buildContent(weiboObj, withLink, highlightKeyword);
        bodyText.setText(builder);
    }

    private void bindWeb(JSONObject weiboObj, String fwId) {
        weiboId = SJ.getLong(weiboObj,"id");
        if (weiboId > 0) {
            boolean isDeleted = WeiboDataUtil.isType16(weiboObj);
            // The page URL carries the id, screen width, gid, URI-encoded passport, font size
            // reduced by 2, a fixed src and the app version code.
            String webUrl = PathUtil.getMdBlogUrl() + "?id=" + weiboId
                    + "&wd=" + ScreenUtils.getScreenWidth(getContext())
                    + "&gid=" + AppUtils.getGid()
                    + "&passport="+ Uri.encode(AppUtils.getPassport())
                    + "&fs=" + (FontSizeMgr.getFontSize(getContext()) - 2) + "&src=16"
                    + "&ver=" + Xnw.getVersionCode();
            // When WeiboDataUtil.isType16 holds, a ref and platform parameter are added to the
            // URL.
            if (isDeleted) {
                webUrl += "&ref=del_weibo_list&from=Android";
            }
            if (T.isNotEmpty(fwId)) {
                webUrl += "&fwid=" + fwId;
            }
            webView.loadUrl(webUrl);
        } else {
            // A missing or non-positive id shows an error toast and loads nothing, leaving the web
            // view and spinner visible.
            ToastUtil.show(R.string.err_data_tip);
        }
    }

    /** Content kinds: 1 plain text, 2 web page, 3 formula. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    /**
     * Sets the visibility of all three forms at once, so only the chosen child is shown.
     */
    private void showContentType(@ShowType int showType) {
        ViewUtility.setVisible(bodyText, showType == 1);
        ViewUtility.setVisible(latexView, showType == 3);
        if (showType == 2) {
            showWebLoading();
        } else {
            hideWebView();
        }
    }

    private void showWebLoading() {
        // Creates the web view only on first need, or after it was destroyed on detach.
        if (webView == null) {
            ensureWebView();
        }
        if (webView != null) {
            webView.setVisibility(VISIBLE);
        }
        if (loadingView != null) {
            Animation anim = AnimationUtils.loadAnimation(loadingView.getContext(), R.anim.rotate_common);
            loadingView.startAnimation(anim);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.clearAnimation();
            // INVISIBLE rather than GONE keeps the spinner's space in the layout.
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plain entry point: no links in the content and no keyword highlight.
     */
    public void bind(JSONObject weiboObj, String fwId, boolean showLess) {
        bindFull(weiboObj, fwId, showLess, false);
    }

    public void bindFull(JSONObject weiboObj, String fwId, boolean showLess, boolean withLink) {
        bindInternal(weiboObj, fwId, showLess, withLink, null);
    }

    /**
     * Keyword search results never carry a forward id, so the web page form gets no fwid
     * parameter.
     */
    public void bindWithKeyword(JSONObject weiboObj, boolean showLess, String highlightKeyword) {
        bindInternal(weiboObj, null, showLess, false, highlightKeyword);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The reference is cleared after destroy so the next web bind goes through ensureWebView
        // and builds a fresh instance from the stub.
        WebViewUtil.INSTANCE.destroyWebView(webView);
        webView = null;
    }
}
