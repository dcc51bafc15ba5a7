// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): a labelled place clicked on the map;
// this map shows no labelled places, so none is ever handed out.
package com.baidu.mapapi.map;

public class MapPoi {
}
