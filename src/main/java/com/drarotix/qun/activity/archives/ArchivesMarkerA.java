/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.drarotix.qun.activity.archives;

public abstract class ArchivesMarkerA {
}
