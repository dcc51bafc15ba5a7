/*
 * Holds a Context and a ChatSendMgr as public fields so both travel together as one parameter.
 */
package com.drarotix.qun.activity.classCenter.chat.deliverparams;

import android.content.Context;

import com.drarotix.qun.activity.classCenter.chat.ChatSendMgr;

// 消息适配器接口参数
public final class MsgAdapterPortParamBean {

    public Context context;

    public ChatSendMgr sendMgr;
}
