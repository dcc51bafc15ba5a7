/*
 * Declares an empty interface; implementers take on no methods.
 */
package com.drarotix.qun.activity.weibo.iView;

public interface IViewWriteTarget {
}
