/*
 * Replay variants that inherit the recording callback and pause interfaces without adding members.
 */
package com.drarotix.qun.iface

class RecordReplayContract {
    interface ICallback : RecordContract.ICallback

    interface IFunction : RecordContract.IFunction
}
