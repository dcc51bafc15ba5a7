/*
 * A chapter identity that also carries a string token.
 */
package com.drarotix.qun.activity.room

interface IRoom : IChapter {
    val token: String
}
