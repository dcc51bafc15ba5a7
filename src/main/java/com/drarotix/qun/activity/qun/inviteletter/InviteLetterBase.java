/*
 * Empty abstract class in the invite-letter package, with no members.
 */
package com.drarotix.qun.activity.qun.inviteletter;

public abstract class InviteLetterBase {
}
