/*
 * Receives the grouped member list and passes it to the view's showMembers, dropping null results.
 */
package com.drarotix.qun.activity.qun.model;

import com.drarotix.qun.activity.qun.view.IView;

import java.util.List;

/**
 * MVP模式的的p层
 */

public final class Presenter implements MemberManager.OnLoadFinishListener{

    private IView view;
    @Override
    public void onMembersGrouped(List data) {
        if (data != null){
            view.showMembers(data);
        }
    }
}
