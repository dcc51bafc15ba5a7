/*
 * Declares an abstract base class that has no fields or methods.
 */
package com.drarotix.qun.activity.classCenter.order;

public abstract class AbstractOrderBase {

}
