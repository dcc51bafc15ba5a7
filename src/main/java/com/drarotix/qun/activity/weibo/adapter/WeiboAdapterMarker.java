package com.drarotix.qun.activity.weibo.adapter;

public abstract class WeiboAdapterMarker {
}
