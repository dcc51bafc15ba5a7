/*
 * Empty marker interface that declares no methods, so implementing it only adds a type.
 */
package com.drarotix.qun.activity.live.chat.model;

public interface IChatListData {
}
