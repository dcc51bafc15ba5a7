/*
 * Declares an empty final model type with no fields or behaviour.
 */
package com.drarotix.qun.activity.live.detail.fragment.model;

public final class PriceDesc {
}
