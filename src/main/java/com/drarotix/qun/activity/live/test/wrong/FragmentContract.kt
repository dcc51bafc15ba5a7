/*
 * Groups two interfaces: IFragment only inherits SetDataListener, and ICallback declares no
 * members.
 */
package com.drarotix.qun.activity.live.test.wrong

import com.drarotix.qun.activity.live.test.question.answer.finished.SetDataListener

class FragmentContract {
    interface ICallback {

    }
    interface IFragment :SetDataListener{


    }
}
