/*
 * Declares an abstract class that has no fields, methods or constructors.
 */
package com.drarotix.qun.activity.qun.label;

public abstract class QunLabelMarkerOne {
}
