/*
 * Gives access to a pause-point prompt presenter, which may be absent.
 */
package com.drarotix.qun.activity.room.note

interface IGetPausePromptPresenter {
    fun getPausePointPromptPresenter(): PausePointPromptPresenterImpl?
}
