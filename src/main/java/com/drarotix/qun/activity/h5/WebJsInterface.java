/*
 * Exposes methods to web pages through @JavascriptInterface, which the WebView calls on a
 * background thread rather than the UI thread. Most methods log the call and post a Handler
 * message with a fixed what code and the argument as obj, so the handler's owner does the work on
 * its own thread. When the handler is null they only log. onEvent passes raw JSON to a JsDelegate
 * filled in the constructor with one object per supported action. onQuestionAnswered skips the
 * handler and posts an EventBus event. Logging runs only when AppLife reports logging enabled.
 */
package com.drarotix.qun.activity.h5;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;

import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.activity.h5.inject.AiTlp;
import com.drarotix.qun.activity.h5.inject.CancelAccount;
import com.drarotix.qun.activity.h5.inject.CaseWrite;
import com.drarotix.qun.activity.h5.inject.ClassAnswer;
import com.drarotix.qun.activity.h5.inject.ClosePage;
import com.drarotix.qun.activity.h5.inject.DirectionType;
import com.drarotix.qun.activity.h5.inject.ExamRank;
import com.drarotix.qun.activity.h5.inject.Feedback;
import com.drarotix.qun.activity.h5.inject.GetStatusBarHeight;
import com.drarotix.qun.activity.h5.inject.GetUserInfo;
import com.drarotix.qun.activity.h5.inject.JsDelegate;
import com.drarotix.qun.activity.h5.inject.LogMethod;
import com.drarotix.qun.activity.h5.inject.OnPageLoaded;
import com.drarotix.qun.activity.h5.inject.PlayAudio;
import com.drarotix.qun.activity.h5.inject.PlayChapterInCase;
import com.drarotix.qun.activity.h5.inject.PlayVideo;
import com.drarotix.qun.activity.h5.inject.QuestionAnswered;
import com.drarotix.qun.activity.h5.inject.SetBottomBarVisible;
import com.drarotix.qun.activity.h5.inject.SetCouseBarVisible;
import com.drarotix.qun.activity.h5.inject.SetFavButtonStatus;
import com.drarotix.qun.activity.h5.inject.SetFavButtonVisible;
import com.drarotix.qun.activity.h5.inject.SetShareButtonVisible;
import com.drarotix.qun.activity.h5.inject.SetTitleBarVisible;
import com.drarotix.qun.activity.h5.inject.SetUseful;
import com.drarotix.qun.activity.h5.inject.Share2App;
import com.drarotix.qun.activity.h5.inject.XnwDataChanged;
import com.drarotix.qun.activity.h5.inject.XnwScheme;
import com.drarotix.qun.activity.live.live.reversepage.model.SubmitAnswerSuccessFlag;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

public final class WebJsInterface{
    /**
     * May be null; each message-posting method checks it before use.
     */
    private final Handler handler;
    private final JsDelegate delegate;

    public WebJsInterface(Handler handler){
        this.handler = handler;
        // The delegate gets the same handler, and the register calls below list every action
        // onEvent can reach.
        delegate = new JsDelegate(handler);
        delegate.register(new QuestionAnswered());// 旧代
        delegate.register(new OnPageLoaded());
        delegate.register(new ClosePage());
        delegate.register(new PlayVideo());
        delegate.register(new PlayAudio());
        delegate.register(new SetCouseBarVisible());
        delegate.register(new SetBottomBarVisible());
        delegate.register(new SetShareButtonVisible());
        delegate.register(new SetFavButtonVisible());
        delegate.register(new SetFavButtonStatus());
        delegate.register(new SetUseful());
        delegate.register(new CaseWrite());
        delegate.register(new PlayChapterInCase());
        delegate.register(new GetUserInfo());
        delegate.register(new ClassAnswer());
        delegate.register(new ExamRank());
        delegate.register(new SetTitleBarVisible());
        delegate.register(new XnwScheme());
        delegate.register(new XnwDataChanged());
        delegate.register(new CancelAccount());// 回调H5注销成功
        delegate.register(new DirectionType());// 横竖屏方向
        delegate.register(new GetStatusBarHeight()); // 获取状态栏高度
        delegate.register(new Share2App());
        delegate.register(new AiTlp());
        delegate.register(new Feedback());
        delegate.register(new LogMethod());
    }

