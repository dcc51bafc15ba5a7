package com.drarotix.qun.activity.room.cases.utils
