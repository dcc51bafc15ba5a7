/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.drarotix.qun.dialog;

public abstract class DialogPlaceholderBase {
}
