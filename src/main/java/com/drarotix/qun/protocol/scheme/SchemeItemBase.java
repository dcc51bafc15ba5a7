/*
 * Abstract base type with no members, which none of these handlers extend.
 */
package com.drarotix.qun.protocol.scheme;

public abstract class SchemeItemBase {
}
