/*
 * Lets a practise list adapter pull from its host the chat items, the answering state, the item
 * click listener and the card page entity.
 */
package com.drarotix.qun.activity.live.chat.interact;

import com.drarotix.qun.activity.live.chat.model.PractiseCardListPageEntity;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.qun.classroom.model.OnItemClickListener;

import java.util.List;

public interface IPractiseListAdapterInteraction {

    List<ChatBaseData> getChatList();

    boolean isAnswering();

    OnItemClickListener getItemClickListener();

    PractiseCardListPageEntity getCardListPage();
}
