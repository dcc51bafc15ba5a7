/*
 * Declares an empty abstract class with no members of its own.
 */
package com.drarotix.qun.activity.vote.photoselector;

public abstract class PhotoSelectorBase {
}
