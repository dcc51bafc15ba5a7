/*
 * Concrete chat fragment model; IChatFragmentModel requires no methods, so its body is empty.
 */
package com.drarotix.qun.activity.chat.mvp.impl.modelimpl;

import com.drarotix.qun.activity.chat.mvp.model.IChatFragmentModel;

public final class ChatFragmentModel implements IChatFragmentModel {
}
