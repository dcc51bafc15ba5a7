/*
 * Empty abstract class with no fields or methods for subclasses to inherit.
 */
package com.drarotix.qun.activity.photo.select;

public abstract class PhotoSelectConfig {
}
