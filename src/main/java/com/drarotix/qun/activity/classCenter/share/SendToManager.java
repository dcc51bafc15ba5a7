/*
 * Collects share targets, shows them in a DialogShare and, when one is tapped, sends the stored
 * share text as an image URL to the matching ShareSDK platform. Targets with no platform mapping
 * go to the listener if one is set. show creates the dialog that the click handler later
 * dismisses, so items should be added before show is called.
 */
package com.drarotix.qun.activity.classCenter.share;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.utils.share.APPInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直接发送目标选择器
 *
 */
public final class SendToManager {
    private final List items = new ArrayList<>();
    private DialogShare dialog;
    private OnClickListener listener;
    /**
     * Held weakly so this manager does not keep the context alive; once it is collected, get
     * returns null and that null is passed on.
     */
    private final WeakReference<Context> contextRef;
    private String shareText;

    public SendToManager(final Context context) {
        contextRef = new WeakReference<>(context);
    }

    public SendToManager addItem(APPInfo item) {
        items.add(item);
        return this;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    //调用即调起分享窗
    public void show() {
        // A new dialog is built on every show, over the same items list.
        dialog = new DialogShare(contextRef.get(), items);
        dialog.setOnItemClickListener(itemClickListener);
        dialog.show();
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            // The dialog's adapter reads this same list, so the clicked position indexes it
            // directly.
            final APPInfo info = (APPInfo) items.get(i);
            shareTo(info);
            dialog.dismiss();
        }
    };

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Example: QQ selects QQ.NAME. An unmapped target goes to the listener and returns; with no
     * listener it falls through and shares with Wechat.NAME.
     */
    public void shareTo(APPInfo info) {
        // 未识别且无监听者时按微信分享
        String sdkName = Wechat.NAME;
        switch (info) {
            case WeChat:
                break;
            case WechatMoments:
                sdkName = WechatMoments.NAME;
                break;
            case QQ:
                sdkName = QQ.NAME;
                break;
            case SinaWeibo:
                sdkName = SinaWeibo.NAME;
                break;
            default:
                if (listener != null) {
                    listener.onAppSelected(info);
                    return;
                }
                break;
        }
        // The share text is sent as the image URL of the share parameters.
        shareToPlatform(shareText, sdkName);
    }

    public void shareToPlatform(String imageUrl, String platformName) {
        MobSDK.init(contextRef.get());

        final Platform.ShareParams sp = new Platform.ShareParams();
        // Every share from this class is sent as an image share.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setImageUrl(imageUrl);

        Platform platform = ShareSDK.getPlatform(platformName);

        platform.share(sp);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                log("onComplete");
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                log("onError " + throwable.getLocalizedMessage());
            }
            @Override
            public void onCancel(Platform platform, int i) {
                log("onCancel i=" + i);
            }
        });


    }

    /**
     * Does nothing unless AppLife reports logging enabled; otherwise writes to both logcat and
     * SdLogUtils under one tag.
     */
    private static void log(String msg) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        String tag = "SendToManager";
        Log.d(tag, msg);
        SdLogUtils.writeLog(tag, msg);
    }

    public interface OnClickListener {
        void onAppSelected(APPInfo info);
    }
}
