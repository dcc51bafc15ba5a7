package com.drarotix.qun.iface

/**
 * 编辑接口
 */
interface IEditing
