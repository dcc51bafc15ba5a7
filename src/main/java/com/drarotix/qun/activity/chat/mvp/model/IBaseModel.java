/*
 * Root model contract with one type parameter and no methods.
 */
package com.drarotix.qun.activity.chat.mvp.model;

public interface IBaseModel<T> {
}
