/*
 * Sends text decoded from a QR code to a matching screen, and decodes QR codes from album bitmaps
 * off the UI thread. handleScanText chooses by the shape of the text: short links go to
 * IsShortUrlTask, user and group codes are cut down to an id, other links open in a browser, and
 * plain text is displayed. Opening a group needs a server lookup, so jumpToQun shows a progress
 * dialog and JumpQunThread fetches the group. showResult then runs on the UI thread to open the
 * group or show an error. decodeBitmap reports its result through DecodeListener.
 */
package com.drarotix.qun.activity.scanner.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.drarotix.productlibrary.net.NetStatus;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.scanner.ZxingShowActivity;
import com.drarotix.qun.activity.scanner.common.StartActivityHelper;
import com.drarotix.qun.activity.scanner.decode.RGBLuminanceSourceTypeTwo;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.protocol.SchemeStart;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.IsShortUrlTask;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public final class DecodeAlbumMgr {
    private XnwProgressDialog progressDialog;
    private final String title;
    private final Context context;
    private Bitmap bitmap;
    private StartActivityHelper activityHelper;
    private DecodeListener listener;
    private JumpQunThread jumpQunThread;

    /**
     * The context must be a BaseActivity, because it is cast to one here and to Activity
     * throughout the class.
     */
    public DecodeAlbumMgr(Context context) {
        this.context = context;
        this.title = context.getString(R.string.XNW_CaptureActivity_2);
        activityHelper = new StartActivityHelper((BaseActivity)context,
                new SchemeStart((Activity) context));
    }

    public final void handleScanText(String gotoUrl) {
        boolean is_content_empty = false;
        // Null and empty text both become "" and set the flag. This way the checks below never see
        // null, and the last branch can recognise an empty scan.
        if(gotoUrl==null||"".equals(gotoUrl)){
            gotoUrl = "";
            is_content_empty = true;
        }else{
            is_content_empty = false;
        }
        if(TextUtil.isXnwShortUrl(gotoUrl)) {
            new IsShortUrlTask((Activity) context, gotoUrl, this.activityHelper).
                    execute();
        } else if (gotoUrl.contains(Constants.USER_QR_KEY)) {
            // The id is everything after the last "id=". For "...?id=123", deleting through
            // startIndex + 3 leaves "123". If there is no "id=", startIndex is -1 and only the
            // first two characters are removed.
            int startIndex = gotoUrl.lastIndexOf("id=");
            StringBuilder sb = new StringBuilder(gotoUrl);
            String str = sb.delete(0, startIndex + 3).toString();
            if (T.isNotEmpty(str)) {
                String uid = String.valueOf(AppUtils.getCurrentUid());
                // Scanning your own code only shows a toast and leaves the scanner open. Any other
                // id opens that user's profile and finishes the Activity.
                if (T.isNotEmpty(uid) && uid.equals(str)){
                    AppUtils.showToast(context,context.getString(R.string.str_is_yourself),false);
                }else {
                    StartActivityUtils.openUserDetail(context, str);
                    ((Activity) context).finish();
                }
            } else {
                Intent intent;
                Uri uri = Uri.parse(gotoUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        } else if (gotoUrl.contains(Constants.QUN_QR_KEY)) {
            int startIndex = gotoUrl.lastIndexOf("id=");
            StringBuilder sb = new StringBuilder(gotoUrl);
            String str = sb.delete(0, startIndex + 3).toString();
            if (T.isNotEmpty(str)) {
                // This returns at once; JumpQunThread opens the group later.
                jumpToQun(str);
            } else {
                Intent intent;
                Uri uri = Uri.parse(gotoUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        } else if(T.isNotEmpty(gotoUrl)) {
            if(NetStatus.isUrl(gotoUrl)) {
                Intent intent;
                Uri uri = Uri.parse(gotoUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri)
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((Activity) context).finish();
            }else{
                Intent intent = new Intent();
                intent.putExtra("msg", gotoUrl);
                intent.setClass(context, ZxingShowActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        }else if(is_content_empty){
            AppUtils.showToast(context,context.getString(R.string.XNW_CaptureActivity_3), false);
            ((Activity) context).finish();
        }
    }

    /**
     * The blocking group query runs off the UI thread. The raw response, even when null, is posted
     * back to the UI thread for showResult.
     */
    private class JumpQunThread extends Thread {
        private final String qunId;

        public JumpQunThread(String qunId) {
            this.qunId = qunId;
        }

        @Override
        public void run() {
            final String data = WeiBoData.queryQunSetting(Long.toString(AppUtils.getLoginUid()), "/v1/weibo/get_qun", this.qunId);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showResult(data);
                }
            });
        }
    }

    /**
     * Dismisses the dialog, then acts on the response. A null response gives the network tip.
     * errcode 0 opens the group and finishes the Activity. -1 and -9999 do nothing further. Any
     * other code, including the default -9876 when errcode is absent, shows the server's msg.
     */
    private void showResult(String data) {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (data == null) {
            AppUtils.showShortToastRes(context, R.string.net_status_tip);
            return;
        }
        try {
            JSONObject o = new JSONObject(data);
            if (T.isNonEmptyJsonObject(o)) {
                int errcode = o.optInt("errcode", -9876);
                if (errcode == 0 || errcode == -1 || errcode == -9999) {
                    if (errcode == 0) {
                        // getJSONObject throws when "qun" is missing, which leads to the generic
                        // server-error toast in the catch block.
                        JSONObject s = o.getJSONObject("qun");
                        StartActivityUtils.openQunWithEnterFlag(context,s,true);
                        ((Activity) context).finish();
                    }
                } else {
                    String msg = o.optString("msg");
                    AppUtils.showToast(context, msg, true);
                }
            } else {
                String msg;
                msg = context.getResources().getString(R.string.err_server_return_1);
                // On emulator or dev builds, the call stack is appended to the message.
                if (PathUtil.isGenymotionOrDevFlag()) {
                    msg += (" CC.getMsg() " + CC.getCallStack());
                }
                AppUtils.showToast(context, msg, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showToast(context, context.getResources().getString(R.string.err_server_return_1), true);
        }
    }

    /**
     * On the first call the dialog is only constructed. show() is called here only for an existing
     * dialog that is not already showing. Each call starts a new thread, and the field keeps only
     * the latest one.
     */
    private synchronized void jumpToQun(final String qunId) {
        if (progressDialog == null) {
            progressDialog = new XnwProgressDialog(context, "");
        } else {
            if (!progressDialog.isShowing()){
                progressDialog.show();
            }
        }
        jumpQunThread = new JumpQunThread(qunId);
        jumpQunThread.start();
    }

    private Thread decodeThread;
    /**
     * A null bitmap is reported at once as a null result on the calling thread. Otherwise the
     * decode runs on a new thread, and the result is delivered on the UI thread.
     */
    public final void decodeBitmap(final Bitmap bitmap) {
        this.bitmap = bitmap;
        String result = null;
        if(this.bitmap==null){
            if(listener!=null){
                listener.onDecoded(result);
            }
            return ;
        }
        decodeThread = new Thread(new Runnable() {
            public void run() {
                // 解码工作
                Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
                hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
                final Bitmap scaledBitmap = DecodeAlbumMgr.this.bitmap;
                RGBLuminanceSourceTypeTwo source = new RGBLuminanceSourceTypeTwo(scaledBitmap);
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(
                        source));

                QRCodeReader reader = new QRCodeReader();
                Result scanResult = null;
                // Not-found, checksum and format failures are only logged. Each leaves scanResult
                // null, so the listener receives null.
                try {
                    scanResult = reader
                            .decode(bitmap1, hints);
                } catch (NotFoundException e) {
                    e.printStackTrace();
                }catch (ChecksumException e) {
                    e.printStackTrace();
                } catch (FormatException e) {
                    e.printStackTrace();
                }
                // toString on a ZXing Result gives the decoded text.
                final String result = scanResult != null ? scanResult.toString() : null;
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            listener.onDecoded(result);
                        }
                    }
                });
            }
        });
        decodeThread.start();

    }

    public void setListener(DecodeListener listener) {
        this.listener = listener;
    }

    public interface DecodeListener{
        void onDecoded(String result);
    }
}
