/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.drarotix.qun.activity.contacts;

public abstract class EmptyFavoriteContactsBase {
}
