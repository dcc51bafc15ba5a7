// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): what addOverlay draws.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
