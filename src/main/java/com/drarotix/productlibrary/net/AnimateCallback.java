/*
 * Declares an abstract subtype of BaseApiCallback with no members of its own.
 */
package com.drarotix.productlibrary.net;

public abstract class AnimateCallback extends BaseApiCallback {
}
