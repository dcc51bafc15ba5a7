/*
 * Empty interface with no methods; implementing it adds only a type.
 */
package com.drarotix.qun.activity.live;

public interface IBarVisible
{
}
