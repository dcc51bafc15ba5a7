/*
 * Implements ISelectPresenter for UserWithId and nests an empty ISelectView interface.
 */
package com.drarotix.qun.activity.weibo.presenter;

import com.drarotix.qun.selectpeople.UserWithId;

public final class StudentSelectPresenter implements ISelectPresenter<UserWithId> {

    public interface ISelectView {
    }
}
