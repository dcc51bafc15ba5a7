/*
 * Declares an empty final parameter class with no fields or methods.
 */
package com.drarotix.qun.activity.classCenter.chat.deliverparams;

public final class SendMsgPicParam {
}
