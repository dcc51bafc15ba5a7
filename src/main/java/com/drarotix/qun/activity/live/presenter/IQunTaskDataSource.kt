/*
 * Interface with no members, usable only as a marker type.
 */
package com.drarotix.qun.activity.live.presenter

interface IQunTaskDataSource {
}
