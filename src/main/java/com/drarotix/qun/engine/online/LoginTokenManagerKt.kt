package com.drarotix.qun.engine.online