    /**
     * Writes each message both to logcat and to the SD log file under the tag "webJs".
     */
    void logDebug(final String msg) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        String tag = "webJs";
        Log.d(tag, msg);
        SdLogUtils.writeLog(tag, msg);
    }

    @JavascriptInterface
    public void setShareVisible(final boolean visible) {
        logDebug("setShareVisible visible=" + visible);
        if (handler == null) {
            logDebug("return handler is null");
        } else {
            // Code 1000 carries the boolean boxed as a Boolean obj, so the receiver must cast obj
            // to Boolean.
            handler.obtainMessage(1000,
                    visible).sendToTarget();
        }
    }

    @JavascriptInterface
    public void loaded(final int type) {
        logDebug("loaded type=" + type);
        if (handler == null) {
            logDebug("return handler is null");
        } else {
            // Code 1009 carries the page-load type as an Integer obj.
            handler.obtainMessage(1009, type).sendToTarget();
        }
    }


    @JavascriptInterface
    public void onEvent(@Nullable String json) {
        logDebug("onEvent "+json);
        // The JSON string is forwarded unchanged, null included.
        delegate.dispatchJson(json);
    }

    @JavascriptInterface
    @Deprecated
    public void onQuestionAnswered(final int right,final int tplId,final int  chat_id) {
        logDebug("onQuestionAnswered chatId="+chat_id);
        // Only right == 1 counts as correct; tplId is sent as text, e.g. right=1, tplId=5,
        // chat_id=9 gives ("5", 9, true).
        EventBusUtils.post(new SubmitAnswerSuccessFlag(String.valueOf(tplId), chat_id,right==1));
    }

    // 点击界面视频播放按钮
    @JavascriptInterface
    public void playVideo(final int time) {
        logDebug("playVideo ");
        if (handler == null) {
            logDebug("return handler is null");
        } else {
            // Code 1004 always carries 0; the time argument is only received, never sent on.
            handler.obtainMessage(1004, 0).sendToTarget();
        }
    }

    // 退出H5课程主页
    @JavascriptInterface
    public void popCurrentPage(final int time) {
        logDebug("popCurrentPage ");
        if (handler == null) {
            logDebug("return handler is null");
        } else {
            // Code 1007 always carries 0, whatever time the page passes.
            handler.obtainMessage(1007, 0).sendToTarget();
        }
    }

    @JavascriptInterface
    public void setCourseQunBarVisible(final int visible) {
        logDebug("setCourseQunBarVisible visible=" + visible);
        if (handler == null) {
            logDebug("return handler is null");
        } else {
            // Code 1008 carries the visibility int exactly as the page sent it.
            handler.obtainMessage(1008,
                    visible).sendToTarget();
        }
    }

    // 设置文章点赞状态
    @JavascriptInterface
    public void setFavValue(final int favValue) {
        logDebug("setFavValue favValue=" + favValue);
        if (handler == null) {
            logDebug("return handler is null");
        } else {
            // Code 1006 carries the like value as an Integer obj.
            handler.obtainMessage(1006,
                    favValue).sendToTarget();
        }
    }

    @JavascriptInterface
    public void showFavButton(final int status) {
        logDebug("showFavButton status=" + status);
        if (handler == null) {
            logDebug("return handler is null");
        } else {
            // Code 1005 carries the button status as an Integer obj.
            handler.obtainMessage(1005,
                    status).sendToTarget();
        }
    }

    @JavascriptInterface
    public void setUsefulValue(final int usefulValue) {
        logDebug("setUsefulValue usefulValue=" + usefulValue);
        if (handler == null) {
            logDebug("return handler is null");
        } else {
            // Code 1003 carries the useful value as an Integer obj.
            handler.obtainMessage(1003,
                    usefulValue).sendToTarget();
        }
    }
}
