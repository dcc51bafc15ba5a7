package com.drarotix.qun.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.model.UserTitleBean;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.courseselector.CourseSelectorUtils;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunUtil;
import com.drarotix.qun.protocol.SchemeStart;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.dialog.XnwProgressDialog;

public class MyWebviewclient extends WebViewClient {
    private final Context context;
    /**
     * May be null; when set, it gets an empty message with what = 0 after each page finishes.
     */
    private final Handler handler;
    private SchemeStart schemeStart;
    /**
     * With a BaseActivity context, the dialog is fetched from the activity on each show and kept
     * after dismissal; otherwise it is created once and cleared after a page finishes, so the next
     * show builds a new one.
     */
    private XnwProgressDialog loadDialog;

    public MyWebviewclient(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void showLoadDialog() {
        if (context instanceof BaseActivity) {
            loadDialog = ((BaseActivity) context).getLoadDialog("");
        } else if (loadDialog == null) {
            loadDialog = new XnwProgressDialog(context, R.string.loading);
        }
        loadDialog.show();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (loadDialog != null) {
            loadDialog.dismiss();

            // 页面加载完成之后，应该将loadDialog至空,否则再次显示的时候走的是加载过的dialog页面
            if (!(context instanceof BaseActivity)) {
                loadDialog = null;
            }
        }
        if (handler != null) {
            // Message 0 signals only that a page finished; the URL is not passed along.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Xnw.log("WebView", url);

        String lastUrl = url;
        // Decoded text after the last '=', for example ".../index.php?uid=123" gives "123"; with
        // no '=', lastIndexOf returns -1 and the whole URL is kept. Only the person-detail branch
        // uses it.
        String tempUrl = lastUrl.substring(lastUrl.lastIndexOf("=") + 1);
        String targetUrl = Uri.decode(tempUrl);

        // The patterns are tested top to bottom and the first match wins, so a URL that fits two
        // patterns goes to the earlier one.
        if (url.contains(PathUtil.domain)
                && url.contains("/qun?")) {
            Uri uri = Uri.parse(url);
            String qid = uri.getQueryParameter("qid");
            String channelId = uri.getQueryParameter("channels");
            if (T.isNotEmpty(channelId)) {
                JumpQunUtil.jumpToQunWithListener(webView.getContext(), qid, false, null);
            } else {
                JumpQunUtil.jumpToQunWithListener(webView.getContext(), qid, false, null);
            }
            return true;
        } else if (url.contains(PathUtil.domain)
                && url.contains("/search?")) {
            String type;
            Uri uri = Uri.parse(url);
            String key = uri.getQueryParameter("key");
            type = uri.getQueryParameter("type");
            // Any type other than "0", "1" or "2", including a missing one, becomes "0", so
            // Integer.valueOf only ever sees one of those three.
            boolean isValidType = "0".equals(type) || "1".equals(type) || "2".equals(type);
            if (!isValidType) {
                type = "0";
            }
            StartActivityUtils.openSearch3Tab(webView.getContext(), key, Integer.valueOf(type));
            return true;
        } else if (url.contains(PathUtil.domain) && url.contains("/activity?")) {
            Uri uri = Uri.parse(url);
            String id = uri.getQueryParameter("activity_id");
            // Without an activity id or an Activity context, this branch does not return; the URL
            // goes on to scheme handling and then to openLink.
            if (T.isNotEmpty(id) && webView.getContext() instanceof Activity) {
                ClassCenterUtils.startEventDetail(webView.getContext(), id);
                return true;
            }

        } else if (url.contains(PathUtil.domain)
                && url.contains("/course/home")) {
            if (webView.getContext() instanceof Activity) {
                ClassCenterUtils.startCenterHome((Activity) webView.getContext());
                return true;
            }
        } else if (url.contains(PathUtil.domain)
                && url.contains("course/select")) {
            if (webView.getContext() instanceof Activity) {
                CourseSelectorUtils.openCourseList((Activity) webView.getContext());
                return true;
            }
        } else if (url.contains(PathUtil.domain)
                && url.contains("/weiqun.php?n=")) {
            // 群链接
            StartActivityUtils.enterQunByName((Activity) context, Uri.decode(url.substring(url.indexOf("=") + 1)));
            return true;

        } else if (url.contains(PathUtil.domain)
                && url.contains("weibo_detail&wid=")) {
            //单向图文
            Uri uri = Uri.parse(url);
            String imgtx_wid = uri.getQueryParameter("wid");
            String fwid = uri.getQueryParameter("fwid");
            // Article and activity details use the same fetch-and-open call with the wid and fwid
            // strings.
            StartActivityUtils.fetchWeiboAndOpen(context, imgtx_wid, fwid);
            return true;

        } else if (url.contains(PathUtil.domain)
                && url.contains("activity_detail&wid=")) {
            //单向活动
            Uri uri = Uri.parse(url);
            String wid = uri.getQueryParameter("wid");
            String fwid = uri.getQueryParameter("fwid");
            StartActivityUtils.fetchWeiboAndOpen(context, wid, fwid);
            return true;
        } else if (url.contains(PathUtil.domain)
                && url.contains("vote_detail&wid=")) {
            //单向投票
            Uri uri = Uri.parse(url);
            String wid = uri.getQueryParameter("wid");
            String fwid = uri.getQueryParameter("fwid");
            StartActivityUtils.openVoteDetail(context, wid, fwid);
            return true;
        } else if (url.contains(PathUtil.domain)
                && url.contains("hl_work_id=")
                && url.contains("commited_id=")) {
            // A missing or non-numeric id makes parseLong throw NumberFormatException; it is
            // caught here and the URL falls through to the scheme handlers below.
            try {
                Uri uri = Uri.parse(url);
                String workId = uri.getQueryParameter("hl_work_id");
                String commitId = uri.getQueryParameter("commited_id");
                HomeworkUtils.openSubmittedDetail(context, Long.parseLong(commitId), Long.parseLong(workId), 0L);
                return true;
            } catch (NullPointerException | NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (url.contains(PathUtil.domain)
                && url.contains("/index.php?uid=")) {
            // 个人详情
            StartActivityUtils.startPersonDetail(context, targetUrl);
            return true;
        }

        if (handleScheme(url)) {
            return true;
        }

        if (handleCustomScheme(webView, url)) {
            return true;
        }

        // Anything still unhandled goes to the generic link opener, and true is returned anyway,
        // so the WebView itself does not load the URL.
        TextUtil.openLink(context, url);
        return true;
    }

    private boolean handleScheme(String url) {
        boolean isSchemeUri = false;
        // Needs an Activity context; each matching URL gets a new SchemeStart stored in the field.
        if (context instanceof Activity && SchemeStart.isSchemeUrl(url)) {
            isSchemeUri = true;
            schemeStart = new SchemeStart((Activity) context);
            schemeStart.handleScheme(url);
        }
        return isSchemeUri;
    }

    @SuppressWarnings("RedundantIfStatement")
    private boolean handleCustomScheme(WebView webView, String url) {

        if (!Constants.isCustomSchemeEnabled()) {
            return false;
        }

        // Any exception in a branch, for example a bad uid or no app able to handle the intent, is
        // caught below and the method returns false, so the caller falls back to openLink.
        try {
            if (url.startsWith("css://com.css.xnw/tel?")) {
                Uri uri = Uri.parse(url);
                String tel = uri.getQueryParameter("tel");
                try {
                    // A non-Activity context throws ClassCastException, which is caught here; the
                    // method still returns true.
                    StartActivityUtils.callPhone((Activity) context, tel);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("css://com.css.xnw/sms?")) {
                Uri uri = Uri.parse(url);
                String tel = uri.getQueryParameter("tel");
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + tel));
                // The SMS and email intents start from the WebView's own context instead of the
                // `context` field.
                Context context = webView.getContext();
                context.startActivity(intent);
                return true;
            } else if (url.startsWith("css://com.css.xnw/chat?")) {
                Uri uri = Uri.parse(url);
                String uid = uri.getQueryParameter("uid");
                UserTitleBean chatUser = new UserTitleBean();
                // The uid must be numeric; a parse failure is caught by the outer handler.
                chatUser.setId(Long.parseLong(uid));
                JumpPersonChatUtil.openChat(webView.getContext(), chatUser, false, null);
                return true;
            } else if (url.startsWith("css://com.css.xnw/pdetail?")) {
                Uri uri = Uri.parse(url);
                String uid = uri.getQueryParameter("uid");
                StartActivityUtils.startPersonDetail(webView.getContext(), uid);
                return true;
            } else if (url.startsWith("css://com.css.xnw/email?")) {
                Uri uri = Uri.parse(url);
                String email = uri.getQueryParameter("email");
                Context context = webView.getContext();
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + email));
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
