/*
 * Supplies a search page with the live model, the raw-typed chat list and the base chat data it
 * works from.
 */
package com.drarotix.qun.activity.live.chat.presenter;

import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;

import java.util.ArrayList;

public interface ISearchPageDataSource {

    IGetLiveModel getLiveModel();

    ArrayList getChatList();

    ChatBaseData getChatBaseData();
}
