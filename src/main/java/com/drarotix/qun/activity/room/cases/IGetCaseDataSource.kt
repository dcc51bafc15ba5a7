/*
 * Lets fragments get the case data source from their host activity.
 */
package com.drarotix.qun.activity.room.cases

interface IGetCaseDataSource {
    fun getCaseDataSource(): CaseDataSourceImpl?
}
