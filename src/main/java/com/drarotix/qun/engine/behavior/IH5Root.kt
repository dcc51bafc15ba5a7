/*
 * Flag that handleH5Root reads to decide whether a page URL may change the root.
 */
package com.drarotix.qun.engine.behavior

public interface IH5Root {
    var enable: Boolean
}
