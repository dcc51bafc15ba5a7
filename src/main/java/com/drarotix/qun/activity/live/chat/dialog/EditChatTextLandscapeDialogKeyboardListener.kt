/*
 * Lifts the landscape dialog's root layout above the soft keyboard. It stores the latest height
 * from progress callbacks and, when the animation starts and ends, applies that height as the root
 * layout's bottom margin. The dialog must be assigned before any callback, since it is lateinit.
 */
package com.drarotix.qun.activity.live.chat.dialog

import android.widget.FrameLayout
import com.drarotix.qun.utils.ScreenUtilsNew
import kotlin.math.abs

class EditChatTextLandscapeDialogKeyboardListener : KeyBoardListener {

    lateinit var dialog: EditChatTextLandscapeDialog

    /**
     * Last height from onKeyboardProgress; the absolute value is used, so a negative height gives
     * the same lift.
     */
    private var keyboardHeight = 0;
    override fun onKeyboardProgress(progress: Int, height: Int) {
        keyboardHeight = height;
    }

    override fun onAnimationEnd() {
        val h = abs(keyboardHeight)
        // A height of 0, or one not below the display height, leaves the margin unchanged; with a
        // 1080 px display, 400 sets a 400 px margin while 1080 is ignored.
        if (h > 0 && h < ScreenUtilsNew.getDisplayHeight(EditChatTextLandscapeDialog.getDataSource(dialog)?.getActivity())) {
            val layoutParams = EditChatTextLandscapeDialog.getRootLayout(dialog)?.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.bottomMargin = h
                // Assigning the params back is what makes the new margin take effect.
                EditChatTextLandscapeDialog.getRootLayout(dialog)?.layoutParams = layoutParams
            }
        }
    }

    override fun onAnimationStart(height: Int){
        // Uses the height stored by the last progress callback, not the height argument.
        val h = abs(keyboardHeight)
        if (h > 0 && h < ScreenUtilsNew.getDisplayHeight(EditChatTextLandscapeDialog.getDataSource(dialog)?.getActivity())) {
            val layoutParams = EditChatTextLandscapeDialog.getRootLayout(dialog)?.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.bottomMargin = h
                EditChatTextLandscapeDialog.getRootLayout(dialog)?.layoutParams = layoutParams
            }
        }
    }
}
