/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.drarotix.qun.activity.base;

abstract public class ActivityMarker {

}
