package com.drarotix.qun.activity.room.star.view
