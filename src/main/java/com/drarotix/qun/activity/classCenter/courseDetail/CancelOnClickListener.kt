/*
 * Gives dialog buttons an action that cancels the dialog they belong to.
 */
package com.drarotix.qun.activity.classCenter.courseDetail

import android.content.DialogInterface

internal object CancelOnClickListener : DialogInterface.OnClickListener {

	override fun onClick(dlg: DialogInterface, which: Int) {
		dlg.cancel()
	}
}
