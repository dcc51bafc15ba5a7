/*
 * Declares an empty utility class in the system package, with no members.
 */
package com.drarotix.neliveplayer.util.sys;

public class SystemUtil {
}
