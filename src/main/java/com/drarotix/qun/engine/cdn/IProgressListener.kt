/*
 * Callback contract for one operation: progress as an integer, completion, or failure with an
 * error code and message.
 */
package com.drarotix.qun.engine.cdn

interface IProgressListener {
    fun onProgress(progress: Int)
    fun onCompleted()
    fun onError(error: Int, errorMessage: String)
}
