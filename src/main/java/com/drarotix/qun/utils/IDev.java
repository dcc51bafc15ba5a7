/*
 * Declares an empty package-private interface with no methods.
 */
package com.drarotix.qun.utils;

interface IDev {
}
