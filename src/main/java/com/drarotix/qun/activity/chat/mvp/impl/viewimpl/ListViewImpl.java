/*
 * Binds the list view contract to Android View as its type argument, adding no members.
 */
package com.drarotix.qun.activity.chat.mvp.impl.viewimpl;

import android.view.View;

import com.drarotix.qun.activity.chat.mvp.contract.view.IListView;

public class ListViewImpl implements IListView<View> {
}
