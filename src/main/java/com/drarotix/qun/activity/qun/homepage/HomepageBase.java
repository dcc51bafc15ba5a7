/*
 * An empty abstract base type with no members or behavior.
 */
package com.drarotix.qun.activity.qun.homepage;

public abstract class HomepageBase {
}
