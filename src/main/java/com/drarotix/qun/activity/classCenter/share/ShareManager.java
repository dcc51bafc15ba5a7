/*
 * Shows a DialogShare of targets for one XnwShareInfo. When a target is tapped, it prepares a
 * thumbnail and routes the share to a ShareUtil platform method, the in-app course transpond
 * dialog, or the listener. prepareAndShare first stores a thumbnail made from the bundled share
 * logo. If the share has an icon, it then waits for a 72 by 72 load and uses the loaded image when
 * its PNG is under 32768 bytes, and only then calls shareTo.
 */
package com.drarotix.qun.activity.classCenter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.task.LoadImageTask;
import com.drarotix.qun.dialog.TranspondMsgDialogMgr;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.utils.share.ShareUtil;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class ShareManager {
    private final List items = new ArrayList<>();
    private DialogShare dialog;
    private OnClickListener listener;
    private final WeakReference<Context> contextRef;
    /**
     * The same info object is changed in place by prepareAndShare (thumbnail data) before it is
     * passed to the share helpers.
     */
    private final XnwShareInfo shareInfo;

    public ShareManager(final Context context, final XnwShareInfo shareInfo) {
        contextRef = new WeakReference<>(context);
        this.shareInfo = shareInfo;
    }

    public ShareManager addItem(APPInfo item) {
        items.add(item);
        return this;
    }

    public void show() {
        dialog = new DialogShare(contextRef.get(), items);
        dialog.setOnItemClickListener(itemClickListener);
        dialog.show();
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            final APPInfo info = (APPInfo) items.get(i);
            prepareAndShare(info);
            dialog.dismiss();
        }
    };

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * WeChat and WeChatInvite both share to a WeChat session, and QQ and QQInvite both go to QQ.
     * Any other target reaches the listener if one is set and otherwise does nothing.
     */
    private void shareTo(APPInfo info) {
        switch (info) {
            case WeChat: // fall down
            case WeChatInvite: // fall down
                ShareUtil.shareToWeChatSession(contextRef.get(), shareInfo);
                break;
            case WechatMoments:
                ShareUtil.shareToWeChatTimeline(contextRef.get(), shareInfo);
                break;
            case QQ: // fall down
            case QQInvite:
                ShareUtil.shareToQq(contextRef.get(), shareInfo);
                break;
            case SinaWeibo:
                ShareUtil.shareToWeibo(contextRef.get(), shareInfo);
                break;
            // Qun forwards the timestamp, content, icon and URL to the course transpond dialog
            // instead of an external app.
            case Qun:
                TranspondMsgDialogMgr.startCourseTranspond(
                        contextRef.get(), shareInfo.getTimestamp(),
                        shareInfo.getContent(), shareInfo.getIcon(), shareInfo.getUrl());
                break;
            default:
                if (listener != null) {
                    listener.onAppSelected(info);
                }
                break;
        }
    }

    private void prepareAndShare(final APPInfo info) {
        // Create thumb bitmap from the share logo.
        final Bitmap bmpThumb = BitmapFactory.decodeResource(contextRef.get().getResources(), R.drawable.share_logo);
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The quality argument is ignored for PNG, which is lossless.
        bmpThumb.compress(Bitmap.CompressFormat.PNG, 32, baos);
        final byte[] thumbData = baos.toByteArray();
        // The logo thumbnail is stored before any async load, so it stays as the fallback when the
        // icon fails to load or is too large.
        shareInfo.setThumbData(thumbData);
        // With a non-empty icon, sharing waits for the icon to load; if loading returns null, the
        // logo thumbnail is shared.
        if (!TextUtils.isEmpty(shareInfo.getIcon()) && contextRef.get() != null) {
            // 准备 share icon
            new LoadImageTask(contextRef.get(), shareInfo.getIcon(),
                    72, 72) {
                @Override
                protected void onImageLoaded(Bitmap bitmap) {
                    super.onImageLoaded(bitmap);

                    if (bitmap != null) {
                        final byte[] result;
                        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 32, baos);
                        byte[] shareData = baos.toByteArray();

                        int len = shareData.length;
                        // Example: a 20000-byte PNG of the icon is used; a 40000-byte one is
                        // dropped and the logo bytes are kept.
                        if (len < 32768) { // 小于32k
                            result = shareData;
                        } else {
                            result = thumbData;
                        }
                        shareInfo.setThumbData(result);
                    }
                    // Runs whether or not the icon loaded, so a tap always leads to one share
                    // attempt.
                    shareTo(info);
                }
            }.load();
            // Returning here keeps shareTo from also running immediately, so the share is not sent
            // twice.
            return;
        }
        // 没有 share icon，直接分享
        shareTo(info);
    }

    public interface OnClickListener {
        void onAppSelected(APPInfo info);
    }
}
