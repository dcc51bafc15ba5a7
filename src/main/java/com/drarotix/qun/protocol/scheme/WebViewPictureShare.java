/*
 * Handles the "/share/image" link by offering to send the "image_url" picture to WeChat, WeChat
 * Moments or Qun. Only the Qun choice is acted on here: the image is downloaded first and the
 * saved local path is shared.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.qun.activity.classCenter.share.SendToManager;
import com.drarotix.qun.utils.DownloadUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.share.APPInfo;

public final class WebViewPictureShare implements ISchemeItem {
    private Activity activity;

    private void handleShareImage(Uri uri) {
        String url = uri.getQueryParameter("image_url");
        showShareDialog(url);
    }

    private void showShareDialog(String url) {
        SendToManager manager = new SendToManager(activity);
        manager.addItem(APPInfo.WeChat).addItem(APPInfo.WechatMoments).addItem(APPInfo.Qun);
        // The image URL is set as the share text of the manager.
        manager.setShareText(url);
        manager.setListener(new SendToManager.OnClickListener() {
            @Override
            public void onAppSelected(APPInfo app) {
                switch(app) {
                case Qun:
                    // Sharing into Qun needs a local file, so the saved path, not the URL, goes to
                    // startShareImageToQun.
                    DownloadUtil.saveImage(activity, url, new DownloadUtil.SaveListener() {
                        @Override
                        public void onSaved(String path) {
                            StartActivityUtils.startShareImageToQun(activity, path);
                        }

                        @Override
                        public void onFailed(String path) {
                        }
                    });
                    break;
                // This listener takes no action for the two WeChat choices.
                default:
                    break;
                }

            }
        });
        manager.show();
    }

    @Override
    public boolean handle(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if ("/share/image".equals(path)) {
            this.activity = activity;
            handleShareImage(uri);
            return true;
        }
        return false;
    }
}
