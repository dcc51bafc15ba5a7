/*
 * An empty abstract base class with no members, for widgets to extend.
 */
package com.drarotix.qun.widget;

public abstract class BaseWidget {}
