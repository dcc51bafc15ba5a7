/*
 * Contracts between note data sources and their owners: sources report changes through ICallback,
 * the single-point source adds IRestore, and the double-point source exposes its remark list and
 * live model.
 */
package com.drarotix.qun.activity.room.note.data

import com.drarotix.qun.activity.live.fragment.model.IRestore
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.engine.push.OnPushLiveShowListener

class NoteDataContract {

    interface ICallback {
        fun onDataChanged()
    }

    interface IDataSource : OnPushLiveShowListener, IRestore

    /** 双点版使用 */
    interface IDoubleDataSource : OnPushLiveShowListener, IGetLiveModel {

        fun getRemarkList(): ArrayList<PositionMs>
    }
}
