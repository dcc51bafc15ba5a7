/*
 * Generic interface over the selected type that declares no methods.
 */
package com.drarotix.qun.activity.weibo.presenter;

public interface ISelectPresenter<T> {
}
