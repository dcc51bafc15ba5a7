/*
 * Groups the chat fragment's view and presenter interfaces inside a final holder class. The view
 * exposes its host Activity and receives the presenter, while the presenter marks chat types,
 * opens the class center and filters intent actions.
 */
package com.drarotix.qun.activity.classCenter.chat.mvp.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.activity.classCenter.chat.ChatData;
import com.drarotix.qun.activity.classCenter.chat.mvp.presenter.IBasePresenter;

public final class IChatFragmentContract {

    public interface IChatFragmentView extends IBaseView<IChatFragmentPresenter> {

        Activity getHostActivity();
    }

    public interface IChatFragmentPresenter extends IBasePresenter {

        void markChatType(ChatData bean);

        void openClassCenter(Bundle bundle);

        String getValidAction(Intent intent);
    }

}
