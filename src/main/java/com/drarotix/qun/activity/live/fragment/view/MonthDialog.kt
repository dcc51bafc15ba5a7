/*
 * Declares an empty MonthDialog class with no members.
 */
package com.drarotix.qun.activity.live.fragment.view

class MonthDialog {
}
