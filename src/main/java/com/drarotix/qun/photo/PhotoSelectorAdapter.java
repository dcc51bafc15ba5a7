/*
 * Declares an empty class with no fields or methods.
 */
package com.drarotix.qun.photo;

public class PhotoSelectorAdapter {
}
