/*
 * Empty class with no members, declaring no state or behavior.
 */
package com.drarotix.qun.voicetext;

public class FucUtil {

}
