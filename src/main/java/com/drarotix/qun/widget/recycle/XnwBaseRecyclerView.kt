/*
 * RecyclerView that records where the current touch went down and tells an optional listener when
 * a pointer goes down or a secondary pointer lifts. Both onInterceptTouchEvent and onTouchEvent
 * track the same actions, since an event can reach either or both depending on the children. The
 * active pointer and touchDownX/Y follow the newest pointer down and move to a remaining pointer
 * when the active one lifts. Scrolling and interception decisions stay with RecyclerView, because
 * both methods return the super result.
 */
package com.drarotix.qun.widget.recycle

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

open class XnwBaseRecyclerView : RecyclerView {
    /**
     * Id of the pointer whose down position is stored in touchDownX/Y.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID

    // Down time of the last DOWN already reported from onInterceptTouchEvent.
    private var interceptedDownTime = -1L

    // The coordinates of the down event.
    var touchDownX: Int = -1
        private set
    var touchDownY: Int = -1
        private set
    private var touchListener:OnMyTouchLsn?=null

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        if(null!=e){
            val action = e.actionMasked
            val actionIndex = e.actionIndex

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    activePointerId = e.getPointerId(0)
                    // Adding 0.5 before truncating rounds to the nearest pixel for positive
                    // values: 12.6 becomes 13.1 and then 13.
                    touchDownX = (e.x + 0.5f).toInt()
                    // Stored so that onTouchEvent can tell that this DOWN was already reported.
                    interceptedDownTime = e.downTime
                    touchDownY = (e.y + 0.5f).toInt()
                    touchListener?.onTouchDown()
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    activePointerId = e.getPointerId(actionIndex)
                    touchDownX = (e.getX(actionIndex) + 0.5f).toInt()
                    touchDownY = (e.getY(actionIndex) + 0.5f).toInt()
                    touchListener?.onTouchDown()
                }
                MotionEvent.ACTION_MOVE ->{}
                MotionEvent.ACTION_POINTER_UP ->{
                    updateActivePointer(e)
                    // onTouchUp fires only for a secondary pointer lifting, never for the final
                    // ACTION_UP or for CANCEL.
                    touchListener?.onTouchUp()

                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if(null!=e){
            val action = e.actionMasked
            val actionIndex = e.actionIndex

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    activePointerId = e.getPointerId(0)
                    touchDownX = (e.x + 0.5f).toInt()
                    touchDownY = (e.y + 0.5f).toInt()
                    // A DOWN seen in both methods carries the same downTime, so the listener hears
                    // of it once.
                    if (e.downTime != interceptedDownTime) touchListener?.onTouchDown()
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    activePointerId = e.getPointerId(actionIndex)
                    touchDownX = (e.getX(actionIndex) + 0.5f).toInt()
                    touchDownY = (e.getY(actionIndex) + 0.5f).toInt()
                    touchListener?.onTouchDown()
                }
                MotionEvent.ACTION_MOVE ->{

                }
                MotionEvent.ACTION_POINTER_UP ->{
                    updateActivePointer(e)
                    touchListener?.onTouchUp()
                }
            }
        }
        return super.onTouchEvent(e)
    }

    /**
     * Runs only on ACTION_POINTER_UP, so at least two pointers exist and the other index is valid.
     */
    private fun updateActivePointer(e: MotionEvent) {
        val actionIndex = e.actionIndex
        val pointerId = e.getPointerId(actionIndex)
        if (pointerId == activePointerId) {
            // Pick a new pointer to pick up the slack
            val newIndex = if (actionIndex == 0) 1 else 0
            activePointerId = e.getPointerId(newIndex)
            touchDownX = (e.getX(newIndex) + 0.5f).toInt()
            touchDownY = (e.getY(newIndex) + 0.5f).toInt()
        }
    }

    /**
     * Passing null removes the listener.
     */
    fun setOnMyTouchLsn(l:OnMyTouchLsn?){
        touchListener = l
    }

    /**
     * Callback for pointer downs and for secondary pointer ups.
     */
    interface OnMyTouchLsn{
        fun onTouchUp()

        fun onTouchDown()
    }
}
