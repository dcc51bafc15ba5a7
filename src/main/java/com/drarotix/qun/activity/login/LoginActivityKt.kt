package com.drarotix.qun.activity.login
