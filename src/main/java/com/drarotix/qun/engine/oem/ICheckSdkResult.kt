/*
 * Empty interface passed as the listener to IOemAssistant.checkSdk; it declares no callbacks.
 */
package com.drarotix.qun.engine.oem

interface ICheckSdkResult{

}
