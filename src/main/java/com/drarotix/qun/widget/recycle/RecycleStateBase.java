/*
 * Empty abstract base type with no members or behaviour.
 */
package com.drarotix.qun.widget.recycle;

public abstract class RecycleStateBase {
}
