package com.drarotix.qun.activity.room.replay.video
