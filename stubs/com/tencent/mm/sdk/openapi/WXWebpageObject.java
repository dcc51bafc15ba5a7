// Stand-in for the old WeChat SDK libammsdk (com.tencent.mm.sdk, not served; its successor com.tencent.mm.opensdk is): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
