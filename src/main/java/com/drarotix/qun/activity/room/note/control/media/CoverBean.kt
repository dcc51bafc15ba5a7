/*
 * Holds one cover image and the inclusive media time range it covers.
 */
package com.drarotix.qun.activity.room.note.control.media

import com.drarotix.qun.domain.XImageData

internal data class CoverBean(var mediaStartMs:Long, var mediaEndMs:Long, var image: XImageData)
