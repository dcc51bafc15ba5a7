/*
 * Declares an empty final class with no fields or methods.
 */
package com.drarotix.productlibrary.xson;

public final class XsonBuilder {
}
