package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.contract;

/**
 * BaseView
 */
public interface IBaseView<T> {
}
