/*
 * Declares an empty abstract class with no members of its own.
 */
package com.drarotix.qun.activity.qun;

public abstract class AbstractQunLoader {
}
