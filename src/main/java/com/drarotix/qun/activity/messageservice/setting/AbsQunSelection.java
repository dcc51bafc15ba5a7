/*
 * Declares an empty abstract class with no members for subclasses to implement or inherit.
 */
package com.drarotix.qun.activity.messageservice.setting;

public abstract class AbsQunSelection {

}
