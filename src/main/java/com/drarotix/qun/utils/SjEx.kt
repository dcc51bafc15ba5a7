@file:JvmName("SjExKt")
@file:JvmMultifileClass

package com.drarotix.qun.utils
