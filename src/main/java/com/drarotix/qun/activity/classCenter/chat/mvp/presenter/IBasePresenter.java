package com.drarotix.qun.activity.classCenter.chat.mvp.presenter;

/**
 * 所有Presenter均需要继承该接口
 */
public interface IBasePresenter {

}
