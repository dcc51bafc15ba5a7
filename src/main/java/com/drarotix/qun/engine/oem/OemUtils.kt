/*
 * Static accessor, callable from Java, that always returns the OemAssistant singleton.
 */
package com.drarotix.qun.engine.oem

class OemUtils{

    companion object{
        @JvmStatic
        fun getAssistant() : IOemAssistant{
            return OemAssistant
        }
    }

}
