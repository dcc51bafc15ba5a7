package com.drarotix.qun.protocol.scheme

/**
 * 群组公司信息接口
 */
interface IQunCompany {

    /**
     * 是否属于公司群
     */
    fun isCompanyQun(): Boolean

    /**
     * 刷新公司信息
     */
    fun refreshCompany()

    /**
     * 是否有当前权限
     * @param permission 权限标识
     * @return 是否有当前权限, true: 有; false: 无;
     */
    fun hasPermission(permission: String): Boolean
}
