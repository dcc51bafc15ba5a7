/*
 * Binds the chat fragment view contract to ChatFragment as its type argument, and declares no
 * fields or methods of its own.
 */
package com.drarotix.qun.activity.chat.mvp.impl.viewimpl;

import com.drarotix.qun.activity.chat.ChatFragment;
import com.drarotix.qun.activity.chat.mvp.contract.view.IChatFragmentView;

public class ChatFragmentViewImpl implements IChatFragmentView<ChatFragment> {
}
