package com.drarotix.qun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.live.chat.model.LiveChatFormatOptions;
import com.drarotix.qun.activity.msgsystem.model.TextFormatOptions;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.gif.gifemo.GifDrawalbe;
import com.drarotix.qun.view.CustomImageSpan;
import com.drarotix.qun.view.UnreadLayout;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextUtil {

    /**
     * 显示红点提示
     * @param v 显示红点的控件
     * @param num 要显示的数字，0 表示消掉红点提示
     */
    public static void showRedDot(TextView v, int num) {
        if (v == null) {
            return;
        }
        // Only exactly 0 hides the dot. Any other value, negative included, shows it.
        if (num == 0) {
            v.setVisibility(View.GONE);
            return;
        } else {
            v.setVisibility(View.VISIBLE);
            v.setText("");
            // Text is cleared and the view is forced to an 8 dp square, so the same TextView can
            // switch back from a number badge. It must already have LayoutParams.
            int dotSize = DensityUtil.dip2px(v.getContext(), 8);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.width = dotSize;
            layoutParams.height = dotSize;
            v.setLayoutParams(layoutParams);
            v.setBackgroundResource(R.drawable.bg_red_dot_prompt);
        }
    }

    /**
     * The host must contain "shortlink.example" and the path must start with "/s/". Null or
     * malformed urls give false.
     */
    public static boolean isSiteShortUrl(String url) {
        if (url != null) {
            try {
                URL urlObj = new URL(url);
                String host = urlObj.getHost();
                if (ValueUtil.isNotEmpty(host) && host.contains("shortlink.example")) {
                    String path = urlObj.getPath();
                    if (ValueUtil.isNotEmpty(path) && path.startsWith("/s/")) {
                        return true;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static int getDisplayLength(String text) {
        int len = 0;
        String tmp;
        for (int i = 0; i < text.length(); i++) {
            tmp = text.substring(i, i + 1);

            if (tmp.matches("[\u0391-\uFFE5]")) {
                len = len + 2;
            } else {
                len = len + 1;
            }
        }
        return len;
    }

    /**
     * A negative count shows a plain dot, and it is passed on as 1 so the dot is visible. Zero or
     * a positive count uses the number badge, which hides at 0.
     */
    public static void updateUnreadView(View view, int count) {
        if (count < 0) {
            updateUnreadView(false, view, 1);
        } else {
            updateUnreadView(true, view, count);
        }
    }

    /**
     * Short links are resolved first by IsShortUrlTask. Same-site urls open in the in-app web page
     * with the title, and anything else goes through openUrlIfAllowed.
     */
    public static void openLinkWithTitle(Activity activity, String url, String title) {
        if (isSiteShortUrl(url)) {
            new IsShortUrlTask(activity, url, title, null).execute();
        } else if (PathUtil.isSameSiteHost(url)) {
            WebWeiboActivity.startWithScene(activity, url, title);
        } else {
            StartActivityUtils.openUrlIfAllowed(activity, url);
        }
    }

    public static void openLink(Context context, String url) {
        if (isSiteShortUrl(url)) {
            // The short-link task needs an Activity, so the context is unwrapped first.
            new IsShortUrlTask(BaseActivityUtils.unwrapActivity(context), url).execute();
        } else if (PathUtil.isSameSiteHost(url)) {
            StartActivityUtils.openWebWeibo(context, url);
        } else {
            StartActivityUtils.openUrlIfAllowed(context, url);
        }
    }

    public static float measureTextWidth(int fontSize, String str) {
        if (!ValueUtil.isNotEmpty(str)) {
            return 0;
        }
        // fontSize is passed to setTextSize as pixels. Empty or null text measures 0.
        Paint fPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        fPaint.setTextSize(fontSize);
        return fPaint.measureText(str);
    }
    public static float measureTextWidthWithPaint(TextPaint paint,String str){
        if(!ValueUtil.isNotEmpty(str)){
            return 0;
        }
        return paint.measureText(str);
    }
    /**
     * Trailing zeros are removed without scientific notation. For example "1.500" gives "1.5" and
     * "100.0" gives "100". Non-numeric input throws.
     */
    public static String formatPlainNumber(String number) {
        BigDecimal bigDecimal = BigDecimal.valueOf(Double.parseDouble(number));
        return bigDecimal.stripTrailingZeros().toPlainString();
    }

    public static String removeWhitespace(String str) {
        String dest = "";
        if (str != null) {
            // Null input gives "".
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            dest = matcher.replaceAll("");
        }
        return dest;
    }

    public static void setTextSelectable(TextView tv, boolean selectable) {
        try {
            // Called through reflection; any failure is ignored and leaves the view unchanged.
            Method method = TextView.class.getDeclaredMethod("setTextIsSelectable", boolean.class);
            method.invoke(tv, selectable);
        } catch (SecurityException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
        }
    }

    private static void applyNumberBadge(TextView prompt, int num) {
        if (prompt == null) {
            return;
        }
        // Zero or negative hides the badge. A positive count gets a 17 dp high, content-wide
        // layout first.
        if(num <= 0){
            prompt.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams lp = prompt.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = DensityUtil.dip2px(prompt.getContext(), 17);
        prompt.setLayoutParams(lp);
        setNumberBadge(prompt, num);
    }

    public static void setNumberBadge(TextView prompt, int num) {
        prompt.setVisibility(View.VISIBLE);
        prompt.setTextColor(Color.WHITE);
        prompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        prompt.setGravity(Gravity.CENTER);
        int unit = DensityUtil.dip2px(prompt.getContext(), 2);
        // The padding is 2 dp units: 4 dp on the sides, 1 dp on top and 2 dp below.
        prompt.setPadding(unit * 2, unit / 2, unit * 2, unit);
        prompt.setBackgroundResource(R.drawable.bg_red_number_prompt);
        prompt.setMinWidth(DensityUtil.dip2px(prompt.getContext(), 17));
        // Above 99 the badge shows the R.string.red_number_more text instead of the number.
        if (num <= 99) {
            prompt.setText(String.valueOf(num));
        } else {
            prompt.setText(R.string.red_number_more);
        }
    }

    public static void bindUnreadBadge(Context ctx, JSONObject qun, TextView promotTv) {
        if (qun == null) {
            return;
        }
        long qunId = qun.optLong("id");
        int num = UnreadMgr.getQunLogUnread(ctx, qunId);
        // When pushes of type 4 are allowed for this group, the exact unread count is shown;
        // otherwise only a dot.
        if (PushStatusMgr.canPush(ctx, 4, qunId)) {
            applyNumberBadge(promotTv, num);
        } else {
            showRedDot(promotTv, num);
        }
    }

    /**
     * 显示用户通知消息数目 控件
     *
     * @param isNumber 是否是数字提示(true为是数字提示，false为红点提示)
     * @param view     需要显示刷新的控件
     * @param num      要显示的数字，0表示消除红点提示
     */
    public static void updateUnreadView(boolean isNumber, View view, int num) {
        // Other view types are ignored.
        if (view instanceof TextView) {
            if (isNumber) {
                applyNumberBadge((TextView) view, num);
            } else {
                showRedDot((TextView) view, num);
            }
        } else if (view instanceof UnreadLayout) {
            if (isNumber) {
                ((UnreadLayout) view).setCount(num);
            } else {
                ((UnreadLayout) view).showDot(num > 0);
            }
        }
    }

    /**
     * Values stay in the lower unit up to 1000 of it; from 1001 they move up. Two decimals are
     * truncated, not rounded. For example 1536 gives "1.50K", 1100 gives "1.07K", and 5505024
     * gives 5376 KB, which becomes 5 MB and 256 KB, so "5.25M".
     */
    public static String formatFileSizeWithUnits(long byteLength) {
        if (byteLength < 1024) {
            return byteLength + "B";
        } else {
            long KB = byteLength / 1024;
            long leftB = byteLength % 1024;
            long MB = 0;
            // A KB count from 1001 to 1023 gives MB 0, so the result stays in K. For example 1010
            // KB gives "1010.xxK".
            if (KB > 1000) {
                MB = KB / 1024;
                KB = KB % 1024;
            }
            long GB = 0;
            if (MB > 1000) {
                GB = MB / 1024;
                MB = MB % 1024;
            }

            if (GB > 0) {
                long leftMB = MB;
                long dig = leftMB * 100 / 1024;
                String str = GB + "";
                // dig is hundredths, from 0 to 99, so a single digit needs a leading zero. For
                // example 7 gives ".07".
                str += (dig >= 10 ? "." + dig : ".0" + dig);
                str += "G";
                return str;
            } else if (MB > 0) {
                long leftKB = KB;
                long dig = leftKB * 100 / 1024;
                String str = MB + "";
                str += (dig >= 10 ? "." + dig : ".0" + dig);
                str += "M";
                return str;
            } else {
                long dig = leftB * 100 / 1024;
                String str = KB + "";
                str += (dig >= 10 ? "." + dig : ".0" + dig);
                str += "K";
                return str;
            }
        }
    }

    /**
     * This only checks the shape loosely: it needs an '@' that is not first, a '.', and must not
     * end in '.'. str must not be null.
     */
    public static boolean isEmailAddress(String str) {
        return (str.contains("@") && str.contains(".") && !str.startsWith("@") && !str.endsWith("."));
    }

    public static String removeAnchorTags(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        Pattern pattern = Pattern.compile("<a.*?>(.*?)</a>");
        String result = content;
        boolean found;
        // Replacing one layer can expose another anchor, so matching repeats until a full pass
        // finds nothing. For example "<a x><a y>t</a></a>" takes two passes.
        do {
            Matcher m = pattern.matcher(result);
            found = false;
            while (m.find()) {
                final String temp = m.group();
                final String miaoshu = m.group(1);
                // The non-greedy ".*?" can start at an earlier "<a" than the one that really opens
                // this link. Cutting from the last "<a" inside the match replaces only the
                // innermost anchor with its text.
                result = result.replace(temp.substring(temp.lastIndexOf("<a")), miaoshu);
                found = true;
            }
        } while (found);
        // If nothing changed in length, the original string instance is returned.
        if (result.length() == content.length()) {
            return content;
        } else {
            return result;
        }
    }

    public static String truncateToWidth(String str, int length) {
        if (ValueUtil.isNotEmpty(str)) {
            if (length >= str.length()) {
                return str;
            }
        } else {
            return str;
        }
        int len = 0;
        String tmp;
        for (int i = 0; i < str.length(); i++) {
            tmp = str.substring(i, i + 1);

            if (tmp.matches("[\u0391-\uFFE5]")) {
                len = len + 2;
            } else {
                len = len + 1;
            }

            // The character that reaches or passes the limit is kept. For example "ab中文" with
            // length 3 gives 1, 2, 4, and so "ab中".
            if (len >= length) {
                return str.substring(0, i + 1);
            }
        }
        return str;
    }

    /**
     * Only the text between tag-shaped runs is HTML-escaped; the tags themselves are copied as
     * they are. For example "a<b><b>" gives "a&lt;b" followed by "<b>".
     */
    public static String escapeHtmlKeepTags(String s) {
        final String pattern = "<\\s*\\/?\\s*[a-zA-Z0-9]+(?:\\s+[a-zA-Z0-9]+(?:\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)*\\s*\\/?\\s*>";
        final Pattern htmlPattern = Pattern.compile(pattern);
        Matcher m = htmlPattern.matcher(s);
        int lastEnd = 0;
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String tag = s.substring(start, end);
            if (start > lastEnd) {
                String tmp = s.substring(lastEnd, start);
                tmp = Html.escapeHtml(tmp);
                sb.append(tmp);
            }
            sb.append(tag);
            lastEnd = end;
        }
        if (s.length() > lastEnd) {
            String tmp = s.substring(lastEnd);
            tmp = Html.escapeHtml(tmp);
            sb.append(tmp);
        }
        return sb.toString();
    }

    public static Spanned htmlToSpanned(String html) {
        // Html.fromHtml treats newlines as ordinary whitespace, so they are turned into <br> first
        // to keep line breaks.
        String newhtml = html.replaceAll("\n", "<br>");
        return Html.fromHtml(newhtml);
    }

    public static String htmlToPlainText(String html) {
        String newhtml = html.replaceAll("\n", "<br>");
        Spanned span = Html.fromHtml(newhtml);

        StringBuilder sb = new StringBuilder();
        CharacterStyle[] spans = span.getSpans(0, span.length(),
                CharacterStyle.class);
        for (int i = 0; i < span.length(); i++) {
            if (spans.length != 0) {
                for (CharacterStyle cs : spans) {
                    int st = span.getSpanStart(cs);
                    int en = span.getSpanEnd(cs);
                    if (st <= i && en > i) {
                        break;
                    }
                }
                sb.append(span.subSequence(i, i + 1));
            } else {
                sb.append(span.subSequence(i, i + 1));
            }
        }
        return sb.toString();
    }

    private static void applyMentionSpan(FormatOptions options, SpannableString spannable,
                                         Matcher matcher, String str) {
        spannable.setSpan(new ForegroundColorSpan(0xff0088cc), matcher.start(),
                matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour is always applied, but the click handler is added only when a context is
        // present.
        if (options.context != null) {
            spannable.setSpan(createMentionSpan(str), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 构造富文本
     */
    public static SpannableString buildSpannable(FormatOptions options) {
        SpannableString spannable = new SpannableString(options.text);
        // Alternatives are tried left to right at each position, so their order decides which kind
        // wins when several could match. The single-@ branch refuses to start right after another
        // @ or ＠, which leaves "@@name" to the double-@ branch. The lookahead keeps "@name.xx"
        // forms, such as mail domains, from being taken as mentions.
        String patternStr = "(?<!(?:[@＠]))[@＠]([\\w\u4E00-\u9FA5]+)\\b(?!\\.\\w{2})|[@＠]{2}([\\w\u4E00-\u9FA5/／-]{1,81})";
        patternStr += "|<a.*?>(.*?)</a>";
        patternStr += "|\\[[^\\]0-9]{1,7}\\]";
        patternStr += "|(?:https?|ftp)://[^\\s,\\[\\]\\'\")<>，。；‘’“”？一-龥]+";
        boolean isLiveChatFormatOptions = (options instanceof LiveChatFormatOptions);
        if (isLiveChatFormatOptions) {
            // Live chat text adds these symbols as extra alternatives; they are styled by
            // TextUtilForLive.applyFormat.
            String viewlevelPatternStr = "[\u24B6\u263E\u2600\u2605\u2606\u263D\u27B3\u27B4\uD83C\uDF1F]";
            patternStr += "|" + viewlevelPatternStr;
        } else if (options instanceof TextFormatOptions) {
            patternStr += "|" + "[\uD83C\uDF1F]";
        }
        Pattern pattern;
        // When ellipsized, the phone alternative is put in front of all the others, so a run of at
        // least eight digits, spaces or dashes is taken as a phone number before any other
        // reading.
        if (options.isEllipsized) {
            String ellphone = "\\+?\\d([\\d \\-]{6,})|";
            pattern = Pattern.compile(ellphone + patternStr);
        } else {
            pattern = Pattern.compile(patternStr);
        }
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            // The full-width ＠ is changed to @ only in this copy, for the prefix tests and the
            // click target. Spans still use the matcher's offsets, so the displayed text is not
            // changed.
            String str = matcher.group().replace('＠', '@');
            // The order of these branches matters. A mention with isSpanned false falls through
            // and then reaches the phone check at the end, which it fails on its first character,
            // so it gets no span.
            if (str.startsWith("@") && options.isSpanned) { // @XXX
                applyMentionSpan(options, spannable, matcher, str);
            } else if (str.startsWith("[") && str.endsWith(")")) {
                spannable.setSpan(new ForegroundColorSpan(0xff0088cc), matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (str.startsWith("http") && options.isSpanned) {
                applyLinkSpan(options,spannable,matcher,str);
            } else if (str.startsWith("<") && options.isSpanned) {
                spannable.setSpan(new ForegroundColorSpan(0xff0088cc), matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (str.startsWith("[")) {
                applyFaceSpan(options,spannable,matcher,str);
            } else if (isLiveChatFormatOptions) {
                TextUtilForLive.applyFormat(options,spannable,matcher,str);
            } else {
                // Anything left here came from the phone alternative, the view-level symbols or
                // the star; only a leading '+' or digit counts as a phone number.
                char tempSubChar = str.charAt(0);
                if ((tempSubChar == '+' || (tempSubChar >= '0' && tempSubChar <= '9')) && options.isSpanned) {
                    applyPhoneSpan(options,spannable,matcher,str);
                } else if (options instanceof TextFormatOptions) {
                    TextUtilForMsgSystem.applyFormat(options,spannable,matcher,str);
                }
            }
        }
        return spannable;
    }



    public static SpannableString linkifyDefault(CharSequence text, Context context) {
        FormatOptions options = new FormatOptions();
        options.text = text;
        options.context = context;
        return buildSpannable(options);
    }

    public static SpannableString linkify(CharSequence text, Context context, boolean isSpanned) {
        FormatOptions options = new FormatOptions();
        options.text = text;
        options.context = context;
        options.isSpanned = isSpanned;
        return buildSpannable(options);
    }

    public static SpannableString linkifyWithOptions(CharSequence text, Context context, boolean isSpanned, boolean isEllips, boolean isLinkable) {
        FormatOptions options = new FormatOptions();
        options.text = text;
        options.context = context;
        options.isSpanned = isSpanned;
        options.isEllipsized = isEllips;
        options.isLinkable = isLinkable;
        return buildSpannable(options);
    }

    public static SpannableString buildFaceText(CharSequence chars, Context ctx,
                                                Hashtable gifFaceDrawableAnimationTable, Vector weibo, int fontSize) {
        // All three flags are off here, so only faces are drawn and nothing is clickable.
        return buildFaceSpannable(chars, ctx, false, false, false,
                gifFaceDrawableAnimationTable, weibo, fontSize);
    }

    /**
     * 解析表情、@、链接和号码，生成富文本
     *
     * @param chars                           待处理的字符串
     * @param ctx                             上下文
     * @param showAt                          是否为@、链接和号码添加点击
     * @param mosaicNumber                    是否匹配电话号码
     * @param isLagerFace                     是否显示大的表情
     * @param gifFaceDrawableAnimationTable   存储Gif动画的Table
     * @param weibo                           收集用到的Gif动画
     * @param fontSize                        文字字体大小
     * @return                              返回的是已经解析好的富文本
     */
    private static SpannableString buildFaceSpannable(CharSequence chars, Context ctx,
                                                      boolean showAt, boolean mosaicNumber, boolean isLagerFace,
                                                      Hashtable gifFaceDrawableAnimationTable, Vector weibo,
                                                      int fontSize) {
        SpannableString spannable = new SpannableString(chars);

        String patternStr = "[@＠]([\\w\u4E00-\u9FA5]+)\\b(?!\\.\\w{2})|[@＠]{2}([\\w\u4E00-\u9FA5/／-]{1,81})";
        // 匹配html url
        patternStr += "|<a.*?>(.*?)</a>";
        patternStr += "|\\[[^\\]0-9]{1,7}\\]";
        patternStr += "|(?:https?|ftp)://[^\\s,\\[\\]\\'\")<>，。；‘’“”？一-龥]+";
        Pattern pattern;
        if (mosaicNumber) {
            String ellphone = "\\+?\\d([\\d \\-]{6,})|";


            pattern = Pattern.compile(ellphone + patternStr);
        } else {
            pattern = Pattern.compile(patternStr);
        }

        float density = FontSizeMgr.getFontScale();
        int width = ScreenUtils.getScreenWidth(ctx);
        int height = ScreenUtils.getScreenHeight(ctx);
        int min = Math.min(width, height);

        ArrayMap<String, Integer> lavaFaces = Face.lavaFaces();
        ArrayMap<String, Integer> allgifFaces = Face.gifFaces();
        Matcher matcher = pattern.matcher(spannable);
        String str;
        while (matcher.find()) {
            str = matcher.group().replace('＠', '@');
            if (str.startsWith("@") && showAt) { // @XXX
                spannable.setSpan(new ForegroundColorSpan(0xff0088cc),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(createMentionSpan(str),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else if (str.startsWith("[") && str.endsWith(")")) {
                spannable.setSpan(new ForegroundColorSpan(0xff0088cc),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (str.startsWith("http") && showAt) {
                ClickableSpan[] spans = spannable.getSpans(matcher.start(), matcher.end(), ClickableSpan.class);
                if (spans.length == 0) {
                    final String url = str;
                    spannable.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            openLink(widget.getContext(),url);
                        }
                    }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else if (str.startsWith("<") && showAt) {
                spannable.setSpan(new ForegroundColorSpan(0xff0088cc),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            } else if (str.startsWith("[")) { // gif image
                Drawable drawable;
                int start = 1;
                int end = str.length() - 1;
                String key = str.substring(start, end);
                if (Face.lavaFaces().containsKey(key)) {
                    if (isLagerFace) {
                        drawable = ctx.getResources().getDrawable(
                                lavaFaces.get(key));
                        // In large-screen mode only pad-sized screens resize the face, to 18 times
                        // the font scale. Other sizes keep the drawable's own bounds.
                        if (BaseActivityUtils.isLargeScreenMode()) {
                            if ((width < height && width >= 800 && height >= 1232)
                                    || (width > height && width >= 1232 && height >= 800)) { // pad

                                int dips = (int) (18 * density);
                                drawable.setBounds(0, 0, dips, dips);
                            }
                        } else { // phone

                            // Phone sizes depend on the smaller screen side. Above 550 px the face
                            // is 38 times the font scale, otherwise 32.
                            if (min > 550) {
                                int dip = (int) (38 * density);
                                drawable.setBounds(0, 0, dip, dip);
                            } else if (min <= 550 && min > 500) {
                                int dip = (int) (32 * density);
                                drawable.setBounds(0, 0, dip, dip);
                            } else if (min <= 500) {
                                int dip = (int) (32 * density);
                                drawable.setBounds(0, 0, dip, dip);
                            }
                        }
                        spannable.setSpan(new ImageSpan(drawable,
                                        ImageSpan.ALIGN_BOTTOM), matcher.start(),
                                matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        if (key.endsWith(Face.defaultFaceKey)) {
                            drawable = ctx.getResources().getDrawable(
                                    Face.lavaFaces().get(key));
                            int w = drawable.getIntrinsicWidth();
                            // A drawable with no intrinsic size (-1) keeps its default bounds.
                            if (w > 0) {
                                // The width is truncated to an int before scaling. For example an
                                // intrinsic width of 50 at scale 1.2 gives 37, then 44.
                                int size = (int) ((int) (w * 0.75) * density);
                                drawable.setBounds(0, 0, size, size);
                            }
                            spannable.setSpan(new ImageSpan(drawable,
                                            ImageSpan.ALIGN_BASELINE), matcher.start(),
                                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            Integer id = allgifFaces.get(key);
                            if (id != 0) {
                                GifDrawalbe gifdrawable = null;
                                // The table is keyed by resource id, so every occurrence of the
                                // same gif face shares one drawable and one animation.
                                if (gifFaceDrawableAnimationTable.containsKey(id)) {
                                    gifdrawable = (GifDrawalbe) gifFaceDrawableAnimationTable
                                            .get(id);
                                } else {
                                    gifdrawable = new GifDrawalbe(ctx, id, fontSize);
                                    gifFaceDrawableAnimationTable.put(id,
                                            gifdrawable);
                                }
                                ImageSpan span = new ImageSpan(gifdrawable,
                                        ImageSpan.ALIGN_BASELINE);
                                spannable.setSpan(span, matcher.start(),
                                        matcher.end(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // weibo collects each distinct gif drawable once, so the caller
                                // can drive or stop their animations.
                                if (!weibo.contains(gifdrawable)) {
                                    weibo.add(gifdrawable);
                                }
                            }
                        }
                    }
                } else {

                    if (Face.oldFaces().containsKey(key)) {
                        if (isLagerFace) {
                            drawable = ctx.getResources().getDrawable(
                                    Face.oldFaces().get(key));
                            // Old large faces use 40 times the font scale above 550 px on the
                            // smaller side, and 34 below.
                            if (min > 550) {
                                int dip = (int) (40 * density);
                                drawable.setBounds(0, 0, dip, dip);
                            } else if (min <= 550 && min > 500) {
                                int dip = (int) (34 * density);
                                drawable.setBounds(0, 0, dip, dip);
                            } else if (min <= 500) {
                                int dip = (int) (34 * density);
                                drawable.setBounds(0, 0, dip, dip);
                            }
                            spannable.setSpan(new ImageSpan(drawable,
                                            ImageSpan.ALIGN_BOTTOM), matcher.start(),
                                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            drawable = ctx.getResources().getDrawable(Face
                                    .oldFaces().get(key));
                            int w = drawable.getIntrinsicWidth();
                            if (w > 0) {
                                int size = (int) ((int) (w * 1.0) * density);
                                drawable.setBounds(0, 0, size, size);
                            }
                            spannable.setSpan(new ImageSpan(drawable,
                                            ImageSpan.ALIGN_BOTTOM), matcher.start(),
                                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        }
                    }
                }

            } else { // telephone
                char tempSubChar = str.charAt(0);
                // Phone spans are added only when showAt is set. A match that is not linked keeps
                // its plain style.
                if (showAt && (tempSubChar == '+' || (tempSubChar >= '0' && tempSubChar <= '9'))) { // telephone
                    // Click actions use the normalized number when normalization yields one,
                    // otherwise the matched text. The span still covers the original characters.
                    String tmpnormaleStr = PhoneUtils.normalizePhone(str);
                    if (ValueUtil.isNotEmpty(tmpnormaleStr)) {
                        str = tmpnormaleStr;
                    }
                    spannable.setSpan(new ForegroundColorSpan(0xff0088cc),
                            matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(createPhoneSpan(str),
                            matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

            }

        }

        return spannable;
    }

    /**
     * 构建微博文本,isWeiboSend 为 true 时给末尾的来源文字着色
     *
     * @param isSpanned
     *            是否显示大的表情
     */
    public static SpannableString buildFaceSpannableWithWeibo(
            CharSequence chars, Context ctx, boolean showAt,
            boolean mosaicNumber, boolean isSpanned,
            Hashtable gifFaceDrawableAnimationTable, Vector Weibo,
            int fontSize, boolean isWeiboSend) {
        // Only the fourth flag is used as isLagerFace; isSpanned is passed in that position.
        SpannableString spannable = buildFaceSpannable(chars, ctx, showAt,
                mosaicNumber, isSpanned, gifFaceDrawableAnimationTable, Weibo,
                fontSize);
        if (isWeiboSend) {
            // The coloured run is taken from the end of the original text, so chars must end with
            // the source label. Its length minus 2 characters are coloured, counted back from the
            // end.
            int start = chars.length();
            String send_from = ctx.getResources().getString(R.string.XNW_WeiboItem_1);
            int len = send_from.length() - 2;

            spannable.setSpan(new ForegroundColorSpan(0xff0088cc), start - len,
                    start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public static SpannableString buildCompactText(CharSequence chars,
                                                   Context ctx) {
        FormatOptions options = new FormatOptions();
        options.text = chars;
        options.context = ctx;
        options.isLinkable = true;
        return buildSpannable(options);
    }

    /**
     * 构建的是普通富文本
     */
    public static SpannableString buildDefaultFaceText(CharSequence chars,
                                                       Context ctx, Hashtable gifFaceDrawableAnimationTable, Vector mWeibo) {
        // This is the full variant: clickable mentions, links and phone numbers, small faces, and
        // a font size of -1.
        return buildFaceSpannable(chars, ctx, true, true, false,
                gifFaceDrawableAnimationTable, mWeibo, -1);
    }

    /**
     * Counts are floored to one decimal in units of 10 thousand or 100 million. For example 12345
     * gives "1.2" plus R.string.wan. Negative counts show "0".
     */
    public static String formatCountWithUnit(long count, Context ctx) {
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        String ret = "";
        if (count < 0) {
            ret = String.valueOf(0);
        } else if (count >= 0 && count <= 9999) {
            ret = String.valueOf(count);
        } else if (count > 9999 && count < 99999999) {
            ret = df.format(count / 10000.0)	+ ctx.getString(R.string.wan);
        } else {
            ret = df.format(count / 100000000.0) + ctx.getString(R.string.yi);
        }
        return ret;
    }

    private static void applyFaceSpan(FormatOptions options, SpannableString spannable,
                                      Matcher matcher, String str) {
        float density = FontSizeMgr.getFontScale();
        int start = 1;
        int end = str.length() - 1;
        String key = str.substring(start, end);
        if (Face.lavaFaces().containsKey(key)) {
            if(options.isLinkable) {
                Drawable drawable = ContextCompat.getDrawable(options.context, Face
                        .lavaFaces().get(key));
                // Linkable text gets a fixed 14 dp face times the font scale, converted to px. It
                // is centred by CustomImageSpan.
                float largeFaceWidth = 14 * density;
                drawable.setBounds(0, 0, DensityUtil.dip2px(options.context, largeFaceWidth), DensityUtil.dip2px(options.context, largeFaceWidth));
                spannable.setSpan(new CustomImageSpan(drawable, ImageSpan.ALIGN_CENTER),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                Drawable faces = options.context.getResources().getDrawable(
                        Face.lavaFaces().get(key));
                int w = faces.getIntrinsicWidth();
                if (w > 0) {
                    // The face is three quarters of its intrinsic width, then scaled. For example
                    // 48 at scale 1.0 gives 36.
                    int size = (int) ((int) (w * 0.75) * density);
                    faces.setBounds(0, 0, size, size);
                }
                spannable.setSpan(new CustomImageSpan(faces,
                                ImageSpan.ALIGN_CENTER), matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else if (Face.oldFaces().containsKey(key)) {
            if(options.isLinkable) {
                Drawable faces = options.context.getResources().getDrawable(
                        Face.oldFaces().get(key));
                int width = DeviceUtil.getScreenWidth(options.context);
                int height = DeviceUtil.getScreenHeight(options.context);
                int min = Math.min(width, height);
                if (min > 550) {
                    int dip = (int) (40 * density);
                    faces.setBounds(0, 0, dip, dip);
                } else if (min <= 550 && min > 500) {
                    int dip = (int) (34 * density);
                    faces.setBounds(0, 0, dip, dip);
                } else if (min <= 500) {
                    int dip = (int) (34 * density);
                    faces.setBounds(0, 0, dip, dip);
                }
                spannable.setSpan(new ImageSpan(faces,
                                ImageSpan.ALIGN_BOTTOM), matcher.start(),
                        matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                Drawable faces = options.context.getResources().getDrawable(
                        Face.oldFaces().get(key));
                int w = faces.getIntrinsicWidth();
                if (w > 0) {
                    int size = (int) ((int) (w * 1.0) * density);
                    faces.setBounds(0, 0, size, size);
                }
                spannable.setSpan(new ImageSpan(faces, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
    }
    private static void applyLinkSpan(FormatOptions options,SpannableString spannable, Matcher matcher, String str) {
        // A ClickableSpan that already covers this range is kept. It can come from options.text
        // when that is a Spanned, since SpannableString copies the spans of its source.
        ClickableSpan[] spans = spannable.getSpans(matcher.start(), matcher.end(), ClickableSpan.class);
        if (spans.length == 0) {
            spannable.setSpan(createLinkSpan(options,str),
                    matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    static void applyPhoneSpan(FormatOptions options,SpannableString spannable,
                               Matcher matcher, String str) {
        String tmpnormaleStr = PhoneUtils.normalizePhone(str);
        if (ValueUtil.isNotEmpty(tmpnormaleStr)) {
            str = tmpnormaleStr;
        }
        spannable.setSpan(new ForegroundColorSpan(0xff0088cc),
                matcher.start(), matcher.end(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // As with mentions, a null context leaves the number coloured but not clickable.
        if(options.context != null) {
            spannable.setSpan(createPhoneSpan(str),
                    matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
    private static ClickableSpan createMentionSpan(final String str){
        return      new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Context context = widget.getContext();
                    final String item;
                    // The mention may have been matched with a trailing ':'. Both the leading @
                    // and that colon are removed. For example "@abc:" gives "abc".
                    if (str.endsWith(":")) {
                        int start = 1;
                        int end = str.length() - 1;
                        item = str.substring(start, end);// 去除首部@和尾部:
                    } else {
                        int start = 1;
                        item = str.substring(start);// 首部去除@
                    }
                    // A second @ marks a group name, for example "@@team" gives "team", which
                    // opens the group by name. A plain name opens the user detail instead.
                    if (item.startsWith("@")) { // @@xxx
                        String item2 = item.substring(1);
                        // A group can only be entered from a live Activity; clicks from a
                        // finishing or non-Activity context are dropped.
                        Activity activity = BaseActivityUtils.unwrapActivity(context);
                        if (activity!=null && !activity.isFinishing()) {
                            StartActivityUtils.enterQunByName(activity, item2);
                        }
                    } else {
                        StartActivityUtils.openUserDetailByDisplay(context, item);
                    }

                }
            };
    }
    /**
     * Two decimals at most, with trailing zeros dropped. For example 1536 gives "1.5KB" and
     * 1048576 gives "1MB". Nothing is ever shown above MB.
     */
    public static String formatFileSize(long fileS) {// 转换文件大小
        String fileSizeString;
        DecimalFormat df = new DecimalFormat("#.##");
        if (fileS < 1024) {
            fileSizeString = fileS + "B";
        } else if (fileS < 1024 * 1024) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else {
            fileSizeString = df.format((double) fileS / (1024 * 1024)) + "MB";
        }
        return fileSizeString;
    }

    /**
     * This is the byte count in the gb2312 encoding. Null or an unsupported encoding gives 0.
     */
    public static int getGb2312ByteLength(String str) {
        int len = 0;
        try {
            len = str.getBytes("gb2312").length;
        } catch (NullPointerException nx) {
            nx.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return len;
    }

    /**
     * Characters with a 3-byte UTF-8 form count 2 and all others count 1. The budget is byteLength
     * * 2. Null or byteLength below 1 gives "".
     */
    public static String truncateUtf8Bytes(String str, int byteLength) {
        int valueLength = 0;
        if (str==null || byteLength < 1) {
            return "";
        }
        int len = str.length();
        String tmp;
        for (int i = 0; i < len; i++) {
            tmp = str.substring(i, i + 1);
            if (tmp.getBytes(StandardCharsets.UTF_8).length == 3) { // 中文
                valueLength += 2;
            } else { // 其他（英文 特殊符号）
                valueLength += 1;
            }
            // The character that would exceed the budget is dropped. For example byteLength 2 has
            // a budget of 4, so "中文a" gives 2, 4, 5 and returns "中文".
            if (valueLength > byteLength * 2) {
                return str.substring(0, i);
            }
        }
        return str;
    }
    public static String maskPhoneNumber(String phone) {
        // Strings of 11 or more chars keep the first 3 and last 4, for example "12345678901" gives
        // "123****8901". Shorter strings and null are returned as they are.
        if (phone != null && phone.length() >= 11) {
            return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        }
        return phone;
    }

    private static ClickableSpan createLinkSpan(FormatOptions options,final String url){
		// The span holds options only weakly, so a click after the options object is collected
		// does nothing.
		final WeakReference<FormatOptions> optionsWeakReference = new WeakReference<>(options);
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                FormatOptions opts = optionsWeakReference.get();
                if(opts!=null) {
                    // For system_type 17 the link opens the CRM list of the first id in the
                    // comma-separated "qid_str". Bad JSON or a non-numeric id is swallowed, and
                    // the click then does nothing.
                    if (opts.extras != null && opts.extras.getInt("system_type",-1) == 17) {
                        String jsonStr = opts.extras.getString("json_str");
                        if (jsonStr != null) {
                            try {
                                JSONObject json = new JSONObject(jsonStr);
                                JSONObject extra_param = json.optJSONObject("extra_param");
                                if (extra_param != null) {
                                    String qids = extra_param.optString("qid_str");
                                    if (ValueUtil.isNotEmpty(qids)) {
                                        String[] qid_array = qids.split(",");
                                        if (qid_array.length > 0) {
                                            long qid = Long.parseLong(qid_array[0]);
                                            QunUtils.openCrmList(widget.getContext(), qid, "", null);
                                        }
                                    }
                                }
                            } catch (JSONException | NumberFormatException e) {
                            }
                        }

                    } else if (opts instanceof TextFormatOptions
                            && ((TextFormatOptions) opts).styleFlags == 23) {
                        // For styleFlags 23 the caller's listener takes the whole click, and the
                        // url is not opened.
                        if (((TextFormatOptions) opts).clickListener != null) {
                            ((TextFormatOptions) opts).clickListener.onClick(widget);
                        }
                    } else if (opts.extras != null && ValueUtil.isNotEmpty(opts.extras.getString("extraParamJsonStr"))) {
                        // 参数齐全时打开课程周报页，否则按普通链接打开
                        try {
                            JSONObject jsonObject = new JSONObject(opts.extras.getString("extraParamJsonStr"));
                            String courseId = SafeJson.getStringByKeys("",jsonObject,"course_id");
                            String suidStr = SafeJson.getStringByKeys("",jsonObject,"suid");
                            long startTime = SafeJson.getLong(jsonObject,"start_time",0);
                            long endTime = SafeJson.getLong(jsonObject,"end_time",0);
                            // The weekly report page opens only when all four values are present
                            // and both times are positive. Otherwise, or on a JSON error, the link
                            // opens as a normal url.
                            if(ValueUtil.isNotEmpty(courseId) && ValueUtil.isNotEmpty(suidStr) && startTime>0 && endTime>0){
                                StartActivityUtils.openWebWeibo(widget.getContext(),PathH5Util.getWeeklyReportUrl(courseId,suidStr,startTime,endTime));
                                return;
                            }
                        } catch (JSONException e) {
                        }
                        TextUtil.openLink(widget.getContext(), url);
                    } else {
                        TextUtil.openLink(widget.getContext(), url);
                    }
                }
            }
        };
    }
    private static ClickableSpan createPhoneSpan(final String str){
        return        new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Activity context = BaseActivityUtils
                        .unwrapActivity(widget.getContext());
                // The dialog needs an Activity. If the view's context cannot be unwrapped to one,
                // the click is ignored.
                if(context == null){
                    return;
                }
                new MyAlertDialog.Builder(context)
                        .setTitle(R.string.telephone)
                        .setItems(R.array.telephone_items,
                                (dialog, item) -> {
                                    // Item indexes follow the order of R.array.telephone_items: 0
                                    // calls, 1 adds to contacts, 2 writes an SMS. Reordering the
                                    // array changes the actions.
                                    switch (item) {
                                        case 0:
                                            try {
                                                StartActivityUtils.callPhone(context,str);
                                            } catch (ClassCastException exception) {
                                                exception.printStackTrace();
                                            }
                                            break;
                                        case 1:
                                            Intent intent = new Intent(
                                                    Intent.ACTION_INSERT_OR_EDIT);
                                            intent.setType("vnd.android.cursor.item/person");
                                            intent.setType("vnd.android.cursor.item/contact");
                                            intent.setType("vnd.android.cursor.item/raw_contact");
                                            intent.putExtra(
                                                    android.provider.ContactsContract.Intents.Insert.PHONE,
                                                    str);
                                            intent.putExtra(
                                                    android.provider.ContactsContract.Intents.Insert.PHONE_TYPE,
                                                    android.provider.ContactsContract.CommonDataKinds.Phone.TYPE_WORK); // 插入到那一列

                                            context.startActivity(intent);

                                            break;
                                        case 2:

                                            Uri uri = Uri.parse("smsto:"
                                                    + str);
                                            Intent inputSMS = new Intent();
                                            inputSMS.setAction("android.intent.action.SENDTO");
                                            inputSMS.putExtra(
                                                    "sms_body", "");
                                            inputSMS.setType("vnd.android-dir/mms-sms");
                                            inputSMS.setData(uri);
                                            context.startActivity(inputSMS);
                                            break;

                                        default:
                                            break;
                                    }
                                    // Every choice dismisses the dialog, including unknown
                                    // indexes.
                                    dialog.dismiss();
                                }).show();
            }
        };
    }

    // the same work under the names other files call it by

    public static void isVisibleCount(TextView view, int count) {
        updateUnreadView(true, view, count);
    }

    public static void setCount(TextView view, int count) {
        updateUnreadView(true, view, count);
    }

    public static void showCount(TextView view, int count) {
        updateUnreadView(true, view, count);
    }

    public static void setUnreadBadge(TextView view, int count) {
        setNumberBadge(view, count);
    }

    public static int isTextLength(String text) {
        return getDisplayLength(text);
    }

    public static boolean validateEmail(String text) {
        return isEmailAddress(text);
    }

    public static boolean isEmail(String text) {
        return isEmailAddress(text);
    }

    public static boolean isXnwShortUrl(String url) {
        return isSiteShortUrl(url);
    }

    public static boolean isNotEmpty(String text) {
        return T.isNotEmpty(text);
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    public static SpannableString formatText(CharSequence text, Context context, boolean isSpanned, boolean isEllips, boolean isLinkable) {
        return linkifyWithOptions(text, context, isSpanned, isEllips, isLinkable);
    }

    public static SpannableString formatContent(CharSequence text, Context context, boolean isSpanned, boolean isEllips, boolean isLinkable) {
        return linkifyWithOptions(text, context, isSpanned, isEllips, isLinkable);
    }

    public static SpannableString buildLinkText(CharSequence text, Context context, boolean isSpanned, boolean isEllips, boolean isLinkable) {
        return linkifyWithOptions(text, context, isSpanned, isEllips, isLinkable);
    }

    public static SpannableString getSpannable(CharSequence text, Context context, boolean isSpanned) {
        return linkify(text, context, isSpanned);
    }

    public static void hasContent(TextView view, int count) {
        updateUnreadView(true, view, count);
    }

    public static int getCharCount(String text) {
        return getDisplayLength(text);
    }
}
