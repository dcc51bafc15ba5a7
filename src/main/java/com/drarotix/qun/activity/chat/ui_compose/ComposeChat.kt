package com.drarotix.qun.activity.chat.ui_compose
