/*
 * Holds IStarWork handlers in the order they are added. dispatch offers the StarData to each in
 * turn, stops at the first whose handleStar returns true, and logs an error if none does.
 */
package com.drarotix.qun.engine.push

import android.app.Activity
import android.util.Log
import com.drarotix.qun.push.model.StarData

/**
 * 有序策略列表，dispatch 遍历到首个 handleStar 返回 true 即 return
 */
public class StarDelegate {

    private val process: MutableList<IStarWork> = ArrayList()

    public fun addWork(process: IStarWork) {
        this.process.add(process)
    }

    public fun dispatch(context: Activity, data: StarData) {
        for(i in 0 until  process.size) {
            if (process[i].handleStar(context, data)) {
                return
            }
        }
        Log.e("RewardDelegate", "No delegate to matches in data source")
    }
}
