// Stand-in for the old WeChat SDK libammsdk (com.tencent.mm.sdk, not served; its successor com.tencent.mm.opensdk is).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
