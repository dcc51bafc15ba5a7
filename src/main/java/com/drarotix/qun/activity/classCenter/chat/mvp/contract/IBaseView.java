/*
 * Lets a view receive its presenter through a single setter.
 */
package com.drarotix.qun.activity.classCenter.chat.mvp.contract;

/**
 * 所有View均需要继承该接口
 */
public interface IBaseView<T> {

    void setPresenter(T presenter);

}
