/*
 * Reach the host's data source through IGetCaseDataSource without casting at each call site.
 */
@file:JvmName("IGetCaseDataSourceKt")

package com.drarotix.qun.activity.room.cases

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * 扩展方法：快速获取 Activity 中的 CaseDataSource
 */
fun Activity.getCaseDataSourceFromActivity(): CaseDataSourceImpl? {
    // Null when the activity does not implement IGetCaseDataSource.
    return (this as? IGetCaseDataSource)?.getCaseDataSource()
}

/**
 * 扩展方法：快速获取 Fragment 中的 CaseDataSource
 */
fun Fragment.getCaseDataSourceFromFragment(): CaseDataSourceImpl? {
    // Null while the fragment is detached from its activity.
    return this.activity?.getCaseDataSourceFromActivity()
}
