/*
 * Empty class with no fields or methods; instances differ only by type.
 */
package com.drarotix.qun.activity.live.live.reversepage.model;

public class LiveBoardFlag02
{

}
