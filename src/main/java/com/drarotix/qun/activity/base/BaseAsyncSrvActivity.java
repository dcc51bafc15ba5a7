package com.drarotix.qun.activity.base;

/**
 * The list screen base that the newer packages name here; the flow itself stands in
 * {@link com.drarotix.qun.activity.BaseAsyncSrvActivity}, which the older screens name.
 */
public abstract class BaseAsyncSrvActivity extends com.drarotix.qun.activity.BaseAsyncSrvActivity {
}
