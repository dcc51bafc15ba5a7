/*
 * Declares an empty class with no state or members.
 */
package com.drarotix.qun.activity.weibo.model

class EnterCourseAfterBuyFlag
