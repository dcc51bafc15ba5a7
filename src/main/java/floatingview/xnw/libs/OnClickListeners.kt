/*
 * Declares three argument-free callbacks: play, pause and close.
 */
package floatingview.xnw.libs

interface OnClickListeners {
    fun onPlayClick()
    fun onPauseClick()
    fun onCloseClick()
}
