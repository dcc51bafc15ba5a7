/*
 * Interface with one method that returns an OrientPresenter.
 */
package com.drarotix.qun.activity.base.presenter;

public interface IOrient {
    OrientPresenter getOrientPresenter();
}
