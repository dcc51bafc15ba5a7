/*
 * Handles WeChat callbacks through the ShareSDK base activity: a request from WeChat relaunches
 * this app, and a shown message carrying an app-extend object puts its extInfo in a short toast.
 */
package com.drarotix.huawei.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信客户端回调activity示例
 */
public class WXEntryActivity extends WechatHandlerActivity {
	/**
	 * 微信发送请求到第三方应用时，会回调到该方法
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null) {
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			startActivity(iLaunchMyself);
		}

	}

	/**
	 * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法 
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// The instanceof check guards the cast below, so a null message or any other media type is
		// ignored without a toast.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
