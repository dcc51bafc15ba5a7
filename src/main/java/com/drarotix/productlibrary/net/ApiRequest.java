/*
 * Declares an empty abstract type with no members.
 */
package com.drarotix.productlibrary.net;

public abstract class ApiRequest {
}
