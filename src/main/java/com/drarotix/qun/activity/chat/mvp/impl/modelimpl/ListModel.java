/*
 * Final list model implementation that adds no fields or methods of its own.
 */
package com.drarotix.qun.activity.chat.mvp.impl.modelimpl;

import com.drarotix.qun.activity.chat.mvp.model.IListModel;

public final class ListModel implements IListModel {
}
