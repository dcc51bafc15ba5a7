package com.drarotix.qun.activity.live.test
