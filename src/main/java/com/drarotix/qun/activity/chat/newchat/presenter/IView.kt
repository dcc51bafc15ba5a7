package com.drarotix.qun.activity.chat.newchat.presenter

/**
 * 各种模块的视图接口
 */
interface IView {
}
