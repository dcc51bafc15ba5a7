/*
 * Empty marker interface, implemented by LiveChatItemBaseHolder.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

public interface IholderView {}
