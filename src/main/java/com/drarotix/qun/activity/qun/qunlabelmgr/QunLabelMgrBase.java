/*
 * Abstract class that declares no fields or methods of its own.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr;

public abstract class QunLabelMgrBase {


}
