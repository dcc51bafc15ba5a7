/*
 * Abstract base with no members that gives write models Observable's setChanged and
 * notifyObservers along with IModelBase.
 */
package com.drarotix.qun.activity.weibo.model;

import com.drarotix.qun.activity.base.mvp.IModelBase;

import java.util.Observable;

public abstract class BaseWriteModel extends Observable implements IModelBase {

}
