/*
 * Callback that builds the view for one page of a multi-page emoticon set, given its page entity.
 */
package com.drarotix.qun.activity.chat.emotion.emoji.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.activity.chat.emotion.emoji.data.PageEntity;

/**
 * 多表情页实例创建
 */
public interface PageViewInstantiateListener<T extends PageEntity> {

    View instantiateItem(ViewGroup container, int position, T pageEntity);

}
