/*
 * Routes app-internal scheme links to handler objects. The constructor fills one SchemeDelegate
 * with a new instance of each handler, and handleScheme passes each link that carries the app's
 * prefix, together with the activity given at construction, to the delegate's dispatch. Links
 * without the prefix are dropped before logging or dispatch. The items are added in a fixed order
 * that ends with UnknownScheme.
 */
package com.drarotix.qun.protocol;

import android.app.Activity;
import android.util.Log;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.protocol.scheme.AnswerSubjective;
import com.drarotix.qun.protocol.scheme.BuyCourse;
import com.drarotix.qun.protocol.scheme.CaseDetail;
import com.drarotix.qun.protocol.scheme.CommonH5;
import com.drarotix.qun.protocol.scheme.Consult;
import com.drarotix.qun.protocol.scheme.CorrectComment;
import com.drarotix.qun.protocol.scheme.CourseCustomerChat;
import com.drarotix.qun.protocol.scheme.CourseCustomerChatVersion2;
import com.drarotix.qun.protocol.scheme.CourseDetail;
import com.drarotix.qun.protocol.scheme.CourseSelect;
import com.drarotix.qun.protocol.scheme.CourseTest;
import com.drarotix.qun.protocol.scheme.CourseXSearch;
import com.drarotix.qun.protocol.scheme.DataList;
import com.drarotix.qun.protocol.scheme.Dismiss;
import com.drarotix.qun.protocol.scheme.DownloadDocument;
import com.drarotix.qun.protocol.scheme.ExamFromH5;
import com.drarotix.qun.protocol.scheme.ExamResult;
import com.drarotix.qun.protocol.scheme.FreeAudio;
import com.drarotix.qun.protocol.scheme.HomeSquare;
import com.drarotix.qun.protocol.scheme.HomeworkDetail;
import com.drarotix.qun.protocol.scheme.LiveCourseShare;
import com.drarotix.qun.protocol.scheme.LivePaidCourse;
import com.drarotix.qun.protocol.scheme.MistakeCourse;
import com.drarotix.qun.protocol.scheme.NotifyDetail;
import com.drarotix.qun.protocol.scheme.OnlineActivityDetail;
import com.drarotix.qun.protocol.scheme.OrderCourse;
import com.drarotix.qun.protocol.scheme.PlayRoom;
import com.drarotix.qun.protocol.scheme.QrAuth;
import com.drarotix.qun.protocol.scheme.QrDisplay;
import com.drarotix.qun.protocol.scheme.QrQun;
import com.drarotix.qun.protocol.scheme.QrScan;
import com.drarotix.qun.protocol.scheme.QunContent;
import com.drarotix.qun.protocol.scheme.RecordPaidCourse;
import com.drarotix.qun.protocol.scheme.SchemeDelegate;
import com.drarotix.qun.protocol.scheme.ScoreDetail;
import com.drarotix.qun.protocol.scheme.Search;
import com.drarotix.qun.protocol.scheme.SearchH5;
import com.drarotix.qun.protocol.scheme.UnknownScheme;
import com.drarotix.qun.protocol.scheme.UserDetail;
import com.drarotix.qun.protocol.scheme.WebBrowser;
import com.drarotix.qun.protocol.scheme.WebViewLongClick;
import com.drarotix.qun.protocol.scheme.WebViewOrderDetail;
import com.drarotix.qun.protocol.scheme.WebViewPictureShare;
import com.drarotix.qun.protocol.scheme.WebWeixinShare;
import com.drarotix.qun.protocol.scheme.WebviewShare;
import com.drarotix.qun.protocol.scheme.WeiboDetail;
import com.drarotix.qun.protocol.scheme.WriteRemark;

public final class SchemeStart {

    /**
     * Holds every registered handler; it is filled once in the constructor, and this class adds
     * nothing to it afterwards.
     */
    private final SchemeDelegate delegate;
    /**
     * Passed to every dispatch, so handlers act on the activity that created this router.
     */
    private final Activity activity;

