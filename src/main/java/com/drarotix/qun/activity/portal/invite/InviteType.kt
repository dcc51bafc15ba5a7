/*
 * Declares an empty class with only an empty, unnamed companion object.
 */
package com.drarotix.qun.activity.portal.invite

class InviteType {
    companion object
}
