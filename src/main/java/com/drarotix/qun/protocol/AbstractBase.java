/*
 * Declares an empty abstract class with no members; WavRunnable extends it.
 */
package com.drarotix.qun.protocol;

public abstract class AbstractBase {
}
