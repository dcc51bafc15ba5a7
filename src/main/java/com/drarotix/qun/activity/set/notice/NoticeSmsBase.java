/*
 * Declares an empty abstract base type in the notice settings package.
 */
package com.drarotix.qun.activity.set.notice;

public abstract class NoticeSmsBase {
}
