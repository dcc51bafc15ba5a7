/*
 * Hooks a scene into SceneManager's two phases: handlePreCreate runs before the page loads, and
 * handleCreate runs once the WebView exists.
 */
package com.drarotix.qun.activity.h5.scene

import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.view.XnwWebView

interface IScene {

    /** 加载前调用
     *  @return 返回True就不再执行后续的预处理
     */
    fun handlePreCreate(activity: BaseActivity, url: String, extraData: String?):Boolean
    /** 创建阶段调用*/
    fun handleCreate(activity: BaseActivity, url: String, extraData: String?, webView: XnwWebView)
}
