/*
 * Empty abstract base type with no fields or methods of its own.
 */
package com.drarotix.qun.domain;

public abstract class AbstractDataEntry {
}
