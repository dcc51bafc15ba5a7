/*
 * Static helpers that send a ShareInfo or a bitmap to QQ, Sina Weibo, SMS or WeChat. QQ and Weibo
 * go through an OnekeyShare dialog fixed to one platform, branded with the app name and
 * share_logo. SMS uses a plain intent. WeChat builds a WXMediaMessage and sends it through an
 * IWXAPI registered under Constants.WX_APP_ID. Every ShareInfo entry point toasts share_erre on a
 * null ShareInfo, and every app-specific one first checks that the client is installed, showing a
 * prompt dialog through showPromptResource if it is not; no state is kept between calls.
 */
package com.drarotix.qun.utils.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drarotix.qun.onekeyshare.OnekeyShare;
import com.drarotix.qun.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.domain.ShareInfo;
import com.drarotix.qun.utils.BitmapUtil;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.OtherAppAble;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;

public final class ShareUtil {

    /**
     * 分享到qq好友.
     *
     * @param context   上下文对象
     * @param shareInfo 分享信息
     */
    public static void shareToQq(Context context, ShareInfo shareInfo) {
        if (shareInfo == null) {
            ToastUtil.showToastWithDuration(context.getString(R.string.share_erre), Toast.LENGTH_LONG);
            return;
        }
        if (!OtherAppAble.isQqInstalled(context)) {
            showPromptResource(context, R.string.dot_have_qq_client);
            return;
        }
        String titleUrl;
        String title = shareInfo.getTitle();
        String description = shareInfo.getDescription();
        String url = shareInfo.getUrl();

        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(QQ.NAME);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Description and url are joined with no separator, and a null part becomes the text
        // "null" in the concatenation.
        titleUrl = description + url;
        // Title is cut to 30 chars and text to 40. For example, a 35-char description plus a
        // 20-char url keeps only 40 chars, so just the first 5 chars of the url survive in the
        // text; the full url still goes to site and title url. A null title throws
        // NullPointerException here.
        title = title.length() > 30 ? title.substring(0, 30) : title;
        titleUrl = titleUrl.length() > 40 ? titleUrl.substring(0, 40) : titleUrl;
        oks.setTitle(title);
        oks.setText(titleUrl);
        oks.setSiteUrl(url);
        oks.setTitleUrl(url);

        // A file is attached only for a non-empty path; null and "" both skip it.
        if (!TextUtils.isEmpty(shareInfo.getFilePath())) {
            oks.setFilePath(shareInfo.getFilePath());
        }

        String venueName = ValueUtil.getStringById(R.string.app_name);
        oks.setVenueName(venueName);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
        // The logo's click listener is empty, so tapping it does nothing.
        oks.setCustomerLogo(bitmap, venueName, new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // 显示分享菜单
        oks.show(context);
    }

    /**
     * 通过短信分享
     *
     * @param context   上下文对象
     * @param shareInfo 分享信息
     */
    public static void shareBySms(Context context, ShareInfo shareInfo) {
        if (shareInfo == null) {
            ToastUtil.showToastWithDuration(context.getString(R.string.share_erre), Toast.LENGTH_LONG);
            return;
        }
        String title = shareInfo.getTitle();
        String description = shareInfo.getDescription();
        // Title and description go on separate lines; a null part becomes "null".
        String shareContent = title + "\n" + description;

        try {
            // First tries ACTION_VIEW with the SMS/MMS MIME type. If no activity handles it, it
            // falls back to ACTION_SENDTO on smsto:, and only a failure of that fallback shows
            // share_erre_expetion.
            Uri smsUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("sms_body", shareContent);
            intent.setDataAndType(smsUri, "vnd.android-dir/mms-sms");
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            try {
                Uri uri = Uri.parse("smsto:");
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", shareContent);
                context.startActivity(it);
            } catch (Exception e) {
                ToastUtil.showToastByIdDuration(R.string.share_erre_expetion, Toast.LENGTH_LONG);
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 分享到新浪微博.
     *
     * @param context   上下文对象
     * @param shareInfo 分享信息
     */
    public static void shareToWeibo(Context context, ShareInfo shareInfo) {
        if (shareInfo == null) {
            ToastUtil.showToastWithDuration(context.getString(R.string.share_erre), Toast.LENGTH_LONG);
            return;
        }
        if (!OtherAppAble.isWeiboInstalled(context)) {
            showPromptResource(context, R.string.dot_have_weibo_client);
            return;
        }

        String titleUrl;
        String title = shareInfo.getTitle();
        String description = shareInfo.getDescription();
        String url = shareInfo.getUrl();

        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(SinaWeibo.NAME);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // Unlike shareToQq, neither title nor text is truncated here.
        titleUrl = description + url;

        oks.setTitle(title);
        oks.setText(titleUrl);
        oks.setSiteUrl(url);
        oks.setTitleUrl(url);

        if (!TextUtils.isEmpty(shareInfo.getFilePath())) {
            oks.setFilePath(shareInfo.getFilePath());
        }

        String venueName = ValueUtil.getStringById(R.string.app_name);
        oks.setVenueName(venueName);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);
        oks.setCustomerLogo(bitmap, venueName, new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // 显示分享菜单
        oks.show(context);
    }

    /**
     * 分享到微信会话.
     *
     * @param context   上下文对象
     * @param shareInfo 分享信息
     */
    public static void shareToWeChatSession(Context context, ShareInfo shareInfo) {
        if (shareInfo == null) {
            ToastUtil.showToastWithDuration(context.getString(R.string.share_erre), Toast.LENGTH_LONG);
            return;
        }
        if (!OtherAppAble.isWeChatInstalled(context)) {
            showPromptResource(context, R.string.dot_have_weichat_client);
            return;
        }
        String title = shareInfo.getTitle();
        String description = shareInfo.getDescription();
        String url = shareInfo.getUrl();
        byte[] bytes = shareInfo.getThumbData();
        String filePath = shareInfo.getFilePath();
        String appId = Constants.WX_APP_ID;
        // A new IWXAPI is created and registered on every call, using the application context
        // rather than the caller's.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        api.registerApp(appId);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = description;
        // Without a file path a webpage link to url is sent; with one, a file object is sent
        // instead and url is not used.
        if (TextUtils.isEmpty(filePath)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            msg.mediaObject = webpage;
        } else {
            WXFileObject webpage = new WXFileObject();
            // From Android Q (API 29) the raw path is replaced by a content URI from
            // OpenFileUtils, and read access to it is granted to the WeChat package
            // com.tencent.mm. Below Q the plain path is passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri fileUri = OpenFileUtils.getFileUri(new File(filePath));
                context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String uri = fileUri.toString();
                webpage.filePath = uri;
            } else {
                webpage.filePath = filePath;
            }
            msg.mediaObject = webpage;
        }

        try {
            // Without caller thumb data, share_logo is scaled to 150x150 and encoded by
            // BitmapUtil; the full-size source is recycled once the scaled copy exists.
            if (bytes == null) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);

                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();
                msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);

            } else {
                // A caller thumbnail of 32768 bytes or more aborts the share with a toast before
                // anything is sent. For example, 40000 bytes returns here, while 32767 bytes is
                // used as is.
                if (bytes.length >= 32768) {
                    Toast.makeText(context, ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_22),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                msg.thumbData = bytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        boolean isSend = api.sendReq(req);
        // Installation is checked again after sending. A toast appears if WeChat is missing, or if
        // sending failed.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_21),
                    Toast.LENGTH_SHORT).show();
        } else if (!isSend) {
            Toast.makeText(context, ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_22),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 分享到微信朋友圈.
     *
     * @param context   上下文对象
     * @param shareInfo 分享信息
     */
    public static void shareToWeChatTimeline(Context context, ShareInfo shareInfo) {
        if (shareInfo == null) {
            ToastUtil.showToastWithDuration(context.getString(R.string.share_erre), Toast.LENGTH_LONG);
            return;
        }
        if (!OtherAppAble.isWeChatInstalled(context)) {
            showPromptResource(context, R.string.dot_have_weichat_client);
            return;
        }
        String title = shareInfo.getTitle();
        String description = shareInfo.getDescription();
        String url = shareInfo.getUrl();
        // Unlike the session share, the file path is ignored, and caller thumb data has no size
        // check.
        byte[] bytes = shareInfo.getThumbData();

        String appId = Constants.WX_APP_ID; // appid
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        // 将应用的appId注册到微信
        api.registerApp(appId);
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = description;

        try {
            if (bytes == null) {
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo);

                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                bmp.recycle();
                msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);

            } else {
                // Caller bytes are used unchecked; the 32768-byte limit applies only in
                // shareToWeChatSession.
                msg.thumbData = bytes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 朋友圈
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        // 发送数据到微信终端
        boolean isSend = api.sendReq(req);
        // Same order as the session share: a missing app is reported before a failed send.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_21),
                    Toast.LENGTH_SHORT).show();
        } else if (!isSend) {
            Toast.makeText(context, ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_22),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享图片到微信会话.
     *
     * @param context 上下文对象
     * @param bitmap  要分享的图片，过大时会先缩小
     */
    public static void shareBitmapToWeChat(Context context, Bitmap bitmap) {
        if (!OtherAppAble.isWeChatInstalled(context)) {
            showPromptResource(context, R.string.dot_have_weichat_client);
            return;
        }

        String appId = Constants.WX_APP_ID;
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
        msgApi.registerApp(appId);
        WXImageObject imageObj = null;
        try {
            // Bitmaps under 524288 bytes (512 KiB) of pixel memory are sent unchanged. Larger ones
            // are shrunk on each side by the square root of the size ratio, because byte count
            // grows with width times height. For example, a 1000x1000 ARGB_8888 bitmap holds
            // 4,000,000 bytes: ratio about 7.63, rate about 2.76, scaled to 362x362, which is
            // 524,176 bytes and under the limit.
            if (bitmap.getByteCount() < 1024 * 512) {
                imageObj = new WXImageObject(bitmap);
            } else {
                float rate = (float) Math.sqrt(bitmap.getByteCount() / (1024 * 512f));
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / rate),
                        (int) (bitmap.getHeight() / rate), true);
                // If the scaled copy is still not under the limit, imageObj stays null and the
                // share ends in the failure toast.
                if (newBitmap.getByteCount() < 1024 * 512) {
                    imageObj = new WXImageObject(newBitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null bitmap throws inside the try above, leaving imageObj null, so it also ends in
        // this toast.
        if (imageObj == null) {
            Toast.makeText(context, ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_22),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 用WXImageObject对象初始化一个WXMediaMessage对象
        final WXMediaMessage msg = new WXMediaMessage();
        // Only the image object is set; no title, description or thumbnail is sent.
        msg.mediaObject = imageObj;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        boolean isSend = msgApi.sendReq(req);
        if (!msgApi.isWXAppInstalled()) {
            Toast.makeText(context, ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_21),
                    Toast.LENGTH_SHORT).show();
        } else if (!isSend) {
            Toast.makeText(context, ValueUtil.getStringById(R.string.XNW_JournalDetailActivity_22),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Resolves resId against ctx's resources and shows the text in a dialog titled message_prompt.
     */
    private static void showPromptResource(Context ctx, int resId) {
        String msg = ctx.getResources().getString(resId);
        showPromptDialog(ctx, msg);
    }

    private static void showPromptDialog(Context ctx, String msg) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(ctx);
        builder.setTitle(R.string.message_prompt);
        builder.setMessage(msg);
        // The single OK button only dismisses the dialog; no other action follows.
        builder.setPositiveButton(R.string.str_ok, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }


}
