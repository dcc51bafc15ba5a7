package com.drarotix.qun.protocol
