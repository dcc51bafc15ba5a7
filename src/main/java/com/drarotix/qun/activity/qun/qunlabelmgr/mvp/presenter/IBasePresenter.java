/*
 * Minimal presenter contract; start() begins a presenter's work.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter;

/**
 * BasePresenter
 */
public interface IBasePresenter<T> {
    void start();
}
