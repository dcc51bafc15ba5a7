package com.drarotix.qun.engine.cdn

data class CdnDownloadBean(
    val local: String,
    val url: String,
    var state: Int = 0,// 0 none; 1 info ready; 3 end
    var progress: Int = 0,
)
