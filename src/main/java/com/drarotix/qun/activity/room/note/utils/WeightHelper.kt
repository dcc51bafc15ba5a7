/*
 * Collects one weight per point id from remarks into a sparse int array and hands that array to a
 * SeekBarDataSource. Ids are narrowed to Int keys, a repeated id overwrites its earlier weight,
 * and remarks whose inner remark is null are skipped.
 */
package com.drarotix.qun.activity.room.note.utils

import android.util.SparseIntArray
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.point.data.SeekBarDataSource

class WeightHelper {
    //每个点对应的权重
    private val weights = SparseIntArray()

    /**
     * 把数据放进去
     */
    private fun putWeight(cid: Long, weight: Int) {
        weights.put(cid.toInt(), weight)
    }


    /**
     * 记录remark的权重
     */
    fun bindRemark(cid: Long, remark: Remark) {
        val rk = remark.remark
        rk?.let {
            putWeight(cid, it.datumWeight)
        }
    }

    fun applyTo(dataSource: SeekBarDataSource) {
        dataSource.setWeights(weights)
    }
}
