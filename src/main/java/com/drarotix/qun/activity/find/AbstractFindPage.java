/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.drarotix.qun.activity.find;

public abstract class AbstractFindPage {
}
