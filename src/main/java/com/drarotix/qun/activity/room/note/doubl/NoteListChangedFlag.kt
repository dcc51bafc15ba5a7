/*
 * Declares a memberless class whose instances carry no state, only their type.
 */
package com.drarotix.qun.activity.room.note.doubl

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class NoteListChangedFlag
