/*
 * Builds a share action from a context, share info and optional extras, and share() either sends
 * straight to a WeChat session or shows a share dialog. On the direct path the image loads
 * asynchronously and is turned into thumbnail bytes. Those bytes are then set on shareInfo before
 * ShareUtil sends it.
 */
package com.drarotix.qun.activity.classCenter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.common.task.LoadImageTask;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.utils.share.APPInfo;
import com.drarotix.qun.utils.share.ShareUtil;

import java.io.ByteArrayOutputStream;

/**
 * Shares a course-centre item. With the "only_weichat" extra it goes straight to a WeChat
 * session (thumbnail from the image url, or the app icon when that is missing or 32 KiB or
 * more); otherwise the choice dialog of {@link ShareManager} is shown with QQ, WeChat, Weibo and,
 * unless "only_third" is set, the friend qun.
 */
public class ShareMgr {

    private final Context context;
    private final XnwShareInfo shareInfo;
    private final Bundle extras;

    public ShareMgr(Context context, XnwShareInfo shareInfo, Bundle extras) {
        this.context = context;
        this.shareInfo = shareInfo;
        this.extras = extras;
    }

    public void share() {
        // Nothing happens, not even a dialog, when no share info was given.
        if (shareInfo == null) {
            return;
        }
        // The direct WeChat path finishes in the asynchronous callback; the return below keeps the
        // dialog from also showing.
        if (extras != null && extras.getBoolean("only_weichat")) {
            new LoadImageTask(context, shareInfo.getImageUrl(), 150, 150) {
                @Override
                protected void onImageLoaded(Bitmap bitmap) {
                    super.onImageLoaded(bitmap);
                    byte[] iconBytes;
                    // A failed image load gives a null bitmap and falls back to the app icon.
                    if (bitmap == null) {
                        iconBytes = getDefaultIconBytes();
                    } else {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        // JPEG at quality 100; the size check below decides whether these bytes
                        // are kept.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream); //压缩图片得到byte[]
                        iconBytes = outputStream.toByteArray();
                        // 缩略图不小于32768字节时改用默认图标
                        if (iconBytes.length >= 32768) {
                            iconBytes = getDefaultIconBytes();
                        }
                    }
                    shareToWeChat(iconBytes);
                }
            }.load();
            return;
        }

        ShareManager manager = new ShareManager(context, shareInfo)
                .addItem(APPInfo.QQ)
                .addItem(APPInfo.WeChat)
                .addItem(APPInfo.SinaWeibo);
        // A missing extra reads as false, so Qun is added by default, after the three third-party
        // items.
        if (extras == null || !extras.getBoolean("only_third")) {
            manager.addItem(APPInfo.Qun);
        }
        manager.show();
    }

    private byte[] getDefaultIconBytes() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inDensity 480 and inTargetDensity 160 the decoder scales the icon to one third in
        // each dimension, e.g. 144 px becomes 48 px, which keeps the thumbnail bytes small.
        opt.inDensity = 480;
        opt.inTargetDensity = 160;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.cqicon, opt);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        thumb.compress(Bitmap.CompressFormat.PNG, 100, outputStream); //压缩图片得到byte[]
        return outputStream.toByteArray();
    }

    private void shareToWeChat(@NonNull byte[] iconBytes) {
        // Sets the thumbnail on the caller's own shareInfo object, so the change is still there
        // after sharing.
        shareInfo.setThumbData(iconBytes);
        ShareUtil.shareToWeChatSession(context, shareInfo);
    }
}
