/*
 * Guesses whether the app runs on an emulator by reading three system properties through the
 * getprop shell command. Each lookup joins all output lines into one string and returns an empty
 * string on IOException.
 */
package com.drarotix.qun.utils

import android.text.TextUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object SimulatorUtil {
    private fun getSystemProperty(key: String): String {
        try {
            val inputStream = Runtime.getRuntime().exec("getprop $key").inputStream
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val stringBuffer = StringBuffer()
            do {
                val line = bufferedReader.readLine() ?: break
                stringBuffer.append(line)
            } while (true)
            return stringBuffer.toString()
        } catch (e: IOException) {
            return ""
        }
    }

    val isEmulator: Boolean
        get() {
            val abi = getSystemProperty("ro.product.cpu.abi")
            val useee = getSystemProperty("ro.radio.use-ppp")
            val console = getSystemProperty("init.svc.console")
            // Returns true only when the ABI is not "x86", ro.radio.use-ppp is not "yes", and at
            // least one of use-ppp or init.svc.console is empty. An empty getprop result therefore
            // feeds directly into the last test.
            if ("x86" != abi
                && "yes" != useee
                && (TextUtils.isEmpty(useee) || TextUtils.isEmpty(console))
            ) {
                return true
            }
            return false
        }
}
