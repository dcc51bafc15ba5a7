/*
 * Declares an empty singleton object with no members.
 */
package com.drarotix.qun.activity.photo

object PhotoConst
