/*
 * Declares no fields or methods; an instance has no behaviour.
 */
package com.drarotix.productlibrary.hardware;

public class WakeLockUtil {
}
