/*
 * Extends the single-operation callbacks with batch and per-item events addressed by position;
 * per-item progress and completion default to doing nothing.
 */
package com.drarotix.qun.engine.cdn

interface IProgressListListener : IProgressListener {
    fun onBatchProgress(items: Int, totalPos: Int)
    fun onIndexChanged(position: Int)
    fun onItemError(position: Int, error: Int, errorMessage: String)
    fun onItemProgress(position: Int, progress: Int) {}
    fun onItemCompleted(position: Int) {}
}
