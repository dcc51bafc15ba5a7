/*
 * Declares an empty utility class with no fields or methods.
 */
package com.drarotix.neliveplayer.util.sys;

public class InstallUtil {
}
