/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.chat.deliverparams;

public final class MsgAdapterPortParamBean {
}
