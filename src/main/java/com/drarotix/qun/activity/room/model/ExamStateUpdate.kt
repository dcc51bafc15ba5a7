package com.drarotix.qun.activity.room.model

/**
 * Posted when the state of a practice changes; instances with the same state compare equal.
 */
class ExamStateUpdate(
    // 练习状态
    @State
    val state: Int
) {

    companion object {

        @Retention(AnnotationRetention.RUNTIME)
        annotation class State
    }

    /**
     * Equality rests only on state, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        // Not strictly necessary, but often a good optimization  (严格来说不是必要的，但这通常是一个很好的优化)  
        if (this === other) {
            return true
        }
        if (other !is ExamStateUpdate) {  // This checks for `null` too.  (这也检查的`null`。)
            return false
        }
        if (state != other.state) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return state
    }

    override fun toString(): String {
        return "ExamStateUpdate(state=$state)"
    }

}