    /**
     * Registration runs inside the constructor, so a SchemeStart can handle links as soon as it is
     * built; each instance builds its own set of handler objects.
     */
    public SchemeStart(Activity activity) {
        this.activity = activity;
        delegate = new SchemeDelegate();
        registerSchemes();
    }

    /**
     * Adds the handlers one after another in this fixed order; keep UnknownScheme as the last
     * addItem call so that any new handler is added above it.
     */
    private void registerSchemes() {
        this.delegate.addItem(new WeiboDetail());
        this.delegate.addItem(new NotifyDetail());
        this.delegate.addItem(new HomeworkDetail());
        this.delegate.addItem(new ScoreDetail());
        this.delegate.addItem(new OnlineActivityDetail());
        this.delegate.addItem(new UserDetail());
        this.delegate.addItem(new QunContent());
        this.delegate.addItem(new QrQun());
        this.delegate.addItem(new WebBrowser());
        this.delegate.addItem(new CourseSelect());
        this.delegate.addItem(new Search());
        this.delegate.addItem(new QrAuth());
        this.delegate.addItem(new LivePaidCourse());
        this.delegate.addItem(new RecordPaidCourse());
        this.delegate.addItem(new CourseDetail());
        this.delegate.addItem(new BuyCourse());
        this.delegate.addItem(new OrderCourse());
        this.delegate.addItem(new Consult());
        this.delegate.addItem(new LiveCourseShare());
        this.delegate.addItem(new WebviewShare());
        this.delegate.addItem(new WebViewPictureShare());
        this.delegate.addItem(new CourseXSearch());
        this.delegate.addItem(new CommonH5());
        this.delegate.addItem(new SearchH5());
        this.delegate.addItem(new CourseTest());
        this.delegate.addItem(new CourseCustomerChat());
        this.delegate.addItem(new CourseCustomerChatVersion2());
        this.delegate.addItem(new PlayRoom());
        this.delegate.addItem(new DataList());
        this.delegate.addItem(new ExamFromH5());
        this.delegate.addItem(new WebViewOrderDetail());
        this.delegate.addItem(new WebViewLongClick());
        this.delegate.addItem(new HomeSquare());
        this.delegate.addItem(new WebWeixinShare());
        this.delegate.addItem(new FreeAudio());
        this.delegate.addItem(new MistakeCourse());
        this.delegate.addItem(new Dismiss());
        //批阅主观作业详情
        this.delegate.addItem(new AnswerSubjective());
        //批语
        this.delegate.addItem(new CorrectComment());
        //写批语
        this.delegate.addItem(new WriteRemark());
        this.delegate.addItem(new ExamResult());
        //下载文件
        this.delegate.addItem(new DownloadDocument());
        this.delegate.addItem(new CaseDetail());

        //扫一扫
        this.delegate.addItem(new QrScan());
        //显示二维码
        this.delegate.addItem(new QrDisplay());
        //上面所有的路由都不满足才走这个路由.
        this.delegate.addItem(new UnknownScheme());
    }

    /**
     * Case-sensitive prefix test that also accepts null: null gives false, a string that begins
     * with exactly this prefix gives true, and an upper-case scheme or an ordinary web address
     * gives false.
     */
    static public boolean isSchemeUrl(String url) {
        return (url != null) && url.startsWith("xnw://com.drarotix.xnw");
    }

    /**
     * Writes the link to logcat and to the SdLogUtils log only while AppLife reports logging
     * enabled; the leading CR LF starts each link on its own line in the log file.
     */
    private static void logScheme(String url) {
        if (AppLife.getLogEnabled()) {
            Log.d("scheme", url);
            SdLogUtils.writeLog("scheme", "\r\n" + url);
        }
    }

    /**
     * Non-scheme links, including null, return silently with nothing logged; a link with the
     * prefix is logged first and then handed to the delegate together with the stored activity.
     */
    public void handleScheme(String url) {
        if (!isSchemeUrl(url)) {
            return;
        }
        logScheme(url);
        delegate.dispatch(activity, url);
    }
}
