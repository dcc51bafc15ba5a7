/*
 * Declares an empty final class with no members.
 */
package com.drarotix.qun.activity.settings.modify;

public final class UserName {
}
