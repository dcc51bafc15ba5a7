/*
 * Empty abstract base class that declares no members or behaviour.
 */
package com.drarotix.qun.activity.scanner;

public abstract class AbstractScanBase {
}
