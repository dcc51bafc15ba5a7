/*
 * Declares an abstract base type with no members, fields or methods.
 */
package com.drarotix.qun.activity.settings;

public abstract class AbstractSettingsBase {
}
