/*
 * Declares an empty class whose only member is an empty companion object.
 */
package com.drarotix.qun.utils

class QunSrcUtil2 {
    companion object
}
