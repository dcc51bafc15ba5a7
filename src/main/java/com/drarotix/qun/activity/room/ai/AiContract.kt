/*
 * Declares IDataSource, a contract with a single availability check.
 */
package com.drarotix.qun.activity.room.ai

class AiContract {
    interface IDataSource {
        fun isAvailable(): Boolean
    }
}
