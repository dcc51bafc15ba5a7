/*
 * Like PermissionType, this class has no members; its empty companion can host extension members.
 */
package com.drarotix.qun.activity.evaluation.report

class SchemeType {
    companion object
}
