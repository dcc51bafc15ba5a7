/*
 * Declares an empty abstract base type with no members.
 */
package com.drarotix.qun.activity.qun.photoalbum;

public abstract class AlbumBase {
}
