/*
 * Empty interface that declares no methods.
 */
package com.drarotix.qun.activity.base.mvp;

public interface IModelBase {
}
