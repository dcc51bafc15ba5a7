/*
 * Helpers that decide which sub qun a live-class user belongs to, all read from an
 * EnterClassModel. When the model has no sub qun list, findSubQun falls back to a bean built from
 * the main qun. Otherwise the current sub qun comes from the IContext environment, and for role 5
 * that is the only source. isSubQunMember also needs an IContext and a non-empty list.
 */
package com.drarotix.qun.activity.live.chat.utils

import android.content.Context
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.live.IContext
import com.drarotix.qun.activity.room.subqun.SubQunBean
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.QunMemberUtil
import com.drarotix.qun.utils.T

class SubQunUtil {

    companion object {
        /**
         * A null model still yields a bean with id 0 and an empty title; the third argument is 1
         * only when room chat is enabled.
         */
        fun findSubQun(context: Context?, model: EnterClassModel?): SubQunBean? {
            val subQunList = model?.subQunList
            if (!T.isNonEmptyArrayList(subQunList)) {
                // No sub qun list, fall back to the main qun
                return SubQunBean(
                    model?.qunId ?: 0L,
                    model?.title ?: "",
                    if (RoomChatSetSupplier.isEnableChat) 1 else 0,
                    0)
            }
            val roomRole = model?.userBean?.role ?: -1
            // Role 5 is the one isTeacher checks; that role gets the environment's current sub
            // qun, or null when context is not an IContext. Every other role gets the first list
            // entry.
            return if (roomRole == 5) {
                if (context is IContext) {
                    context.getEnvironment()?.getCurrentSubQun()
                } else null
            } else subQunList!![0]
        }

        fun hasNoSubQun(model: EnterClassModel?): Boolean {
            if (model == null) {
                return false
            }
            val subQunList = model.subQunList
            return T.isNonEmptyArrayList(subQunList)
        }

        fun isSubQunMember(ctx: Context, model: EnterClassModel?): Boolean {
            if (ctx !is IContext) {
                return false
            }
            val subQunList = model?.subQunList
            if (!T.isNonEmptyArrayList(subQunList)) {
                return false
            }
            val subQunBean = ctx.getEnvironment()?.getCurrentSubQun()
            return if (subQunBean != null) {
                // Membership is checked against the current user's uid for the current sub qun's
                // id.
                QunMemberUtil.isHeadTeacherMember(ctx, subQunBean.id, OnlineData.getUid())
            } else false
        }

        fun isTeacher(model: EnterClassModel?): Boolean {
            val roomRole = model?.userBean?.role ?: -1
            return roomRole == 5
        }
    }

}
