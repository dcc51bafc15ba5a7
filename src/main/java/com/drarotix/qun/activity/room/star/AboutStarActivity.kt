/*
 * A screen class with no code beyond what it inherits from BaseActivity.
 */
package com.drarotix.qun.activity.room.star

import com.drarotix.qun.activity.base.BaseActivity

class AboutStarActivity : BaseActivity() {
}
