/*
 * BaseHolder subtype that adds no members and keeps the no-op bind.
 */
package com.drarotix.qun.activity.chat.newchat.holder

class RecordingHolder protected constructor() : BaseHolder(null!!) {
}
