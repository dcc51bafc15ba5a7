/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.drarotix.qun.protocol;

public abstract class AbstractMarker {
}
