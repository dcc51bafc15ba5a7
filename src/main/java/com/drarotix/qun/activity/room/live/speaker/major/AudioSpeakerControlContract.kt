/*
 * Groups a view and presenter pair on top of the handout contract. The presenter adds calls to
 * finish the lesson, react to its end, and exit with a code and optional message.
 */
package com.drarotix.qun.activity.room.live.speaker.major

import com.drarotix.qun.activity.room.live.handoutcontrol.HandoutContract

class AudioSpeakerControlContract {
     interface IView : HandoutContract.IView

     interface IPresenter : HandoutContract.IPresenter {

        fun finishLesson()

         fun onLessonEnded()

         fun exitActivity(code: Int,msg:String="")
    }
}
