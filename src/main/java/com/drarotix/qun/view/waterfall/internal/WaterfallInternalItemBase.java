/*
 * Empty abstract base class that declares no fields or methods of its own.
 */
package com.drarotix.qun.view.waterfall.internal;

abstract public class WaterfallInternalItemBase
{
}
