package com.drarotix.qun.utils.permissions;

/**
 * Final class with no members; it cannot be subclassed and holds no behaviour.
 */
public final class PermissionSetting {
}
