/*
 * BaseHolder subtype with no own members, inheriting the no-op bind.
 */
package com.drarotix.qun.activity.chat.newchat.holder

class TextHolder protected constructor() : BaseHolder(null!!) {
}
