/*
 * Final class with no members; it defines no keys or constants.
 */
package com.drarotix.qun.activity.chat.mvp.anotations;

public final class KeyConstants {
}
