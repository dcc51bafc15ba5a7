/*
 * Pairs a scheme url with a command name as one value.
 */
package com.drarotix.qun.protocol.scheme

data class SchemeCommand(val url: String, val command: String)
