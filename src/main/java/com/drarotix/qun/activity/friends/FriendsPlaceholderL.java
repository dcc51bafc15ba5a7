/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.drarotix.qun.activity.friends;

public abstract class FriendsPlaceholderL {
}
