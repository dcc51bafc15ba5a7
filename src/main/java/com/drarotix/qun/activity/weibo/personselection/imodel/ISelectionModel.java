/*
 * Declares an empty interface with no members for implementers to provide.
 */
package com.drarotix.qun.activity.weibo.personselection.imodel;

public interface ISelectionModel {
}
