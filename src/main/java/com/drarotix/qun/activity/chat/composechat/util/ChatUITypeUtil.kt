/*
 * Works out a display code for a chat message and stores it in data.subType. A first pass handles
 * types 20 and 21, giving codes of 200 or more. A second pass runs only while subType is still 0
 * or less. It gives recalled messages, and messages with no positive sender, code 110. Every other
 * message gets a left code if someone else sent it and a right code if it is the reader's own. The
 * overload taking a fragment context pulls chatId from its data source and delegates to the first
 * method.
 */
package com.drarotix.qun.activity.chat.composechat.util

import com.drarotix.qun.activity.chat.composechat.RecyclerChatFragmentCtx
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils

object ChatUITypeUtil {

    // 左右互发消息的 消息界面类型
    fun computeUiType(data: ChatData?, chatId: Long) {
        var uiType: Int
        when (data?.type) {
            20,
            21,
            -> {
                // 作业 相关
                uiType = 200 // 作业批改、投票发布、投票结果发布
                // Worked cases: type 21 with a share remark sent by the online gid gives 222, and
                // the same from anyone else gives 221. Type 21 without a remark gives 210. Type 20
                // without a remark, or a message that is not ChatSystemData, stays at 200.
                if (data is ChatSystemData) {
                    if (data.hasShareRemark()) {
                        uiType = if (data.sendGid == OnlineData.getGid()) {
                            222 // 发布注记、右侧
                        } else {
                            221 // 发布注记、左侧
                        }
                    } else if (data.type == 21) {
                        uiType = 210 // 作业分享
                    }
                }
            }

            else -> {
                uiType = 0
            }
        }

        // Writing subType here lets the check below skip the side mapping for types 20 and 21,
        // since they already hold codes of 200 or more. Every other type holds 0 and goes on to
        // the mapping.
        data?.subType = uiType

        if ((data?.subType ?: 0) <= 0) {
            // A null data or a sender gid of 0 or less gives -1 or that value, and ends at 110,
            // the same code used for recalls.
            val senderUid = data?.sendGid ?: -1L

            if (senderUid > 0) {
                if ("recall" == data?.contentType) {
                    uiType = 110 // 撤回消息
                } else {

                    // A positive chatId takes the place of the current uid as the side reference.
                    // Zero or less, including the -1 from the overload below, falls back to
                    // AppUtils.getCurrentUid(). Example: chatId 0, current uid 5, sender 7, type 0
                    // gives 11 on the left.
                    val uid = chatId.takeIf { it > 0 } ?: AppUtils.getCurrentUid()

                    if (uid != senderUid) {
                        // 对方发送, 显示在左边
                        uiType = when (data?.type) {
                            // Each right-side code below is exactly one more than the matching
                            // left code, for example 31 and 32, or 501 and 502. Unlisted types get
                            // 1 on the left and 2 on the right.
                            0,
                            1,
                            11,
                            -> {
                                11 // 消息-文本 左
                            }

                            2,
                            12,
                            -> {
                                if ("location" == data?.contentType) {
                                    34 // 定位-图片消息 左
                                } else {
                                    31 // 消息-图片 左
                                }
                            }

                            3 -> {
                                51 // 语音 左
                            }

                            5 -> {
                                71 // 视频 左
                            }

                            7 -> {
                                91 // 文件 左
                            }

                            8 -> {
                                101 // 名片 左
                            }

                            9 -> {
                                501 // 云盘文件 左
                            }

                            10 -> {
                                181 // 问卷分享 左
                            }

                            14 -> {
                                121 // 展示馆 左
                            }

                            15 -> {
                                131 // 私聊消息 左
                            }

                            16 -> {
                                141 // 注记 左
                            }

                            17 -> {
                                151 // 应用消息 左
                            }

                            18 -> {
                                161 // 富文本 左
                            }

                            19 -> {
                                171 // 微课 左
                            }

                            else -> 1
                        }
                    } else {
                        // 自己发送, 显示在右边
                        uiType = when (data?.type) {
                            0,
                            1,
                            11,
                            -> {
                                12 // 消息-文本 右
                            }

                            2,
                            12,
                            -> {
                                if ("location" == data?.contentType) {
                                    35 // 定位-图片消息 右
                                } else {
                                    32 // 消息-图片 右
                                }
                            }

                            3 -> {
                                52 // 语音 右
                            }

                            5 -> {
                                72 // 视频 右
                            }

                            // Type 6 has no left-side entry, so from another sender it falls to
                            // the default code 1.
                            6 -> {
                                82 // 视频(互动通知) 右
                            }

                            7 -> {
                                92 // 文件 右
                            }

                            8 -> {
                                102 // 名片 右
                            }

                            9 -> {
                                502 // 云盘文件 右
                            }

                            10 -> {
                                182 // 问卷分享 右
                            }

                            14 -> {
                                122 // 展示馆 右
                            }

                            15 -> {
                                132 // 私聊消息 右
                            }

                            16 -> {
                                142 // 注记 右
                            }

                            17 -> {
                                152 //  应用消息 右
                            }

                            18 -> {
                                162 // 富文本 右
                            }

                            19 -> {
                                172 // 微课 右
                            }

                            else -> 2
                        }
                    }
                }
            } else {
                uiType = 110
            }
            // When data is null both writes are skipped, so nothing is stored.
            data?.subType = uiType
        }
    }

    fun computeUiType(
        data: ChatData?,
        ctx: RecyclerChatFragmentCtx?,
    ) {
        // Gives -1 when the context or its data source is null. The other overload then compares
        // the sender against the current uid.
        val chatId = ctx?.dataSource?.chatId ?: -1L
        computeUiType(data, chatId)
    }
}
