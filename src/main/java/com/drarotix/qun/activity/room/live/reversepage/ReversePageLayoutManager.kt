/*
 * Declares a class that holds only an empty nested listener interface.
 */
package com.drarotix.qun.activity.room.live.reversepage

class ReversePageLayoutManager {
    interface IListeners {
    }
}
