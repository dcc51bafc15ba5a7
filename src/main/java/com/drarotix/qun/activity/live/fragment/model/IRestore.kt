/*
 * Declares an empty marker interface that OutlineDataContract.IDataSource extends.
 */
package com.drarotix.qun.activity.live.fragment.model

interface IRestore
