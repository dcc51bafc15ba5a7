/*
 * Shows a full-width bottom dialog of invite channels for one group, fetching the invite details
 * once and reusing them on later calls. share() either starts InviteSmsTask, whose listener caches
 * the reply and then shows the dialog, or builds the dialog straight from the cache.
 */
package com.drarotix.qun.create.schoolnode;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drarotix.qun.activity.qun.tabmember.clss.QunShareInfo;
import com.drarotix.qun.activity.qun.task.InviteSmsTask;
import com.drarotix.qun.dialog.ShareToPartySoftwareDialog;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.share.APPInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * QQ 和微信的分享功能
 */
public final class QunShare {
    private final Activity activity;
    /**
     * Parsed in the constructor, so a qunId that is not numeric makes Long.valueOf throw a
     * NumberFormatException there.
     */
    private final long qunId;
    /**
     * Null until the first successful fetch. Only the success callback sets it, so after a failure
     * the next share() asks again.
     */
    private JSONObject cachedInfo;
    private final OnWorkflowListener listener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            cachedInfo = json;
            shareInvite(json);
        }
    };

    public QunShare(Activity activity, String qunId) {
        this.activity = activity;
        this.qunId = Long.valueOf(qunId);

    }

    public void share() {
        if (cachedInfo == null) {
            // Two share() calls made before the first reply arrives each start their own task.
            new InviteSmsTask("", false, activity, listener, qunId).execute();
        } else {
            shareInvite(cachedInfo);
        }
    }

    private void shareInvite(JSONObject json) {
        // 邀请链接弹框样式
        final String title = json.optString("title");
        final String shareContent = json.optString("brief");
        final String url = json.optString("invite_url");
        final QunShareInfo shareInfo = new QunShareInfo(url, title, shareContent);
        shareInfo.setShareId(qunId);
        // The reply's "code" becomes the share text, and "close_time" becomes the share time.
        shareInfo.setShareText(json.optString("code"));
        shareInfo.setShareTime(SafeJson.getLong(json, "close_time"));
        // Four invite channels, added in this order: QQ, WeChat, SMS and in-app.
        final List<APPInfo> data = new ArrayList<APPInfo>();
        data.add(APPInfo.QQInvite);
        data.add(APPInfo.WeChatInvite);
        data.add(APPInfo.SMSInvite);
        data.add(APPInfo.InviteFromXnw);

        showShareDialog(shareInfo, data);
    }

    private void showShareDialog(ShareInfo shareInfo, List<APPInfo> data) {
        final Dialog shareDialog = new ShareToPartySoftwareDialog(activity, data,
                shareInfo);
        final Window window = shareDialog.getWindow();
        // The decor padding is cleared and the width set to MATCH_PARENT so the dialog spans the
        // full screen width, anchored to the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT | Gravity.RIGHT);
        shareDialog.show();
    }

}
