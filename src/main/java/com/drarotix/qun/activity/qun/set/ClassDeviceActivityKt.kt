package com.drarotix.qun.activity.qun.set
