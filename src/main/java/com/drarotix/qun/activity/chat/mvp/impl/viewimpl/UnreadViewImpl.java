/*
 * Declares an empty class implementing IUnreadView with View as its type argument.
 */
package com.drarotix.qun.activity.chat.mvp.impl.viewimpl;

import android.view.View;

import com.drarotix.qun.activity.chat.mvp.contract.view.IUnreadView;

public class UnreadViewImpl implements IUnreadView<View> {
}
