/*
 * Marker interface with no members; implementing it adds no behaviour.
 */
package com.drarotix.productlibrary.net;

public interface IRetry {

}
