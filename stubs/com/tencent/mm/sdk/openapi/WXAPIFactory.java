// Stand-in for the old WeChat SDK libammsdk (com.tencent.mm.sdk, not served; its successor com.tencent.mm.opensdk is): hands each call on to the served opensdk.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI api =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return api.registerApp(id);
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                com.tencent.mm.opensdk.modelmsg.WXMediaMessage message = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage();
                if (req.message != null) {
                    message.title = req.message.title;
                    message.description = req.message.description;
                    message.thumbData = req.message.thumbData;
                    if (req.message.mediaObject instanceof WXWebpageObject) {
                        com.tencent.mm.opensdk.modelmsg.WXWebpageObject page = new com.tencent.mm.opensdk.modelmsg.WXWebpageObject();
                        page.webpageUrl = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
                        message.mediaObject = page;
                    }
                }
                com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req out = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
                out.transaction = req.transaction;
                out.message = message;
                out.scene = req.scene == SendMessageToWX.Req.WXSceneTimeline
                        ? com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline
                        : com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
                return api.sendReq(out);
            }

            @Override
            public boolean isWXAppInstalled() {
                return api.isWXAppInstalled();
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
            }
        };
    }
}
