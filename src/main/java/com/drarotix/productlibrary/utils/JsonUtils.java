/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarotix.productlibrary.utils;

public class JsonUtils {
}
