/*
 * Keeps a stack of page-type ints; isUeModel is true only while the top entry is 1, and an empty
 * stack reads as 0.
 */
package com.drarotix.qun.controller

object UeModelManager {

    @Retention(AnnotationRetention.SOURCE)
    annotation class PageType

    private val stack : MutableList<Int> = ArrayList()

    private fun peek() : Int {
        return if (stack.isNotEmpty()) {
            stack[stack.size - 1]
        } else {
            0
        }
    }

    fun isUeModel() : Boolean{
        return 1 == peek()
    }

    /**
     * Popping an empty stack does nothing.
     */
    fun pop() {
        if (stack.isNotEmpty()) {
            stack.removeAt(stack.size - 1)
        }
    }

    fun push(@PageType type: Int) {
        stack.add(type)
    }
}
