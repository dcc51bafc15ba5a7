/*
 * Declares IAppOperation, an interface with no members to implement.
 */
package com.drarotix.qun.protocol

interface IAppOperation {
}
