/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarotix.qun.activity.scanner.decode;

public class BitmapDecoderMethod2 {
}
