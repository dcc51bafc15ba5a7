/*
 * Derives a participant role from the teacher and master flags, where someone who is neither
 * speaker nor student counts as assistant.
 */
package com.drarotix.qun.activity.live.model

data class LearnRole(val isSpeaker: Boolean = false,
                     val isStudent: Boolean = true) {
    constructor(model: EnterClassModel) : this(model.isTeacher, !model.isMaster)
    constructor(model: EnterClassBean) : this(model.isTeacher , !model.isMaster)
    val isAssistant = !isSpeaker && !isStudent
}
