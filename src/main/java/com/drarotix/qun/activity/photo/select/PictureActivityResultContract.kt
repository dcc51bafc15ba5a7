/*
 * Wraps PictureActivity launches for the ActivityResult API. createIntent parks the non-null lists
 * in LargeDataTransactionUtil and puts bucketId and params in the intent, and parseResult reduces
 * the outcome to an Int.
 */
package com.drarotix.qun.activity.photo.select

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil

class PictureActivityResultContract : ActivityResultContract<PicturesInput, Int>() {

    override fun createIntent(context: Context, input: PicturesInput): Intent {
        val transactionUtil = LargeDataTransactionUtil.getInstance()
        // cloneList goes under 4010, which the activity reads as its selected list, and
        // specificList goes under 4011.
        input.cloneList?.let { transactionUtil.put(4010, it) }
        input.specificList?.let { transactionUtil.put(4011, it) }
        return Intent(context, PictureActivity::class.java).apply {
            putExtra("bucketId", input.bucketId)
            putExtra("params", input.params)
        }
    }

    /**
     * Returns 1 for a confirm with pick_ok, 0 for RESULT_OK without it (as after a delete), and -1
     * for anything else, such as back.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Int {
        val pickOk = intent?.getBooleanExtra("pick_ok", false) ?: false
        return when {
            resultCode == Activity.RESULT_OK && pickOk -> 1
            resultCode == Activity.RESULT_OK -> 0
            else -> -1
        }
    }
}
