/*
 * Empty final class with no members, state or behaviour.
 */
package com.drarotix.qun.activity.live.fragment;

public final class OutlineStore {
}
