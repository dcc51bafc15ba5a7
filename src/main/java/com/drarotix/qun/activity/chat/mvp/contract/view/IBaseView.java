/*
 * Root view contract with one type parameter and no methods.
 */
package com.drarotix.qun.activity.chat.mvp.contract.view;

public interface IBaseView<T> {
}
