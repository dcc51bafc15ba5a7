/*
 * Empty interface kept by setPayResultListener; it declares no callbacks to invoke.
 */
package com.drarotix.qun.engine.oem

interface IOemPayResult{

}
