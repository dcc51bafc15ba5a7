/*
 * Callbacks for success, run and error, each given a record flag.
 */
package com.drarotix.qun.iface

interface ICrashRecorder {
    fun advice(): Boolean
    fun succ(record: Boolean)
    fun run(record: Boolean)
    fun error(record: Boolean)
}
