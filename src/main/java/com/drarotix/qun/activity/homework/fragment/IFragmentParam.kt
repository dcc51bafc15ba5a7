/*
 * Declares an interface whose implementers each expose one read-only integer mode.
 */
package com.drarotix.qun.activity.homework.fragment

interface IFragmentParam {
    val mode: Int
}
