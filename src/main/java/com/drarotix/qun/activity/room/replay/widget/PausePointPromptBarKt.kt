package com.drarotix.qun.activity.room.replay.widget
