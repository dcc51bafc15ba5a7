/*
 * Empty generic interface whose type parameter must extend IViewBase.
 */
package com.drarotix.qun.activity.base.mvp;

public interface IPresenterBase<V extends IViewBase> {
}
