/*
 * Declares an empty class with no fields or methods.
 */
package com.ta.utdid2.aid;

public class AidManager {
}
