package com.drarotix.qun.activity.live.interact

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * @param uid 当interactType==3时表示挂断的人的id
 * @param interactType 1.邀请连麦 2.文字交互邀请连麦 3.挂断该连麦 4.拒绝连麦邀请 5.删除连麦
 *
 */
@Parcelize
data class InviteType(val uid: String = "", var interactType: Int = 0, var isStudentInteract:Boolean = false, val inviteUid:Long = 0):Parcelable
