/*
 * Empty abstract base type with no members, state or behaviour of its own.
 */
package com.drarotix.qun.utils.eventbus;

public abstract class EventBusBase {
}
