/*
 * Declares an activity on BaseActivity that has no members of its own.
 */
package com.drarotix.qun.activity.room.star

import com.drarotix.qun.activity.base.BaseActivity

class StarExerciseSetActivity : BaseActivity()
