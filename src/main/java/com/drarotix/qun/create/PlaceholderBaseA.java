/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.drarotix.qun.create;

public abstract class PlaceholderBaseA { }
