/*
 * Deprecated empty class that declares no members, state or behaviour.
 */
package com.drarotix.qun.utils.baidu

@Deprecated("")
class PoiInfo
