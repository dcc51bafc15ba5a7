/*
 * Declares an empty abstract type in the homework package, with no fields or methods.
 */
package com.drarotix.qun.activity.homework;

public abstract class AbstractHomeworkHelper {
}
