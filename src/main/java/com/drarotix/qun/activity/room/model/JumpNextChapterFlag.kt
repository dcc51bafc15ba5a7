/*
 * A stateless marker with no fields; as a plain class, its instances compare only by identity.
 */
package com.drarotix.qun.activity.room.model

class JumpNextChapterFlag
