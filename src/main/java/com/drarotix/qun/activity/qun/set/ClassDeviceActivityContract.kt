/*
 * Launch contract for ClassDeviceActivity. The bean's qid and code become the extras that the
 * activity reads, and the activity's "result" extra becomes the output.
 */
package com.drarotix.qun.activity.qun.set

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class ClassDeviceActivityContract: ActivityResultContract<ClassDeviceBean, String?>() {
    override fun createIntent(context: Context, input: ClassDeviceBean): Intent {
        return Intent(context, ClassDeviceActivity::class.java).apply {
            putExtra("qid", input.qid)
            putExtra("code", input.code)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        val result = intent?.getStringExtra("result")
        // Only an OK result yields the text; back or cancel gives null, and so does a missing
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            return result
        }
        return null
    }
}
