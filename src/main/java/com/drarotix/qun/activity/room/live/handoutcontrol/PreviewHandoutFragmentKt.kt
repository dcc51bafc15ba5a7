/*
 * Declares an empty class with no members and no behavior.
 */
package com.drarotix.qun.activity.room.live.handoutcontrol

class PreviewHandoutFragmentKt
